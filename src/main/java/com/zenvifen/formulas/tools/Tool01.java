/*
 * Fragment screen that reads one number h from edt1 and, when btn1 is clicked, shows sqrt(2·h/9.8)
 * in tv1 and sqrt(2·h·9.8) in tv2, passing each through Utils.format. Input that does not parse
 * produces a short error toast instead.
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

public class Tool01 extends Fragment implements View.OnClickListener {

	private View mLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in mLayout and reused. When the view is recreated, it is
		// first detached from its old parent, because a View can have only one parent.
		if (mLayout == null) {
			mLayout = inflater.inflate(R.layout.p01, null);
		} else if (mLayout.getParent() != null) {
			((ViewGroup) mLayout.getParent()).removeView(mLayout);
		}

		init();
		return mLayout;
	}

	/**
	 * This runs on every onCreateView. setOnClickListener replaces any earlier listener, so each
	 * call leaves only one registration.
	 */
	private void init() {
		mLayout.findViewById(R.id.btn1).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:

			try {
				// Example: h = 4.9 gives 1 in tv1 and 9.8 in tv2. A negative h makes Math.sqrt
				// return NaN without throwing, so no toast appears.
				float h = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt1)).getText().toString());

				((TextView) mLayout.findViewById(R.id.tv1)).setText(Utils
						.format(Math.sqrt(2 * h / 9.8)));
				((TextView) mLayout.findViewById(R.id.tv2)).setText(Utils
						.format(Math.sqrt(2 * h * 9.8)));
			} catch (Exception e) {
				Toast.makeText(getActivity(), R.string.error_invalid_data,
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}
}
