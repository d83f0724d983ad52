/*
 * Static helpers covering the current time, inclusive or exclusive range tests, and number parsing
 * with a fallback. They also decode big-endian ints, sleep without checked exceptions, print stack
 * traces, and format date text.
 */
package com.mn.core;

import app.ui2.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

	public static int nowSeconds() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * edge makes both bounds inclusive. inRange(5, 5, 10, true) is true, and with edge false it is
	 * false.
	 */
	public static boolean inRange(int a, int l, int r, boolean edge) {
		if (edge) {
			return a >= l && a <= r;
		} else {
			return a > l && a < r;
		}
	}

	public static int parseIntOr(String str, int def) {
		int p = def;
		try {
			// Bad text or null throws NumberFormatException, so def is returned unchanged.
			p = Integer.parseInt(str);
		} catch (NumberFormatException e) {
		}
		return p;
	}
	public static int bytesToInt(byte[] b) {
		// Reads only b[0] to b[3], big-endian. The masks stop sign extension, so {0,0,1,2} gives
		// 258.
		return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8
				| (b[3] & 0xff);
	}
	public static long parseLongOr(String str, long def) {
		long l = def;
		try {
			l = Long.parseLong(str);
		} catch (NumberFormatException e) {
		}
		return l;
	}

	public static void sleep(int time) {
		try {
			// An interrupt ends the sleep early and is swallowed.
			Thread.sleep(time);
		} catch (InterruptedException e) {
		}
	}
	private static String stackTraceOf(Throwable t) {
		StackTraceElement[] m = t.getStackTrace();
		StringBuffer sb = new StringBuffer(400);
		sb.append(t.toString() + t.getMessage());
		final int len = m.length;
		for (int i = 0; i < len; i++) {
			sb.append("\tat " + m[i] + "\n");
		}
		return sb.toString();
	}	
	public static void logStack(String msg) {
		// The new Throwable records this call's own stack, so the output shows the caller's path.
		StackTraceElement[] m = new Throwable(msg).getStackTrace();
		StringBuffer sb = new StringBuffer(400);
		final int len = m.length;
		for (int i = 0; i < len; i++) {
			sb.append("\tat " + m[i] + "\n");
		}
		msg = msg + "\n" + sb.toString();
		System.out.println(msg);
	}
	public static void logException(Throwable t) {
		// Prints t's trace as the message, followed by the trace of this logging call.
		logStack(stackTraceOf(t));
	}
	public static void log(String msg) {
		synchronized (Utils.class) {
			AppUtils.logError(msg);
		}
	}
	

	public static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static String dateTimeNow() {
		return formatNow("yyyy-MM-dd HH:mm:ss");
	}

	public static String timeHourMinute() {
		return formatNow("HH:mm");
	}
	public static String formatDateCn() {
		Date d = new Date(System.currentTimeMillis());
		StringBuffer sb = new StringBuffer();
		// The Date getters count years from 1900 and months from 0, hence the offsets.
		sb.append(d.getYear() + 1900);
		sb.append("年");
		sb.append(d.getMonth() + 1);
		sb.append("月");
		sb.append(d.getDate());
		sb.append("日");
		return sb.toString();
	}
	public static int dayOfMonth() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

}
