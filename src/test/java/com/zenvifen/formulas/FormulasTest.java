/*
 * Tests the user's own formulas in ToolActivity, which are added, edited and deleted through the
 * options menu and the editor in frame. Saved formulas form a group placed before the four tool
 * groups. That group exists only while at least one formula is stored, and it then shifts the tool
 * groups' indexes by one. Each check compares the drawer, the shown fragment and
 * Utils.loadFormulas().
 */
package com.zenvifen.formulas;

import android.app.AlertDialog;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.zenvifen.formulas.tools.Tool01;
import com.zenvifen.formulas.tools.ToolActivity;
import com.zenvifen.formulas.util.Utils;
import com.zenvifen.pf.free.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FormulasTest extends AppTest {
	private ToolActivity activity;

	@Before
	public void startTools() {
		activity = Robolectric.setupActivity(ToolActivity.class);
		idle();
	}

	private android.support.v4.app.Fragment frame() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
	}

	private void type(String title, String formula) {
		((TextView) frame().getView().findViewById(R.id.formula_title)).setText(title);
		((TextView) frame().getView().findViewById(R.id.formula_text)).setText(formula);
		// Saves whatever editor is in frame, and idle lets the stored list and the menu refresh.
		shadowOf(activity).clickMenuItem(R.id.popup_menu_save);
		idle();
	}

	private void add(String title, String formula) {
		shadowOf(activity).clickMenuItem(R.id.action_add);
		// The editor must be in frame before type() looks up its fields.
		idle();
		type(title, formula);
	}

	private ExpandableListAdapter menu() {
		return drawer(activity).getExpandableListAdapter();
	}

	@Test
	public void addedFormulasAreListedShownAndKeptOverARestart() {
		add("Speed", "v = s/t");
		assertEquals(activity.getString(R.string.save_formula_success), ShadowToast.getTextOfLatestToast());
		// After the first save, header_6 is group 0 and the editor gives way to Tool01 again.
		assertEquals(activity.getString(R.string.header_6), menu().getGroup(0));
		assertEquals("Speed", menu().getChild(0, 0));
		assertTrue(frame() instanceof Tool01);
		add("Density", "ρ = m/V");

		clickChild(activity, 0, 1);
		// A saved formula opens in FormulaFragment, with edit and delete visible in the menu.
		assertTrue(frame() instanceof FormulaFragment);
		assertEquals("ρ = m/V", ((TextView) frame().getView().findViewById(R.id.formula_text)).getText().toString());
		assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_edit).isVisible());
		assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_delete).isVisible());
		// A tool after the saved group is still found by its flattened position.
		clickChild(activity, 1, 0);
		assertTrue(frame() instanceof Tool01);

		// The formulas outlive the activity: a new ToolActivity has five groups, and Density is
		// still the second formula.
		activity = Robolectric.setupActivity(ToolActivity.class);
		assertEquals(5, menu().getGroupCount());
		assertEquals("Density", menu().getChild(0, 1));
	}

	@Test
	public void editingAFormulaReplacesIt() {
		add("Speed", "v = s/t");
		clickChild(activity, 0, 0);
		// Edit opens the editor filled with the chosen formula. Saving replaces that formula
		// instead of adding one, so the list keeps one entry.
		shadowOf(activity).clickMenuItem(R.id.action_edit);
		idle();
		assertEquals("v = s/t", ((TextView) frame().getView().findViewById(R.id.formula_text)).getText().toString());
		type("Velocity", "v = Δs/Δt");
		assertEquals(1, Utils.loadFormulas().size());
		assertEquals("Velocity", Utils.loadFormulas().get(0).title);
		assertEquals("Velocity", menu().getChild(0, 0));
	}

	@Test
	public void deletingAFormulaAsksThenRemovesIt() {
		add("Speed", "v = s/t");
		add("Density", "ρ = m/V");
		clickChild(activity, 0, 0);
		shadowOf(activity).clickMenuItem(R.id.action_delete);
		// Delete asks for confirmation first, and the positive button removes the formula from
		// storage and the menu.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.confirm_delete), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, menu().getChildrenCount(0));
		assertEquals("Density", menu().getChild(0, 0));
		assertEquals("Density", Utils.loadFormulas().get(0).title);
	}

	@Test
	public void anAddThatSavesNothingGoesBackToTheOpenTool() {
		// An empty title fails the save: nothing is stored, no formula group appears and Tool01
		// shows again.
		add("", "v = s/t");
		assertEquals(activity.getString(R.string.save_formula_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(Utils.loadFormulas().isEmpty());
		assertEquals(4, menu().getGroupCount());
		assertTrue(frame() instanceof Tool01);

		shadowOf(activity).clickMenuItem(R.id.action_add);
		// Discarding the editor also returns to the tool that was open before.
		shadowOf(activity).clickMenuItem(R.id.popup_menu_discard);
		idle();
		assertTrue(frame() instanceof Tool01);
	}
}
