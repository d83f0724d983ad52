/*
 * An immutable description of an offered plugin, filled once in the constructor and read through
 * getters by the download code.
 */
package com.mellario.pay;

/**
 * The plugin the pay server offers: where to fetch it, its length, MD5 hex and version.
 */
public class PayInfo {
	private final String url;
	/**
	 * verifyFile skips the length check when the size passed is 0, as DownloadTest shows.
	 */
	private final long size;
	private final String md5;
	private final String version;

	public PayInfo(String url, long size, String md5, String version) {
		this.url = url;
		this.size = size;
		this.md5 = md5;
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public long getSize() {
		return size;
	}

	public String getMd5() {
		return md5;
	}

	public String getVersion() {
		return version;
	}
}
