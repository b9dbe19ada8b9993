/*
 * Shows the about screen and opens store pages, a mail chooser or a profile link when its text
 * views are tapped. onCreateView inflates the layout once and reuses it afterwards. init fills in
 * the title and wires each tappable view to onClick, and onClick picks the intent by view id.
 */
package com.zenvifen.formulas;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvifen.formulas.util.Utils;
import com.zenvifen.pf.free.R;

public class AboutFragment extends Fragment implements View.OnClickListener
{	
	private ViewGroup mLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
        // The layout is kept across view recreations. A reused layout is detached from its old
        // parent first, because a view can have only one parent and adding it again while still
        // attached would fail.
        if (mLayout == null) 
        {
            mLayout = (ViewGroup) inflater.inflate(R.layout.about, null);
        } 
        else if (mLayout.getParent() != null) 
        {
            ((ViewGroup) mLayout.getParent()).removeView(mLayout);
        }
		// Runs on every call, so the title and listeners are also set again on a reused layout.
		init();
		return mLayout;
	}
	private void init()
	{
		Resources src = getResources();
		TextView titleTV=(TextView) mLayout.findViewById(R.id.about_title);
		String mod=src.getString(R.string.mod_free);
		titleTV.setText(src.getString(R.string.about,mod));		
		mLayout.findViewById(R.id.tv_email).setOnClickListener(this);
		mLayout.findViewById(R.id.tv_fb).setOnClickListener(this);
		mLayout.findViewById(R.id.tv_math).setOnClickListener(this);
    	mLayout.findViewById(R.id.tv_full).setOnClickListener(this);		
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
	    case R.id.tv_full:
	    	Intent fullintent = new Intent(Intent.ACTION_VIEW);
	    	fullintent.setData(Uri.parse("market://details?id=app.example.full"));
	    	startActivity(fullintent);
	    	break;
	    	
		case R.id.tv_math:
			Intent mathintent = new Intent(Intent.ACTION_VIEW);
			mathintent.setData(Uri.parse("market://details?id=app.example.math"));
			startActivity(mathintent);
			break;
			
		case R.id.tv_email:				
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@contact.example"});
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));	
			break;
		case R.id.tv_fb:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("fb://profile/100000000000000"));
			// Only this branch catches the case where no installed app handles the link, and it
			// shows a message instead.
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Utils.makeText(getActivity(), getString(R.string.no_app_for_link));
			}
			break;

		default:
			break;
		}		
	}
}
