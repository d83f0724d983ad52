/*
 * Checks that statics changed during one run are saved when the player quits through the exit
 * dialog, and read back by the next start. The first start must send a stat with "first":true.
 * After the quit, the loop is stopped and the statics and dialog stack are reset by hand; the
 * second start must then send "first":false and restore every value. awaitStat scans the server's
 * requests for the contentType 3 stat.
 */
package com.mn.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import app.game.GameThread;
import app.game.board.MainScreen;
import app.ui.ScreenManager;

import com.mn.core.GameController;
import com.mn.core.SaveData;
import com.mn.core.Utils;

import java.net.URLDecoder;

import org.junit.Test;

public class SaveLoadTest extends GameHarness {

	private String awaitStat(String part) throws Exception {
		// The first request with contentType 3 decides the result: it must contain part, or the
		// test fails at once instead of waiting for a later request.
		for (int i = 0; i < 40; i++) {
			for (String r : requests) {
				String s = URLDecoder.decode(r, "UTF-8");
				if (s.contains("\"contentType\":3")) {
					assertTrue(s, s.contains(part));
					return s;
				}
			}
			step(1);
		}
		throw new AssertionError("no stat request in " + requests);
	}

	@Test
	public void whatAStartSavesOnQuitTheNextStartReadsBack() throws Exception {
		int today = Utils.dayOfMonth();
		SaveData.playTimes = 7;
		SaveData.day = today;
		SaveData.paid = true;
		start();
		awaitStat("\"first\":true");
		SaveData.playTimes = 9;
		SaveData.score = 4321;
		SaveData.dailyCount = 2;
		SaveData.toolCounts = new int[] { 1, 2, 3, 4, 5 };
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tap("quit_ok");
		assertTrue(game.isFinishing());

		// Stops the first run's loop and clears the same statics that setUpHost clears, so only
		// the save file carries values into the next start.
		GameThread.instance.stop();
		SaveData.playTimes = 0;
		SaveData.paid = false;
		SaveData.day = 0;
		SaveData.dailyCount = 0;
		SaveData.score = 0;
		SaveData.toolCounts = new int[5];
		ScreenManager.stack.clear();
		ScreenManager.overlay = null;
		GameController.running = true;
		// Cleared so that awaitStat cannot match the first run's request.
		requests.clear();
		start();
		awaitStat("\"first\":false");
		assertEquals(9, SaveData.playTimes);
		assertTrue(SaveData.paid);
		assertEquals(4321, SaveData.score);
		assertEquals(today, SaveData.day);
		assertEquals(2, SaveData.dailyCount);
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5 }, SaveData.toolCounts);
		assertTrue(screen() instanceof MainScreen);
	}
}
