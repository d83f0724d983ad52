/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent: logs each call, checks for nothing.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		Log.i("UmengUpdateAgent", "setUpdateOnlyWifi " + onlyWifi);
	}

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update");
	}
}
