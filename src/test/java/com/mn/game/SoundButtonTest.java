/*
 * Checks the sound button on a new player's board: after Cancel on the gift offer and OK on the
 * level dialog, music plays, and each tap on "sound" flips SaveData.enabled, the button's image
 * and the music player together.
 */
package com.mn.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.view2.ImageView2;

import com.mn.core.SaveData;

import org.junit.Test;

public class SoundButtonTest extends GameHarness {

	@Test
	public void soundButtonTogglesIconSavedFlagAndMusic() {
		start();
		answerPay(false);
		tap("level10");
		assertTrue(game.musicPlayer.isPlaying());
		tap("sound");
		assertFalse(SaveData.enabled);
		assertEquals("music_close.png", ((ImageView2) view("sound")).imagePath);
		assertFalse(game.musicPlayer.isPlaying());
		tap("sound");
		assertTrue(SaveData.enabled);
		assertEquals("music_open.png", ((ImageView2) view("sound")).imagePath);
		assertTrue(game.musicPlayer.isPlaying());
	}
}
