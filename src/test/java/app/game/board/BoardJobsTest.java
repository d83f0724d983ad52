/*
 * Plays whole rounds through taps and checks the rules as the player meets them: matching tiles,
 * the clock, the tool buttons, and the pause and game-over dialogs. Each test calls play, lays a
 * board, then drives the loop with step or waitFor. It reads tool counts from SaveData and the
 * offer number from GameState.buyIndex. answerPay(false) declines each offer so the flow carries
 * on without a purchase.
 */
package app.game.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.BlockItem;
import app.view2.TextElement;
import app.view2.TextLabel;

import com.mn.core.SaveData;
import com.mn.game.GameState;

import java.util.Arrays;

import org.junit.Test;

public class BoardJobsTest extends BoardCase {

	/**
	 * Reads a named view from the current screen as text, and throws ClassCastException if that
	 * view is not a TextElement.
	 */
	private String text(String view) {
		return ((TextElement) view(view)).getText();
	}

	@Test
	public void equalTilesOnAFreePathVanishAndAClearedBoardGoesToABiggerNextLevel() {
		play();
		// Two pairs: type 0 at (1,1) and (1,2), and type 1 at (3,1) and (3,4) in one row with
		// empty cells between.
		BlockItem[] t = lay(1, 1, 0, 1, 2, 0, 3, 1, 1, 3, 4, 1);
		tap(t[0]);
		assertSame(t[0], board.selectedBlock);
		// Tapping a tile of another type moves the selection and does not join the two.
		tap(t[2]);
		assertSame(t[2], board.selectedBlock);
		assertFalse(t[0].isSelected());
		// An equal pair is removed only after some loop turns, hence the wait.
		tap(t[3]);
		waitFor(() -> t[2].isDone() && t[3].isDone());
		// One pair scores 20.
		assertEquals("20", board.scoreText.getText());
		tap(t[0]);
		// Clearing the last pair ends the level, and the next level's dialog is level15.
		tap(t[1]);
		waitFor(() -> "level15".equals(dialog()));
		// The next level uses a bigger grid of 8 rows by 7 columns.
		assertEquals(1, board.level);
		assertEquals(8, BoardScene.rowCount);
		assertEquals(7, BoardScene.colCount);
	}

	@Test
	public void clockAtZeroOffersARevive20SecondRoundThenTheReviveOffer() {
		play();
		// One revive in stock makes time-up show the revive dialog with count 1.
		SaveData.toolCounts[SaveData.toolRevive] = 1;
		timeUp();
		assertEquals("revive", dialog());
		assertEquals("1", text("num"));
		// Using the revive spends it and restarts play on a 20-second clock.
		tap("revive");
		assertEquals(0, SaveData.toolCounts[SaveData.toolRevive]);
		waitFor(() -> board.state == board.statePlay);
		assertEquals(20, board.totalSeconds);
		// More than 15000 ms left shows the fresh 20 s clock is running from near full.
		assertTrue(board.timeLeftMs > 15000);
		// With no revive left, time-up makes buy offer 2, and declining it leads to the over
		// dialog.
		timeUp();
		assertEquals(2, GameState.buyIndex);
		answerPay(false);
		assertEquals("over", dialog());
	}

	@Test
	public void itemsHintResetAndAddTimeEachTakeOneThenMakeTheirOffers() {
		play();
		// 48 ints make 16 triples, a 4 by 4 block on rows and columns 1 to 4, with the type
		// cycling by column. For example, i=5 gives (2,2) with type 1.
		int[] full = new int[48];
		for (int i = 0; i < 16; i++) {
			full[3 * i] = 1 + i / 4;
			full[3 * i + 1] = 1 + i % 4;
			full[3 * i + 2] = i % 4;
		}
		lay(full);
		// One hint, one reset and one add-time, with the last two slots zero.
		SaveData.toolCounts = new int[] { 1, 1, 1, 0, 0 };
		// The tishi button picks an equal pair and spends the hint, so num2 shows 0.
		tap("tishi");
		BlockItem[] hint = board.hintPair.clone();
		assertNotSame(hint[0], hint[1]);
		assertEquals(hint[0].imageIndex, hint[1].imageIndex);
		assertEquals("0", ((TextLabel) view("num2")).getText());

		// The pair is cleared inside hold, so the loop never sees a half-made edit.
		hold(() -> {
			hint[0].setDone();
			hint[1].setDone();
		});
		int[] before = cells();
		int[] types = typesLeft();
		// Reset shuffles tiles in place: positions change, the sorted types stay the same and the
		// hint pair is cleared.
		tap("reset");
		waitFor(() -> board.state == board.statePlay && !Arrays.equals(before, cells()));
		assertArrayEquals(types, typesLeft());
		assertNull(board.hintPair[0]);

		int seconds = board.totalSeconds;
		// Paused and stepped once so the clock stands still while timeLeftMs is read and compared.
		board.paused = true;
		step(1);
		long left = board.timeLeftMs;
		tap("addtime");
		// Add-time gives 10 seconds to both the total and the time left.
		assertEquals(seconds + 10, board.totalSeconds);
		assertEquals(left + 10000, board.timeLeftMs);
		board.paused = false;
		// All three tools are spent, so every count is zero.
		assertArrayEquals(new int[5], SaveData.toolCounts);

		String[] items = { "tishi", "reset", "addtime" };
		// With no tools left, each button makes its offer (tishi 6, reset 7, addtime 8), and
		// declining leaves no dialog open.
		for (int i = 0; i < 3; i++) {
			tap(items[i]);
			assertTrue(GameState.bought);
			assertEquals(6 + i, GameState.buyIndex);
			answerPay(false);
			assertNull(dialog());
		}
	}

