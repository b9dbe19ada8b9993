/*
 * Checks what each screen shows right after start, before the user picks anything.
 */
package com.zenvifen.formulas;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;

import com.google.android.gms.ads.AdView;
import com.zenvifen.formulas.tools.Tool01;
import com.zenvifen.formulas.tools.ToolActivity;
import com.zenvifen.mathformulas.MainActivity;
import com.zenvifen.pf.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {
	@Test
	public void mainActivityShowsTheMenuTheFirstPageAndTheBanner() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		idle();
		ExpandableListAdapter menu = drawer(activity).getExpandableListAdapter();
		String[] items = activity.getResources().getStringArray(R.array.menu_items_free);
		// Ten groups, each titled from menu_items_free in order.
		assertEquals(10, menu.getGroupCount());
		for (int i = 0; i < items.length; i++)
			assertEquals(items[i], menu.getGroup(i));
		// The first page is a WVFragment, and its WebView is the frame's first child.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof WVFragment);
		assertTrue(((ViewGroup) activity.findViewById(R.id.frame)).getChildAt(0) instanceof WebView);
		// Group 0's headings are filled in at start without expanding the group.
		assertEquals("Uniform motion", menu.getChild(0, 0));
		ViewGroup main = (ViewGroup) activity.findViewById(R.id.layout_main);
		// The banner is the last child of layout_main.
		assertTrue(main.getChildAt(main.getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void toolActivityListsTheToolGroupsAndShowsTheFirstTool() {
		ToolActivity activity = Robolectric.setupActivity(ToolActivity.class);
		idle();
		ExpandableListAdapter menu = drawer(activity).getExpandableListAdapter();
		// Four tool groups; the first has five tools, and Tool01 opens.
		assertEquals(4, menu.getGroupCount());
		assertEquals(activity.getString(R.string.header_1), menu.getGroup(0));
		assertEquals(5, menu.getChildrenCount(0));
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof Tool01);
	}
}
