package com.mellario.pay;

import android.content.Context;

import java.io.File;

/**
 * Where the plugin is downloaded to on internal storage: the app's files dir, ending in "/".
 */
public class PathUtil {
	public static String getDownloadDir(Context context) {
		return context.getFilesDir().getAbsolutePath() + File.separator;
	}
}
