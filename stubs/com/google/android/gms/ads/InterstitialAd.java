/*
 * Stand-in for the ads SDK's interstitial (the real SDK can't be had here): loadAd loads at once;
 * show() uses a loaded ad up and stands for a full-screen ad that the user closes at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		listener.onAdLoaded();
	}

	public boolean isLoading() {
		return false;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		// The closed callback follows opened at once, while the SDK's ad closes only when the user
		// dismisses it.
		listener.onAdOpened();
		listener.onAdClosed();
	}
}
