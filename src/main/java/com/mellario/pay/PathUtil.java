/*
 * Picks the plugin download directory from whether FileUtil.getSdPath reports mounted external
 * storage.
 */
package com.mellario.pay;

import android.content.Context;

import java.io.File;

/**
 * Where the plugin is downloaded to, ending in "/": the SD card's plugins folder when a card is
 * mounted, else the app's files dir.
 */
public class PathUtil {
	public static String getDownloadDir(Context context) {
		String sdCardPath = FileUtil.getSdPath();
		if (sdCardPath != null) {
			return sdCardPath + "Android/data/com.mellario.pay.app/plugins/";
		}
		// File.separator adds the trailing slash that callers append file names to.
		return context.getFilesDir().getAbsolutePath() + File.separator;
	}
}
