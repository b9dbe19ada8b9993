/*
 * Calculator fragment that keeps its inflated layout across view re-creation. On btn1 it reads two
 * temperatures and shows their efficiency ratio through Utils.format.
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

public class Tool11 extends Fragment implements View.OnClickListener {

	private View mLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the inflated view, detaching it from its previous parent so it can be attached
		// again.
		if (mLayout == null) {
			mLayout = inflater.inflate(R.layout.p11, null);
		} else if (mLayout.getParent() != null) {
			((ViewGroup) mLayout.getParent()).removeView(mLayout);
		}

		// Runs on every call, binding btn1 again on the reused layout.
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
				// Efficiency of a heat engine between the hot source T1 and the cold sink T2.
				// Example: T1 = 400, T2 = 300 gives 0.25. Empty input shows the toast.
				float t1 = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt1)).getText().toString());
				// Float division does not throw: t1 = 0 gives Infinity or NaN, which format prints
				// as text.
				float t2 = Float.parseFloat(((EditText) mLayout
						.findViewById(R.id.edt2)).getText().toString());

				((TextView) mLayout.findViewById(R.id.tv1)).setText(Utils
						.format((t1 - t2) / t1));
			} catch (Exception e) {
				// Reached when either field is not a number, because parseFloat then throws.
				Toast.makeText(getActivity(), R.string.error_invalid_data,
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}
}
