/*
 * Tests the plugin download path under Robolectric. GameHarness answers SaveData.serverUrl with
 * reply and records request paths in requests. downloadFile writes a stream to a file and posts
 * progress messages (what 1, arg1 the percent) to the handler. verifyFile refuses a file with code
 * 5, 6 or 7. downloadApk fetches the plugin that ApkLoader's PayInfo describes and names the file
 * after the device id and version.
 */
package com.mellario.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mn.core.SaveData;
import com.mn.game.GameHarness;

import java.io.File;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class DownloadTest extends GameHarness {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Integer> progress = new ArrayList<Integer>();
	/**
	 * Records each progress value on the main looper, and any message with another what fails the
	 * test.
	 */
	private final Handler progressHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			assertEquals(1, msg.what);
			progress.add(msg.arg1);
		}
	};
	private final byte[] plugin = new byte[25000];
	private final String md5;
	private final String wrongMd5;

	public DownloadTest() throws Exception {
		// Seed 7 makes the 25000 bytes, and so their MD5, the same on every run.
		new Random(7).nextBytes(plugin);
		md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plugin)));
		// Only the first hex digit changes, to 0, or to 1 when it already is 0, so the hash
		// differs but keeps its form.
		wrongMd5 = (md5.charAt(0) == '0' ? "1" : "0") + md5.substring(1);
	}

	@After
	public void noPlugin() {
		// Clears the set PayInfo so the next test starts with no plugin offered.
		ApkLoader.setTestPayInfo(null);
	}

	private static void assertRefused(int code, String path, long size, String md5) {
		try {
			DownloadUtil.verifyFile(path, size, md5);
			fail("accepted " + path);
		} catch (PayException e) {
			// The code is the message's prefix before the colon, as PayException builds it.
			assertTrue(e.getMessage(), e.getMessage().startsWith(code + ":"));
		}
	}

	/** As an app built for Android 7 or later: a world-readable internal file is refused there. */
	@Test
	public void downloadsAStreamWithProgressAndVerifiesSizeAndMd5() throws Exception {
		context.getApplicationInfo().targetSdkVersion = 24;
		reply = plugin;
		String dir = context.getFilesDir() + "/";
		DownloadUtil.downloadFile(context, dir, true, "p.apk",
				new URL(SaveData.serverUrl + "p.apk").openStream(), plugin.length, progressHandler);
		// Runs the posted progress messages before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(plugin, Files.readAllBytes(new File(dir + "p.apk").toPath()));
		// At least two updates, never falling, ending at 100.
		assertTrue(progress.toString(), progress.size() >= 2);
		for (int i = 1; i < progress.size(); i++) {
			assertTrue(progress.toString(), progress.get(i - 1) <= progress.get(i));
		}
		assertEquals(100, (int) progress.get(progress.size() - 1));
		DownloadUtil.verifyFile(dir + "p.apk", plugin.length, md5);
		DownloadUtil.verifyFile(dir + "p.apk", 0, md5); // size 0: length not checked
		// Codes: 5 for a missing file, 6 for a wrong length, 7 for a wrong MD5.
		assertRefused(5, dir + "q.apk", plugin.length, md5);
		assertRefused(6, dir + "p.apk", plugin.length + 1, md5);
		assertRefused(7, dir + "p.apk", plugin.length, wrongMd5);
		// A length of 0 is passed here, and the saved file still matches the MD5.
		DownloadUtil.downloadFile(context, dir, true, "u.apk", // unknown length
				new URL(SaveData.serverUrl + "u.apk").openStream(), 0, progressHandler);
		DownloadUtil.verifyFile(dir + "u.apk", 0, md5);
	}

	/** The host has no /data, so internal space reads 0: the plugin goes to a mounted SD card. */
	@Test
	public void fetchesThePluginThePayServerOffers() throws Exception {
		try {
			// With no PayInfo set, downloadApk fails with code 1.
			ApkDownloader.downloadApk(context, progressHandler, false);
			fail("no plugin offered");
		} catch (PayException e) {
			assertTrue(e.getMessage().startsWith("1:"));
		}
		// A mounted card makes getSdPath non-null, so the plugin goes to the SD plugins folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		reply = plugin;
		ApkLoader.setTestPayInfo(new PayInfo(SaveData.serverUrl + "plugin.apk", plugin.length, md5, "3"));
		ApkDownloader.downloadApk(context, progressHandler, false);
		// The file name is the device id, then the version "3", then ".apk".
		File file = new File(FileUtil.getSdPath() + "Android/data/com.mellario.pay.app/plugins/"
				+ DeviceInfo.getDeviceId() + "3.apk");
		assertArrayEquals(plugin, Files.readAllBytes(file.toPath()));
		// One request, for the plugin's path.
		assertEquals("[/plugin.apk]", requests.toString());
		// The call with true while the file is present sends no new request.
		ApkDownloader.downloadApk(context, progressHandler, true);
		assertEquals("[/plugin.apk]", requests.toString());
		// Same file but now a wrong MD5, so it is refused with code 7.
		ApkLoader.setTestPayInfo(new PayInfo(SaveData.serverUrl + "plugin.apk", plugin.length, wrongMd5, "3"));
		try {
			ApkDownloader.downloadApk(context, progressHandler, false);
			fail("wrong MD5 accepted");
		} catch (PayException e) {
			assertTrue(e.getMessage().startsWith("7:"));
		}
	}
}
