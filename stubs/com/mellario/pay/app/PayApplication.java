/*
 * Stand-in for the SkyPay SDK's PayApplication (SDK environment set-up): logs the call only.
 */
package com.mellario.pay.app;

import android.content.Context;
import android.util.Log;

public class PayApplication {
	public void applicationOnCreat(Context context) {
		Log.i("PayApplication", "applicationOnCreat " + context.getPackageName());
	}
}
