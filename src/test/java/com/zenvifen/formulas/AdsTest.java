/*
 * Checks the ad rules of the main screen, which are kept in shared-preference counters. A banner
 * goes away for six days after two opens. An interstitial comes on every fifth start and also
 * stops after two opens. Each test drives real MainActivity starts through start(), reads the
 * counters with pref() and finds the banner with banner(). Toasts are compared with their string
 * resources formatted with the same arguments, and due dates with Utils' own six-day date, so the
 * test fixes no calendar value.
 */
package com.zenvifen.formulas;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.zenvifen.advert.GoogleAdModAdsProvider;
import com.zenvifen.formulas.util.Utils;
import com.zenvifen.mathformulas.MainActivity;
import com.zenvifen.pf.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdsTest extends AppTest {
	private MainActivity start() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Idling the main looper lets work that the activity posted during setup, such as adding
		// the banner, finish before the caller looks.
		idle();
		return activity;
	}

	private static AdView banner(MainActivity activity) {
		ViewGroup main = (ViewGroup) activity.findViewById(R.id.layout_main);
		// The banner is looked for only as the last child of layout_main, and null means it is not
		// there.
		View last = main.getChildAt(main.getChildCount() - 1);
		return last instanceof AdView ? (AdView) last : null;
	}

	private static int pref(MainActivity activity, String key) {
		// A missing key reads as 0, which is also the value the counters are reset to.
		return Utils.getSharedPreferencesInt(activity, key, 0);
	}

	@Test
	public void twoBannerOpensRemoveItForSixDays() {
		MainActivity activity = start();
		AdView banner = banner(activity);
		// After the first open the counter is 1 and the banner stays.
		banner.performClick();
		assertEquals(activity.getString(R.string.message_click_ad, 2, 1, 6), ShadowToast.getTextOfLatestToast());
		assertEquals(1, pref(activity, "CLICK_BANNER_ADVIEW_COUNT"));
		banner.performClick();
		assertEquals(activity.getString(R.string.message_click_ad2, 2, 6), ShadowToast.getTextOfLatestToast());
		// The second open removes the banner, resets the counter and stores the day six days
		// ahead, so a fresh start then shows no banner.
		assertNull(banner(activity));
		assertEquals(0, pref(activity, "CLICK_BANNER_ADVIEW_COUNT"));
		assertEquals(Utils.formatDate(Utils.addDateToCurrentDate(6)),
				Utils.getSharedPreferencesString(activity, "NEXT_TIME_SHOW_BANNER_ADVIEW", ""));
		assertNull(banner(start()));
	}

	@Test
	public void theFifthStartShowsAnInterstitialTwiceAndCountsItsOpens() {
		MainActivity activity = start();
		// Four starts in all raise ad_step by one each, from 0 to 4, and no interstitial has been
		// opened yet.
		for (int i = 0; i < 3; i++)
			start();
		assertEquals(4, pref(activity, "ad_step"));
		assertEquals(0, pref(activity, "click_add_count"));
		// The fifth start wraps ad_step to 0 and shows the interstitial. Both the first-open toast
		// and then the second-open toast appear, and the open counter ends back at 0.
		start();
		assertEquals(0, pref(activity, "ad_step"));
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.message_click_ad_inter, 2, 1, 6)));
		assertEquals(activity.getString(R.string.message_click_ad_inter2, 2, 6), ShadowToast.getTextOfLatestToast());
		assertEquals(0, pref(activity, "click_add_count"));
	}

	@Test
	public void aSecondInterstitialOpenWaitsSixDays() {
		MainActivity activity = start();
		// Presetting ad_step 4 and one counted open makes the next start the fifth, with one open
		// left.
		Utils.setSharedPreferencesInt(activity, "ad_step", 4);
		Utils.setSharedPreferencesInt(activity, "click_add_count", 1);
		start();
		assertEquals(0, pref(activity, "click_add_count"));
		assertEquals(activity.getString(R.string.message_click_ad_inter2, 2, 6), ShadowToast.getTextOfLatestToast());
		String due = Utils.getSharedPreferencesString(activity, "next_time_show_ad", "");
		assertEquals(Utils.formatDate(Utils.addDateToCurrentDate(6)), due);
		// While the stored due date lies ahead, a further start leaves ad_step at 0 instead of
		// raising it.
		start();
		assertEquals(0, pref(activity, "ad_step"));
	}

	@Test
	public void twoCountedOpensRequestNoInterstitial() {
		MainActivity activity = start();
		// With two opens already counted, no interstitial is shown. The five starts move ad_step
		// from 1 to 2, 3, 4, then wrap it to 0 and back to 1, and the count stays 2.
		Utils.setSharedPreferencesInt(activity, "click_add_count", 2);
		for (int i = 0; i < 5; i++)
			start();
		assertEquals(1, pref(activity, "ad_step"));
		assertEquals(2, pref(activity, "click_add_count"));
	}

	@Test
	public void theProviderPutsItsBannerAtIndexOneAndShowsItsInterstitialTwice() {
		MainActivity activity = start();
		LinearLayout layout = new LinearLayout(activity);
		// The placeholder child makes index 1 the end of the layout, so the check tells where the
		// provider inserts its banner.
		layout.addView(new View(activity));
		GoogleAdModAdsProvider provider = new GoogleAdModAdsProvider(activity, layout);
		// ad_step 4 makes initiate() count as a fifth start, so the provider also opens its
		// interstitial.
		Utils.setSharedPreferencesInt(activity, "ad_step", 4);
		provider.initiate();
		assertEquals(2, layout.getChildCount());
		assertTrue(layout.getChildAt(1) instanceof AdView);
		// Its interstitial, too, is shown twice, and the second open sets the due date.
		assertEquals(0, pref(activity, "click_add_count"));
		assertEquals(Utils.formatDate(Utils.addDateToCurrentDate(6)),
				Utils.getSharedPreferencesString(activity, "next_time_show_ad", ""));
	}
}
