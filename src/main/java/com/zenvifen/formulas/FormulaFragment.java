/*
 * Hosts either an editor or a viewer for one entry of a caller-supplied list of title and formula
 * pairs, chosen by the index and position arguments. The list and the FormulaEvent are plain
 * fields set through setters, so they must be set on each instance before use. saveFormula changes
 * that same list in place, writes all of it through Utils.saveFormulas, and reports the result to
 * the event.
 */
package com.zenvifen.formulas;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvifen.formulas.util.Utils;
import com.zenvifen.pf.free.R;

import java.util.ArrayList;

/**
 * The user's saved formulas: index 0 edits one (position -1 for a new one), index 1 shows the one
 * at position. They are written to the file that Utils.loadFormulas reads.
 */
public class FormulaFragment extends Fragment {
	private static final String ARG_INDEX = "index";
	private static final String ARG_POSITION = "position";

	public static class MenuItem {
		public String title;
		public String formula;

		public MenuItem(String title, String formula) {
			this.title = title;
			this.formula = formula;
		}
	}

	public interface FormulaEvent {
		void onFormulaSaved(Boolean isSuccess);
	}

	private ArrayList<MenuItem> mMenuItems;
	private FormulaEvent mFormulaEvent;
	private View mLayout;

	public static FormulaFragment newInstance(int index, int position) {
		FormulaFragment fragment = new FormulaFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_INDEX, index);
		args.putInt(ARG_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	public void setMenuItems(ArrayList<MenuItem> menuItems) {
		mMenuItems = menuItems;
	}

	public void setFormulaEvent(FormulaEvent formulaEvent) {
		mFormulaEvent = formulaEvent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Index 0 picks the editor; any other value picks the viewer layout.
		boolean editor = getArguments().getInt(ARG_INDEX) == 0;
		mLayout = inflater.inflate(editor ? R.layout.formula_edit : R.layout.formula_show,
				container, false);
		int position = getArguments().getInt(ARG_POSITION);
		// An out-of-range position, such as -1 for a new formula, leaves both fields empty.
		if (mMenuItems != null && position >= 0 && position < mMenuItems.size()) {
			text(R.id.formula_title).setText(mMenuItems.get(position).title);
			text(R.id.formula_text).setText(mMenuItems.get(position).formula);
		}
		return mLayout;
	}

	private TextView text(int id) {
		return (TextView) mLayout.findViewById(id);
	}

	/**
	 * Adds the edited formula, or replaces the one being edited; an empty title or formula saves
	 * nothing.
	 */
	public void saveFormula() {
		String title = text(R.id.formula_title).getText().toString().trim();
		String formula = text(R.id.formula_text).getText().toString().trim();
		if (title.isEmpty() || formula.isEmpty()) {
			// mFormulaEvent is called without a null check, so it must be set before saving.
			mFormulaEvent.onFormulaSaved(false);
			return;
		}
		if (mMenuItems == null)
			mMenuItems = new ArrayList<MenuItem>();
		int position = getArguments().getInt(ARG_POSITION);
		MenuItem item = new MenuItem(title, formula);
		// Example: position 2 in a list of 5 replaces item 2, while position -1 or 5 appends a
		// sixth item.
		if (position >= 0 && position < mMenuItems.size())
			mMenuItems.set(position, item);
		else
			mMenuItems.add(item);
		mFormulaEvent.onFormulaSaved(Utils.saveFormulas(mMenuItems));
	}

	/**
	 * position must be a valid index; the list is then rewritten to disk and the save result is
	 * not reported.
	 */
	public void deleteFormula(int position) {
		mMenuItems.remove(position);
		Utils.saveFormulas(mMenuItems);
	}
}
