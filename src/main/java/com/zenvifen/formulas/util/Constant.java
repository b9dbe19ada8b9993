/*
 * All fields are mutable statics, so their values last only as long as the process and every
 * screen sees the same copy.
 */
package com.zenvifen.formulas.util;

/**
 * Process-wide values shared by the screens.
 */
public class Constant {
	// -1 until MainActivity has checked the screen size, then 1 for a tablet and 0 for a phone.
	public static int IsTablet = -1;
	public static String LanguageCode = "";
	public static boolean adshow_flag = false;
	// Path of the favourites page, set once it is copied to external storage.
	public static String FavoriteFile = "";
}
