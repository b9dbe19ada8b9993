/*
 * Tests the formula pages of the main screen. Expanding a drawer group loads its HTML asset into
 * the WebView fragment, and the page's headings become that group's children. The helpers read the
 * WebView's last loaded data, its last evaluated script and the drawer adapter.
 */
package com.zenvifen.formulas;

import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.SearchView;

import com.zenvifen.mathformulas.MainActivity;
import com.zenvifen.pf.free.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FormulaPagesTest extends AppTest {
	private MainActivity activity;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(MainActivity.class);
		idle();
	}

	private ExpandableListAdapter menu() {
		return drawer(activity).getExpandableListAdapter();
	}

	private ShadowWebView page() {
		// The fragment in frame must have a WebView as its root view.
		return shadowOf((WebView) activity.getSupportFragmentManager().findFragmentById(R.id.frame).getView());
	}

	private void open(int group) {
		drawer(activity).expandGroup(group);
		idle();
	}

	@Test
	public void aTopicShowsItsPageAndItsHeadingsBecomeItsChildren() {
		open(5);
		assertEquals("file:///android_asset/formulas/optics.html", page().getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(page().getLastLoadDataWithBaseURL().data.contains("n1·sin i = n2·sin r"));
		assertEquals("Optics", activity.getActionBar().getTitle());
		assertEquals(4, menu().getChildrenCount(5));
		assertEquals("Refraction", menu().getChild(5, 1));
		// Only the expanded group has children, and opening group 4 clears those of group 5.
		assertEquals(0, menu().getChildrenCount(0));

		open(4);
		assertEquals("Ohm's law", menu().getChild(4, 1));
		assertEquals(0, menu().getChildrenCount(5));
	}

	@Test
	public void aChildShowsItsSectionAndIsMarked() {
		open(1);
		clickChild(activity, 1, 1);
		// Clicking a child reloads the page with a script that scrolls heading h[1] into view.
		assertTrue(page().getLastLoadDataWithBaseURL().data.contains("h[1].scrollIntoView()"));
		// The marked child gets a different background colour from the others.
		assertNotEquals(background(0), background(1));
	}

	private int background(int child) {
		// Rows are built fresh from the adapter, and their backgrounds must be ColorDrawables.
		return ((ColorDrawable) menu().getChildView(1, child, false, null, drawer(activity)).getBackground()).getColor();
	}

	@Test
	public void aQueryReachesThePagesFind() {
		SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
		search.setQuery("Newton's", true);
		// Submitting the query runs window.find on the page with the query in quotes.
		assertEquals("window.find(\"Newton's\")", page().getLastEvaluatedJavascript());
	}

	@Test
	public void aRestartOpensTheStoredGroup() {
		open(3);
		// Clicking a child stores its group, so a new MainActivity opens group 3's page again and
		// lists its headings.
		clickChild(activity, 3, 2);
		activity = Robolectric.setupActivity(MainActivity.class);
		idle();
		assertEquals("file:///android_asset/formulas/heat.html", page().getLastLoadDataWithBaseURL().baseUrl);
		assertEquals("Heat", menu().getChild(3, 2));
	}
}
