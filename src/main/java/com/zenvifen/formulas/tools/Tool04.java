/*
 * Fragment screen that takes h from edt1 and v0 from edt2. On btn1 it shows sqrt(2h/9.8) in tv1
 * and sqrt(v0² + (9.8·t)²) in tv2, where t is that same square root. If either field fails to
 * parse, an error toast is shown.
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

public class Tool04 extends Fragment implements View.OnClickListener {

	private View mLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mLayout == null) {
			mLayout = inflater.inflate(R.layout.p04, null);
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
				float h = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt1)).getText().toString());
				float v0 = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt2)).getText().toString());
				// tv1 recomputes the same expression instead of reading t, so any edit to one must
				// be copied to the other to keep them equal. Example: h = 4.9 and v0 = 7.35 give t
				// = 1, tv1 = 1, and tv2 ≈ sqrt(54.02 + 96.04) ≈ 12.25.
				double t = Math.sqrt(2 * h / 9.8);
				((TextView) mLayout.findViewById(R.id.tv1)).setText(Utils
						.format(Math.sqrt(2 * h / 9.8)));
				((TextView) mLayout.findViewById(R.id.tv2)).setText(Utils
						.format(Math.sqrt(v0 * v0 + Math.pow(9.8 * t, 2))));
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
