/*
 * Decides, each time initiate runs, whether to request a banner and an interstitial ad, and leaves
 * the loading itself to subclasses through initBannerAds and initInterstitialAds. The decision
 * rests only on values kept in shared preferences: a next-show date for each ad kind, a click
 * counter for each kind, and a step counter. Subclasses' ad callbacks call the setters here to
 * raise the counters and push the dates forward, and later initiate calls read those values back.
 * Construct it with the activity whose preferences are used and the layout that will hold the
 * banner, then call initiate.
 */
package com.zenvifen.advert;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.zenvifen.contracts.ProviderAdsType;
import com.zenvifen.formulas.util.Utils;

import java.util.Date;

public abstract class BaseAdvertProvider
{
	protected Activity context;
	protected LinearLayout mainLayout;	
	protected ProviderAdsType providerAdsType;
	protected String nextTimeShowBannerAds;
	protected String nextTimeShowInterstitalAds;
	/**
	 * Static, so one flag is shared by every provider instance, and each constructor resets it to
	 * false.
	 */
	private static boolean isShowInterstitial;

	protected BaseAdvertProvider(Activity context,LinearLayout mainLayout, ProviderAdsType providerType) 
	{
		this.context=context;
		this.mainLayout=mainLayout;
		this.providerAdsType=providerType;
		setShowInterstitial(false);
	}
	
	public void initiate()
	{
		// The banner is decided first and on its own, so a banner can still load when the
		// interstitial checks below return early.
		boolean isShow=isShowBannerNextTime();
		if(isShow)
		{
			Log.i("mapp", String.format("Init ads %s",providerAdsType));
			initBannerAds();
		}
		else{
			Log.i("mapp", String.format("FreeVersion dismis %s ads to %s",providerAdsType,nextTimeShowBannerAds));
		}
		// Two or more recorded interstitial opens stop here, before the date and step checks, so
		// ad_step does not advance.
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
		int adStep = Utils.getSharedPreferencesInt(context,"ad_step" , 0);
		adStep ++;
		// Example: stored 3 becomes 4 and is saved with no request; stored 4 becomes 5, is saved
		// as 0, and an interstitial is requested.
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
		Utils.setSharedPreferencesInt(context,"ad_step" , adStep);	
		if (isShow) 
		{
			initInterstitialAds();
		}	
	}

	protected abstract void initInterstitialAds();
	protected abstract void initBannerAds();
	public abstract void destroy();

	public boolean isShowInterstitial() {
		return isShowInterstitial;
	}

	public void setShowInterstitial(boolean isShowInterstitial) {
		BaseAdvertProvider.isShowInterstitial = isShowInterstitial;
	}
	
	/**
	 * Also caches the read string in nextTimeShowBannerAds for initiate's log line; true when
	 * Utils.compareWithCurrentDate returns zero or more.
	 */
	protected boolean isShowBannerNextTime() 
	{
		nextTimeShowBannerAds = Utils.getSharedPreferencesString(context,"NEXT_TIME_SHOW_BANNER_ADVIEW", "");
		if(Utils.compareWithCurrentDate(nextTimeShowBannerAds)>=0) return true;
		return false;
	}

	protected boolean isShowInterstitialNextTime() 
	{
		nextTimeShowInterstitalAds = Utils.getSharedPreferencesString(context,"next_time_show_ad", "");
		if(Utils.compareWithCurrentDate(nextTimeShowInterstitalAds)>=0) return true;
		return false;
	}

	protected int getClickBannerCount() 
	{
		return Utils.getSharedPreferencesInt(context,"CLICK_BANNER_ADVIEW_COUNT", 0);			
	}	
	protected void setClickBannerCount(int clickCount)
	{
		Utils.setSharedPreferencesInt(context,"CLICK_BANNER_ADVIEW_COUNT", clickCount);
	}

	protected int getClickInterstitialCount() 
	{
		return Utils.getSharedPreferencesInt(context,"click_add_count", 0);	
	}
	protected void setClickInterstitialCount(int clickCount) 
	{
		Utils.setSharedPreferencesInt(context,"click_add_count", clickCount);	
	}	
	/**
	 * Writes the formatted Utils.addDateToCurrentDate(6) result under the key
	 * isShowInterstitialNextTime reads, holding interstitials back until that date compares as
	 * reached.
	 */
	protected void setNextTimeToShowInterstitial() 
	{
		Date dueDate=Utils.addDateToCurrentDate(6);
		Utils.setSharedPreferencesString(context,"next_time_show_ad",Utils.formatDate(dueDate));		
	}	
	protected void setNextTimeShowBannerAds() 
	{
		Date dueDate=Utils.addDateToCurrentDate(6);
		Utils.setSharedPreferencesString(context,"NEXT_TIME_SHOW_BANNER_ADVIEW",Utils.formatDate(dueDate));		
	}	
}
