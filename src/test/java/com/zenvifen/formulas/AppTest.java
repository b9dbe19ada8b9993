/*
 * Common base of the Robolectric tests: it resets the app's statics before each test, drains the
 * main looper and reaches and clicks the shared drawer.
 */
package com.zenvifen.formulas;

import android.view.View;
import android.widget.ExpandableListView;

import com.zenvifen.formulas.util.Constant;
import com.zenvifen.pf.free.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Base of the app's tests: the app keeps its state in statics, which outlive a test, so each test
 * starts from a fresh install's values. Background tasks run at once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Before
	public void freshInstall() {
		Constant.IsTablet = -1;
		Constant.LanguageCode = "";
		Constant.FavoriteFile = "";
		BaseFragmentActivity.mPosition = 0;
		BaseFragmentActivity.isInitLanguage = false;
		WVFragment.OnClickMenu = null;
		// Running AsyncTask work on the calling thread makes background results visible as soon as
		// the starting call returns, and a test may replace this executor again.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	protected static void idle() {
		// Runs every task already queued on the main looper, such as posted UI updates.
		shadowOf(getMainLooper()).idle();
	}

	protected static ExpandableListView drawer(BaseFragmentActivity activity) {
		return (ExpandableListView) activity.findViewById(R.id.left_menu_drawer_expand);
	}

	/** Clicks child of group in the drawer, as the user does. */
	protected static void clickChild(BaseFragmentActivity activity, int group, int child) {
		ExpandableListView list = drawer(activity);
		// The row is built from the adapter and passed with child as both position and id, so the
		// activity's handler gets the arguments of a real tap.
		View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
		activity.onChildClick(list, row, group, child, child);
		// Idling afterwards lets the page load or fragment change that the click posted take
		// effect.
		idle();
	}
}
