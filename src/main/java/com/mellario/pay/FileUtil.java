/*
 * Static storage helpers for the plugin download. They give the free bytes under the data dir and
 * under the SD root, the SD root path when external storage is mounted, and a streamed MD5 of a
 * file. getSdSpace and the download path both rely on getSdPath returning null when there is no
 * usable card.
 */
package com.mellario.pay;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Free space of internal storage and the SD card, the SD card path, and file MD5.
 */
public class FileUtil {
	public static long getInternalSpace() {
		return Environment.getDataDirectory().getUsableSpace();
	}

	/** 0 when no SD card is mounted. */
	public static long getSdSpace() {
		String path = getSdPath();
		return path == null ? 0 : new File(path).getUsableSpace();
	}

	/** The SD card root ending in "/", or null when none is mounted. */
	public static String getSdPath() {
		// Only the fully mounted state counts, so read-only or absent media give null.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	/** Lowercase MD5 hex of the file, or "" when it cannot be read. */
	public static String md5(String path) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(path);
			try {
				byte[] buf = new byte[8192];
				int n;
				// Reads in 8 KiB chunks, so a large plugin file never has to fit in memory.
				while ((n = in.read(buf)) != -1) {
					md.update(buf, 0, n);
				}
			} finally {
				// The finally block closes the stream even when a read throws.
				in.close();
			}
			// The signum 1 keeps the number positive, and %032x pads leading zeros, so a digest
			// that starts with a zero byte still gives 32 characters.
			return String.format("%032x", new BigInteger(1, md.digest()));
		} catch (Exception e) {
			// A missing file, a read error or an absent MD5 provider all end here with the empty
			// string.
			return "";
		}
	}
}
