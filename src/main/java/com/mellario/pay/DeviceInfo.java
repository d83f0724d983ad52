/*
 * Passes straight through to GameUtil's IMEI lookup, which supplies its own fallback value.
 */
package com.mellario.pay;

import app.util.GameUtil;

/**
 * The device id (IMEI, or "imei" when it cannot be read).
 */
public class DeviceInfo {
	public static String getDeviceId() {
		return GameUtil.getImeiOrDefault();
	}
}
