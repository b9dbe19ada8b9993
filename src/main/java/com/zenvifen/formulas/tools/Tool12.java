/*
 * Fragment screen that solves n1·sin θ1 = n2·sin θ2 for whichever angle is missing, with angles in
 * degrees. The first attempt uses edt1, edt1a and edt2 to compute θ2. If any of those fails to
 * parse, the fallback uses edt3 to compute θ1. Both write to tv1 and clear the angle field they
 * did not use.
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

public class Tool12 extends Fragment implements View.OnClickListener {

	private View mLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mLayout == null) {
			mLayout = inflater.inflate(R.layout.p12, null);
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
				float n1 = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt1)).getText().toString());
				float n2 = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt1a)).getText().toString());
				// If n1·sin θ1/n2 lies outside [−1, 1], Math.asin returns NaN without throwing, so
				// the fallback is not tried. Example: n1 = 1, n2 = 2 and θ1 = 30 give asin(0.25) ≈
				// 14.48.
				float theta1 = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt2)).getText().toString());

				((TextView) mLayout.findViewById(R.id.tv1)).setText(Utils
						.format(Math.toDegrees(Math.asin(n1
								* Math.sin(theta1 * Math.PI / 180) / n2))));

				((TextView) mLayout.findViewById(R.id.edt3)).setText("");
			} catch (Exception e) {
				// Example: n1 = 1, n2 = 2 and 14.48 in edt3 give asin(2·0.25) ≈ 30, inverting the
				// case above. Afterwards edt2 is empty, so later clicks take this branch again
				// until edt2 is refilled.
				try {
					float n1 = Float.parseFloat(((EditText) mLayout
							.findViewById(R.id.edt1)).getText().toString());
					float n2 = Float.parseFloat(((EditText) mLayout
							.findViewById(R.id.edt1a)).getText().toString());
					float theta2 = Float.parseFloat(((EditText) mLayout
							.findViewById(R.id.edt3)).getText().toString());

					((TextView) mLayout.findViewById(R.id.tv1))
							.setText(Utils.format(Math.toDegrees(Math.asin(n2
									* Math.sin(theta2 * Math.PI / 180) / n1))));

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
