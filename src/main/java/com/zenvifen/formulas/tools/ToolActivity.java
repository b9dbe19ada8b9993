/*
 * Lists saved user formulas and built-in calculator tools in an expandable drawer and shows the
 * chosen entry in the frame container. Every entry has one flattened position, mPosition: formulas
 * take 0 to size−1 in the first group, and later positions, minus the formula count, select a tool
 * in fragmentFromPos. Drawer clicks and the restored selection go through updateData(group,
 * child), which converts to that position and calls updateData(position) to swap the fragment and
 * set the action bar. The add, edit, delete, save and discard actions drive a FormulaFragment, and
 * save results come back through formulaEvent.
 */
package com.zenvifen.formulas.tools;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.zenvifen.formulas.BaseFragmentActivity;
import com.zenvifen.formulas.ExpandableListAdapter;
import com.zenvifen.formulas.FormulaFragment;
import com.zenvifen.formulas.util.Constant;
import com.zenvifen.formulas.util.OptionExpandList;
import com.zenvifen.formulas.util.Utils;
import com.zenvifen.pf.free.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToolActivity extends BaseFragmentActivity {

	/**
	 * Preference flag set true on creation and false when the activity is left through the home
	 * action or Back.
	 */
	public static final String IS_AT_TOOL = "is_at_tool";
	/**
	 * Last selected group and child, written by updateData(group, child) and read in onCreate;
	 * they are group indices, so they shift by one when the formula group appears or disappears.
	 */
	private static final String TOOL_POSITION_G = "tool_position_g";
	private static final String TOOL_POSITION_C = "tool_position_c";

	// ///Danh sach tinh năng đã lưu cua nguời dùng
	private ArrayList<FormulaFragment.MenuItem> formulaItems;

	// Danh sach menu con
	protected int[] oldListIconChild;

	/**
	 * Icons cycled over saved formulas: formula i gets entry i mod 8, so ten formulas use icons 0
	 * to 7 and then 0 and 1.
	 */
	private int[] _iconCustomizeds;

	private FormulaFragment mFormulaFragment;

	/**
	 * Tool names from tool_menu_free; their order must match the cases in fragmentFromPos, because
	 * both are read by the same tool index.
	 */
	private String[] mTexts;

	// True while a new formula is edited: action_add has moved mPosition on by one slot, which an
	// add that saves nothing gives back.
	private boolean mAdding;

	/**
	 * Callback given to every FormulaFragment; the finally block always reloads mPosition, which
	 * also clears mAdding.
	 */
	private FormulaFragment.FormulaEvent formulaEvent = new FormulaFragment.FormulaEvent() {

		@Override
		public void onFormulaSaved(Boolean isSuccess) {
			try {
				if (isSuccess) {
					refreshFormulaMenu();
					Utils.makeText(ToolActivity.this,
							getString(R.string.save_formula_success));
				} else {
					// A failed add gives back the slot that action_add took, so the reload shows
					// the entry the user started from.
					if (mAdding)
						mPosition--;
					Utils.makeText(ToolActivity.this,
							getString(R.string.save_formula_fail),
							Toast.LENGTH_LONG);
				}
				visiableActionBar(true);
			} catch (Exception e) {
				Log.e("mapp", "ToolActivity/onFormulaSaved: " + e);
			} finally {
				updateData(mPosition);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			Utils.setSharedPreferencesBoolean(this, IS_AT_TOOL, true);

			int groupPosition = Utils.getSharedPreferencesInt(this,
					TOOL_POSITION_G, 0);
			int childPosition = Utils.getSharedPreferencesInt(this,
					TOOL_POSITION_C, 0);
			// Restores the saved selection, except when the saved child is 0 in a group other than
			// 0; then it returns without selecting anything here.
			if (childPosition == 0 && !(groupPosition == 0 && childPosition == 0))
				return;

			// A stored group that no longer exists makes the list lookups throw, which lands in
			// the catch and falls back to position 0.
			updateData(groupPosition, childPosition);
		} catch (Exception e) {
			Log.e("mapp", "ToolActivity/goto last step\n" + e);
			updateData(0);
			return;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSuccess = false;
		// On tablets the home button closes the activity without passing the item to the
		// superclass.
		if (Constant.IsTablet == 1 && item.getItemId() == android.R.id.home) {
			Utils.setSharedPreferencesBoolean(ToolActivity.this, IS_AT_TOOL, false);
			finish();
		} else {
			switch (item.getItemId()) {
			case R.id.action_add:
				// The do/while(false) blocks only give break a way out; action_delete uses it to
				// stop early.
				do {
					visiableActionBar(false);
					actionDelete.setVisible(false);
					// visiableActionBar(false) has already run with the old mPosition, and Delete
					// is then hidden in any case; the editor gets position −1 before mPosition
					// moves on.
					updataDataFormula(0, -1);
					// Add vị trí đã lưu lại thì phải tăng lên 1
					mPosition++;
					mAdding = true;
					setTitleActionBar(getString(R.string.add_formula));
				} while (false);
				break;
			case R.id.action_edit:
				visiableActionBar(false);
				updataDataFormula(0, mPosition);
				break;
			case R.id.action_delete:
				do {
					// Nothing happens unless the current position is a saved formula and a formula
					// fragment exists.
					if (mFormulaFragment == null
							|| formulaItems == null
							|| formulaItems.size() <= mPosition)
						break;
					AlertDialog dialog = new AlertDialog.Builder(this).create();
					dialog.setTitle(R.string.alert);
					dialog.setMessage(getString(R.string.confirm_delete));
					dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
							getString(R.string.btn_cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					dialog.setButton(AlertDialog.BUTTON_POSITIVE,
							getString(R.string.btn_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// mPosition and formulaItems are read again when OK is
									// pressed, not when the dialog was built.
									if (mPosition < formulaItems.size()) {
										// Delete
										mFormulaFragment.deleteFormula(mPosition);
										// Change position
										mPosition = (mPosition - 1 < 0) ? 0 : mPosition - 1;
										// Example: deleting position 3 then shows position 2.
										// Deleting position 0 stays at 0, which is the next
										// formula, or Tool01 if no formulas remain.
										refreshFormulaMenu();
										updateData(mPosition);
									} else {
										Utils.makeText(ToolActivity.this,
												getString(R.string.deleted_invalid));
									}
								}
							});
					dialog.show();
				} while (false);
				break;
			case R.id.popup_menu_save:
				if (mFormulaFragment != null)
					mFormulaFragment.saveFormula();
				break;
			case R.id.popup_menu_discard:
				// Undoes action_add's increment; updateData then clears mAdding and reopens the
				// entry that was showing.
				if (mAdding)
					mPosition--;
				updateData(mPosition);
				visiableActionBar(true);
				break;

			// Leaves like the tablet home button, returning false before the superclass sees the
			// item.
			case R.id.action_home: {
				Utils.setSharedPreferencesBoolean(ToolActivity.this, IS_AT_TOOL, false);
				finish();
				return isSuccess;
			}
			default:
				break;
			}

			// Every other item, including those handled above, is also passed to the superclass.
			isSuccess = super.onOptionsItemSelected(item);
		}
		return isSuccess;
	}

	@Override
	protected void initView() {
		mCurrentFragment = this;
		setContentView(R.layout.main);
		// Filled before super.initView() and the title call below, because initListView indexes
		// this array.
		mTexts = getResources().getStringArray(R.array.tool_menu_free);

		super.initView();

		// Titles the action bar with the first child of group 0, which is a saved formula when any
		// exist.
		setTitleActionBar(0, 0);
	}

	@SuppressLint("Recycle")
	@Override
	protected void initListView() {
		expandListView.setVisibility(View.VISIBLE);
		Resources src = getResources();
		// Icons
		TypedArray ta = src.obtainTypedArray(R.array.tool_icons_free);
		// One icon per tool; an entry that is not a resource gives id 0.
		_listIconChild = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			_listIconChild[i] = ta.getResourceId(i, 0);
		}
		_iconCustomizeds = new int[] { R.drawable.icon_cus_01,
				R.drawable.icon_cus_02, R.drawable.icon_cus_03,
				R.drawable.icon_cus_04, R.drawable.icon_cus_05,
				R.drawable.icon_cus_06, R.drawable.icon_cus_07,
				R.drawable.icon_cus_08 };
		// Returns the TypedArray to the system, so it must not be read after this.
		ta.recycle();
		// Headers
		_listDataHeader = new ArrayList<String>();
		_listDataChild = new HashMap<String, List<String>>();
		List<String> children = new ArrayList<String>();

		int index = 0;
		// Where the tools of headers 2, 3 and 4 start in mTexts
		int header2Start = 5, header3Start = 8, header4Start = 11;
		// Runs before any tool group is added, so the formula group, when present, lands at index
		// 0 of _listDataHeader.
		loadMenuFormulas();

		// Saved formulas occupy the first group
		if (_listDataHeader.size() > 0) {
			index = 1;
		}
		// Tool names fill four fixed slices of mTexts: 13 names give groups of 5, 3, 3 and 2.
		// Fewer than 11 names make the first three loops throw.
		for (int i = 0; i < header2Start; i++) {
			children.add(mTexts[i]);
		}

		if (children.size() > 0) {
			_listDataHeader.add(src.getString(R.string.header_1));
			_listDataChild.put(_listDataHeader.get(index++), children);
		}

		children = new ArrayList<String>();
		for (int i = header2Start; i < header3Start; i++) {
			children.add(mTexts[i]);
		}
		if (children.size() > 0) {
			_listDataHeader.add(src.getString(R.string.header_2));
			_listDataChild.put(_listDataHeader.get(index++), children);
		}

		children = new ArrayList<String>();
		for (int i = header3Start; i < header4Start; i++) {
			children.add(mTexts[i]);
		}
		if (children.size() > 0) {
			_listDataHeader.add(src.getString(R.string.header_3));
			_listDataChild.put(_listDataHeader.get(index++), children);
		}

		children = new ArrayList<String>();
		for (int i = header4Start; i < mTexts.length; i++) {
			children.add(mTexts[i]);
		}
		// The last slice is the only one that can be empty, which happens when mTexts holds
		// exactly 11 names.
		if (children.size() > 0) {
			_listDataHeader.add(src.getString(R.string.header_4));
			_listDataChild.put(_listDataHeader.get(index++), children);
		}

		OptionExpandList optionExpandList = new OptionExpandList(false, true);
		expandAdapter = new ExpandableListAdapter(this, _listDataHeader, null,
				_listDataChild, _listIconChild, optionExpandList,
				R.layout.tool_list_group, R.layout.tool_list_item);
		super.initListView();
		// Default expanded all
		for (int i = 0; i < expandAdapter.getGroupCount(); i++) {
			expandListView.expandGroup(i);
		}
	}

	/**
	 * Keeps the tool-only icons in oldListIconChild, so refreshFormulaMenu can rebuild from them
	 * instead of adding the formula icons a second time.
	 */
	private void loadMenuFormulas() {
		// Save old list data
		oldListIconChild = _listIconChild.clone();
		// Get listData & icon
		formulaItems = Utils.loadFormulas();
		// With no saved formulas the header list stays empty, and initListView starts the tool
		// groups at index 0.
		if (formulaItems == null || formulaItems.size() <= 0)
			return;
		List<String> children = new ArrayList<String>();
		int[] iconFormulas = new int[formulaItems.size()];
		for (int i = 0, j = 0, lengthIcon = _iconCustomizeds.length; i < formulaItems
				.size(); i++) {
			children.add(formulaItems.get(i).title);
			iconFormulas[i] = _iconCustomizeds[j++];
			j = (j == lengthIcon) ? 0 : j;
		}

		_listDataHeader.add(getString(R.string.header_6));
		_listDataChild.put(_listDataHeader.get(0), children);

		_listIconChild = Utils.insertFristRange(iconFormulas, _listIconChild);
	}

	/**
	 * Reloads the formulas after a save or delete and pushes the headers, the icons and the
	 * group-0 children to the adapter.
	 */
	private void refreshFormulaMenu() {
		// Get listData & icon
		formulaItems = Utils.loadFormulas();
		// With no formulas left, group 0 is kept but emptied and the icons return to the tool-only
		// set. header_6 is inserted only if it is missing, so there is never more than one formula
		// group.
		if (formulaItems == null || formulaItems.size() <= 0) {
			// Empty the formula menu
			if (!_listDataHeader.get(0).equals(getString(R.string.header_6)))
				_listDataHeader.add(0, getString(R.string.header_6));

			_listIconChild = oldListIconChild.clone();

			expandAdapter.setListDataHeader(_listDataHeader);
			expandAdapter.setListIconChild(_listIconChild);
			expandAdapter.setDataChild(0, 0, new ArrayList<String>(), false);
			return;
		}

		List<String> children = new ArrayList<String>();
		int[] iconFormulas = new int[formulaItems.size()];
		for (int i = 0, j = 0, lengthIcon = _iconCustomizeds.length; i < formulaItems
				.size(); i++) {
			children.add(formulaItems.get(i).title);
			iconFormulas[i] = _iconCustomizeds[j++];
			j = (j == lengthIcon) ? 0 : j;
		}

		// Add text header for level 0
		if (!_listDataHeader.get(0).equals(getString(R.string.header_6)))
			_listDataHeader.add(0, getString(R.string.header_6));

		_listIconChild = Utils.insertFristRange(iconFormulas, oldListIconChild);

		expandAdapter.setListDataHeader(_listDataHeader);
		expandAdapter.setListIconChild(_listIconChild);
		expandAdapter.setDataChild(0, 0, children, false);
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		super.onGroupExpand(groupPosition);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Converts the click into a flattened position and stores it before the superclass handles
		// the click.
		updateData(groupPosition, childPosition);
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * The title is the child's text from the adapter, so it names the formula or tool at that
	 * spot.
	 */
	private void setTitleActionBar(int groupPosition, int childPosition) {
		String title = (String) expandAdapter.getChild(groupPosition,
				childPosition);
		setTitleActionBar(title);

	}

	/**
	 * Flattened position = the children of all earlier groups + childPosition. Example: with 2
	 * formulas and 5 tools under header_1, group 2 child 1 gives 2 + 5 + 1 = 8, which updateData
	 * maps to tool 6, Tool09.
	 */
	private void updateData(int groupPosition, int childPosition) {
		// Recalculate position
		int groupsSize = 0;
		if (groupPosition > 0) {
			for (int i = 0; i < groupPosition; i++) {
				groupsSize += _listDataChild.get(
						_listDataHeader.get(i)).size();
			}
		}
		mPosition = groupsSize + childPosition;
		updateData(mPosition);
		// title
		setTitleActionBar(groupPosition, childPosition);
		// Saved after the fragment swap so that onCreate can reopen the same entry.
		Utils.setSharedPreferencesInt(ToolActivity.this, TOOL_POSITION_G,
				groupPosition);
		Utils.setSharedPreferencesInt(ToolActivity.this, TOOL_POSITION_C,
				childPosition);
	}

	@Override
	protected void updateData(int position) {
		super.updateData(position);
		mPosition = position;
		mAdding = false;
		Fragment fragment = null;
		Boolean visiableActioEdit = false;
		if ((formulaItems != null && formulaItems.size() > 0)
				&& position < formulaItems.size()) {
			mFormulaFragment = FormulaFragment.newInstance(1, position);
			mFormulaFragment.setMenuItems(formulaItems);
			mFormulaFragment.setFormulaEvent(formulaEvent);
			fragment = mFormulaFragment;
			visiableActioEdit = true;
		}
		// for free
		if (fragment == null) {
			if (formulaItems != null && formulaItems.size() > 0)
				position -= formulaItems.size();
			// Negative positions are clamped to the first tool; a position past the last case
			// yields null, and the current fragment stays.
			fragment = fragmentFromPos(position < 0 ? 0 : position);
		}

		// Menu items exist only after the options menu is built, so earlier calls skip this; Edit
		// and Delete show only for formulas.
		if (actionEdit != null) {
			visiableActionBar(true);
			actionEdit.setVisible(visiableActioEdit);
			actionDelete.setVisible(visiableActioEdit);
		}

		if (fragment != null) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.frame, fragment);
			transaction.commit();
			// The drawer is closed only when a fragment was actually replaced.
			if (mDrawerLayout != null)
				mDrawerLayout.closeDrawer(expandListView);
		}
	}

	/**
	 * Used by add and edit to swap in a FormulaFragment built with index 0, sharing the loaded
	 * formula list and the save callback.
	 */
	private void updataDataFormula(int index, int position) {
		mFormulaFragment = FormulaFragment.newInstance(index, position);
		if (mFormulaFragment != null) {
			mFormulaFragment.setMenuItems(formulaItems);
			mFormulaFragment.setFormulaEvent(formulaEvent);
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.frame, mFormulaFragment);
			transaction.commit();
			if (mDrawerLayout != null)
				mDrawerLayout.closeDrawer(expandListView);
		}
	}

	/**
	 * Maps a tool index to its fragment; the index is the tool's slot in mTexts, not its class
	 * number, so 7 opens Tool11. Indices outside 0 to 12 return null.
	 */
	private Fragment fragmentFromPos(int pos) {
		Fragment fragment = null;
		switch (pos) {
		case 0:
			fragment = new Tool01();
			break;
		case 1:
			fragment = new Tool03();
			break;
		case 2:
			fragment = new Tool05();
			break;
		case 3:
			fragment = new Tool06();
			break;
		case 4:
			fragment = new Tool07();
			break;
		case 5:
			fragment = new Tool08();
			break;
		case 6:
			fragment = new Tool09();
			break;
		case 7:
			fragment = new Tool11();
			break;
		case 8:
			fragment = new Tool12();
			break;
		case 9:
			fragment = new Tool13();
			break;
		case 10:
			fragment = new Tool14();
			break;
		case 11:
			fragment = new Tool16();
			break;
		case 12:
			fragment = new Tool17();
			break;
		default:
			break;
		}
		return fragment;
	}

	@Override
	public void onBackPressed() {
		// Resets to the first entry and clears the flag before the activity goes back.
		mPosition = 0;
		Utils.setSharedPreferencesBoolean(ToolActivity.this, IS_AT_TOOL, false);
		super.onBackPressed();
	}

	@SuppressLint("NewApi")
	@Override
	protected void initOptionMenu(Menu menu) {
		super.initOptionMenu(menu);
		menu.findItem(R.id.action_search).setVisible(false);
		visiableActionBar(true);
		actionLanguage.setVisible(false);

		SubMenu subMenuAdd = actionAdd.getSubMenu();
		subMenuAdd.clear();

		// Edit and Delete stay hidden when the current position is a tool rather than a saved
		// formula.
		if (formulaItems != null && formulaItems.size() <= mPosition) {
			actionEdit.setVisible(false);
			actionDelete.setVisible(false);
		}
	}

	/**
	 * true shows Add and hides Done for viewing, and false does the reverse while a formula is
	 * edited; in both cases Edit and Delete show only when mPosition is a saved formula.
	 */
	private void visiableActionBar(boolean b) {
		actionAdd.setVisible(b);
		actionDone.setVisible(!b);
		if (formulaItems != null) {
			actionEdit.setVisible((mPosition < formulaItems.size()));
			actionDelete.setVisible((mPosition < formulaItems.size()));
		} else {
			actionDelete.setVisible(false);
			actionEdit.setVisible(false);
		}
	}
}
