/*
 * Shows a rate prompt. Its positive button records show_rate_app as true in preferences and opens
 * the app's store listing through a market URI built from the package name.
 */
package com.zenvifen.formulas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zenvifen.formulas.util.Utils;
import com.zenvifen.pf.free.R;

/**
 * Asks the user to rate the app. Rate opens the store page and stores show_rate_app, so the app
 * stops asking; Later only closes.
 */
public class RateAppDialogFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.menu_rate_app)
				.setMessage(R.string.rate_app_message)
				.setPositiveButton(R.string.btn_rate, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is written before the store is opened, so it is kept even if
						// the store screen never appears.
						Utils.setSharedPreferencesBoolean(getActivity(), "show_rate_app", true);
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
								"market://details?id=" + getActivity().getPackageName())));
					}
				}).setNegativeButton(R.string.btn_later, null).create();
	}
}
