/*
 * Keeps player progress in static fields and persists it. save writes the fields as JSON, shifts
 * the bytes, and stores them in a cache file; readSaveBytes undoes the shift. loadAndSync runs at
 * startup. It either restores the fields or seeds first-run tool counts and saves them, then sends
 * a stats request that flags whether a save existed.
 */
package com.mn.core;

import app.ui2.AppUtils;
import app.util.GameUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveData {
	public static int day;// 日留存
	public static int score;
	public static int playTimes;// 游戏次数
	public static int dailyCount;
	public static boolean paid;// 是否付费过
	public static boolean debugMode = false;
	public static int gameId = 4;
	public static String channelCode = "0";
	public static int version = 1;
	public static int gameType = 4;
	public static boolean enabled = true;
	public static String serverUrl = "http://192.168.1.188:809/";
	/**
	 * Indexed by the tool constants below, 0 to 4.
	 */
	public static int[] toolCounts = new int[5];

	public static int toolReset = 0;
	public static int toolAddTime = 1;
	public static int toolHint = 2;
	public static int toolRevive = 3;
	public static int toolLottery = 4;

	public static String errorLogFile;

	private static String saveKey = "link";

	public SaveData() {
		errorLogFile = "error.log";
	}

	public static void loadAndSync() {
		byte[] saveBytes = readSaveBytes();
		if (saveBytes != null) {
			JSONObject tmpObj;
			try {
				tmpObj = new JSONObject(new String(saveBytes));
				// "times" and "pay" are required. If either is missing, the lookup throws and
				// every later field is skipped, so those fields keep their previous values.
				playTimes = tmpObj.getInt("times");
				paid = tmpObj.getBoolean("pay");
				for (int i = 0; i < toolCounts.length; i++) {
					toolCounts[i] = tmpObj.optInt("tool" + i, 0);
				}
				score = tmpObj.optInt("score");
				day = tmpObj.optInt("day");
				dailyCount = tmpObj.optInt("da", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// First run: reset, hint and add-time start at 2, lottery at 1, and revive stays 0.
			// Saving now means the next launch finds a file.
			toolCounts[toolReset] = 2;
			toolCounts[toolHint] = 2;
			toolCounts[toolAddTime] = 2;
			toolCounts[toolLottery] = 1;
			save();
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("imei", GameUtil.getImeiOrDefault());
			obj.put("contentType", 3);
			obj.put("game", gameType);
			obj.put("c", gameId);
			obj.put("c2", channelCode);
			obj.put("v", version);
			// True only when no save file could be read.
			obj.put("first", saveBytes == null);
			AppUtils.sendStatAsync(serverUrl+obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void logEvent(String event, String label, String code) {
	}

	public static void save() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("times", playTimes);
			obj.put("pay", paid);
			for (int i = 0; i < toolCounts.length; i++) {
				obj.put("tool" + i, toolCounts[i]);
			}
			obj.put("score", score);
			obj.put("day", day);
			obj.put("da", dailyCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppUtils.debugLog("save:" + obj.toString());
		// One filler byte at each end; every payload byte is shifted by its index
		byte[] bytes = obj.toString().getBytes();
		byte[] saveData = new byte[bytes.length + 2];
		saveData[0] = (byte) (System.currentTimeMillis() % 124);
		saveData[saveData.length - 1] = (byte) (System.currentTimeMillis() % 127);
		// The int sum wraps on the byte cast, and readSaveBytes subtracts the same index. So "{"
		// at index 0 is stored unchanged, and the byte at index 5 is stored 5 higher.
		for (int i = 0; i < bytes.length; i++) {
			saveData[i + 1] = (byte) ((int) bytes[i] + i);
		}
		GameUtil.saveCacheFile(saveKey,saveData);
	}

	public static byte[] readSaveBytes() {
		// A missing or empty file returns null, which loadAndSync treats as a first run.
		byte[] saveBytes = GameUtil.readCacheFile(saveKey);
		if (saveBytes != null && saveBytes.length > 0) {
			byte[] tmpData = new byte[saveBytes.length - 2];
			for (int i = 0; i < tmpData.length; i++) {
				// Skips the leading filler byte and drops the trailing one. For example, stored
				// bytes f, 0x7B, 0x23, f give 0x7B, 0x22.
				tmpData[i] = (byte) ((int) saveBytes[i + 1] - i);
			}
			return tmpData;
		}
		return null;
	}

}
