/*
 * Loads one HTML page, from assets or a file path, and splits it into a head, sections that each
 * start with h2, and a tail. It renders the page in a WebView with a script that scrolls to the
 * current section, and each load sends the headings to the static OnClickMenu listener. Moves and
 * removals change only the in-memory sections; they reach the file through doneMovingFavorite or
 * getContentToEdit, and refreshData discards them by reloading.
 */
package com.zenvifen.formulas;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenvifen.formulas.util.Constant;
import com.zenvifen.formulas.util.Utils;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A formula page in a WebView. The page is split at its h2 headings into sections; the headings
 * go to OnClickMenu as the drawer group's children, and on the favourites page the sections can
 * be moved, removed and written back to Constant.FavoriteFile.
 */
public class WVFragment extends Fragment {
	/**
	 * Static, so every instance reports to the listener passed by the latest newInstance call.
	 */
	public static WVEvent OnClickMenu;

	public interface WVEvent {
		void RespondSubMenu(List<String> subMenus);
	}

	private static final String ARG_POSITION = "position";
	private static final String ARG_URLS = "urls";
	private static final String ASSET_URL = "file:///android_asset/";
	private static final String HEADING = "<h2>";

	private WebView mWebView;
	// The page: what precedes the first heading, one entry per section, and the closing part.
	private String mHead = "";
	private final ArrayList<String> mSections = new ArrayList<String>();
	private String mTail = "";
	// The section last picked in the drawer, which is also the one that moves.
	private int mSection = 0;
	private boolean mMoving = false;

	public static WVFragment newInstance(WVEvent event, int position, String[] urls) {
		OnClickMenu = event;
		WVFragment fragment = new WVFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putStringArray(ARG_URLS, urls);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mWebView = new WebView(getActivity());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		loadPage(mSection);
		return mWebView;
	}

	private String url() {
		return getArguments().getStringArray(ARG_URLS)[getArguments().getInt(ARG_POSITION)];
	}

	/**
	 * Reads the page again, shows section and hands its headings on.
	 */
	private void loadPage(int section) {
		String html = "";
		try {
			String url = url();
			// Asset URLs are opened through the AssetManager after the prefix is stripped; any
			// other URL is read as a file from its path.
			InputStream in = url.startsWith(ASSET_URL)
					? getActivity().getAssets().open(url.substring(ASSET_URL.length()))
					: new FileInputStream(Uri.parse(url).getPath());
			html = Utils.readText(in);
		} catch (IOException e) {
			Log.e("mapp", "WVFragment/loadPage " + e);
		}
		int end = html.lastIndexOf("</body>");
		if (end < 0)
			end = html.length();
		// Example: "<body>x<h2>A</h2>a<h2>B</h2>b</body>" gives the head "<body>x", the sections
		// "<h2>A</h2>a" and "<h2>B</h2>b", and the tail "</body>".
		int start = html.indexOf(HEADING);
		// A first heading after the closing body tag is ignored, which leaves the whole body as
		// the head.
		if (start < 0 || start > end)
			start = end;
		mHead = html.substring(0, start);
		mTail = html.substring(end);
		mSections.clear();
		while (start < end) {
			int next = html.indexOf(HEADING, start + HEADING.length());
			if (next < 0 || next > end)
				next = end;
			mSections.add(html.substring(start, next));
			start = next;
		}
		mSection = section;
		showPage();
		sendHeadings();
	}

	/**
	 * The page with end put after the last section, and the current section marked if asked.
	 */
	private String page(boolean marked, String end) {
		StringBuilder page = new StringBuilder(mHead);
		for (int i = 0; i < mSections.size(); i++) {
			if (marked && i == mSection)
				page.append("<div style=\"background:#FFF59D\">").append(mSections.get(i))
						.append("</div>");
			else
				page.append(mSections.get(i));
		}
		// end goes before mTail, so the scroll script lands inside the body.
		return page.append(end).append(mTail).toString();
	}

	/**
	 * Shows the page scrolled to the current section, marked while it is being moved.
	 */
	private void showPage() {
		// Clamps after removals: removing the last of 3 sections while on index 2 leaves index 1,
		// and an empty page uses 0.
		if (mSection >= mSections.size())
			mSection = Math.max(0, mSections.size() - 1);
		String scroll = "<script>var h=document.getElementsByTagName('h2');if(h.length>" + mSection
				+ ")h[" + mSection + "].scrollIntoView();</script>";
		// The page's own URL is the base, so relative image names resolve in its folder.
		mWebView.loadDataWithBaseURL(url(), page(mMoving, scroll), "text/html", "utf-8", null);
	}

	private void sendHeadings() {
		List<String> headings = new ArrayList<String>();
		for (String section : mSections) {
			int end = section.indexOf("</h2>");
			// Every section starts with "<h2>", so skipping its length reaches the heading text;
			// fromHtml strips inner tags and decodes entities, so "A &amp; B" becomes "A & B".
			headings.add(Html.fromHtml(section.substring(HEADING.length(),
					end < 0 ? section.length() : end)).toString().trim());
		}
		if (OnClickMenu != null)
			OnClickMenu.RespondSubMenu(headings);
	}

	public void updateData(int group, int child) {
		mSection = child;
		showPage();
	}

	/**
	 * Finds the text in the page, which selects and scrolls to the next match.
	 */
	public void searchWebview(String text) {
		// JSONObject.quote turns the text into a JavaScript string literal, so quotes in the
		// search text cannot break the script.
		mWebView.evaluateJavascript("window.find(" + JSONObject.quote(text) + ")", null);
	}

	public void refreshData(int position, int child) {
		mMoving = false;
		loadPage(child);
	}

	public void setupMovingFavorite() {
		mMoving = true;
		showPage();
	}

	public void upFavorite() {
		moveFavorite(-1);
	}

	public void downFavorive() {
		moveFavorite(1);
	}

	private void moveFavorite(int step) {
		// Example: for sections [A, B, C] with current 1, moving up gives [B, A, C] with current
		// 0. The first section cannot move up and the last cannot move down.
		int target = mSection + step;
		if (target < 0 || target >= mSections.size())
			return;
		Collections.swap(mSections, mSection, target);
		mSection = target;
		showPage();
		sendHeadings();
	}

	public void removeFavorite() {
		if (mSection >= mSections.size())
			return;
		// mSection is kept, so the following section becomes current, clamped by showPage.
		mSections.remove(mSection);
		showPage();
		sendHeadings();
	}

	/**
	 * Writes the page in its new order and leaves moving.
	 */
	public void doneMovingFavorite() {
		getContentToEdit();
		mMoving = false;
		showPage();
	}

	/**
	 * Commits the edited page to the favourites file.
	 */
	public void getContentToEdit() {
		try {
			// Written unmarked and without the scroll script, so the file keeps only the page
			// content.
			Utils.writeText(Constant.FavoriteFile, page(false, ""));
		} catch (IOException e) {
			Log.e("mapp", "WVFragment/getContentToEdit " + e);
		}
	}
}
