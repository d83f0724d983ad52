/*
 * Shared steps for board tests on top of GameHarness. play starts a game, declines the first pay
 * offer and taps level10 to reach a running board. The helpers then edit the board between loop
 * turns. hold pauses the board and runs one step before an edit, so the loop does not act in the
 * middle of it. lay, cells and typesLeft address tiles by the row-major index row times colCount
 * plus column.
 */
package app.game.board;

import static org.junit.Assert.assertTrue;

import app.game.BlockItem;

import com.mn.game.GameHarness;
import com.mn.game.GameState;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The harness with a board in play: a new player's start, the level dialog's OK, the go effect. */
abstract class BoardCase extends GameHarness {
	/**
	 * Set by play or by a subclass, and every other helper assumes it is set.
	 */
	BoardScene board;
	/** The board as lay() left it: cells() of the tiles laid. */
	int[] laid;

	void play() {
		start();
		// Declines the pay offer that start brings up before the level dialog.
		answerPay(false);
		tap("level10");
		board = (BoardScene) screen();
		waitFor(() -> board.state == board.statePlay);
	}

	void waitFor(BooleanSupplier done) {
		// Steps at most 80 turns and stops early once done holds, then asserts it, so a stuck wait
		// fails instead of hanging.
		for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
			step(1);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Stops the clock for a turn so the loop leaves the board alone while the test edits it. */
	void hold(Runnable edit) {
		board.paused = true;
		step(1);
		edit.run();
		board.paused = false;
	}

	/** A board emptied but for tiles given as row, column, type; a long clock. */
	BlockItem[] lay(int... cells) {
		// cells holds triples, so 12 ints make 4 tiles, and a partial triple at the end is
		// dropped.
		BlockItem[] tiles = new BlockItem[cells.length / 3];
		hold(() -> {
			for (BlockItem b : board.blocks) {
				// Every tile is marked done first, so only the listed tiles stay on the board.
				b.setDone();
			}
			for (int i = 0; i < tiles.length; i++) {
				// With colCount 6, row 1 column 2 is blocks[1*6+2], which is blocks[8].
				tiles[i] = board.blocks[cells[3 * i] * BoardScene.colCount + cells[3 * i + 1]];
				tiles[i].setImageIndex(cells[3 * i + 2]);
			}
			// Ten minutes on the clock keeps it from running out mid-test, and totalSeconds is set
			// to match.
			board.timeLeftMs = 600000;
			board.totalSeconds = 600;
			// The snapshot is taken inside hold, before the loop runs again, so tests can spot
			// later changes such as a reshuffle.
			laid = cells();
		});
		return tiles;
	}

	/** The tile types left, sorted, -1 for each empty cell. */
	int[] typesLeft() {
		// Sorting puts the -1 empty cells first, so tile types compare regardless of where they
		// sit.
		int[] c = cells();
		Arrays.sort(c);
		return c;
	}

	/** Each cell's tile type, -1 for an empty cell. */
	int[] cells() {
		int[] c = new int[board.blocks.length];
		for (int i = 0; i < c.length; i++) {
			c[i] = board.blocks[i].isDone() ? -1 : board.blocks[i].imageIndex;
		}
		return c;
	}

	void tap(BlockItem b) {
		tap(b.getLeft(), b.getTop());
	}

	/** The clock runs out: the next turn of the loop reaches zero. */
	void timeUp() {
		// With 1 ms left, the first unpaused turn reaches zero.
		hold(() -> board.timeLeftMs = 1);
		// Time-up ends either in a dialog or in a pay offer that sets GameState.bought.
		waitFor(() -> dialog() != null || GameState.bought);
	}
}
