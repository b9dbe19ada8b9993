/*
 * Fragment screen that reads t from edt1 as a double and v0 from edt2 as a float. On btn1 it
 * writes v0·(1 + t/273) to tv1, or shows an error toast when either field does not parse.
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

public class Tool08 extends Fragment implements View.OnClickListener {

	private View mLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mLayout == null) {
			mLayout = inflater.inflate(R.layout.p08, null);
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
				// t/273 is double division, so fractional values are kept. Example: v0 = 10 and t
				// = 273 give 20, while t = −273 gives 0.
				double t = Double.parseDouble(((EditText) mLayout
						.findViewById(R.id.edt1)).getText().toString());
				float v0 = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt2)).getText().toString());

				((TextView) mLayout.findViewById(R.id.tv1)).setText(Utils
						.format(v0 * (1 + t / 273)));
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
