/*
 * Fragment that reads l0 and l from two fields and, when its button is pressed, shows l / √(1 −
 * l0²/(9·10¹⁶)) in the result view; unparsable input shows an error toast instead.
 */
package com.zenvifen.formulas.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvifen.formulas.util.Utils;
import com.zenvifen.pf.free.R;

public class Tool16 extends Fragment implements View.OnClickListener {
	private View mLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused, and it is detached from any previous parent first
		// because a view can belong to only one parent.
		if (mLayout == null) {
			mLayout = inflater.inflate(R.layout.p16, null);
		} else if (mLayout.getParent() != null) {
			((ViewGroup) mLayout.getParent()).removeView(mLayout);
		}
		init();
		return mLayout;
	}

	private void init() {
		mLayout.findViewById(R.id.btn1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:
			try {
				float l0 = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt1)).getText().toString());
				// Example: l0 = 1.5e8 and l = 10 give 10 / √0.75 ≈ 11.55. As |l0| nears 3e8 the
				// result grows without bound, and a zero or negative root argument yields Infinity
				// or NaN, not an exception.
				float l = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt2)).getText().toString());
				((TextView) mLayout.findViewById(R.id.tv1)).setText(Utils
						.format(l
								/ Math.sqrt(1 - l0 * l0
										/ (9 * Math.pow(10, 16)))));
			} catch (Exception e) {
				// Reached when parseFloat rejects a field's text, for example an empty field.
				Toast.makeText(getActivity(), R.string.error_invalid_data,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
