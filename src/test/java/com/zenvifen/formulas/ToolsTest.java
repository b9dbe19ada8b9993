/*
 * Tests the calculators of ToolActivity. Each test picks a tool from the drawer or puts one
 * straight into frame, types its inputs, presses btn1 and reads the results from tv1 and tv2. The
 * expected numbers follow from the usual formulas with g = 9.8 and c = 3·10⁸ m/s, shown to at most
 * two decimals, while tiny values keep e-notation. Other tests check the remembered last tool, the
 * back stack and the IS_AT_TOOL flag shared with MainActivity.
 */
package com.zenvifen.formulas;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.zenvifen.formulas.tools.Tool03;
import com.zenvifen.formulas.tools.Tool04;
import com.zenvifen.formulas.tools.Tool10;
import com.zenvifen.formulas.tools.Tool11;
import com.zenvifen.formulas.tools.Tool15;
import com.zenvifen.formulas.tools.ToolActivity;
import com.zenvifen.formulas.util.Utils;
import com.zenvifen.mathformulas.MainActivity;
import com.zenvifen.pf.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ToolsTest extends AppTest {
	private ToolActivity activity;

	/** Picks the tool from the drawer, types the values into its fields in order, presses btn1. */
	private View compute(int group, int child, String... values) {
		activity = Robolectric.setupActivity(ToolActivity.class);
		clickChild(activity, group, child);
		// The free tool menu is one flat array, with groups starting at 0, 5, 8 and 11. For
		// example, group 1 child 2 is entry 5 + 2 = 7, the heat engine tool's title.
		assertEquals(activity.getResources().getStringArray(R.array.tool_menu_free)[
				new int[] { 0, 5, 8, 11 }[group] + child], activity.getActionBar().getTitle());
		return press(activity.getSupportFragmentManager().findFragmentById(R.id.frame), values);
	}

	private static View press(Fragment tool, String... values) {
		View layout = tool.getView();
		int[] fields = { R.id.edt1, R.id.edt1a, R.id.edt2, R.id.edt3 };
		int typed = 0;
		// Fields are filled in this order, skipping those the tool lacks, so the values must match
		// the fields present; too few values throws ArrayIndexOutOfBoundsException.
		for (int field : fields) {
			TextView edit = (TextView) layout.findViewById(field);
			if (edit != null)
				edit.setText(values[typed++]);
		}
		layout.findViewById(R.id.btn1).performClick();
		return layout;
	}

	/** Shows a tool that the free menu leaves out, as the screen shows any tool. */
	private View computeOutOfMenu(Fragment tool, String... values) {
		activity = Robolectric.setupActivity(ToolActivity.class);
		// commitNow puts the tool in frame at once, so its view exists for press().
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame, tool).commitNow();
		return press(tool, values);
	}

	private static String text(View layout, int id) {
		return ((TextView) layout.findViewById(id)).getText().toString();
	}

	@Test
	public void freeFall() {
		View tool = compute(0, 0, "4.9");
		// h = g·t²/2 with 4.9 gives t = 1 s, and v = g·t = 9.8.
		assertEquals("1", text(tool, R.id.tv1));
		assertEquals("9.8", text(tool, R.id.tv2));
	}

	@Test
	public void projectile() {
		View tool = compute(0, 1, "14", "45");
		// Launch at 14 at 45°: height v²·sin²θ/(2g) = 196·0.5/19.6 = 5, and range v²·sin2θ/g =
		// 196/9.8 = 20.
		assertEquals("5", text(tool, R.id.tv1));
		assertEquals("20", text(tool, R.id.tv2));
	}

	@Test
	public void inclinedPlane() {
		// a = g·(sin30° − 0.1·cos30°) = 9.8·0.4134 ≈ 4.05.
		assertEquals("4.05", text(compute(0, 2, "30", "0.1"), R.id.tv1));
	}

	@Test
	public void gravitationalForceKeepsTinyValues() {
		// G·1·1/1² keeps 6.67e-11 instead of rounding it to 0.
		assertEquals("6.67e-11", text(compute(0, 3, "1", "1", "1"), R.id.tv2));
	}

	@Test
	public void hydraulicPressFromEitherSide() {
		// The empty field is the one solved. Here 3 gives 6, and after edt2 is cleared, 6 gives 3,
		// as edt3 = edt2·edt1a/edt1.
		View tool = compute(0, 4, "2", "4", "3", "");
		assertEquals("6", text(tool, R.id.tv1));
		((TextView) tool.findViewById(R.id.edt2)).setText("");
		((TextView) tool.findViewById(R.id.edt3)).setText("6");
		tool.findViewById(R.id.btn1).performClick();
		assertEquals("3", text(tool, R.id.tv1));
	}

	@Test
	public void gasExpansion() {
		// 10·(1 + 27.3/273) = 11.
		assertEquals("11", text(compute(1, 0, "27.3", "10"), R.id.tv1));
	}

	@Test
	public void idealGas() {
		assertEquals("24", text(compute(1, 1, "2", "3", "4"), R.id.tv2));
	}

	@Test
	public void heatEngineEfficiency() {
		// 1 − 300/400 = 0.25.
		assertEquals("0.25", text(compute(1, 2, "400", "300"), R.id.tv1));
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof Tool11);
	}

	@Test
	public void refraction() {
		// sin r = 1·sin30°/2 = 0.25, so r ≈ 14.48°.
		assertEquals("14.48", text(compute(2, 0, "1", "2", "30", ""), R.id.tv1));
	}

	@Test
	public void prism() {
		View tool = compute(2, 1, "60", "45", "1.41421356");
		// At 45° with n = √2, the ray refracts to 30° at both faces of the 60° prism and leaves at
		// 45°, so the deviation is 45 + 45 − 60 = 30.
		assertEquals("45", text(tool, R.id.tv1));
		assertEquals("30", text(tool, R.id.tv2));
	}

	@Test
	public void lens() {
		View tool = compute(2, 2, "10", "20", "");
		// 1/10 − 1/20 = 1/20 gives an image distance of 20, and the magnification is −20/10 = −1.
		assertEquals("20", text(tool, R.id.tv1));
		assertEquals("-1", text(tool, R.id.tv2));
	}

	@Test
	public void timeDilation() {
		// At half of c, 10/√(1 − 0.25) ≈ 11.55, and the mass tool uses the same factor.
		assertEquals("11.55", text(compute(3, 0, "150000000", "10"), R.id.tv1));
	}

	@Test
	public void relativisticMass() {
		assertEquals("11.55", text(compute(3, 1, "150000000", "10"), R.id.tv1));
	}

	@Test
	public void horizontalThrowOutOfMenu() {
		View tool = computeOutOfMenu(new Tool04(), "4.9", "7.35");
		// A fall from 4.9 takes 1 s, and the impact speed is √(7.35² + 9.8²) = 12.25.
		assertEquals("1", text(tool, R.id.tv1));
		assertEquals("12.25", text(tool, R.id.tv2));
	}

	@Test
	public void tripleGasProductOutOfMenu() {
		assertEquals("72", text(computeOutOfMenu(new Tool10(), "2", "3", "4"), R.id.tv2));
	}

	@Test
	public void lengthContractionOutOfMenu() {
		// 10·√(1 − 0.25) ≈ 8.66.
		assertEquals("8.66", text(computeOutOfMenu(new Tool15(), "150000000", "10"), R.id.tv1));
	}

	@Test
	public void emptyFieldShowsTheInvalidDataToast() {
		compute(0, 0, "");
		// An empty input gives error_invalid_data.
		assertEquals(activity.getString(R.string.error_invalid_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aToolBackFromTheBackStackStillWorks() {
		activity = Robolectric.setupActivity(ToolActivity.class);
		FragmentManager tools = activity.getSupportFragmentManager();
		Fragment freeFall = tools.findFragmentById(R.id.frame);
		// A fragment brought back from the back stack must still compute.
		tools.beginTransaction().replace(R.id.frame, new Tool03()).addToBackStack(null).commit();
		tools.executePendingTransactions();
		tools.popBackStackImmediate();
		assertEquals("9.8", text(press(freeFall, "4.9"), R.id.tv2));
	}

	@Test
	public void theLastToolIsShownAgainOnTheNextStart() {
		// The last tool picked is stored, so a new ToolActivity reopens Tool11 with its title.
		compute(1, 2, "400", "300");
		ToolActivity next = Robolectric.setupActivity(ToolActivity.class);
		idle();
		assertTrue(next.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof Tool11);
		assertEquals("Heat engine efficiency", next.getActionBar().getTitle());
	}

	@Test
	public void mainMenuEntryEightOpensTheToolsAndHomeComesBack() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Expanding group 8 of the main drawer starts ToolActivity instead of showing a page.
		drawer(main).expandGroup(8);
		assertEquals(ToolActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		activity = Robolectric.setupActivity(ToolActivity.class);
		// While IS_AT_TOOL is set, a new MainActivity forwards straight to ToolActivity.
		assertTrue(Utils.getSharedPreferencesBoolean(activity, ToolActivity.IS_AT_TOOL, false));
		MainActivity reopened = Robolectric.setupActivity(MainActivity.class);
		assertEquals(ToolActivity.class.getName(),
				shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());

		// Home finishes the tools and clears the flag.
		shadowOf(activity).clickMenuItem(R.id.action_home);
		assertTrue(activity.isFinishing());
		assertFalse(Utils.getSharedPreferencesBoolean(activity, ToolActivity.IS_AT_TOOL, false));
	}

	@Test
	public void backLeavesTheTools() {
		activity = Robolectric.setupActivity(ToolActivity.class);
		// Back does the same as home.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertFalse(Utils.getSharedPreferencesBoolean(activity, ToolActivity.IS_AT_TOOL, false));
	}
}
