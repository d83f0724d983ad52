/*
 * Fetches a payment package description through ApkLoader and downloads the package only when no
 * matching copy is already stored. downloadApk is the entry point, and it reaches startDownload
 * only when the package is missing or fails verification. startDownload picks SD or internal
 * storage by free space and hands the transfer to ApkLoader.download. Both methods build the local
 * file name from the device id and the package version, with an ".apk" suffix.
 */
package com.mellario.pay;

import android.content.Context;
import android.os.Handler;

import java.io.File;

public class ApkDownloader {
	private static Logger logger = Logger.create("[SkyPayDownloadApk]");

	public static void downloadApk(Context context, Handler dlProgressHandler,
			boolean checkExist) throws PayException {
		ApkLoader apkLoader = new ApkLoader(context);
		PayInfo info = apkLoader.load(context);
		// A null description leaves nothing to fetch, so it is reported as PayException code 1.
		if (info == null) {
			throw new PayException(1, "");
		}
		boolean downloaded = false;
		// verifyFile throws on a missing file, a wrong length or an md5 mismatch, and any of these
		// falls through to a fresh download.
		if (checkExist) {
			try {
				DownloadUtil.verifyFile(PathUtil.getDownloadDir(context)
						+ DeviceInfo.getDeviceId() + info.getVersion() + ".apk",
						info.getSize(), info.getMd5());
				downloaded = true;
			} catch (PayException e) {
				downloaded = false;
			}
		}

		if (!downloaded)
			startDownload(context, info, dlProgressHandler);
	}

	private static void startDownload(Context context, PayInfo info,
			Handler dlProgressHandler) throws PayException {
		long internalRestSpace = FileUtil.getInternalSpace();
		long sdRestSpace = FileUtil.getSdSpace();
		boolean useInternalStorage = true;
		String pluginFilePath = context.getFilesDir().getAbsolutePath()
				+ File.separator;
		String sdCardPath = FileUtil.getSdPath();
		String sdCardPluginPath = null;
		if (sdCardPath != null) {
			sdCardPluginPath = PathUtil.getDownloadDir(context);
		}
		// Code 2 is thrown only when the package fits neither on the SD card nor in internal
		// storage.
		if ((info.getSize() > sdRestSpace)
				&& (info.getSize() > internalRestSpace))
			throw new PayException(2, String
					.format("", new Object[] { Long.valueOf(info.getSize()),
							Long.valueOf(internalRestSpace),
							Long.valueOf(sdRestSpace) }));

		// SD storage is used whenever it has room. For example, a 5 MB package with 3 MB free on
		// SD and 20 MB internal goes to internal storage.
		if (info.getSize() > sdRestSpace) {
			useInternalStorage = true;
		} else {
			useInternalStorage = false;
			pluginFilePath = sdCardPluginPath;
		}
		ApkLoader apkLoader = new ApkLoader(context);
		apkLoader.download(context, info.getUrl(), pluginFilePath,
				Boolean.valueOf(useInternalStorage),
				DeviceInfo.getDeviceId() + "" + info.getVersion() + ".apk",
				info.getSize(), info.getMd5(), dlProgressHandler);
	}
}
