/*
 * Checks SaveData's file format and the starter tools it gives when there is no save. The @Before
 * sets up a returning player who has signed in today. start runs the game's own load, and the
 * tests then call save and loadAndSync directly on the shared statics. The file "link" in the
 * cache directory holds the JSON text with each byte shifted by its index, plus one byte before it
 * and one after it.
 */
package com.mn.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mn.game.GameHarness;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** A returning player's statics (main screen, signed in today) with no save file yet. */
public class SaveDataTest extends GameHarness {

	@Before
	public void returningPlayer() {
		SaveData.playTimes = 7;
		SaveData.day = Utils.dayOfMonth();
	}

	private File saveFile() {
		return new File(game.getCacheDir(), "link");
	}

	@Test
	public void withoutASaveTheStarterToolsAreGivenAndSaved() throws Exception {
		start();
		int[] starter = { 2, 2, 2, 0, 1 };
		// start found no save, so loading gave the starter counts and saved them, as tool0 = 2 in
		// readSaveBytes shows.
		assertArrayEquals(starter, SaveData.toolCounts);
		assertEquals(2, new JSONObject(new String(SaveData.readSaveBytes())).getInt("tool0"));
		// an empty save file counts as none
		Files.write(saveFile().toPath(), new byte[0]);
		// The counts are zeroed first, so the starter values seen afterwards can only have come
		// from loadAndSync setting them again.
		SaveData.toolCounts = new int[5];
		SaveData.loadAndSync();
		assertArrayEquals(starter, SaveData.toolCounts);
	}

	@Test
	public void theSaveFileShiftsEachByteByItsIndexAndReadsBack() throws Exception {
		start();
		// A negative count, a five-digit count and Integer.MAX_VALUE check that numbers keep their
		// full range through the JSON and the shift.
		SaveData.playTimes = 123456;
		SaveData.paid = true;
		SaveData.score = Integer.MAX_VALUE;
		SaveData.dailyCount = 6;
		SaveData.toolCounts = new int[] { -1, 0, 99999, 7, 1000 };
		SaveData.save();
		byte[] raw = Files.readAllBytes(saveFile().toPath());
		// The expected text is built through JSONObject and compared byte by byte, so its key
		// order must match the order that save produces.
		byte[] json = new JSONObject("{\"times\":123456,\"pay\":true,\"tool0\":-1,\"tool1\":0,\"tool2\":99999,"
				+ "\"tool3\":7,\"tool4\":1000,\"score\":2147483647,\"day\":" + SaveData.day + ",\"da\":6}")
				.toString().getBytes("UTF-8");
		assertEquals(json.length + 2, raw.length);
		for (int i = 0; i < json.length; i++) {
			// JSON byte i is stored at position i + 1, raised by i and cut to 8 bits: at index 0
			// it is unchanged, and at index 300 it gains 300, which wraps past 256 to 44.
			assertEquals("byte " + i, (byte) (json[i] + i), raw[i + 1]);
		}
		// day is kept before zeroing, because the reload must bring it back.
		int day = SaveData.day;
		SaveData.playTimes = SaveData.score = SaveData.day = SaveData.dailyCount = 0;
		SaveData.paid = false;
		SaveData.toolCounts = new int[5];
		SaveData.loadAndSync();
		assertEquals(123456, SaveData.playTimes);
		assertTrue(SaveData.paid);
		assertEquals(Integer.MAX_VALUE, SaveData.score);
		assertEquals(day, SaveData.day);
		assertEquals(6, SaveData.dailyCount);
		assertArrayEquals(new int[] { -1, 0, 99999, 7, 1000 }, SaveData.toolCounts);
	}
}
