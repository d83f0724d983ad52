/*
 * Holds purchase and channel state in static fields. reportInstall reads the channel asset, sets
 * SaveData.channelCode and the channel name, and, when reportEnabled, prints an MD5-signed report
 * URL. buy records the index and sets bought, which GameController.onPause checks before pausing
 * music. It then reports payment at once or runs GiftRunnable on the UI thread. giftName maps
 * buyIndex to a label.
 */
package com.mn.game;

import android.os.Build;

import app.game.PayReporter;
import app.ui2.AppUtils;
import app.util.GameUtil;

import com.mn.core.SaveData;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GameState {
	public static int buyIndex;
	private static String channelName;
	public static boolean logEnabled = false;
	public static boolean directBuy = false;
	public static boolean netMode = false;
	public static int sessionId;
	public static boolean reportEnabled = false;

	public static String md5Hex(String message) {
		byte[] digest;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The result is 32 lowercase hex characters, two per digest byte.
			digest = md.digest(message.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		return hex(digest);
	}

	private static String hex(byte[] array) {
		StringBuilder sb = new StringBuilder(array.length * 2);
		for (byte b : array) {
			// Masking maps a negative byte such as -1 to 255, giving "ff". Values under 16 get a
			// leading zero, so 10 gives "0a".
			int v = b & 0xFF;
			if (v < 16) {
				sb.append('0');
			}
			sb.append(Integer.toHexString(v));
		}
		return sb.toString();
	}

	public static void reportInstall() {
		new GameState();
		boolean logFlag = logEnabled;
		byte[] sourceInfo = GameUtil.readAssetBytes("mychannel");
		try {
			// The asset needs at least two CRLF-separated lines. The first becomes
			// SaveData.channelCode; with fewer lines, reading index 1 throws
			// ArrayIndexOutOfBoundsException, which this catch does not handle.
			String str = new String(sourceInfo, "utf-8");
			System.out.println("str " + str);
			SaveData.channelCode = str.split("\r\n")[0];
			String code = str.split("\r\n")[1];
			// Picks up the manifest channel only if ChannelInfo.attach has already run.
			channelName = ChannelInfo.channelTag();
			System.out.println("channels:" + SaveData.channelCode + ":"
					+ channelName + ".");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Builds the signed install-report URL and only prints it
		if (reportEnabled) {
			String gameId = "appid=YOUR_APP_ID";
			String channelId = "devid=YOUR_DEV_ID";
			String did = "hid=" + GameUtil.getRawDeviceId();
			String sys = "hsys=" + Build.VERSION.SDK;
			String type = "htype=" + GameUtil.getBrand() + GameUtil.getModel();
			StringBuffer buffer = new StringBuffer();
			buffer.append(gameId);
			buffer.append("&");
			buffer.append(channelId);
			buffer.append("&");
			buffer.append(did);
			buffer.append("&");
			buffer.append(sys);
			buffer.append("&");
			buffer.append(type);
			buffer.append("&");
			buffer.append("v=" + "1.0");
			// baseUrl is captured before the key is appended, so the key enters the MD5 input but
			// not the printed query.
			String baseUrl = buffer.toString();
			buffer.append("&");
			buffer.append("key=" + "YOUR_SIGN_KEY");
			String signTag = "&signtag=" + md5Hex(buffer.toString()) + "";
			System.out
					.println("http://192.168.1.188:809/api/install.php?"
							+ baseUrl + signTag);
		}
	}

	public static void buy(int index) {
		AppUtils.debugLog("buy: " + buyIndex);
		buyIndex = index;
		GameState.bought = true;
		// With directBuy, success is reported at once; otherwise GiftRunnable is queued on the UI
		// thread.
		if (directBuy) {
			PayReporter.reportPayment(true);
		} else {
			GiftRunnable task = new GiftRunnable();
			GameActivity2.instance.runOnUiThread(task);
		}
	}

	public static String giftName() {
		String description = null;
		// Only indexes 1 to 12 have labels; any other index returns null.
		switch (buyIndex) {
		case 5:
			description = "幸运礼包13";
			break;
		case 1:
			description = "新手礼包1";
			break;
		case 12:
			description = "抽奖礼包";
			break;
		case 2:
			description = "5次复活";
			break;
		case 3:
			description = "幸运礼包1";
			break;
		case 4:
			description = "幸运礼包2";
			break;
		case 8:
			description = "加时礼包";
			break;
		case 9:
			description = "幸运礼包";
			break;
		case 10:
			description = "30秒加时";
			break;
		case 11:
			description = "45秒加时";
			break;
		case 6:
			description = "提示礼包";
			break;
		case 7:
			description = "重排礼包";
			break;
		}
		return description;
	}

	public static boolean bought;

	public static String getChannel() {
		return channelName;
	}

	private static String defaultGameId() {
		return "1000";
	}

	/**
	 * Always returns "1000".
	 */
	public static String getGameId() {
		return defaultGameId();
	}

}
