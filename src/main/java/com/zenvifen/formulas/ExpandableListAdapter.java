/*
 * Feeds an ExpandableListView from a header list and a map from header text to child titles. It
 * inflates the given group and item layouts and sets icons as OptionExpandList asks. Callers
 * replace a group's children with setDataChild and mark one child, which getChildView paints with
 * a highlight. Every mutator calls notifyDataSetChanged except the two plain setters, whose
 * changes show on the next redraw.
 */
package com.zenvifen.formulas;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvifen.formulas.util.OptionExpandList;
import com.zenvifen.pf.free.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The drawer's groups and children. Children are kept per group header in the map handed in, so
 * the activity that made the map sees every change made here.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	private static final int SELECTED_COLOR = 0x6633B5E5;

	private final Context _context;
	private List<String> _listDataHeader;
	/**
	 * Keyed by header text, so two groups with the same title share one child list.
	 */
	private final HashMap<String, List<String>> _listDataChild;
	/**
	 * Indexed by group position, and read only when _option.iconGroup is true.
	 */
	private final int[] _listIconHeader;
	/**
	 * Holds one icon per child across all groups in order, and is read only when _option.iconChild
	 * is true.
	 */
	private int[] _listIconChild;
	private final OptionExpandList _option;
	private final int _groupLayout;
	private final int _itemLayout;
	// The group last given children, and the child marked as picked (-1 when none).
	private int _groupPosition = 0;
	private int _selectedGroup = -1;
	private int _selectedChild = -1;

	public ExpandableListAdapter(Context context, List<String> listDataHeader,
			int[] listIconHeader, HashMap<String, List<String>> listDataChild,
			int[] listIconChild, OptionExpandList option, int groupLayout, int itemLayout) {
		_context = context;
		_listDataHeader = listDataHeader;
		_listIconHeader = listIconHeader;
		_listDataChild = listDataChild != null ? listDataChild
				: new HashMap<String, List<String>>();
		_listIconChild = listIconChild;
		_option = option;
		_groupLayout = groupLayout;
		_itemLayout = itemLayout;
	}

	@Override
	public int getGroupCount() {
		return _listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A header with no entry in the map counts as zero children instead of failing.
		List<String> children = _listDataChild.get(_listDataHeader.get(groupPosition));
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return _listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(_context).inflate(_groupLayout, parent, false);
		((TextView) convertView.findViewById(R.id.list_title))
				.setText((String) getGroup(groupPosition));
		if (_option.iconGroup)
			((ImageView) convertView.findViewById(R.id.list_icon))
					.setImageResource(_listIconHeader[groupPosition]);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(_context).inflate(_itemLayout, parent, false);
		TextView title = (TextView) convertView.findViewById(R.id.list_title);
		title.setText((String) getChild(groupPosition, childPosition));
		if (_option.iconChild) {
			// Child icons are in flattened order: the children of earlier groups come first.
			int index = childPosition;
			// Example: with 3 children in group 0 and 2 in group 1, child 1 of group 2 uses icon
			// 1+3+2 = 6.
			for (int i = 0; i < groupPosition; i++)
				index += getChildrenCount(i);
			((ImageView) convertView.findViewById(R.id.list_icon))
					.setImageResource(_listIconChild[index]);
		}
		boolean selected = groupPosition == _selectedGroup && childPosition == _selectedChild;
		// The background is set in both cases because convertView may be a recycled row that was
		// marked before.
		convertView.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
		return convertView;
	}

	public void resetSelected() {
		_selectedGroup = -1;
		_selectedChild = -1;
		notifyDataSetChanged();
	}

	public void setListDataHeader(List<String> listDataHeader) {
		// No notifyDataSetChanged here; the new headers are read on the next redraw or notify.
		_listDataHeader = listDataHeader;
	}

	public void setListIconChild(int[] listIconChild) {
		_listIconChild = listIconChild;
	}

	/**
	 * Puts the children under that group's header, marks selectedChild, and with clearOthers
	 * empties every other group first. null children empty the group.
	 */
	public void setDataChild(int groupPosition, int selectedChild, List<String> children,
			boolean clearOthers) {
		// Clearing drops every group's list, the target group's old list included, before the new
		// list goes in.
		if (clearOthers)
			_listDataChild.clear();
		// The list is stored, not copied, so later changes the caller makes to it show in the
		// drawer.
		_listDataChild.put(_listDataHeader.get(groupPosition),
				children != null ? children : new ArrayList<String>());
		// Both _groupPosition and the mark move to this group; a selectedChild of -1 leaves no
		// child marked.
		_groupPosition = groupPosition;
		_selectedGroup = groupPosition;
		_selectedChild = selectedChild;
		notifyDataSetChanged();
	}

	public void setDataChild(int groupPosition, List<String> children, boolean clearOthers) {
		// Behaves like the four-argument form with no child marked.
		setDataChild(groupPosition, -1, children, clearOthers);
	}

	public int getGroupPosition() {
		return _groupPosition;
	}

	/**
	 * Marks the clicked child; the row is drawn marked by getChildView.
	 */
	public void setSelectedChildView(Object tag, int groupPosition, int childPosition) {
		// Marking a child here does not change which group getGroupPosition reports.
		_selectedGroup = groupPosition;
		_selectedChild = childPosition;
		notifyDataSetChanged();
	}
}
