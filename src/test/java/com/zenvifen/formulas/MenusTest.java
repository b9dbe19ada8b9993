/*
 * Tests the options menus and dialogs of MainActivity: language choice, the about page links,
 * rating, the home and tools entries and the ads reminder. Results are read from started intents
 * through next(), from shared preferences and from toasts.
 */
package com.zenvifen.formulas;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvifen.formulas.tools.ToolActivity;
import com.zenvifen.formulas.util.Utils;
import com.zenvifen.mathformulas.MainActivity;
import com.zenvifen.pf.free.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenusTest extends AppTest {
	private MainActivity activity;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(MainActivity.class);
		idle();
	}

	private Intent next() {
		// Each call takes the oldest started intent not yet read, so calls follow the order of the
		// taps.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void pickingChineseRestartsWithTheChineseMenus() {
		shadowOf(activity).clickMenuItem(R.id.action_language);
		idle();
		// Item 1 of the language list stores zh-rTW and restarts MainActivity, and a new instance
		// then builds its drawer from the translated strings.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		assertEquals("zh-rTW", Utils.getSharedPreferencesString(activity, "language_code", ""));
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

		MainActivity restarted = Robolectric.setupActivity(MainActivity.class);
		assertEquals("運動學", drawer(restarted).getExpandableListAdapter().getGroup(0));
	}

	@Test
	public void aboutShowsItsTitleAndEachLinkStartsItsIntent() {
		// Group 9 is the about page.
		drawer(activity).expandGroup(9);
		idle();
		View about = activity.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
		assertEquals("Physics Formulas Free", ((TextView) about.findViewById(R.id.about_title)).getText().toString());
		about.findViewById(R.id.tv_email).performClick();
		// Email goes through a chooser, and the store links carry each app's market id.
		assertEquals(Intent.ACTION_CHOOSER, next().getAction());
		about.findViewById(R.id.tv_fb).performClick();
		assertEquals("fb", next().getData().getScheme());
		about.findViewById(R.id.tv_math).performClick();
		assertEquals("market://details?id=app.example.math", next().getDataString());
		about.findViewById(R.id.tv_full).performClick();
		assertEquals("market://details?id=app.example.full", next().getDataString());
		// Where no app takes the fb link, tapping it tells so.
		shadowOf(activity.getApplication()).checkActivities(true);
		about.findViewById(R.id.tv_fb).performClick();
		assertEquals(activity.getString(R.string.no_app_for_link), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFirstStartAsksForARatingIn400Days() {
		// The first start stores a date 400 days ahead as the first rating reminder.
		assertEquals(Utils.formatDate(Utils.addDateToCurrentDate(400)),
				Utils.getSharedPreferencesString(activity, "rate_app_option1", ""));
	}

	@Test
	public void rateOpensTheStoreAndStopsTheAsking() {
		// The dialog is shown directly instead of waiting for its date.
		activity.mRateAppDialog.show(activity.getSupportFragmentManager(), "");
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.zenvifen.pf.free", next().getDataString());
		// Rating opens the store page of the app's own package and sets show_rate_app.
		assertTrue(Utils.getSharedPreferencesBoolean(activity, "show_rate_app", false));
	}

	@Test
	public void homeAndToolsStartTheirScreens() {
		shadowOf(activity).clickMenuItem(R.id.action_tools);
		Intent tools = next();
		assertEquals(ToolActivity.class.getName(), tools.getComponent().getClassName());
		// Tools is started with FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue((tools.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		shadowOf(activity).clickMenuItem(R.id.action_home);
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void closingTheAdsReminderCountsIt() {
		activity.mAlterAdmod.show(activity.getSupportFragmentManager(), "");
		idle();
		activity.mAlterAdmod.getView().findViewById(R.id.btn_close).performClick();
		// With 1 as the read default, a stored 2 shows that the close wrote the counter.
		assertEquals(2, Utils.getSharedPreferencesInt(activity, "admod_click_times", 1));
	}
}
