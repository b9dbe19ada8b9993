/*
 * Gives a fragment activity the same ad scheduling as BaseAdvertProvider, using itself as the
 * context for shared preferences. initiate decides from stored dates and counters whether to call
 * initBannerAds and initInterstitialAds, which subclasses implement. The protected getters and
 * setters let the subclasses' ad callbacks update those stored values. The preference key strings
 * are the same as in BaseAdvertProvider.
 */
package com.zenvifen.formulas;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenvifen.contracts.ProviderAdsType;
import com.zenvifen.formulas.util.Utils;

import java.util.Date;

public abstract class AdsFragmentActivity extends FragmentActivity 
{
	protected ProviderAdsType providerAdsType=ProviderAdsType.GoogleAdMod;
	protected String nextTimeShowBannerAds;
	protected String nextTimeShowInterstitalAds;
	/**
	 * Static, so there is one flag for all instances of every subclass; in this class only the
	 * getter reads it.
	 */
	private static boolean isShowInterstitial;	
	protected InterstitialAd mInterstitialAd;
	protected AdView mAdView;
	protected LinearLayout mainLayout;

	public void initiate()
	{
		boolean isShow=isShowBannerNextTime();
		if(isShow)
		{
			Log.i("mapp", String.format("Init ads %s",providerAdsType));
			initBannerAds();
		}
		else{
			Log.i("mapp", String.format("FreeVersion dismis %s ads to %s",providerAdsType,nextTimeShowBannerAds));
		}
		// A recorded count of two or more ends here, before ad_step is read, so the step counter
		// is not advanced.
		int clickCount=this.getClickInterstitialCount();
		if(clickCount >=2) 
		{
			Log.i("mapp", String.format("initInterstitialAds clickCount %d > %d the interstitial not show",clickCount ,2));
			return; 
		}
		if(!isShowInterstitialNextTime() ) 
		{
			Log.i("mapp", String.format("FreeVersion dismiss %s ads to %s",providerAdsType,nextTimeShowInterstitalAds));
			return; 
		}
		// The interstitial is only requested on every fifth call
		int adStep = Utils.getSharedPreferencesInt(this,"ad_step" , 0);
		adStep ++;
		// Example: stored 4 becomes 5, is saved as 0 and an interstitial is requested; stored 1
		// becomes 2 and is saved with no request.
		if (adStep >= 5) 
		{
			adStep = 0;
			isShow = true;				
		} 
		else
		{
			isShow = false;	
			Log.i("mapp", String.format("FreeVersion dismiss %s ads %d/%d",providerAdsType,adStep,5));	
		}			
		Utils.setSharedPreferencesInt(this,"ad_step" , adStep);	
		if (isShow) 
		{
			initInterstitialAds();
		}	
	}

	protected abstract void initInterstitialAds();
	protected abstract void initBannerAds();
	
	public boolean isShowInterstitial() {
		return isShowInterstitial;
	}

	public void setShowInterstitial(boolean isShowInterstitial) {
		AdsFragmentActivity.isShowInterstitial = isShowInterstitial;
	}
	
	/**
	 * Caches the stored date string in nextTimeShowBannerAds for initiate's log line; true when
	 * Utils.compareWithCurrentDate returns zero or more.
	 */
	protected boolean isShowBannerNextTime() 
	{
		nextTimeShowBannerAds = Utils.getSharedPreferencesString(this,"NEXT_TIME_SHOW_BANNER_ADVIEW", "");
		if(Utils.compareWithCurrentDate(nextTimeShowBannerAds)>=0) return true;
		return false;
	}

	protected boolean isShowInterstitialNextTime() 
	{
		nextTimeShowInterstitalAds = Utils.getSharedPreferencesString(this,"next_time_show_ad", "");
		if(Utils.compareWithCurrentDate(nextTimeShowInterstitalAds)>=0) return true;
		return false;
	}

	protected int getClickBannerCount() 
	{
		return Utils.getSharedPreferencesInt(this,"CLICK_BANNER_ADVIEW_COUNT", 0);			
	}	
	protected void setClickBannerCount(int clickCount)
	{
		Utils.setSharedPreferencesInt(this,"CLICK_BANNER_ADVIEW_COUNT", clickCount);
	}

	protected int getClickInterstitialCount() 
	{
		return Utils.getSharedPreferencesInt(this,"click_add_count", 0);	
	}
	protected void setClickInterstitialCount(int clickCount) 
	{
		Utils.setSharedPreferencesInt(this,"click_add_count", clickCount);	
	}	
	protected void setNextTimeToShowInterstitial() 
	{
		Date dueDate=Utils.addDateToCurrentDate(6);
		Utils.setSharedPreferencesString(this,"next_time_show_ad",Utils.formatDate(dueDate));		
	}	
	/**
	 * Stores the formatted Utils.addDateToCurrentDate(6) result under the key isShowBannerNextTime
	 * reads, holding banners back until that date compares as reached.
	 */
	protected void setNextTimeShowBannerAds() 
	{
		Date dueDate=Utils.addDateToCurrentDate(6);
		Utils.setSharedPreferencesString(this,"NEXT_TIME_SHOW_BANNER_ADVIEW",Utils.formatDate(dueDate));		
	}	
}
