/*
 * Builds a list dialog from R.array.language_names and maps the picked row to the code at the same
 * index in LANGUAGE_CODES, which it passes to the listener.
 */
package com.zenvifen.formulas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zenvifen.pf.free.R;

/**
 * Lists the app's languages; a pick hands its code to the listener and closes the dialog.
 */
public class LanguageDialog extends DialogFragment {
	// In the order of R.array.language_names; "zh-rTW" is the form that setLocal maps.
	private static final String[] LANGUAGE_CODES = { "", "zh-rTW" };

	public interface LanguageDialogListener {
		void onItemChanged(String languageCode);
	}

	private LanguageDialogListener mListener;

	public void setListener(LanguageDialogListener listener) {
		mListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.menu_language)
				.setItems(R.array.language_names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed before the callback runs. which must be below
						// LANGUAGE_CODES.length, so the name array and the code array must stay
						// the same length.
						dismiss();
						if (mListener != null)
							mListener.onItemChanged(LANGUAGE_CODES[which]);
					}
				}).create();
	}
}
