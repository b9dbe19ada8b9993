/*
 * Stand-in for the ads SDK's banner view (the real SDK can't be had here): a plain view that
 * shows the word "Ad". loadAd reports the ad loaded at once; a click on it stands for the user
 * opening the ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
	private AdListener listener = new AdListener() {
	};

	public AdView(Context context) {
		super(context);
		setText("Ad");
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onAdOpened();
			}
		});
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Reports the ad as loaded at once, with no fetch, unlike the SDK, which loads
		// asynchronously.
		listener.onAdLoaded();
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
