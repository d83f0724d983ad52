/*
 * Holds the state of the one payment that may run at a time, shared between the caller and
 * SdkPayActivity. startSdkServerPay records the activity, handler and order and sets the status to
 * 1. That status blocks further starts until setmSdkPayStatus or initSdkPayServer puts it back to
 * 0. The activity reads the handler and order through the getters. getSignature and getScreenShot
 * serve the flow from the same recorded state.
 */
package com.jalroria.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

import com.jalroria.pay.activity.SdkPayActivity;

/**
 * Starts SdkPayActivity for one order and keeps what it needs: the order, the caller's result
 * handler (what 1000 carries the result string) and the paying activity for its screenshot.
 */
public class SdkPayServer {
	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static final SdkPayServer instance = new SdkPayServer();
	private Activity mActivity;
	private Handler mResultCBHandler;
	private String mOrderInfo;
	private int mSdkPayStatus;

	public static SdkPayServer getInstance() {
		return instance;
	}

	public int initSdkPayServer() {
		mSdkPayStatus = 0;
		return 0;
	}

	/**
	 * Returns 0 when the pay activity is started, 1 while a payment is still running, -1 on null
	 * arguments.
	 */
	public synchronized int startSdkServerPay(Activity activity, Handler handler, String orderInfo) {
		if (activity == null || handler == null || orderInfo == null) {
			return -1;
		}
		// Any nonzero status counts as busy, not only 1.
		if (mSdkPayStatus != 0) {
			return 1;
		}
		mSdkPayStatus = 1;
		mActivity = activity;
		mResultCBHandler = handler;
		mOrderInfo = orderInfo;
		// The status and fields are set before the activity starts, so it can read them at once.
		activity.startActivity(new Intent(activity, SdkPayActivity.class));
		return 0;
	}

	/**
	 * MD5 hex of the pairs as "k1=v1&k2=v2&...&key=" followed by the merchant password.
	 */
	public String getSignature(String merchantPasswd, String... keyValues) {
		StringBuilder sb = new StringBuilder();
		// keyValues must come in key, value pairs, because an odd count reads past the end and
		// throws. Pairs keep the given order, so ("a","1","b","2") with password p signs
		// "a=1&b=2&key=p".
		for (int i = 0; i < keyValues.length; i += 2) {
			sb.append(keyValues[i]).append('=').append(keyValues[i + 1]).append('&');
		}
		return SignUtil.sign(sb.append("key=").append(merchantPasswd).toString());
	}

	/**
	 * Draws the paying activity's window as it is now.
	 */
	public Bitmap getScreenShot() {
		// Needs an earlier successful start, since mActivity is null until then.
		View v = mActivity.getWindow().getDecorView();
		// A window not yet laid out reports 0 by 0, and the max keeps the bitmap at least 1 by 1,
		// because createBitmap refuses zero sizes.
		Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	public void setmSdkPayStatus(int status) {
		mSdkPayStatus = status;
	}

	public Handler getmResultCBHandler() {
		return mResultCBHandler;
	}

	public String getmOrderInfo() {
		return mOrderInfo;
	}
}
