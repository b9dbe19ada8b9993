/* Stand-in for the ads SDK's AdSize (the real SDK can't be had here): the banner size. */
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * Holds no dimensions, unlike the SDK's BANNER of 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();
}
