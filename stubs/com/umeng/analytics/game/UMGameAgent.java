/*
 * Stand-in for the Umeng game analytics SDK's UMGameAgent: logs each call, sends nothing.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Unlike Umeng's agent, flush and onKillProcess here store or upload no queued statistics; they
 * only log.
 */
public class UMGameAgent {
	private static void log(String call) {
		Log.i("UMGameAgent", call);
	}

	public static void setDebugMode(boolean debug) {
		log("setDebugMode " + debug);
	}

	public static void init(Context context) {
		log("init");
	}

	public static void onPause(Context context) {
		log("onPause");
	}

	public static void onResume(Context context) {
		log("onResume");
	}

	public static void onKillProcess(Context context) {
		log("onKillProcess");
	}

	public static void flush(Context context) {
		log("flush");
	}

	public static void pay(double money, String item, int number, double price, int source) {
		log("pay " + money + " " + item + " " + number + " " + price + " " + source);
	}
}
