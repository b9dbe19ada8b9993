/* Stand-in for the analytics SDK (the real one can't be had here): it only logs. */
package com.umeng.analytics.nhj.fnfs;

import android.content.Context;
import android.util.Log;

public class Vjddz {
	public static void i(Context context) {
		Log.i("analytics", "init " + context.getPackageName());
	}
}
