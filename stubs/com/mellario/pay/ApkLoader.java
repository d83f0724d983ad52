/*
 * Stand-in for the SkyPay SDK's ApkLoader: there is no pay server to ask, so load offers no
 * plugin unless a test has handed it a PayInfo; download really fetches the url into the file.
 */
package com.mellario.pay;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkLoader {
	private static PayInfo testPayInfo;
	private final Context context;

	public ApkLoader(Context context) {
		this.context = context;
	}

	/** Test hook only: the PayInfo that load offers. */
	public static void setTestPayInfo(PayInfo info) {
		testPayInfo = info;
	}

	public PayInfo load(Context context) {
		return testPayInfo;
	}

	/** Fetches url into dir + fileName, then checks its length and MD5. */
	public void download(Context context, String url, String dir, Boolean useInternalStorage, String fileName,
			long size, String md5, Handler progressHandler) throws PayException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			DownloadUtil.downloadFile(context, dir, useInternalStorage, fileName, conn.getInputStream(), size,
					progressHandler);
		} catch (IOException e) {
			throw new PayException(3, e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		DownloadUtil.verifyFile(dir + fileName, size, md5);
	}
}
