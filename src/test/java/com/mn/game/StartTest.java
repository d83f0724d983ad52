/*
 * Checks which screen the first start shows: a new player gets the board, offer 1 on the pay
 * activity and then the level dialog, while a player with more than six plays gets the main
 * screen, with the game's own activity on top.
 */
package com.mn.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.board.BoardScene;
import app.game.board.MainScreen;

import com.mn.core.SaveData;
import com.quanonor.pay.IPayActivity;

import org.junit.Test;

public class StartTest extends GameHarness {

	@Test
	public void newPlayerGetsTheBoardAndTheStarterGiftOffer() {
		start();
		// More turns than start gives, so the board and the pay activity can appear.
		step(3);
		assertTrue(screen() instanceof BoardScene);
		assertTrue(top instanceof IPayActivity);
		assertEquals(1, GameState.buyIndex);
		answerPay(false);
		assertEquals("level10", dialog());
	}

	@Test
	public void playerWithMoreThanSixPlaysStartsOnTheMainScreen() {
		SaveData.playTimes = 7;
		start();
		assertTrue(screen() instanceof MainScreen);
		assertTrue(top instanceof MM);
	}
}
