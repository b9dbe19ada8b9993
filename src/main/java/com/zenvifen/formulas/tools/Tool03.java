/*
 * Fragment screen that takes a speed v0 from edt1 and an angle θ in degrees from edt2. On btn1 it
 * writes v0²·sin²θ/19.6 to tv1 and v0²·sin 2θ/9.8 to tv2. The layout is inflated once and reused,
 * and an unparsable field shows an error toast.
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

public class Tool03 extends Fragment implements View.OnClickListener {

	private View mLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mLayout == null) {
			mLayout = inflater.inflate(R.layout.p03, null);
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
				// Angles are converted from degrees with π/180 before Math.sin is called. Example:
				// v0 = 14 and θ = 30 give 196·0.25/19.6 = 2.5 in tv1 and 196·sin 60°/9.8 ≈ 17.32
				// in tv2.
				float v0 = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt1)).getText().toString());
				float theta = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt2)).getText().toString());

				((TextView) mLayout.findViewById(R.id.tv1))
						.setText(Utils.format(v0 * v0
								* Math.pow(Math.sin(theta * Math.PI / 180), 2)
								/ 19.6));
				((TextView) mLayout.findViewById(R.id.tv2))
						.setText(Utils.format(v0
								* v0
								* Math.sin(2F * theta * Math.PI / 180) / 9.8));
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
