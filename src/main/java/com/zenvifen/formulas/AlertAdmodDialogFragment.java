/*
 * Shows the alert_admod layout in a dialog titled with the alert string. A click on its close
 * button calls the registered event, if one is set, and then dismisses the dialog.
 */
package com.zenvifen.formulas;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvifen.pf.free.R;

/**
 * A message about the ads and a close button, whose click is handed to the event.
 */
public class AlertAdmodDialogFragment extends DialogFragment implements View.OnClickListener {
	public interface AlertAdmodDialogFragmentEvent {
		void onCloseClick(View v);
	}

	private AlertAdmodDialogFragmentEvent mEvent;

	public void setEvent(AlertAdmodDialogFragmentEvent event) {
		mEvent = event;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getDialog() is null unless the fragment is shown as a dialog, so this line needs the
		// fragment to have been shown with show().
		getDialog().setTitle(R.string.alert);
		View layout = inflater.inflate(R.layout.alert_admod, container, false);
		layout.findViewById(R.id.btn_close).setOnClickListener(this);
		return layout;
	}

	@Override
	public void onClick(View v) {
		if (mEvent != null)
			mEvent.onCloseClick(v);
		// Dismissal happens whether or not an event was set, and always after the event has run.
		dismiss();
	}
}
