/*
 * Shows banner and interstitial ads through the Mobile Ads SDK, plugging into the scheduling in
 * BaseAdvertProvider. The constructor builds both ad objects once. initiate then decides whether
 * initBannerAds puts the banner into the layout and whether initInterstitialAds requests an
 * interstitial. Two listeners react to ad events. The interstitial listener shows the ad as soon
 * as it loads and counts opens. The banner listener counts opens, warns the user by toast and, at
 * two opens, removes the banner and moves its next-show date forward.
 */
package com.zenvifen.advert;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenvifen.contracts.ProviderAdsType;
import com.zenvifen.formulas.util.Utils;
import com.zenvifen.pf.free.R;

public class GoogleAdModAdsProvider extends BaseAdvertProvider
{
	private AdView adView; 
	private InterstitialAd interstitialAd;
	
	public GoogleAdModAdsProvider(Activity context,LinearLayout mainLayout) 
	{
		super(context,mainLayout, ProviderAdsType.GoogleAdMod);
		adView = new AdView(context);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);
		interstitialAd=new InterstitialAd(context);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
	}

	@Override
	protected void initBannerAds() 
	{				
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
        				(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Index 1 is the ad slot: whatever sits there, such as this banner from an earlier call,
        // is removed before the banner is inserted, so repeated calls do not stack banners.
        if(mainLayout.getChildCount() > 1) mainLayout.removeViewAt(1);		
        mainLayout.addView(adView,1,params);		
		adView.setAdListener(bannerAdsAdRequest); 
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest); 
	}

	@Override
	protected void initInterstitialAds() 
	{
		Log.i("mapp", "Load request interstitialAd...");
		// There is no show call here; the listener's onAdLoaded shows the ad once the request
		// finishes.
		interstitialAd.setAdListener(interstitialAdsAdRequest);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest); 				
	}

	@Override
	public void destroy() 
	{
		if(adView!=null) adView.destroy();
	}

	private AdListener interstitialAdsAdRequest = new AdListener() 
	{
		private String adListenerName="interstitialAdsAdRequest";
		@Override
		public void onAdClosed() 
		{
			super.onAdClosed();	
			Log.i("mapp", String.format("Ads %s/%s/onAdClosed",providerAdsType,adListenerName));
			int clickCount=getClickInterstitialCount();
			// After the first of two opens, closing the interstitial loads another, which shows
			// when loaded; the second open has set the count back to 0.
			if(clickCount == 1) initInterstitialAds();
		}
		@Override
		public void onAdFailedToLoad(int errorCode) 
		{
			super.onAdFailedToLoad(errorCode);
			Log.i("mapp", String.format("Ads %s/%s/onAdFailedToLoad",providerAdsType,adListenerName));
		}
		@Override
		public void onAdLeftApplication() 
		{
			super.onAdLeftApplication();
			Log.i("mapp", String.format("Ads %s/%s/onAdLeftApplication",providerAdsType,adListenerName));
		}
		@Override
		public void onAdLoaded() 
		{				
			super.onAdLoaded();
			Log.i("mapp", String.format("Ads %s/%s/onAdLoaded",providerAdsType,adListenerName));
			// Showing on load means each successful request from initInterstitialAds is displayed
			// at once.
			interstitialAd.show();
		}
		@Override
		public void onAdOpened() 
		{				
			super.onAdOpened();
			Log.i("mapp", String.format("Ads %s/%s/onAdOpened",providerAdsType,adListenerName));
			int clickCount=getClickInterstitialCount();
			clickCount++;
			// Example: stored 0 becomes 1 and is saved; stored 1 becomes 2, the next-show date is
			// pushed forward and 0 is saved, so initiate skips interstitials until that date.
			if(clickCount>= 2) 
			{
				setNextTimeToShowInterstitial();
				clickCount=0;
			}
			setClickInterstitialCount(clickCount);
		}		
	};
	private AdListener bannerAdsAdRequest=new AdListener() 
	{		
		private String adListenerName="bannerAdsAdRequest";
		@Override
		public void onAdClosed() 
		{
			super.onAdClosed();	
			Log.i("mapp", String.format("Ads %s/%s/onAdClosed",providerAdsType,adListenerName));
		}
		@Override
		public void onAdFailedToLoad(int errorCode) 
		{
			super.onAdFailedToLoad(errorCode);
			Log.i("mapp", String.format("Ads %s/%s/onAdFailedToLoad",providerAdsType,adListenerName));
		}
		@Override
		public void onAdLeftApplication() 
		{
			super.onAdLeftApplication();
			Log.i("mapp", String.format("Ads %s/%s/onAdLeftApplication",providerAdsType,adListenerName));
		}
		@Override
		public void onAdLoaded() 
		{				
			super.onAdLoaded();
			Log.i("mapp", String.format("Ads %s/%s/onAdLoaded",providerAdsType,adListenerName));
		}
		@Override
		public void onAdOpened() 
		{			
			super.onAdOpened();		
			Log.i("mapp", String.format("Ads %s/%s/onAdOpened",providerAdsType,adListenerName));
			int clickCount=getClickBannerCount();
			clickCount++;
			// Example: the first open saves 1 and toasts message_click_ad with 2, 1 and 6; the
			// second open reaches 2, removes the banner, toasts message_click_ad2, saves 0 and
			// pushes the banner date forward, so initiate skips the banner until then.
			if(clickCount>=2)
			{					
				if(adView!=null)
				{
					mainLayout.removeView(adView);
					Utils.makeText(context,context.getString(R.string.message_click_ad2, clickCount,6),Toast.LENGTH_LONG);	
				}
				clickCount=0;
				setNextTimeShowBannerAds();						
			}
			else
			{
				String strMessage=context.getString(R.string.message_click_ad,2, clickCount,6);
				Utils.makeText(context,strMessage,Toast.LENGTH_LONG);	
			}
			setClickBannerCount(clickCount);		
		}		
	};
}
