/*
 * Runs the game for a chosen number of wall-clock seconds and leaves images and a log to inspect.
 * On each turn it steps once, clicks Cancel on any pay dialog, and taps the OK of any dialog whose
 * layout name starts with "level". At the end it writes the last frame as a PNG under target, plus
 * the window of any other activity on top, then prints the current screen, the dialog and the
 * server requests.
 */
package com.mn.game;

import android.graphics.Bitmap;
import android.view.View;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The start: does the host's part for the game under Robolectric (see GameHarness). Run with
 * mvn -q test -Dtest=Play [-Dplay.seconds=5] [-Dplay.taps=false]. Unless play.taps is false it
 * also taps as a new player would: Cancel on the pay dialog, OK on a level dialog.
 */
public class Play extends GameHarness {

	@Test
	public void play() throws Exception {
		boolean taps = Boolean.parseBoolean(System.getProperty("play.taps", "true"));
		start();
		// play.seconds gives the run length in seconds, 5 when it is unset.
		long end = System.currentTimeMillis() + Long.getLong("play.seconds", 5) * 1000;
		while (System.currentTimeMillis() < end) {
			step(1);
			// The id is looked up by name on every turn, because the pay dialog's activity comes
			// and goes.
			View cancel = top.findViewById(top.getResources().getIdentifier("imageButton_cancle", "id",
					top.getPackageName()));
			if (taps && cancel != null) {
				System.out.println("player taps Cancel on the pay dialog");
				cancel.performClick();
			}
			String title = dialog() == null ? "" : dialog();
			if (taps && title.startsWith("level")) {
				System.out.println("player taps OK on " + title);
				// openDialog names a dialog's OK button after the dialog
				tap(title);
			}
		}
		new File("target").mkdirs();
		write(frame, "target/play-frame.png");
		if (top != game) {
			View window = top.getWindow().getDecorView();
			// Width and height are kept at 1 or more, since Bitmap.createBitmap rejects a size of
			// 0, which a window that is not laid out can report.
			Bitmap shot = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
					Bitmap.Config.ARGB_8888);
			window.draw(new android.graphics.Canvas(shot));
			write(shot, "target/play-activity.png");
			System.out.println("activity on top: " + top.getClass().getName());
		}
		System.out.println("screen: " + screen().getClass().getName()
				+ (dialog() != null ? " with dialog " + dialog() : ""));
		System.out.println("requests: " + requests);
	}

	private static void write(Bitmap bitmap, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// The quality value of 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + path);
	}
}
