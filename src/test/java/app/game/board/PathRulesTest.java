/*
 * Checks the join rule on hand-built boards by calling BoardScene's path methods directly, plus
 * two rules seen through play. grid replaces the board with rows by cols fresh empty BlockItems
 * and puts type 0 at each given cell. Row 0, column 0 and the last row and column form the ring
 * that paths may cross. tryCorner and tryTwoTurns leave the path they find in board.pathCells,
 * which the tests read.
 */
package app.game.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.BlockItem;

import com.mn.core.SaveData;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** The join rule: at most two turns over empty cells, the outer ring included. */
public class PathRulesTest extends BoardCase {

	/** An empty rows x cols board (ring included) on the waiting scene, tiles at row, column pairs. */
	private BlockItem[] grid(int rows, int cols, int... cells) {
		// The first grid call starts the game and stays on the waiting scene, and later calls
		// reuse that board.
		if (board == null) {
			start();
			board = (BoardScene) screen();
		}
		// rowCount and colCount are static, so they stay changed for any later code in the same
		// process.
		BoardScene.rowCount = rows;
		BoardScene.colCount = cols;
		board.blocks = new BlockItem[rows * cols];
		for (int i = 0; i < board.blocks.length; i++) {
			board.blocks[i] = new BlockItem(i);
		}
		// A fresh pathCells means lastElement and contains see only the path from the latest call.
		board.pathCells = new Vector<BlockItem>();
		BlockItem[] tiles = new BlockItem[cells.length / 2];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = at(cells[2 * i], cells[2 * i + 1]);
			// Every tile shares type 0, because the path methods are called on chosen pairs
			// directly.
			tiles[i].setImageIndex(0);
		}
		return tiles;
	}

	private BlockItem at(int row, int col) {
		// Row-major: row 3, column 7 on an 8-column grid is index 3*8+7, which is 31.
		return board.blocks[row * BoardScene.colCount + col];
	}

	@Test
	public void straightPathNeedsEveryCellBetweenEmpty() {
		// Tiles t0 (1,1), t1 (1,4), t2 (4,1), t3 (4,4), t4 (4,2) and t5 (2,1). t4 blocks row 4 and
		// t5 blocks column 1, and t0 and t3 share no line.
		BlockItem[] t = grid(6, 6, 1, 1, 1, 4, 4, 1, 4, 4, 4, 2, 2, 1);
		assertTrue(board.isStraightPath(t[0], t[1]));
		assertTrue(board.isStraightPath(t[1], t[3]));
		assertFalse(board.isStraightPath(t[2], t[3]));
		assertFalse(board.isStraightPath(t[0], t[2]));
		assertFalse(board.isStraightPath(t[0], t[3]));
	}

	@Test
	public void oneTurnGoesThroughEitherEmptyCorner() {
		// (1,3) is taken, so the only one-turn route from (1,1) to (3,3) turns at (3,1), which
		// ends the path.
		BlockItem[] t = grid(6, 6, 1, 1, 3, 3, 1, 3);
		assertTrue(board.tryCorner(t[0], t[1]));
		assertSame(at(3, 1), board.pathCells.lastElement());
		t = grid(6, 6, 1, 1, 3, 3, 3, 1);
		assertTrue(board.tryCorner(t[0], t[1]));
		assertSame(at(1, 3), board.pathCells.lastElement());
		// Both corners are taken, so no one-turn route exists.
		t = grid(6, 6, 1, 1, 3, 3, 1, 3, 3, 1);
		assertFalse(board.tryCorner(t[0], t[1]));
	}

	@Test
	public void twoTurnsGoRoundTakenCornersAndOverTheOuterRing() {
		// Both corners are taken, yet a route with two turns gets round them.
		BlockItem[] t = grid(6, 6, 1, 1, 3, 3, 1, 3, 3, 1);
		assertTrue(board.tryTwoTurns(t[0], t[1]));
		// rows 1 and 2 taken between them: (1,1) meets (1,4) over the top ring row
		t = grid(6, 6, 1, 1, 1, 4, 1, 2, 2, 1, 2, 2, 2, 3, 2, 4);
		assertFalse(board.tryCorner(t[0], t[1]));
		assertTrue(board.tryTwoTurns(t[0], t[1]));
		assertTrue(board.pathCells.contains(at(0, 4)));
		// 5 x 8 with the ring: (1,6) reaches (3,6) only down the right-hand ring column
		t = grid(5, 8, 1, 6, 3, 6, 2, 6, 1, 5);
		assertFalse(board.isStraightPath(t[0], t[1]));
		assertFalse(board.tryCorner(t[0], t[1]));
		assertTrue(board.tryTwoTurns(t[0], t[1]));
		assertTrue(board.pathCells.contains(at(3, 7)));
	}

	@Test
	public void aPairThatNeedsThreeTurnsDoesNotJoin() {
		// 5 x 8: (2,6) is open only to the right-hand ring
		BlockItem[] t = grid(5, 8, 1, 1, 2, 6, 1, 2, 1, 6, 3, 6, 2, 5);
		assertFalse(board.tryCorner(t[0], t[1]));
		assertFalse(board.tryTwoTurns(t[0], t[1]));
	}

	@Test
	public void hintSkipsAnEqualPairThatNeedsThreeTurns() {
		play();
		// (1,1) and (4,4) are walled off from each other; (1,2) and (3,4) join round one corner
		BlockItem[] t = lay(1, 1, 0, 4, 4, 0, 1, 2, 1, 3, 4, 1, 2, 1, 2, 4, 3, 2);
		SaveData.toolCounts[SaveData.toolHint] = 1;
		tap("tishi");
		// Only the joinable pair t2, t3 is offered, because t0 and t1 are equal but need three
		// turns.
		assertArrayEquals(new BlockItem[] { t[2], t[3] }, board.hintPair);
	}

	@Test
	public void boardWithNoJoinablePairIsReshuffled() {
		play();
		// a 2 x 2 checkerboard of two types: neither pair can join
		lay(1, 1, 0, 1, 2, 1, 2, 1, 1, 2, 2, 0);
		// The loop finds no move and reshuffles, so the cells differ from the laid snapshot.
		waitFor(() -> !Arrays.equals(laid, cells()));
		int[] types = typesLeft();
		// Sorted ascending, the last five values are the one empty cell then the four tiles, whose
		// types survive the shuffle.
		assertArrayEquals(new int[] { -1, 0, 0, 1, 1 }, Arrays.copyOfRange(types, types.length - 5, types.length));
	}
}
