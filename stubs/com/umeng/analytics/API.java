/* Stand-in for the analytics SDK (the real one can't be had here): it only logs. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class API {
	public static void umeng(Context context) {
		Log.i("analytics", "umeng " + context.getPackageName());
	}
}
