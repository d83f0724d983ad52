/*
 * Stand-in for the SnowFish SDK's SFCommonSDKInterface: every payment fails (unpaid) unless a
 * test has called setTestPaid(true).
 */
package com.snowfish.cn.ganga.offline.helper;

import android.app.Activity;
import android.util.Log;

public class SFCommonSDKInterface {
	private static boolean testPaid;

	/** Test hook only: makes pay answer onSuccess. */
	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public static void onInit(Activity activity) {
		Log.i("SFCommonSDKInterface", "onInit");
	}

	public static void pay(Activity activity, String payId, SFIPayResultListener listener) {
		if (testPaid) {
			listener.onSuccess(payId);
		} else {
			listener.onFailed(payId);
		}
	}
}
