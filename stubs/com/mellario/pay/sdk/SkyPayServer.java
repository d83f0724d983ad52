/*
 * Stand-in for the SkyPay SDK's SkyPayServer: signs the order and answers every payment on the
 * init handler (what 1000) as not paid, unless a test has called setTestPaid(true).
 */
package com.mellario.pay.sdk;

import android.app.Activity;
import android.os.Handler;

import java.math.BigInteger;
import java.security.MessageDigest;

public class SkyPayServer {
	private static final SkyPayServer instance = new SkyPayServer();
	private static boolean testPaid;
	private Handler handler;

	public static SkyPayServer getInstance() {
		return instance;
	}

	/** Test hook only: makes startActivityAndPay answer paid with the order's price. */
	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public int init(Handler resultHandler) {
		handler = resultHandler;
		return 0;
	}

	/** The order fields as key=value pairs, then merchantSign: MD5 hex of them plus "&key=" and the password. */
	public String getSignOrderString(SkyPaySignerInfo info) {
		String s = "merchantId=" + info.merchantId + "&appId=" + info.appId + "&notifyAddress=" + info.notifyAddress
				+ "&appName=" + info.appName + "&appVersion=" + info.appVersion + "&payType=" + info.payType
				+ "&price=" + info.price + "&orderId=" + info.orderId + "&reserved1=" + info.reserved1;
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest((s + "&key=" + info.merchantPasswd).getBytes("UTF-8"));
			return s + "&merchantSign=" + String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public int startActivityAndPay(Activity activity, String payUrl) {
		String price = "0";
		for (String p : payUrl.split("&")) {
			if (p.startsWith("price=")) {
				price = p.substring(6);
			}
		}
		handler.obtainMessage(1000, testPaid ? "msg_code=100&pay_status=102&pay_price=" + price
				: "msg_code=100&pay_status=101").sendToTarget();
		return 0;
	}
}
