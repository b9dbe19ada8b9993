/*
 * Fragment screen that solves one relation in either direction. With edt1, edt1a and edt2 parsing,
 * it writes f·u/p1 to tv1; otherwise it uses edt1, edt1a and edt3 to write p2·p1/f. Each direction
 * clears the input it did not use, so the next click takes the same direction unless the user
 * edits the fields.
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

public class Tool07 extends Fragment implements View.OnClickListener {

	private View mLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mLayout == null) {
			mLayout = inflater.inflate(R.layout.p07, null);
		} else if (mLayout.getParent() != null) {
			((ViewGroup) mLayout.getParent()).removeView(mLayout);
		}

		init();
		return mLayout;
	}

	private void init() {
		mLayout.findViewById(R.id.btn1).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:
			try {
				// The first direction wins whenever edt1, edt1a and edt2 all parse. Only a parse
				// exception moves to the fallback, since p1 = 0 yields Infinity rather than
				// throwing. Example: p1 = 2, f = 4 and u = 3 give 6.
				float p1 = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt1)).getText().toString());
				float f = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt1a)).getText().toString());
				float u = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt2)).getText().toString());

				((TextView) mLayout.findViewById(R.id.tv1))
						.setText(Utils.format(f * u / p1));

				((TextView) mLayout.findViewById(R.id.edt3)).setText("");
			} catch (Exception e) {
				// This branch is reached when any first-direction field fails to parse, for
				// example when edt2 is empty. Example: p1 = 2, f = 4 and p2 = 6 give 3, the
				// inverse of the case above.
				try {
					float p1 = Float.parseFloat(((EditText) mLayout
							.findViewById(R.id.edt1)).getText().toString());
					float f = Float.parseFloat(((EditText) mLayout
							.findViewById(R.id.edt1a)).getText().toString());
					float p2 = Float.parseFloat(((EditText) mLayout
							.findViewById(R.id.edt3)).getText().toString());

					((TextView) mLayout.findViewById(R.id.tv1))
							.setText(Utils.format(p2 * p1 / f));

					((TextView) mLayout.findViewById(R.id.edt2)).setText("");
				} catch (Exception e1) {
					Toast.makeText(getActivity(), R.string.error_invalid_data,
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		default:
			break;
		}
	}
}
