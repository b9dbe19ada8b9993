/*
 * Fragment screen that reads an apex angle and θ1 (both in degrees) and n from edt1 to edt3. On
 * btn1 it computes r1 = asin(sin θ1/n), then r2 = apex − r1, then θ3 = asin(n·sin r2), all in
 * degrees. tv1 shows θ3 and tv2 shows θ3 + θ1 − apex.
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

public class Tool13 extends Fragment implements View.OnClickListener {

	private View mLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mLayout == null) {
			mLayout = inflater.inflate(R.layout.p13, null);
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
				float apex = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt1)).getText().toString());
				float theta1 = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt2)).getText().toString());
				float n = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt3)).getText().toString());

				// Each asin step returns NaN without throwing when its argument leaves [−1, 1], so
				// such inputs pass NaN to Utils.format rather than reaching the toast. Example:
				// apex = 60, θ1 = 45 and n = 1.41421 give r1 ≈ 30, r2 ≈ 30, θ3 ≈ 45 and tv2 ≈ 30.
				double theta3 = Math.toDegrees(Math.asin(n
						* Math.sin(Math.PI / 180
								* (apex - Math.toDegrees(Math.asin(Math
										.sin(Math.PI / 180 * theta1) / n))))));

				((TextView) mLayout.findViewById(R.id.tv1)).setText(Utils
						.format(theta3));
				((TextView) mLayout.findViewById(R.id.tv2)).setText(Utils
						.format(theta3 + theta1 - apex));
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
