/*
 * Immutable pair of flags read by ExpandableListAdapter when it draws rows; a true flag needs its
 * icon array.
 */
package com.zenvifen.formulas.util;

/**
 * Tells the drawer adapter whether groups or children carry icons.
 */
public class OptionExpandList {
	public final boolean iconGroup;
	public final boolean iconChild;

	public OptionExpandList(boolean iconGroup, boolean iconChild) {
		this.iconGroup = iconGroup;
		this.iconChild = iconChild;
	}
}
