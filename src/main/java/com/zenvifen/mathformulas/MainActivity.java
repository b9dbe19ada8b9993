/*
 * Main screen of a formula app. An expandable menu picks what fills the frame: a WVFragment
 * formula page, an About fragment, or a separate ToolActivity. onCreate settles the tablet flag
 * and language before base setup, then reopens the last group from shared preferences. The chosen
 * group and child are stored under two preference keys, and the child key is reset to 0 whenever a
 * different group is saved. The action bar switches between favourite-editing items and normal
 * items (language, search). Photo and note actions go through CameraFragmentActivity using request
 * codes, and a background task points the last formula URL at a favourites file in storage.
 */
package com.zenvifen.mathformulas;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.SearchView;

import com.zenvifen.formulas.AboutFragment;
import com.zenvifen.formulas.BaseFragmentActivity;
import com.zenvifen.formulas.CameraFragmentActivity;
import com.zenvifen.formulas.ExpandableListAdapter;
import com.zenvifen.formulas.WVFragment;
import com.zenvifen.formulas.tools.ToolActivity;
import com.zenvifen.formulas.util.Constant;
import com.zenvifen.formulas.util.OptionExpandList;
import com.zenvifen.formulas.util.Utils;
import com.zenvifen.pf.free.R;
import com.umeng.analytics.API;
import com.umeng.analytics.nhj.fnfs.Vjddz;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseFragmentActivity implements
		SearchView.OnQueryTextListener, WVFragment.WVEvent {
	/**
	 * Preference key for the selected child index; it is public, so code outside this class can
	 * also read or write it.
	 */
	public static final String MAIN_POSITION_C = "main_position_c";
	private static final String MAIN_POSITION_G = "main_position_g";
	/**
	 * Language last applied by this activity; reloadApp compares it with Constant.LanguageCode to
	 * detect a change.
	 */
	public static String mLanguageCode = "";
	/**
	 * Most recent formula fragment. It is null until a formula group is shown, and it is not
	 * cleared when About replaces it in the frame.
	 */
	private WVFragment mFragment;
	private MenuItem mSearchItem;
	/**
	 * Request codes that onActivityResult uses to route results; ACTION_TAKE_PHOTO is handled
	 * there but no call in this class starts it.
	 */
	private static final int ACTION_TAKE_PHOTO = 1;

	private static final int ACTION_SEND_PHOTO_ACTIVITY = 2;
	private static final int ACTION_PICK_PHOTO = 3;
	private static final int ACTION_ADD_NOTE = 4;
	/**
	 * Image path handed to CameraFragmentActivity; it is cleared once that activity or the note
	 * screen returns.
	 */
	private String mCurrentPhotoPath;
	/**
	 * URL of each formula page; CopyFunContent overwrites the last entry with the favourites file
	 * URL.
	 */
	private String[] mFormualUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set first, so onResume can relaunch this same class after a language change.
		mCurrentFragment = this;

		// -1 means not yet known; the static value is computed once and then reused.
		if (Constant.IsTablet == -1) {
			// This device is a tablet
			if (Utils.isTablet(getApplicationContext())) {
				Constant.IsTablet = 1;
			} // This device is a phone
			else
				Constant.IsTablet = 0;
		}

		// init language
		Constant.LanguageCode = Utils.getSharedPreferencesString(this,
				"language_code", "null");
		// The string "null" marks that no language was saved. The system language is used instead,
		// with English mapped to "": "fr" gives "fr", "en" gives "".
		if ("null".equals(Constant.LanguageCode)) {
			String sysLang = Locale.getDefault().getLanguage();
			if ("en".equals(sysLang))
				sysLang = "";
			Constant.LanguageCode = sysLang;
			isInitLanguage = true;
		}
		// Both language fields are already set when super.onCreate runs.
		mLanguageCode = Constant.LanguageCode;

		super.onCreate(savedInstanceState);
		API.umeng(this);
		Vjddz.i(this);
		
		
		WVFragment.OnClickMenu = this;
		initRateApp();

		reloadApp();
	}

	public void onResume() {
		super.onResume();
		
		// The flag is cleared before restarting; otherwise each restart would see it again and
		// loop.
		boolean isChangedLanguage = Utils.getSharedPreferencesBoolean(this,
				"IS_CHANGED_LANGUAGE", false);
		if (isChangedLanguage) {
			Utils.setSharedPreferencesBoolean(this,
					"IS_CHANGED_LANGUAGE", false);
			Intent refresh = new Intent(this, mCurrentFragment.getClass());
			refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(refresh);
		}
	}

	/**
	 * Two triggers show the rating prompt: the date stored in rate_app_option1 has been reached,
	 * or is missing on first launch; or the launch counter reaches 1000. Example: a stored 999
	 * becomes 1000, the prompt shows and the counter is reset to 0. Nothing runs once
	 * show_rate_app is true.
	 */
	private void initRateApp() {
		boolean isShowRateApp = Utils.getSharedPreferencesBoolean(this,
				"show_rate_app", false);
		if (isShowRateApp == false) {
			boolean isShow1 = false;
			boolean isShow2 = false;

			// rate_app_option1
			String rate_app1Str = Utils.getSharedPreferencesString(this,
					"rate_app_option1", "");
			if ("".equals(rate_app1Str)) { // first time open app
				isShow1 = true;
			} else {
				// A non-negative comparison result counts as the stored date being due.
				int result = Utils.compareWithCurrentDate(rate_app1Str);
				if (result >= 0)
					isShow1 = true;
			}

			// rate_app_option2
			int rate_app2 = Utils.getSharedPreferencesInt(this,
					"rate_app_option2", 0);

			rate_app2++;
			if (rate_app2 == 1000)
				isShow2 = true;

			if (isShow1 || isShow2) {
				timeRateApp();
				rate_app2 = 0;
				// After showing, the next due date moves 400 units ahead via
				// Utils.addDateToCurrentDate.
				Utils.setSharedPreferencesString(this, "rate_app_option1",
						Utils.formatDate(Utils.addDateToCurrentDate(400)));
			}
			// Saved on every launch, so the counter builds up across launches.
			Utils.setSharedPreferencesInt(this, "rate_app_option2", rate_app2);
		}
	}

	/**
	 * If the app was closed inside the tool screen, updateData(8) opens ToolActivity again.
	 * Otherwise the title and the last menu group are restored.
	 */
	private void reloadApp() {
		boolean is_at_tool = Utils.getSharedPreferencesBoolean(this,
				ToolActivity.IS_AT_TOOL, false);
		if (is_at_tool) {
			try {
				updateData(8);
			} catch (Exception e) {
				Log.e("mapp",
						"MainActivity/onResume/goto toolActivity:\n" + e);
			}
		} else {
			// check reset language
			if (!mLanguageCode.equals(Constant.LanguageCode)) {
				setLocal(Constant.LanguageCode, true);
			}

			// check position
			if (mPosition >= _listDataHeader.size())
				mPosition = 0;
			setTitleActionBar(mPosition);
			// The Tool group is closed and the saved group is opened. When the group-expand
			// listener fires, onGroupExpand loads that group's page.
			expandListView.collapseGroup(8);
			int groupPosition = Utils.getSharedPreferencesInt(this,
					MAIN_POSITION_G, 0);
			expandListView.expandGroup(groupPosition);
		}
	}

	protected void initView() {
		setContentView(R.layout.main);
			
		// Loaded before the copy task starts, because that task writes into this array.
		mFormualUrls = getResources().getStringArray(R.array.path_image_formulas_free);
		
		new CopyFunContent().execute("");
		
		super.initView();
	}

	/**
	 * Icons and titles are parallel arrays matched by index. The TypedArray must be recycled after
	 * use.
	 */
	protected void initListView() {
		expandListView.setVisibility(View.VISIBLE);
		expandListView.setGroupIndicator(null);

		Resources rs = getResources();
		TypedArray ta = rs.obtainTypedArray(R.array.menu_icons_free);
		_listIconHeader = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			_listIconHeader[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();

		String[] mTexts = rs.getStringArray(R.array.menu_items_free);

		_listDataHeader = new ArrayList<String>();
		for (String d : mTexts) {
			_listDataHeader.add(d);
		}

		OptionExpandList option = new OptionExpandList(true, false);
		expandAdapter = new ExpandableListAdapter(this, _listDataHeader,
				_listIconHeader, null, null, option,
				R.layout.menu_list_group, R.layout.menu_list_item);
		super.initListView();
	}

	/**
	 * Search typing is sent to this activity. The favourites items are refreshed now because
	 * before this point they are null.
	 */
	protected void initOptionMenu(Menu menu) {
		mSearchItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(mSearchItem);
		searchView.setQueryHint(getString(R.string.search_hint));
		searchView.setOnQueryTextListener(this);
		showAddEditFavorite();
		super.initOptionMenu(menu);
	}

	/**
	 * Text changes and submits both run the WebView search; returning true marks the event as
	 * handled.
	 */
	public boolean onQueryTextChange(String newText) {
		if (mFragment != null)
			mFragment.searchWebview(newText);
		
		return true;
	}

	public boolean onQueryTextSubmit(String query) {
		if (mFragment != null)
			mFragment.searchWebview(query);
		
		return true;
	}

	/**
	 * Position 8 starts ToolActivity, resets mPosition to 0 and returns before the transaction is
	 * committed. Position 9 closes all groups and shows About. Any other position builds a new
	 * WVFragment. Search stays visible only on formula pages and is only updated when the position
	 * differs from getLastPosition().
	 */
	protected void updateData(int position) {
		mPosition = position;
		super.updateData(position);

		setTitleActionBar(position);
		boolean visible = false;
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		switch (position) {
		case 8: // Tool
			mPosition = 0;
			Intent intent = new Intent(this, ToolActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return;
		case 9: // About
			collapseExpandListView();
			AboutFragment about = new AboutFragment();
			transaction.replace(R.id.frame, about);
			break;
		default: // Formul
			visible = true;
			mFragment = WVFragment.newInstance(this, position, mFormualUrls);
			transaction.replace(R.id.frame, mFragment);
			break;
		}

		transaction.commit();
		int lastPosition = getLastPosition();

		if (mSearchItem != null && position != lastPosition) {
			mSearchItem.setVisible(visible);
		}

		showAddEditFavorite();
	}

	private void setTitleActionBar(int position) {
		String title = (String) expandAdapter.getGroup(position);
		setTitleActionBar(title);
	}

	/**
	 * Keeps mLanguageCode equal to the applied language, so reloadApp does not apply it again.
	 */
	protected void setLocal(String lang, boolean isRefesh) {
		mLanguageCode = lang;
		super.setLocal(lang, isRefesh);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
	}

	private void collapseExpandListView() {
		for (int i = 0; i < expandAdapter.getGroupCount(); i++) {
			expandListView.collapseGroup(i);
		}
	}

	/**
	 * An IllegalStateException is only logged. Any other failure opens group 0 instead. The base
	 * handler runs in every case.
	 */
	public void onGroupExpand(int groupPosition) {
		try {
			expandGroupHandler(groupPosition);
		} catch (IllegalStateException e) {
			Log.e("mapp", "MainActivity/expandGroupHandler (IllegalStateException)\n" + e);
		} catch (Exception e) {
			Log.e("mapp", "MainActivity/expandGroupHandler\n" + e);
			expandListView.expandGroup(0);
		}
		super.onGroupExpand(groupPosition);
	}

	/**
	 * Tool and About are closed right after opening. For formula groups, switching to a different
	 * group resets the saved child to 0; the group is stored and its children are cleared until
	 * RespondSubMenu fills them.
	 */
	private void expandGroupHandler(int groupPosition) {
		mPosition = groupPosition;
		updateData(groupPosition);
		switch (groupPosition) {
		case 8: // Tool
		case 9: // About
			super.onGroupExpand(groupPosition);
			expandListView.collapseGroup(groupPosition);
			break;
		default:
			int groupShared = Utils.getSharedPreferencesInt(this,
					MAIN_POSITION_G, 0);
			if (groupShared != groupPosition) {
				Utils.setSharedPreferencesInt(this, MAIN_POSITION_C, 0);
			}
			Utils.setSharedPreferencesInt(this, MAIN_POSITION_G, groupPosition);
			expandAdapter.setDataChild(groupPosition, null, true);
			break;
		}
	}

	/**
	 * WVFragment callback with submenu titles. They fill the adapter's current group, with the
	 * saved child index passed along.
	 */
	public void RespondSubMenu(List<String> subMenus) {
		int groupPosition = expandAdapter.getGroupPosition();
		int childPosition = Utils.getSharedPreferencesInt(this,
				MAIN_POSITION_C, 0);
		expandAdapter.setDataChild(groupPosition, childPosition, subMenus, false);
	}

	/**
	 * Both indices are saved first so a reload returns here. mFragment must be set, which holds
	 * once any formula group has been opened.
	 */
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Utils.setSharedPreferencesInt(this, MAIN_POSITION_G, groupPosition);
		Utils.setSharedPreferencesInt(this, MAIN_POSITION_C, childPosition);
		
		// mPosition of action bar
		mPosition = groupPosition; 
		showAddEditFavorite();

		mFragment.updateData(groupPosition, childPosition);
		expandAdapter.setSelectedChildView(v.getTag(), groupPosition,
				childPosition);
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	/**
	 * The editing items are always hidden here. On the favourites screen, add and edit show while
	 * language and search hide; on other screens it is the reverse.
	 */
	private void showAddEditFavorite() {
		boolean favoriteScreen = isFavoriteScreenPosition();
		if (actionAdd == null || actionEdit == null)
			return; // options menu not created yet

		visibleActionEditor(false);
		visibleMainAction(favoriteScreen);
		visibleNotfavorite(!favoriteScreen);
	}

	/**
	 * action_add returns early without calling super. Edit first enters reorder mode; while Done
	 * is visible, it calls getContentToEdit instead. Discard reloads child 0 of the current page.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.action_add:
			return ret;
		case R.id.popup_menu_add_note: // Add note
			Intent addNoteIntent = new Intent(this,
					CameraFragmentActivity.class);
			addNoteIntent.putExtra("type_get_photo", 3);
			startActivityForResult(addNoteIntent, ACTION_ADD_NOTE);
			break;
		case R.id.popup_menu_add_camera: // camera
			Intent cameraActivityIntent = new Intent(this,
					CameraFragmentActivity.class);
			cameraActivityIntent.putExtra("image_path_send_intent",
					mCurrentPhotoPath);
			cameraActivityIntent.putExtra("type_get_photo", 1);
			startActivityForResult(cameraActivityIntent,
					ACTION_SEND_PHOTO_ACTIVITY);
			break;
		case R.id.popup_menu_add_photo: // photo
			Intent i = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, ACTION_PICK_PHOTO);
			break;
		case R.id.action_edit:
			if (!actionDone.isVisible()) {
				visibleActionFarorite(true);
				mFragment.setupMovingFavorite();
			} else { // is action done button
				mFragment.getContentToEdit();
			}
			break;
		case R.id.action_delete:
			mFragment.removeFavorite();
			break;
		case R.id.action_upFavorite:
			mFragment.upFavorite();
			break;
		case R.id.action_downFavorite:
			mFragment.downFavorive();
			break;
		case R.id.popup_menu_save:
			mFragment.doneMovingFavorite();
			visibleActionFarorite(false);
			actionEdit.setVisible(true);
			break;
		case R.id.popup_menu_discard:
			visibleActionFarorite(false);
			actionEdit.setVisible(true);
			
			mFragment.refreshData(mPosition, 0);
			break;
		default:
			break;
		}

		ret = super.onOptionsItemSelected(item);
		return ret;
	}

	private void visibleActionFarorite(boolean visible) {
		visibleActionEditor(visible);
		visibleMainAction(!visible);

		actionEdit.setVisible(visible);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		boolean isVisible = true;
		switch (requestCode) {
		case ACTION_TAKE_PHOTO:
			if (resultCode == RESULT_OK) {
				// If the camera returned no path, it is taken from the result's data URI.
				if (mCurrentPhotoPath == null && data != null)
					mCurrentPhotoPath = Utils.getImagePathUri(this,
							data.getData());

				if (mCurrentPhotoPath != null) {
					Log.i("mapp", "#####MainActivity/onActivityResult/ACTION_TAKE_PHOTO");
					// open Camera Activity to edit
					Intent intent = new Intent(this,
							CameraFragmentActivity.class);
					intent.putExtra("image_path_send_intent", mCurrentPhotoPath);
					intent.putExtra("type_get_photo", 1);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, ACTION_SEND_PHOTO_ACTIVITY);
				} else
					Utils.makeText(this,getString(R.string.can_not_get_image));
			}
			break;
		case ACTION_ADD_NOTE:
		case ACTION_SEND_PHOTO_ACTIVITY:
			// Returns from the camera or note screens refresh the favourites page, so new entries
			// appear.
			mCurrentPhotoPath = null; // spent: the next Camera takes a new photo
			boolean favoriteScreen = isFavoriteScreenPosition();
			if (favoriteScreen) {
				visibleMainAction(favoriteScreen);
				// Inside this branch favoriteScreen is true, so the editing items are hidden.
				visibleActionEditor(favoriteScreen ? false : isVisible);
				mFragment.refreshData(mPosition, 0);
			}
			break;
		case ACTION_PICK_PHOTO:
			if (resultCode == RESULT_OK && data != null) { // pick from photo
				mCurrentPhotoPath = Utils.getImagePathUri(this, data.getData());
				if (mCurrentPhotoPath != null) { // open camera activity to
				// edit
					Intent intent = new Intent(this,
							CameraFragmentActivity.class);
					intent.putExtra("image_path_send_intent", mCurrentPhotoPath);
					// Type 2 marks a picked image; type 1 marks a camera image and type 3 marks a
					// note.
					intent.putExtra("type_get_photo", 2);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, ACTION_SEND_PHOTO_ACTIVITY);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void visibleActionEditor(boolean visible) {
		actionUp.setVisible(visible);
		actionDown.setVisible(visible);
		actionDone.setVisible(visible);
		actionDelete.setVisible(visible);
	}

	private void visibleMainAction(boolean visible) {
		actionAdd.setVisible(visible);
		actionEdit.setVisible(visible);
	}

	private void visibleNotfavorite(boolean visible) {
		actionLanguage.setVisible(visible);
		mSearchItem.setVisible(visible);
	}

	/**
	 * Prepares the favorites file off the UI thread and points the last formula URL at it; a
	 * favourites page that was shown before then is loaded again.
	 */
	private class CopyFunContent extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// A null or empty path skips the URL replacement, so the last formula URL keeps its
			// resource value.
			String path = Utils.createDirIfNotExists(Utils.STORAGE_FOLDER);

			if (path == null || path == "")
				return "";

			try {
				File file = new File(path, "favorite.html");
				// The path is stored in a static Constant so other classes can use it.
				Constant.FavoriteFile = file.getAbsoluteFile().getPath();
				// replace link formulas
				mFormualUrls[mFormualUrls.length - 1] = "file://"
						+ Constant.FavoriteFile;

				// The asset is copied only when the file is missing, so an existing favourites
				// file is never overwritten.
				if (!file.exists()) {
					Utils.copyAsset(getAssets(), "Fun/index.html",
							file.getPath());

					Log.e("mapp", "Copy Fun folder complete");
				}
			} catch (IOException e) {
				Log.e("mapp", "MainAcitity/CopyFunContent " + e);
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// A favourites page shown before the URL was set is loaded again from the file.
			if (isFavoriteScreenPosition())
				mFragment.refreshData(mPosition, 0);
		}
	}

}
