/*
 * Fragment screen that reads vi from edt1 and either f from edt2 or u from edt3, then on btn1
 * writes a derived value to tv1 and a ratio to tv2. The f direction is tried first and wins
 * whenever edt2 parses, clearing edt3. Otherwise the u direction runs and clears edt2, so it keeps
 * being chosen on later clicks.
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

public class Tool14 extends Fragment implements View.OnClickListener {

	private View mLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mLayout == null) {
			mLayout = inflater.inflate(R.layout.p14, null);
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
				// Example: vi = 10 and f = 20 give 10·20/10 = 20 in tv1 and −10/10 = −1 in tv2. f
				// = vi divides a float by zero, giving Infinity or NaN with no exception, so the
				// fallback is not reached.
				float vi = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt1)).getText().toString());
				float f = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt2)).getText().toString());

				((TextView) mLayout.findViewById(R.id.tv1)).setText(Utils
						.format(vi * f / (f - vi)));
				((TextView) mLayout.findViewById(R.id.tv2)).setText(Utils
						.format(-vi / (f - vi)));

				((TextView) mLayout.findViewById(R.id.edt3)).setText("");
			} catch (Exception e) {
				// Example: vi = 10 and u = 30 give 300/20 = 15 in tv1 and 20/10 = 2 in tv2. vi = 0
				// puts Infinity or NaN in tv2 rather than showing the toast.
				try {
					float vi = Float.parseFloat(((EditText) mLayout
							.findViewById(R.id.edt1)).getText().toString());
					float u = Float.parseFloat(((EditText) mLayout
							.findViewById(R.id.edt3)).getText().toString());

					((TextView) mLayout.findViewById(R.id.tv1))
							.setText(Utils.format(vi * u / (u - vi)));
					((TextView) mLayout.findViewById(R.id.tv2))
							.setText(Utils.format((u - vi) / vi));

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
