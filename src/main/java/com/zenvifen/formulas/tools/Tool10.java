/*
 * Fragment screen that reads n, r and t from edt1 to edt3 and, on btn1, writes n·r·3·t to tv2,
 * leaving tv1 untouched. Any field that fails to parse, including an empty one, skips the update
 * and shows an error toast.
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

public class Tool10 extends Fragment implements View.OnClickListener {

	private View mLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reusing the cached view requires removing it from its previous parent first, because
		// adding a View that already has a parent throws IllegalStateException.
		if (mLayout == null) {
			mLayout = inflater.inflate(R.layout.p10, null);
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
				// Fields are parsed in order: edt1, edt2, then edt3. The first failure jumps to
				// the catch before tv2 is touched, so no partial result is ever shown.
				float n = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt1)).getText().toString());
				float r = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt2)).getText().toString());
				// The product stays float and overflows to Infinity rather than throwing. Example:
				// n = 2, r = 3, t = 4 gives 72 in tv2.
				float t = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt3)).getText().toString());

				((TextView) mLayout.findViewById(R.id.tv2)).setText(Utils
						.format(n * r * 3 * t));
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
