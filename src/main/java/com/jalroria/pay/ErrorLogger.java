/*
 * Writes one error-level line under the tag SdkPay that names the app's package, the code path,
 * the order and the data.
 */
package com.jalroria.pay;

import android.content.Context;
import android.util.Log;

/**
 * Writes a pay error report to the log.
 */
public class ErrorLogger {
	public static void log(Context context, String orderInfo, String codePath, String data) {
		Log.e("SdkPay", "error in " + context.getPackageName() + " (" + codePath + ") order " + orderInfo + ": " + data);
	}
}
