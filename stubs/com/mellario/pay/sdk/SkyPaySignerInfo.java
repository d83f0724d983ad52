/*
 * Stand-in for the SkyPay SDK's SkyPaySignerInfo: holds the order fields that
 * SkyPayServer.getSignOrderString signs.
 */
package com.mellario.pay.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SkyPaySignerInfo {
	String merchantPasswd, merchantId, appId, appName, appVersion, payType, price, orderId, notifyAddress, reserved1;

	public void setMerchantPasswd(String merchantPasswd) {
		this.merchantPasswd = merchantPasswd;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setNotifyAddress(String notifyAddress) {
		this.notifyAddress = notifyAddress;
	}

	/** urlEncode: store the value URL-encoded (UTF-8). */
	public void setReserved1(String reserved1, boolean urlEncode) {
		try {
			this.reserved1 = urlEncode ? URLEncoder.encode(reserved1, "UTF-8") : reserved1;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
