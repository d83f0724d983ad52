/*
 * Stand-in for the SnowFish SDK's SFIPayResultListener: the payment result callbacks.
 */
package com.snowfish.cn.ganga.offline.helper;

public interface SFIPayResultListener {
	void onCanceled(String message);

	void onFailed(String message);

	void onSuccess(String message);
}
