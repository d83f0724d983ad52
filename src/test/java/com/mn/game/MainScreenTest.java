/*
 * Checks a returning player's main screen: the back key, the exit dialog, and which taps open a
 * board. Each test sets its statics before start, presses back through the activity's onKeyDown,
 * and follows either the dialog on the ScreenManager stack or the pay activity that comes on top.
 */
package com.mn.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import app.game.board.BoardScene;
import app.game.board.MainScreen;
import app.ui.ScreenManager;

import com.mn.core.GameController;
import com.mn.core.SaveData;
import com.mn.core.Utils;
import com.quanonor.pay.IPayActivity;

import org.junit.Before;
import org.junit.Test;

/** The main screen of a returning player (more than six plays) on a day already signed in. */
public class MainScreenTest extends GameHarness {

	@Before
	public void returningPlayer() {
		SaveData.playTimes = 7;
		SaveData.day = Utils.dayOfMonth();
	}

	private void back() {
		// onKeyDown must report the key as handled; two turns then let the loop show what back
		// opened.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		step(2);
	}

	@Test
	public void paidPlayerBacksOutThroughTheExitDialogWhichSavesAndFinishes() {
		SaveData.paid = true;
		start();
		assertTrue(screen() instanceof MainScreen);
		assertNull(dialog());
		back();
		assertEquals("exit", dialog());
		// The score is set after the dialog opens, so finding 777 in the save proves that quitting
		// saves the current score.
		SaveData.score = 777;
		tap("quit_ok");
		assertTrue(game.isFinishing());
		assertFalse(GameController.running);
		assertTrue(new String(SaveData.readSaveBytes()).contains("\"score\":777"));
	}

	@Test
	public void unpaidPlayerPressingBackIsOfferedTheGiftThenTheExitDialog() {
		start();
		back();
		// For an unpaid player, back first opens the pay activity with offer 9; the exit dialog
		// shows only after Cancel.
		assertTrue(top instanceof IPayActivity);
		assertEquals(9, GameState.buyIndex);
		answerPay(false);
		assertEquals("exit", dialog());
		assertTrue(screen() instanceof MainScreen);
	}

	@Test
	public void onlyTheStartAreaOpensANewBoard() {
		start();
		// A tap 55 pixels to the left of the start point leaves the main screen as it is; the tap
		// at 240 opens the board after two more turns.
		tap(185, 420);
		assertTrue(screen() instanceof MainScreen);
		tap(240, 420);
		step(2);
		assertTrue(screen() instanceof BoardScene);
	}

	@Test
	public void aDialogOverAScreenWithoutViewsCloses() {
		start();
		// With every dialog cleared and the root emptied, push and pop must still work over a
		// screen that has no views to search.
		ScreenManager.clearAll();
		screen().getRoot().getChildren().clear();
		app.ui.BaseScreen dialog = new app.ui.BaseScreen();
		ScreenManager.push(dialog);
		assertEquals(dialog, ScreenManager.pop());
	}
}
