/*
 * Base activity for the formula screens: before the framework's creation step it applies the saved
 * locale and sets up the action bar, then builds the side drawer with its expandable menu. Action
 * bar items lead to a language change, navigation to the home or tools screens, the store page, or
 * restoring the favorites file. Banner and interstitial ads are loaded here, and each ad open is
 * counted in persistent storage; the second open resets the count and stores a next display time.
 * Two timers bring up the rate and reminder dialogs on the UI thread. The static mPosition is
 * shared by every instance and records the selected screen, with -2 marking the about screen.
 */
package com.zenvifen.formulas;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenvifen.formulas.tools.ToolActivity;
import com.zenvifen.formulas.util.Constant;
import com.zenvifen.formulas.util.OptionExpandList;
import com.zenvifen.formulas.util.Utils;
import com.zenvifen.mathformulas.MainActivity;
import com.zenvifen.pf.free.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class BaseFragmentActivity extends AdsFragmentActivity implements AdapterView.OnItemClickListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener,
		LanguageDialog.LanguageDialogListener {
	protected FragmentActivity mCurrentFragment;

	/**
	 * Static, so the value survives activity recreation and is shared by all subclasses. 0 is the
	 * first screen, -2 means the about screen, and the next initView resets -1 to 0.
	 */
	protected static int mPosition = 0;
	protected DrawerLayout mDrawerLayout;
	protected ActionBarDrawerToggle mDrawerToggle;
	protected ExpandableListView expandListView;

	protected ExpandableListAdapter expandAdapter;

	protected List<String> _listDataHeader;
	protected HashMap<String, List<String>> _listDataChild;
	protected int[] _listIconHeader;
	protected int[] _listIconChild;
	protected OptionExpandList _option;
	protected int _groupLayout;
	protected int _itemLayout;
	protected MenuItem actionAdd;
	protected MenuItem actionEdit;
	protected MenuItem actionDelete;
	protected MenuItem actionLanguage;
	protected MenuItem actionUp;
	protected MenuItem actionDown;
	protected MenuItem actionDone;
	protected ActionBar mActionBar;
	protected RateAppDialogFragment mRateAppDialog;
	protected LanguageDialog mLanguageDialog;
	/**
	 * Static, so the saved language is applied at most once per process. Later changes arrive
	 * through onItemChanged instead.
	 */
	protected static boolean isInitLanguage = false;
	protected AlertAdmodDialogFragment mAlterAdmod;
	// The timers that retry the rate and reminder dialogs; onDestroy cancels them.
	private Timer mRateTimer;
	private Timer mAdmodTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The locale has to be in place before super.onCreate, so that strings and layouts loaded
		// during creation already use it.
		if (!isInitLanguage) {
			initLanguage();
		}
		initActionBar();
		super.onCreate(savedInstanceState);
		// Init view
		initView();
		// Init view data
		initiate();
		// mDrawerLayout is only set when the layout contains drawer_layout. When it exists, the
		// drawer starts open so the menu is visible.
		if (mDrawerLayout != null) {
			mDrawerLayout.openDrawer(expandListView);
		}
	}

	private AdListener bannerAdsAdRequest = new AdListener() {
		private String adListenerName = "bannerAdsAdRequest";

		@Override
		public void onAdClosed() {
			// Code to be executed when the banner ad is closed.
			super.onAdClosed();
			Log
					.i("mapp", String.format("Ads %s/%s/onAdClosed",
							providerAdsType, adListenerName));
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			// Code to be executed when an ad request fails.
			super.onAdFailedToLoad(errorCode);
			Log.i(
					"mapp",
					String.format("Ads %s/%s/onAdFailedToLoad",
							providerAdsType, adListenerName));
		}

		@Override
		public void onAdLeftApplication() {
			// Code to be executed when the user has leaved Application.
			super.onAdLeftApplication();
			Log.i(
					"mapp",
					String.format("Ads %s/%s/onAdLeftApplication",
							providerAdsType, adListenerName));
		}

		@Override
		public void onAdLoaded() {
			// Code to be executed when an ad finishes loading.
			super.onAdLoaded();
			Log
					.i("mapp", String.format("Ads %s/%s/onAdLoaded",
							providerAdsType, adListenerName));
		}

		@Override
		public void onAdOpened() {
			// Code to be executed when the ad is displayed.
			super.onAdOpened();
			Log
					.i("mapp", String.format("Ads %s/%s/onAdOpened",
							providerAdsType, adListenerName));
			// The open count is read from storage and pre-incremented. For example, a stored 1
			// becomes 2, which removes the banner, shows message_click_ad2, resets the count to 0
			// and sets the next show time. A stored 0 becomes 1 and only shows message_click_ad.
			int clickBannerCount = getClickBannerCount();
			String message = "";
			if (++clickBannerCount >= 2) {
				if (mAdView != null) {
					// The banner is only taken out of the layout. mAdView stays non-null, so
					// onPause, onResume and onDestroy still reach it.
					mainLayout.removeView(mAdView);
					message = getString(R.string.message_click_ad2,
							clickBannerCount,
							6);
					Utils.makeText(BaseFragmentActivity.this, message,
							Toast.LENGTH_LONG);
				}
				// The reset is saved by the setClickBannerCount call below, so the next cycle
				// starts again from zero.
				clickBannerCount = 0;
				setNextTimeShowBannerAds();
			} else {
				message = getString(R.string.message_click_ad,
						2,
						clickBannerCount,
						6);
				Utils.makeText(BaseFragmentActivity.this, message,
						Toast.LENGTH_LONG);
			}
			setClickBannerCount(clickBannerCount);

		}
	};

	@Override
	protected void initBannerAds() {
		// With no stored time the banner is shown at once. Otherwise it is shown only when
		// compareWithCurrentDate returns zero or more for that time.
		boolean isShow = false;
		String nextTimeStr = Utils.getSharedPreferencesString(this,
				"NEXT_TIME_SHOW_BANNER_ADVIEW", "");
		if ("".equals(nextTimeStr)) {
			isShow = true;
		} else {
			if (Utils.compareWithCurrentDate(nextTimeStr) >= 0) {
				isShow = true;
			}
		}

		if (!isShow) {
			Log.i("mapp", "FreeVersion dismis admod to " + nextTimeStr);
			return;
		}
		// To google ads
		Log.i("mapp", "Init admod...");
		mAdView = new AdView(this);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mAdView.setAdSize(AdSize.BANNER);
		// mainLayout must already be set, as initView does; otherwise addView is called on null.
		mainLayout.addView(mAdView);
		// Set AdView listener
		mAdView.setAdListener(bannerAdsAdRequest);
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);
	}

	/***************************
	 * Load ads inter
	 ************************************/
	@Override
	protected void initInterstitialAds() {

		// Create the interstitial
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

		// The listener is attached before the first request, so the load started by
		// requestNewInterstitial reaches onAdLoaded, which shows the ad.
		mInterstitialAd.setAdListener(interstitialAdsAdRequest);
		// Begin loading your interstitial
		requestNewInterstitial();
	}

	private AdListener interstitialAdsAdRequest = new AdListener() {
		private String adListenerName = "interstitialAdsAdRequest";

		@Override
		public void onAdClosed() {
			// Code to be executed when when the interstitial ad is closed.
			super.onAdClosed();
			Log
					.i("mapp", String.format("Ads %s/%s/onAdClosed",
							providerAdsType, adListenerName));
			int clickedCount = getClickInterstitialCount();
			// A shown ad is used up, so after the first of two opens a new one is requested.
			if (clickedCount == 1) {
				requestNewInterstitial();
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			// Code to be executed when an ad request fails.
			super.onAdFailedToLoad(errorCode);
			Log.i("mapp", String.format("Ads %s/%s/onAdFailedToLoad",
					providerAdsType, adListenerName));
		}

		@Override
		public void onAdLeftApplication() {
			// Code to be executed when the user has leaved Application.
			super.onAdLeftApplication();
			Log.i(
					"mapp",
					String.format("Ads %s/%s/onAdLeftApplication",
							providerAdsType, adListenerName));
		}

		@Override
		public void onAdLoaded() {
			// Code to be executed when an ad finishes loading.
			super.onAdLoaded();
			Log.i("mapp", String.format("Ads %s/%s/onAdLoaded",
					providerAdsType, adListenerName));
			// Every loaded interstitial is shown immediately, whether it came from the first load
			// or from the reload after a close.
			mInterstitialAd.show();
		}

		@Override
		public void onAdOpened() {
			// Code to be executed when the ad is displayed.
			super.onAdOpened();
			Log.i("mapp", String.format("Ads %s/%s/onAdOpened",
					providerAdsType, adListenerName));
			// This works like the banner count. A stored 0 becomes 1 and shows
			// message_click_ad_inter. A stored 1 becomes 2, shows message_click_ad_inter2, resets
			// to 0 and stores the next interstitial time.
			int clickedCount = getClickInterstitialCount();
			String message = "";
			if (++clickedCount >= 2) {
				message = getString(R.string.message_click_ad_inter2,
						clickedCount,
						6);
				Utils.makeText(BaseFragmentActivity.this, message,
						Toast.LENGTH_LONG);
				clickedCount = 0;
				setNextTimeToShowInterstitial();
			} else {
				message = getString(R.string.message_click_ad_inter,
						2,
						clickedCount,
						6);
				Utils.makeText(BaseFragmentActivity.this, message,
						Toast.LENGTH_LONG);
			}
			setClickInterstitialCount(clickedCount);

		}

	};

	private void requestNewInterstitial() {

		// The guard stops a second load while one is pending, or while a loaded ad has not yet
		// been shown.
		if (mInterstitialAd.isLoading() || mInterstitialAd.isLoaded()) {
			return;
		}
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		mInterstitialAd.loadAd(adRequest);
	}

	// End interstitial
	protected void initView() {
		this.mainLayout = (LinearLayout) findViewById(R.id.layout_main);
		// Get ListView object from xml
		expandListView = (ExpandableListView) findViewById(R.id.left_menu_drawer_expand);
		// Load menu
		initListView();
		// For -2 the position is cleared, but replaceToAboutFragment sets it back to -2 while
		// putting AboutFragment into the frame. So the about screen stays selected across
		// recreation, while -1 falls back to the first screen.
		if (mPosition == -2) {
			mPosition = 0;
			replaceToAboutFragment();

		} else if (mPosition == -1) {
			mPosition = 0;

		}

		// rate app
		mRateAppDialog = new RateAppDialogFragment();
		// Language
		mLanguageDialog = new LanguageDialog();
		mLanguageDialog.setListener(this);

		// End language
		mAlterAdmod = new AlertAdmodDialogFragment();
		final BaseFragmentActivity activity = this;
		mAlterAdmod.setEvent(new AlertAdmodDialogFragment.AlertAdmodDialogFragmentEvent() {

			@Override
			public void onCloseClick(View v) {
				// The default of 1 means the first close stores 2, and each later close adds one.
				int clickTimes = Utils.getSharedPreferencesInt(activity,
						"admod_click_times", 1);
				Utils.setSharedPreferencesInt(activity,
						"admod_click_times", clickTimes + 1);
			}
		});

	}

	protected void initActionBar() {
		mActionBar = getActionBar();
		mActionBar.setNavigationMode(8);
		// Only when IsTablet is 0 does the home icon act as an up button.
		if (Constant.IsTablet == 0) {
			mActionBar.setDisplayHomeAsUpEnabled(true);
		}

	}

	/**
	 * Listeners are always registered, but the adapter is attached only if expandAdapter has
	 * already been assigned, for example by a subclass.
	 */
	protected void initListView() {
		View v = this.findViewById(R.id.drawer_layout);
		if (v != null) {
			mDrawerLayout = (DrawerLayout) v;
		}
		// Adding data into listview

		if (expandAdapter != null) {
			expandListView.setAdapter(expandAdapter);

		}

		expandListView.setOnGroupExpandListener(this);
		expandListView.setOnGroupClickListener(this);
		expandListView.setOnChildClickListener(this);
		if (mDrawerLayout != null) {
			// The toggle exists only with a drawer, which is why onPostCreate and
			// onOptionsItemSelected check it for null.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
					R.drawable.ic_drawer, R.string.drawer_open,
					R.string.drawer_close);
			mDrawerLayout.setDrawerListener(mDrawerToggle);
		}

	}

	protected void initLanguage() {
		String langCode = Utils.getSharedPreferencesString(this,
				"language_code", "");
		isInitLanguage = true;
		// The stored code goes to setLocal without a refresh, because this runs during onCreate,
		// before the activity has built anything.
		setLocal(langCode, false);
	}

	protected void updateData(int position) {

	}

	protected void setTitleActionBar(String title) {
		try {
			if (Constant.IsTablet == 1) {
				// On tablets a title such as "Tools" becomes the app name followed by " - Tools".
				title = getString(R.string.app_name) + " - " + title;
			}
			mActionBar.setTitle(title);
		} catch (Exception ex) {
			Log.e("mapp", "BaseFragmentAcitivty/setTitleActionBar: " + ex);
		}

	}

	protected void setLocal(String lang, boolean isRefesh) {
		Locale myLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// Only the exact code "zh-rTW" is mapped to Locale.TRADITIONAL_CHINESE. Any other code
		// becomes the language of a new Locale.
		if (lang.equals("zh-rTW")) {
			conf.locale = Locale.TRADITIONAL_CHINESE;
		} else {
			conf.locale = myLocale;
		}
		res.updateConfiguration(conf, dm);
		if (isRefesh) {
			// refresh
			Intent refresh = new Intent(this, mCurrentFragment.getClass());
			refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(refresh);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.mPosition = position;
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(expandListView);
		}
		updateData(position);

	}

	@Override
	public void onItemChanged(String languageCode) {
		// The code is stored both in memory and in preferences. Tool screens also set
		// IS_CHANGED_LANGUAGE before the locale is applied and the screen reloads.
		Constant.LanguageCode = languageCode;
		Utils.setSharedPreferencesString(BaseFragmentActivity.this,
				"language_code", languageCode);
		if (this instanceof ToolActivity) {
			Utils.setSharedPreferencesBoolean(BaseFragmentActivity.this,
					"IS_CHANGED_LANGUAGE", true);
		}
		setLocal(languageCode, true);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (mDrawerToggle != null) {
			mDrawerToggle.syncState();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		AlertDialog dialog;
		switch (item.getItemId()) {
		case android.R.id.home:

			mPosition = 0;
			break;
		case R.id.action_language:
		case R.id.action_language_menu:
			mLanguageDialog.show(getSupportFragmentManager(), "");
			break;
		case R.id.action_home:
			// Before going home, both ad flags are set and the position is reset. CLEAR_TOP
			// returns to an existing MainActivity instead of stacking a new one.
			Constant.adshow_flag = true;
			setShowInterstitial(true);
			mPosition = 0;
			Intent itent = new Intent(this, MainActivity.class);
			itent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itent);
			break;
		case R.id.action_tools:
			// Like home, but it opens ToolActivity and leaves mPosition unchanged.
			Constant.adshow_flag = true;
			setShowInterstitial(true);
			Intent itent1 = new Intent(this, ToolActivity.class);
			itent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itent1);
			break;
		case R.id.action_rate_app:
			String packageName = "com.zenvifen.pf.free";
			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(goToMarket);
			break;

		case R.id.action_reload_fun:
			dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle(R.string.alert);
			dialog.setMessage(getString(R.string.action_reload_fun_content));
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							try {
								// The favorite file is deleted and then rebuilt from the
								// Fun/index.html asset. Any failure is only logged. If the
								// selected screen is the favorites one, updateData reloads it.
								File file = new File(Constant.FavoriteFile);
								// Remove the existing favorite file before restoring it
								if (file.exists()) {
									file.delete();
								}
								Utils.copyAsset(getAssets(), "Fun/index.html", file.getPath());
								Log.e("mapp",
										"Copy Fun folder complete");
								boolean favirotePosition = isFavoriteScreenPosition();
								if (favirotePosition) {
									updateData(mPosition);
								}
							} catch (Exception ex) {
								Log.e("mapp", "BaseFragmentActivity/dialog.setButton " + ex);
							}

						}
					});
			dialog.show();
			break;

		default:
			break;

		}

		// Every switch action has already run at this point. The drawer toggle then gets the item,
		// and true is returned when it consumes it; otherwise the superclass decides.
		if (mDrawerToggle == null) {
			return super.onOptionsItemSelected(item);
		}
		return mDrawerToggle.onOptionsItemSelected(item) ? handled : super.onOptionsItemSelected(item);
	}

	private void replaceToAboutFragment() {
		// Recording -2 lets initView bring the about screen back after the activity is recreated.
		mPosition = -2;
		String about = getResources().getString(R.string.action_about);
		setTitleActionBar(about);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		AboutFragment about1 = new AboutFragment();
		transaction.replace(R.id.frame, about1);
		transaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		initOptionMenu(menu);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * findItem returns null for ids that are missing from the inflated menu, so these fields may
	 * be null.
	 */
	protected void initOptionMenu(Menu menu) {
		actionAdd = menu.findItem(R.id.action_add);
		actionEdit = menu.findItem(R.id.action_edit);
		actionDelete = menu.findItem(R.id.action_delete);
		actionLanguage = menu.findItem(R.id.action_language);
		// Favorite option
		actionDone = menu.findItem(R.id.action_doneFavorite);
		actionUp = menu.findItem(R.id.action_upFavorite);
		actionDown = menu.findItem(R.id.action_downFavorite);
	}

	/**
	 * The first attempt is after 5 minutes, then one follows every minute. The timer is cancelled
	 * only after show returns; if show throws, the timer keeps running and tries again a minute
	 * later, until onDestroy cancels it.
	 */
	protected void timeRateApp() {
		Timer autoUpdate = mRateTimer = new Timer();
		autoUpdate.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer's own thread, so showing the dialog is handed to the
				// UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							mRateAppDialog.show(getSupportFragmentManager(), "");
							autoUpdate.cancel();
							autoUpdate.purge();
						} catch (Exception ex) {
							Log.e("mapp", "BaseFragmentActivity/timeRateApp "
									+ ex);
						}

					}
				});
			}
		}, 5 * 60 * 1000, 1 * 60 * 1000);
	}

	protected void remindAdmod() {
		// The reminder works like timeRateApp, with the first try after 30 seconds and then one
		// every minute until show returns.
		Timer autoUpdate = mAdmodTimer = new Timer();
		autoUpdate.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							mAlterAdmod.show(getSupportFragmentManager(), "");
							autoUpdate.cancel();
							autoUpdate.purge();
						} catch (Exception ex) {
							Log.e("mapp", "BaseFragmentActivity/timeAdMod "
									+ ex);
						}

					}
				});
			}
		}, 30 * 1000, 1 * 60 * 1000);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false lets the list expand or collapse the group as usual after the selection
		// is cleared.
		expandAdapter.resetSelected();
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(expandListView);
		}

		// Returning false leaves the click unconsumed. The drawer is closed either way.
		return false;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Expanding any group closes the drawer, just as a child click does.
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(expandListView);
		}
	}

	@Override
	public void onGroupCollapse(int groupPosition) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected boolean isFavoriteScreenPosition() {
		int lastPosition = getLastPosition();
		// With the default last position of 9, this is true only when mPosition is 7. Subclasses
		// can override getLastPosition to move that slot.
		return (mPosition == (lastPosition - 2));
	}

	protected int getLastPosition() {
		return 9;
	}

	@Override
	public void onPause() {
		// The banner is paused before super.onPause, and in onResume it is resumed after
		// super.onResume.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}

	}

	@Override
	public void onDestroy() {
		// The banner is destroyed and the dialog timers cancelled before the activity is torn
		// down.
		if (mAdView != null) {
			mAdView.destroy();
		}
		if (mRateTimer != null)
			mRateTimer.cancel();
		if (mAdmodTimer != null)
			mAdmodTimer.cancel();
		super.onDestroy();
	}
}
