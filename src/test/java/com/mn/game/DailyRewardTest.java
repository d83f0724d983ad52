/*
 * Checks the sign-in dialog that a returning player sees on a new day, and what claiming it
 * grants. Each test sets dailyCount before start and waits up to twenty loop turns for the "sign"
 * dialog. It then reads the image paths of the day views to see which days show as claimed, taps
 * "lingqu", and checks the tool count, dailyCount and the dialog that follows.
 */
package com.mn.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.view2.ImageView2;

import com.mn.core.SaveData;
import com.mn.core.Utils;

import org.junit.Before;
import org.junit.Test;

/** A returning player's first start on a new day (SaveData.day is 0, never a day of the month). */
public class DailyRewardTest extends GameHarness {

	@Before
	public void returningPlayer() {
		SaveData.playTimes = 7;
	}

	private void awaitSignIn() {
		// The loop is bounded, so a dialog that never shows fails at the assertion instead of
		// hanging the test.
		for (int i = 0; i < 20 && dialog() == null; i++) {
			step(1);
		}
		assertEquals("sign", dialog());
	}

	private String image(String name) {
		return ((ImageView2) view(name)).imagePath;
	}

	@Test
	public void signInShowsTheClaimedDaysAndClaimingGrantsTheDaysItems() {
		SaveData.dailyCount = 3;
		start();
		awaitSignIn();
		// Days 1 to dailyCount show the claimed images; day 4, the one to be claimed, does not.
		for (int i = 1; i <= 3; i++) {
			assertEquals("dg_1.png", image("item" + i));
			assertEquals("dg_2.png", image("" + i));
		}
		assertNotEquals("dg_1.png", image("item4"));
		// Showing the dialog already records today's day and saves it, before anything is claimed.
		assertEquals(Utils.dayOfMonth(), SaveData.day);
		assertTrue(new String(SaveData.readSaveBytes()).contains("\"day\":" + Utils.dayOfMonth() + ","));
		int before = SaveData.toolCounts[SaveData.toolAddTime];
		tap("lingqu");
		// day 4: coinCosts[3] is toolAddTime, coinGains[3] is 3
		assertEquals(before + 3, SaveData.toolCounts[SaveData.toolAddTime]);
		assertEquals(4, SaveData.dailyCount);
		assertEquals("shop", dialog());
	}

	@Test
	public void theSeventhDayRepeatsOnceReached() {
		SaveData.dailyCount = 6;
		start();
		awaitSignIn();
		int before = SaveData.toolCounts[SaveData.toolAddTime];
		tap("lingqu");
		assertEquals(before + 5, SaveData.toolCounts[SaveData.toolAddTime]);
		// Claiming at count 6 gives 5 and leaves the count at 6.
		assertEquals(6, SaveData.dailyCount);
	}
}