	@Test
	public void pauseDialogResumesAddsTimeOffersTheGiftAndQuitsToTheMainScreen() {
		play();
		// A board with one pair left keeps the round open through the pause checks.
		lay(1, 1, 0, 1, 2, 0);
		SaveData.toolCounts[SaveData.toolAddTime] = 1;
		tap("pause");
		assertEquals("pause", dialog());
		tap("resume");
		assertNull(dialog());
		assertFalse(board.paused);
		int seconds = board.totalSeconds;
		tap("pause");
		// add10 in the pause dialog spends the add-time tool, adds 10 s and closes the dialog.
		tap("add10");
		assertNull(dialog());
		assertEquals(seconds + 10, board.totalSeconds);
		assertEquals(0, SaveData.toolCounts[SaveData.toolAddTime]);
		tap("pause");
		// lingqu opens offer 9, and declining it returns to the pause dialog.
		tap("lingqu");
		assertEquals(9, GameState.buyIndex);
		answerPay(false);
		assertEquals("pause", dialog());
		// Quit asks for confirmation before it returns to MainScreen.
		tap("quit");
		assertEquals("quit", dialog());
		tap("quit_ok");
		waitFor(() -> screen() instanceof MainScreen);
	}

	/** Ends the round through the revive dialog's close. */
	private void over() {
		// A revive in stock makes time-up show the revive dialog, and closing that dialog leads to
		// the over dialog.
		SaveData.toolCounts[SaveData.toolRevive] = 1;
		timeUp();
		tap("revive_close");
		assertEquals("over", dialog());
	}

	@Test
	public void gameOverCountsUpSavesTheBestAndGoesAgainOrBack() {
		play();
		// Tiles at (4,1) and (4,4) stay on the board, so the round is still running when the clock
		// runs out.
		BlockItem[] t = lay(1, 1, 0, 1, 2, 0, 4, 1, 1, 4, 4, 1);
		tap(t[0]);
		tap(t[1]);
		waitFor(() -> t[1].isDone());
		// A stored best below this round's 20 lets the over dialog record a new best.
		SaveData.score = 10;
		over();
		// The shown score counts up over frames, so it is not yet 20 when the dialog opens.
		assertFalse("20".equals(text("score")));
		waitFor(() -> "20".equals(text("score")));
		assertEquals(20, SaveData.score);
		assertEquals("20", text("his_score"));
		assertTrue(view("his").isVisible());

		// Again reopens the level dialog with the score back at 0.
		tap("again");
		assertEquals("level10", dialog());
		assertEquals("0", board.scoreText.getText());
		tap("level10");
		waitFor(() -> board.state == board.statePlay);
		over();
		// A round scoring 0 does not beat 20, so "his" stays hidden and his_score still shows 20.
		assertFalse(view("his").isVisible());
		assertEquals("20", text("his_score"));
		tap("back");
		waitFor(() -> screen() instanceof MainScreen);
	}

	@Test
	public void gameOverAddTimeGoesOnAndLuckyDrawOpensTheWheelOrTheirOffers() {
		play();
		// With no tools, each over button makes an offer: add-time is 8 and draw is 12.
		SaveData.toolCounts = new int[5];
		over();
		tap("over_add10");
		assertEquals(8, GameState.buyIndex);
		answerPay(false);
		assertEquals("over", dialog());
		tap("draw");
		assertEquals(12, GameState.buyIndex);
		answerPay(false);
		assertEquals("over", dialog());

		// With one add-time tool, over_add10 spends it and returns to the level dialog, and the
		// next round starts at 20 s.
		SaveData.toolCounts[SaveData.toolAddTime] = 1;
		tap("over_add10");
		assertEquals(0, SaveData.toolCounts[SaveData.toolAddTime]);
		tap("level10");
		waitFor(() -> board.state == board.statePlay);
		assertEquals(20, board.totalSeconds);
		over();
		// A draw chance makes draw open the lottery dialog, and using it opens the wheel.
		SaveData.toolCounts[SaveData.toolLottery] = 1;
		tap("draw");
		assertEquals("lottery", dialog());
		tap("lottery");
		assertEquals(0, SaveData.toolCounts[SaveData.toolLottery]);
		assertEquals("wheel", dialog());
	}
}
