/*
 * Runs a timed tile-matching board. The grid holds paired block types surrounded by a border ring
 * of cells. Two blocks of the same type are linked when a path of at most two turns through done
 * cells joins them. setupBoard and nextLevel size and fill the grid from the per-level tables,
 * draw advances a small state machine (grow-in, static, shuffle animation, play), and update
 * counts the clock down and reshuffles when no pair can be linked. Presses select blocks and call
 * tryConnect, which fills the pathCells list used by the link effect. Button presses and purchase
 * results come back through onViewEvent and onPayResult, where ShopScreen.exitCode and
 * GameState.buyIndex record which action to finish.
 */
package app.game.board;

import app.game.BlockItem;
import app.game.GameThread;
import app.game.ImageAssets;
import app.graphics.DrawContext;
import app.graphics.GameImage;
import app.graphics.Painter;
import app.ui.GameOverScreen;
import app.ui.LuckyWheelScreen;
import app.ui.ScreenManager;
import app.ui.ShopScreen;
import app.ui2.AppUtils;
import app.view.GameHelper;
import app.view2.BaseView;
import app.view2.ImageElement;
import app.view2.LayoutView;
import app.view2.ProgressView;
import app.view2.TextElement;
import app.view2.TextLabel;
import com.mn.core.SaveData;
import com.mn.game.GameActivity2;
import com.mn.game.GameState;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class BoardScene extends BaseScreen {
	/**
	 * Reasons stored in ShopScreen.exitCode before a purchase, so the libaoclose handler knows
	 * which action to finish; that handler resets the code to -1 afterwards.
	 */
	private static final int RESULT_DEFAULT = 999;
	private static final int RESULT_ENTER_MENU = 1;
	private static final int RESULT_TOOL_ADD10 = 2;
	private static final int RESULT_POPUP_ADD10 = 3;
	private static final int RESULT_OVER_ADD10 = 4;
	private static final int RESULT_SHOW_GIFT = 5;

	/**
	 * When set, update stops both the clock and the dead-board check; setPaused sets it and
	 * resumeTimer clears it.
	 */
	boolean paused;
	BlockItem selectedBlock;
	/**
	 * Row-major grid of rowCount*colCount cells including the outer ring; only inner cells receive
	 * a type from layoutBlocks.
	 */
	BlockItem[] blocks;
	/**
	 * Cells of the last link attempt, rebuilt by every tryConnect call, including the probe calls
	 * made by findMatchingPair.
	 */
	Vector<BlockItem> pathCells;

	/**
	 * Grid size including one border cell on each side, so a level with 4 playable rows has
	 * rowCount 6; static so other classes can read the current board size.
	 */
	public static int rowCount;
	public static int colCount;
	private int animProgress;
	private int encodedScore;
	/**
	 * Effects list cleared by the constructor and by setupBoard; pendingEffects is the per-frame
	 * copy that draw iterates.
	 */
	public static Vector<Effect> effects = new Vector<Effect>();
	public static Vector<Effect> pendingEffects = new Vector<Effect>();
	/**
	 * State codes read by draw and update: fill grows the blocks in, clear draws them still,
	 * reveal runs the shuffle animation, play accepts presses and runs the clock, result marks the
	 * game-over screen.
	 */
	private int stateStart = 1;
	private int stateFill = 2;
	int statePlay = 3;
	private int stateResult = 4;
	private int stateReveal = 5;
	private int stateClear = 6;
	int state;

	/**
	 * Time of the last dead-board check or block press; update checks again only once 400 ms have
	 * passed since it.
	 */
	long lastClickTime;
	int level;
	int pulseDirection;
	int pulseValue;
	/**
	 * Number of links made within comboWindowMs of each other; onPairLinked multiplies the score
	 * step by it.
	 */
	int comboCount;
	long lastStepTime;
	/**
	 * Start of the current clock interval; zero means the next update only records the time, so
	 * time spent paused is never subtracted.
	 */
	long tickStart;
	TextElement scoreText;
	ImageElement soundButton;
	TextElement timeText;
	ProgressView progressBar;
	/**
	 * Last second written to the timer text; -1 forces the next refreshTimer call to redraw.
	 */
	int shownSeconds;
	long timeLeftMs;
	/**
	 * Per-level tables indexed by level; past the last entry the getters below reuse the last
	 * value. Level 0 gives a 4x4 playable area, 4 types, 20 points per link and 10 seconds.
	 */
	int[] rowsPerLevel = { 4, 6, 6, 7, 7, 7, };
	int[] colsPerLevel = { 4, 5, 6, 6, 6, 6, };
	int[] typesPerLevel = { 4, 5, 6, 7, 8, 9, };
	int[] scoreStepPerLevel = { 20, 40, 80, 160, 320, 640, };
	int[] bonusPerLevel = { 10, 15, 20, 25, 30, 30 };
	int totalSeconds = 0;
	int comboWindowMs = 1000;
	/**
	 * Number of block images to choose from; no typesPerLevel value may exceed it, because
	 * layoutBlocks draws that many distinct types out of this range.
	 */
	int typeCount = 9;
	/**
	 * 0 while the blocks shrink under the refresh wheel, 1 while they grow back after the shuffle.
	 */
	private int revealPhase;

	boolean extraTimeGranted;
	boolean timeExpired;
	/**
	 * Both entries are set or cleared together; draw tests only the first.
	 */
	BlockItem[] hintPair;
	BlockItem[] flashPair;

	/**
	 * Finds the HUD views in the game layout and registers this screen as listener for the sound
	 * button and the four tool buttons. No board is built here; in stateStart, draw touches no
	 * blocks until setupBoard runs.
	 */
	public BoardScene() {
		screenType = BaseScreen.boardScreenType;
		layoutName = "game";
		loadLayout();
		scoreText = (TextElement) root.findView("score");
		scoreText.setText("");
		soundButton = (ImageElement) root.findView("sound");
		soundButton.setListener(this);
		timeText = (TextElement) root.findView("time");
		progressBar = (ProgressView) root.findView("progress");
		updateSoundIcon(false);
		progressBar.setWidthPercent(100);
		// Counters 0 to 2 follow the tool indices of SaveData.toolCounts; refreshCounter finds
		// them as views num0 to num2.
		for (int i = 0; i < 3; i++) {
			refreshCounter(i, false);
		}
		initElements();
		// These view names come back as v.name in onViewEvent.
		String[] arr = new String[] { "pause", "tishi", "addtime", "reset" };

		for (String n : arr) {
			BaseView view = root.findView(n);
			view.touchable = true;
			view.setListener(this);
		}
		hintPair = new BlockItem[2];
		flashPair = new BlockItem[2];
		state = stateStart;
		effects.clear();
	}

	/**
	 * Continues play after a revive. It spends one revive tool, restarts the clock at 20 seconds
	 * and returns to stateClear. tickStart is zeroed so the time spent in the revive dialog is not
	 * subtracted on the next update.
	 */
	private void beginTimedRound() {
		ScreenManager.clearAll();
		SaveData.toolCounts[SaveData.toolRevive]--;

		this.totalSeconds = 20;
		this.timeLeftMs = totalSeconds * 1000;
		tickStart = 0;
		refreshTimer();

		state = stateClear;
		timeExpired = true;
		new Effect(this, 2);
	}

	/**
	 * Returns the first linkable pair among unfinished blocks in grid order, or null when none
	 * remains; update treats null as a dead board. Each probe calls tryConnect with t false, so no
	 * effect is queued, but pathCells is overwritten.
	 */
	private BlockItem[] findMatchingPair() {

		BlockItem[] result = null;
		List<BlockItem> items = new LinkedList<>();
		for (BlockItem b : blocks) {
			if (!b.isDone()) {
				items.add(b);
			}
		}

		outer: for (int i = 0; i < items.size() - 1; i++) {
			BlockItem src = items.get(i);
			for (int j = i + 1; j < items.size(); j++) {
				BlockItem target = items.get(j);
				if (tryConnect(src, target, false)) {
					result = new BlockItem[] { src, items.get(j) };
					break outer;
				}
			}
		}
		return result;
	}

	/**
	 * Not free of side effects: when every block is done it also plays the success sound, raises
	 * level and builds the next board. update calls it only after findMatchingPair found nothing,
	 * so a cleared board moves on at the next check.
	 */
	final boolean isBoardCleared() {
		boolean r = true;
		for (BlockItem item : blocks) {
			if (!item.isDone()) {
				r = false;
				break;
			}
		}
		if (r) {
			AppUtils.debugLog("");
			GameHelper.playSound("game_success");
			level++;
			nextLevel();
		}
		return r;
	}

	/**
	 * Redraws only when the whole second changes, so calling it every frame costs little. Example:
	 * 75400 ms gives s 75, written as 01/15, with the bar at 75*100/totalSeconds percent.
	 * totalSeconds must be non-zero here. Each new second below 5 plays the warning sound once.
	 */
	private void refreshTimer() {
		StringBuffer sb = new StringBuffer();
		int s = (int) (timeLeftMs / 1000);
		if (s < 0 || s == this.shownSeconds) {
			return;
		}

		this.shownSeconds = s;
		sb.append(s / 60 / 10).append(s / 60 % 10).append("/")
				.append(s % 60 / 10).append(s % 60 % 10);
		this.timeText.setText(sb.toString());
		this.timeText.makeView();

		progressBar.setWidthPercent(s * 100 / this.totalSeconds);
		this.progressBar.makeView();

		if (s < 5) {
			GameHelper.playSound("time_leave");
		}
	}

	/**
	 * Runs once per expiry, because setPaused sets paused and update then stops calling it. With
	 * revive tools left, the revive dialog shows their count and its buttons report as revive and
	 * revive_close. Otherwise purchase 2 is offered, unless GameState.bought is set.
	 */
	private void onTimeUp() {
		AppUtils.debugLog("timeup");
		GameHelper.playSound("time_over");
		setPaused(false);
		if (SaveData.toolCounts[SaveData.toolRevive] > 0) {
			LayoutView v = openDialog("revive");
			TextElement num = (TextElement) v.findView("num");
			num.setText(SaveData.toolCounts[SaveData.toolRevive] + "");
			num.makeView();
		} else {
			if (!GameState.bought) {
				GameState.buy(2);
			}
		}
	}

	/**
	 * Drops mode-1 effects and clears the selection and markers. It collects the types of blocks
	 * that are neither done nor vanished, marks those blocks done, and deals the types back over
	 * random inner cells. Each pick removes its cell from the list, so no cell gets two types and
	 * every type keeps its count.
	 */
	private void shuffleBlocks() {
		List<Effect> rm = new LinkedList<Effect>();
		for (Effect e : effects) {
			if (e.mode == 1) {
				rm.add(e);
			}
		}
		effects.removeAll(rm);

		selectedBlock = null;
		flashPair[0] = null;
		flashPair[1] = null;
		hintPair[0] = null;
		hintPair[1] = null;
		List<BlockItem> items = new LinkedList<BlockItem>();
		List<Integer> types = new LinkedList<Integer>();

		for (BlockItem block : blocks) {
			if (block.isDone()) {
				continue;
			}
			if (block.isVanished()) {
				continue;
			}
			items.add(block);
			types.add(block.imageIndex);
		}

		for (BlockItem bl : items) {
			bl.setDone();
		}
		items.clear();

		for (int i = 1; i < rowCount - 1; i++) {
			for (int j = 1; j < colCount - 1; j++) {
				BlockItem b = getBlock(i, j);
				items.add(b);
			}
		}

		// hand the remaining types out again over random inner cells
		while (!types.isEmpty()) {
			// Enough cells always remain, because the types were collected from inner cells.
			int idx = (int) (Math.random() * 100) % items.size();
			items.remove(idx).setImageIndex(types.remove(0));
		}
		hintPair[0] = null;
		hintPair[1] = null;
		selectedBlock = null;
	}

	/**
	 * A link within comboWindowMs of the previous one raises the combo; otherwise the combo
	 * restarts at 1. The sound index stops at 5 while the shown number keeps growing. The image is
	 * the number text, a 10-pixel gap, then the link icon drawn 5 pixels lower.
	 */
	private void showComboEffect() {
		if (System.currentTimeMillis() - lastStepTime <= comboWindowMs) {
			comboCount++;
		} else {
			comboCount = 1;
		}

		int k = comboCount > 5 ? 5 : comboCount;
		GameHelper.playSound("game_conn_" + k);
		TextElement txt = new TextElement();
		txt.setText("" + comboCount);
		txt.makeView();
		GameImage t = txt.getBitmap();
		GameImage b = new GameImage(10 + ImageAssets.connIcon.getWidth()
				+ t.getWidth(), t.getHeight(), true);
		DrawContext d = DrawContext.fromImage(b);
		Painter.drawImage(d, t, 0, 0);
		Painter.drawImage(d, ImageAssets.connIcon, t.getWidth() + 10, 5);
		new Effect(this, b);
		lastStepTime = System.currentTimeMillis();
	}

	// the score is kept offset by 999
	private void setEncodedScore(int score) {
		this.encodedScore = score + 999;
	}

	/**
	 * Draws one straight segment of a link. Equal tops mean a horizontal segment, scaled as a
	 * percentage of the line image width. Otherwise the same image is drawn turned by 90, with x
	 * clamped into 20..designWidth+10. The 8-pixel offset stretches the segment past the end cell
	 * in the direction of travel. Example: from left 100 to left 200 the width is 108, so a
	 * 54-wide image would be scaled to 200 percent.
	 */
	void drawLink(DrawContext paint, BlockItem n1, BlockItem n2) {
		boolean xAxis = n1.getTop() == n2.getTop();
		if (xAxis) {
			boolean faceRight = n2.getLeft() > n1.getLeft();
			GameImage img = ImageAssets.connLineH[(AppUtils.frameCount) % 3];

			int offset = faceRight ? 8 : -8;
			int targetWidth = n2.getLeft() - n1.getLeft() + offset;
			int w = targetWidth * 100 / ImageAssets.connLineH[0].getWidth();
			Painter.drawImageTransformed(paint, img, n1.getLeft(), n1.getTop() - 13,
					w, 100, 100, 0, false, false);
		} else {
			boolean faceDown = n2.getTop() > n1.getTop();
			GameImage img = ImageAssets.connLineH[(AppUtils.frameCount) % 3];
			int offset = faceDown ? 8 : -8;
			int targetHeight = n2.getTop() - n1.getTop() + offset;
			int matrixW = AppUtils.designWidth + 20;
			int matrixH = targetHeight * 100 / ImageAssets.connLineH[0].getWidth();
			int x = n1.getLeft() + 13;
			if (x < 20) {
				x = 20;
			} else if (x > matrixW - 10) {
				x = matrixW - 10;
			}
			Painter.drawImageMatrix(paint, img, x, n1.getTop(), 100, matrixH, 100, 90, false, false, 0, 0);
		}
	}

	/**
	 * Tries a straight line, then one turn, then two turns; blocks of different types fail at
	 * once. On success pathCells holds the path from n1 to n2 and a new Effect takes it as nodes.
	 * Only with t true is that effect added to effects, which is how a real press differs from a
	 * probe.
	 */
	private boolean tryConnect(BlockItem n1, BlockItem n2, boolean t) {
		boolean r = false;
		if (n1.imageIndex == n2.imageIndex) {
			pathCells = new Vector<BlockItem>();
			boolean success = false;
			if (isStraightPath(n1, n2)) {
				pathCells.add(n1);
				pathCells.add(n2);
				success = true;
			} else {
				pathCells.add(n1);
				boolean s1 = tryCorner(n1, n2);
				if (s1) {
					success = true;
				} else {
					if (tryTwoTurns(n1, n2)) {
						success = true;
					}
				}
				if (success) {
					pathCells.add(n2);
				}
			}
			if (success) {
				Effect effect = new Effect(this);
				// With two turns the list holds n1, the corner by n2, the corner by n1, then n2;
				// moving the second entry behind the third puts the segments in path order.
				if (pathCells.size() == 4) {
					BlockItem c = pathCells.remove(1);
					pathCells.add(2, c);
				}
				effect.nodes = pathCells;

				if (t) {
					effects.add(effect);
				}
				r = true;
			}
		}
		return r;
	}

	/**
	 * Opens a popup from the named layout. Its close button is renamed n_close and its ok button
	 * n, so onViewEvent can tell which dialog sent a press, as with revive and revive_close or
	 * lottery and lottery_close. Buttons a layout lacks are skipped.
	 */
	private LayoutView openDialog(String n) {
		setPaused(false);
		app.ui.BaseScreen s = new app.ui.BaseScreen();
		s.closeOnBack = false;
		s.setLayoutName(n);
		s.initWidgets();
		LayoutView v = s.getRoot();
		s.show();

		ScreenManager.centerPopup(s, "bg");
		BaseView img = v.findView("close");
		if (img != null) {
			img.setListener(this);
			img.name = n + "_close";
		}
		img = v.findView("ok");
		if (img != null) {
			img.name = n;
			img.setListener(this);
		}
		return v;
	}

	/**
	 * Extends totalSeconds along with the clock so the progress bar keeps its scale. Example: 4
	 * seconds left of 10, plus 10, gives 14 of 20, shown as 70 percent.
	 */
	private void addTime(int delta) {
		Effect e = new Effect(this, 6);
		e.posX = 30;

		this.totalSeconds += delta;
		this.timeLeftMs += delta * 1000;
		refreshTimer();
	}

	/**
	 * getBlock and the path checks all go through here; an index outside the grid gives null,
	 * which tryCorner tests for.
	 */
	private BlockItem blockAt(int index) {
		if (AppUtils.inRange(index, 0, rowCount * colCount, true)) {
			return blocks[index];
		}
		return null;
	}

	/**
	 * With updateView false only the image path is set, without rebuilding the view.
	 */
	private void updateSoundIcon(boolean updateView) {
		if (SaveData.enabled) {
			this.soundButton.setImagePath("music_open.png");
		} else {
			this.soundButton.setImagePath("music_close.png");
		}
		if (updateView) {
			this.soundButton.makeView();
		}
	}

	/**
	 * Row-major lookup: in a 6-column grid, row 1 column 2 is index 8. A column outside
	 * 0..colCount-1 gives no null but lands in a neighbouring row.
	 */
	private BlockItem getBlock(int row, int col) {
		return blockAt(colCount * row + col);
	}

	private int getScore() {
		return this.encodedScore - 999;
	}

	/**
	 * Starts the shuffle animation from full size; draw shrinks the blocks, shuffles them and
	 * grows them back before entering statePlay.
	 */
	private void startReveal() {
		state = stateReveal;
		animProgress = 100;
		revealPhase = 0;
		setPaused(false);
	}

	private void refreshLevelCounters() {
		for (int i = 0; i < 3; i++) {
			refreshCounter(i, true);
		}
	}

	/**
	 * Builds the first layout of a board. It picks getTypeCount distinct images out of typeCount,
	 * then makes a list half as long as the inner cell count that holds each picked type at least
	 * once and fills the rest at random. The list is then doubled so every type appears an even
	 * number of times, and dealt at random over the inner cells. Example: level 0 has 16 inner
	 * cells, so 8 entries (4 distinct plus 4 random), which become 16 after doubling.
	 */
	private void layoutBlocks() {
		AppUtils.debugLog("resetBlocks");
		List<Integer> ite = new LinkedList<Integer>();
		for (int i = 0; i < this.typeCount; i++) {
			ite.add(Integer.valueOf(i));
		}

		int[] arr = new int[getTypeCount()];
		for (int i = 0; i < arr.length; i++) {
			int imgIdx = (int) (((Math.random() * 100)) % ite.size());
			Integer s = ite.remove(imgIdx);
			arr[i] = s;
		}
		// Each level table gives an even inner cell count (16, 30, 36 or 42), which this halving
		// relies on.
		int r = (rowCount - 2) * (colCount - 2);
		List<Integer> randI = new LinkedList<Integer>();
		for (int i = 0; i < arr.length; i++) {
			randI.add(Integer.valueOf(arr[i]));
		}
		for (int i = randI.size(); i < r / 2; i++) {
			Integer s = arr[(int) ((Math.random() * 100) % arr.length)];
			randI.add(s);
		}

		// every type is placed twice so that all blocks come in pairs
		for (int i = 0; i < r / 2; i++) {
			// get(i) for i below r/2 reads only the original half, since the copies are appended
			// after it.
			Integer s = randI.get(i);
			randI.add(s);
		}
		List<BlockItem> its = new LinkedList<BlockItem>();
		for (int i = 1; i < rowCount - 1; i++) {
			for (int j = 1; j < colCount - 1; j++) {
				BlockItem b = getBlock(i, j);
				its.add(b);
			}
		}

		for (int i = 1; i < rowCount - 1; i++) {
			for (int j = 1; j < colCount - 1; j++) {
				int idx = (int) ((Math.random() * 100) % randI.size());
				BlockItem block = getBlock(i, j);
				// Alternates two backgrounds in a checkerboard.
				block.backgroundIndex = (i + j) % 2;
				int imgIdx = randI.remove(idx);
				block.setImageIndex(imgIdx);
			}
		}
		hintPair[0] = null;
		hintPair[1] = null;
		flashPair[0] = null;
		flashPair[1] = null;
	}

	/**
	 * Beyond the table the last value is used, so every level past 5 keeps the level-5 settings.
	 */
	private int getScoreStep() {
		return level < scoreStepPerLevel.length ? scoreStepPerLevel[level] : scoreStepPerLevel[scoreStepPerLevel.length - 1];
	}

	private int getTypeCount() {
		return level < typesPerLevel.length ? typesPerLevel[level] : typesPerLevel[typesPerLevel.length - 1];
	}

	private int getColsForLevel() {
		return level < colsPerLevel.length ? colsPerLevel[level] : colsPerLevel[colsPerLevel.length - 1];
	}

	private int getRowsForLevel() {
		return level < rowsPerLevel.length ? rowsPerLevel[level] : rowsPerLevel[rowsPerLevel.length - 1];
	}

	final int getLevelBonus() {
		return level < bonusPerLevel.length ? bonusPerLevel[level] : bonusPerLevel[bonusPerLevel.length - 1];
	}

	/**
	 * Starts the current level from scratch, keeping level and score. It clears popups, rebuilds
	 * and refills the grid, resets the clock to the level bonus, clears the effects and enters
	 * stateFill. shownSeconds is set to -1 so refreshTimer redraws even if the second matches the
	 * old one.
	 */
	private void setupBoard() {
		this.paused = false;
		ScreenManager.clearAll();
		this.shownSeconds = -1;
		int totalRows = getRowsForLevel() + 2;
		int totalCols = getColsForLevel() + 2;
		rowCount = totalRows;
		colCount = totalCols;

		// Centres the grid horizontally and inside a 464-pixel band starting at y 184; positions
		// are cell centres, hence the half-cell offset.
		int baseX = (AppUtils.designWidth - BlockItem.ITEM_WIDTH * totalCols) / 2;
		int startX = baseX + BlockItem.ITEM_WIDTH / 2;
		int startY = ((464 - BlockItem.ITEM_HEIGHT * totalRows) / 2) + 184
				+ BlockItem.ITEM_HEIGHT / 2;
		blocks = new BlockItem[totalRows * totalCols];

		for (int i = 0; i < blocks.length; i++) {
			blocks[i] = new BlockItem(i);
			blocks[i].cellIndex = i;
			blocks[i].setPosition(startX + i % totalCols * BlockItem.ITEM_WIDTH, startY
					+ i / totalCols * BlockItem.ITEM_HEIGHT);
		}

		lastClickTime = System.currentTimeMillis();
		lastStepTime = 0;
		comboCount = 0;
		totalSeconds = getLevelBonus();
		timeLeftMs = totalSeconds * 1000;
		layoutBlocks();

		effects.clear();
		refreshTimer();
		scoreText.setText(getScore() + "");
		scoreText.makeView();
		SaveData.playTimes++;
		selectedBlock = null;
		hintPair[0] = null;
		hintPair[1] = null;
		flashPair[0] = null;
		flashPair[1] = null;
		state = stateFill;
		animProgress = 0;

		// Level 2 and odd levels from 5 on skip the dialog; at those levels nextLevel offers
		// purchase 10 or 11 instead.
		if (level != 2 && (level < 5 || (level + 1) % 2 != 0)) {
			showLevelDialog();
		}
	}

	/**
	 * Picks the dialog layout from the level time; onViewEvent handles its buttons by the level
	 * prefix. Times other than 10, 15, 20, 25 and 30 leave the name null.
	 */
	private void showLevelDialog() {
		String name = null;
		if (this.totalSeconds == 10) {
			name = "level10";
		} else if (this.totalSeconds == 15) {
			name = "level15";
		} else if (this.totalSeconds == 20) {
			name = "level20";
		} else if (this.totalSeconds == 25) {
			name = "level25";
		} else if (this.totalSeconds == 30) {
			name = "level30";
		}
		openDialog(name);
	}

	/**
	 * Builds the board for the level that isBoardCleared has just raised, keeping the score.
	 * Unlike setupBoard it does not clear popups or effects, reset shownSeconds or count a play.
	 * At level 2 it offers purchase 10 and at odd levels from 5 on purchase 11, which onPayResult
	 * turns into a 30- or 45-second board; otherwise the level dialog opens.
	 */
	private void nextLevel() {
		this.paused = false;
		int totalRows = getRowsForLevel() + 2;
		int totalCols = getColsForLevel() + 2;
		rowCount = totalRows;
		colCount = totalCols;

		int baseX = (AppUtils.designWidth - BlockItem.ITEM_WIDTH * totalCols) / 2;
		int startX = baseX + BlockItem.ITEM_WIDTH / 2;
		int startY = ((464 - BlockItem.ITEM_HEIGHT * totalRows) / 2) + 184
				+ BlockItem.ITEM_HEIGHT / 2;
		blocks = new BlockItem[totalRows * totalCols];

		for (int i = 0; i < blocks.length; i++) {
			blocks[i] = new BlockItem(i);
			blocks[i].cellIndex = i;
			blocks[i].setPosition(startX + i % totalCols * BlockItem.ITEM_WIDTH, startY
					+ i / totalCols * BlockItem.ITEM_HEIGHT);
		}

		lastClickTime = System.currentTimeMillis();
		lastStepTime = 0;
		comboCount = 0;
		totalSeconds = getLevelBonus();
		timeLeftMs = totalSeconds * 1000;
		refreshTimer();
		layoutBlocks();
		state = stateFill;
		animProgress = 0;

		if (level == 2) {
			GameState.buy(10);
		} else if (level >= 5 && (level + 1) % 2 == 0) {
			GameState.buy(11);
		} else {
			showLevelDialog();
		}
	}

	/**
	 * Restarts the clock only when no popup is open, so closing one dialog over another keeps the
	 * game paused. tickStart takes the current time, so the next update subtracts only the time
	 * after this call.
	 */
	private void resumeTimer() {
		if (!ScreenManager.isActive()) {
			tickStart = System.currentTimeMillis();
			paused = false;
		}
	}

	/**
	 * Its close and quit_ok buttons are handled in onViewEvent.
	 */
	private void showQuitDialog() {
		setPaused(false);
		app.ui.BaseScreen s = new app.ui.BaseScreen();
		s.setLayoutName("quit");
		s.initWidgets();
		s.show();
		LayoutView v = s.getRoot();
		ScreenManager.centerPopup(s, "bg");
		BaseView img = v.findView("close");
		img.setListener(this);
		img = v.findView("quit_ok");
		img.setListener(this);
	}

	/**
	 * Enters stateResult and opens the game-over screen with the decoded score.
	 */
	private void showResult() {
		setPaused(false);
		this.state = stateResult;
		new GameOverScreen(this, getScore());
	}

	/**
	 * Each use method spends one tool, refreshes its counter and applies it; callers check the
	 * count first, or call it when the shop closes.
	 */
	private void useAddTimeItem() {
		SaveData.toolCounts[SaveData.toolAddTime]--;
		refreshCounter(SaveData.toolAddTime, true);
		addTime(10);
	}

	private void useResetItem() {
		SaveData.toolCounts[SaveData.toolReset]--;
		refreshCounter(SaveData.toolReset, true);
		startReveal();
	}

	private void useHintItem() {
		SaveData.toolCounts[SaveData.toolHint]--;
		refreshCounter(SaveData.toolHint, true);
		// A null result leaves the hint markers empty; update's next check then shuffles or moves
		// to the next level.
		BlockItem[] r = findMatchingPair();
		if (r != null) {
			hintPair[0] = r[0];
			hintPair[1] = r[1];
		}
	}

	/**
	 * Runs only in statePlay while not paused. Every 400 ms it checks for a dead board; while a
	 * hint is shown the check is skipped, since a shown hint means a pair exists.
	 */
	@Override
	public void update() {
		if (this.state == statePlay && !this.paused) {

			if (System.currentTimeMillis() - lastClickTime > 400) {
				lastClickTime = System.currentTimeMillis();
				if (hintPair[0] == null && findMatchingPair() == null
						&& !isBoardCleared()) {
					shuffleBlocks();
				}
			}

			// Subtracts the time since the last update and clamps at zero. Example: with 10000 ms
			// left and 16 ms between updates, 625 updates empty the clock.
			if (tickStart == 0) {
				tickStart = System.currentTimeMillis();
			} else {
				long delta = System.currentTimeMillis() - tickStart;
				tickStart = System.currentTimeMillis();
				this.timeLeftMs -= delta;
				if (timeLeftMs < 0)
					timeLeftMs = 0;
				if (timeLeftMs == 0) {
					onTimeUp();
				}
				refreshTimer();
			}
		}
	}

	/**
	 * The first press on a normal unfinished block selects it, and a press on another block tries
	 * to link the two. On failure the new block becomes selectedBlock and the old one is
	 * deselected; on success selectedBlock is cleared. Either press clears the hint markers.
	 */
	@Override
	public void onPress(int x, int y) {
		super.onPress(x, y);
		// a press in the top left corner restarts the board
		if (x < 10 && y < 10) {
			setupBoard();
		}
		if (this.state == statePlay) {
			for (int i = 0; i < blocks.length; i++) {
				if (blocks[i].contains(x, y) && !blocks[i].isDone()
						&& blocks[i].isNormal()) {
					if (selectedBlock == null) {
						if (blocks[i].isSelected()) {
							selectedBlock = null;
						} else {
							selectedBlock = blocks[i];
							selectedBlock.setSelected(true);
							if (hintPair[0] != null) {
								hintPair[0] = null;
								hintPair[1] = null;
							}
						}
					} else if (selectedBlock != blocks[i]) {
						if (hintPair[0] != null) {
							hintPair[0] = null;
							hintPair[1] = null;
						}
						blocks[i].setSelected(true);
						lastClickTime = System.currentTimeMillis();
						if (!tryConnect(selectedBlock, blocks[i], true)) {
							selectedBlock.setSelected(false);
							selectedBlock = blocks[i];
						} else {
							selectedBlock = null;
						}
					}
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Shows SaveData.toolCounts[index] in the view num plus index; with updateView false only the
	 * text is set.
	 */
	public void refreshCounter(int index, boolean updateView) {
		TextLabel lbl = (TextLabel) root.findView("num" + index);
		lbl.setText(SaveData.toolCounts[index] + "");
		if (updateView) {
			lbl.makeView();
		}
	}

	/**
	 * Dispatches buttons by view name after a click sound. Purchase paths store a reason in
	 * ShopScreen.exitCode before calling GameState.buy, and libaoclose uses it to finish the
	 * action, in some cases by sending a new view with the right name back through this method.
	 */
	@Override
	public void onViewEvent(BaseView v) {
		String name = v.name;
		GameHelper.playSound("paddle_hit");
		if (name.equals("pause")) {
			setPaused(true);
			return;
		} else if (name.equals("resume")) {
			ScreenManager.clearAll();
			resumeTimer();
			return;
		} else if (name.equals("over_add10")) {
			if (SaveData.toolCounts[SaveData.toolAddTime] > 0) {
				SaveData.toolCounts[SaveData.toolAddTime]--;
				refreshCounter(SaveData.toolAddTime, true);
				level = 0;
				setEncodedScore(0);
				setupBoard();
				extraTimeGranted = true;
				timeLeftMs = (getLevelBonus() + 10) * 1000;
				refreshTimer();
			} else {
				ShopScreen.exitCode = RESULT_OVER_ADD10;
				GameState.buy(8);
				setPaused(false);
			}
			return;
		} else if (name.equals("lingqu")) {
			ShopScreen.exitCode = RESULT_SHOW_GIFT;
			GameState.buy(9);
			return;
		} else if (name.equals("quit")) {
			showQuitDialog();
			return;
		} else if (name.equals("close")) {
			ScreenManager.pop();
			if (!ScreenManager.isActive()) {
				resumeTimer();
			}
			return;
		} else if (name.equals("quit_ok") || name.equals("back")) {
			ScreenManager.clearAll();
			GameThread.instance.removeScreen(screenType);
			new MainScreen();
			GameThread.instance.requestScreen(BaseScreen.menuScreenType);
			return;
		} else if (name.equals("again")) {
			ScreenManager.clearAll();
			level = 0;
			setEncodedScore(0);
			setupBoard();
			return;
		} else if (name.equals("tishi")) {
			if (state == statePlay) {
				if (SaveData.toolCounts[SaveData.toolHint] > 0) {
					useHintItem();
				} else {
					setPaused(false);
					ShopScreen.exitCode = RESULT_TOOL_ADD10;
					GameState.buy(6);
				}
			}
			return;
		} else if (name.equals("reset")) {
			if (state == statePlay) {
				if (SaveData.toolCounts[SaveData.toolReset] > 0) {
					useResetItem();
				} else {
					setPaused(false);
					ShopScreen.exitCode = RESULT_TOOL_ADD10;
					GameState.buy(7);
				}
			}
			return;
		} else if (name.equals("sound")) {
			SaveData.enabled = !SaveData.enabled;
			updateSoundIcon(true);
			if (SaveData.enabled) {
				GameActivity2.instance.resumeMusic();
			} else {
				GameActivity2.instance.pauseMusic();
			}
			return;
		} else if (name.equals("addtime")) {
			if (state == statePlay) {
				if (SaveData.toolCounts[SaveData.toolAddTime] > 0) {
					useAddTimeItem();
				} else {
					setPaused(false);
					ShopScreen.exitCode = RESULT_TOOL_ADD10;
					GameState.buy(8);
				}
			}
			return;
		}

		// Level dialogs report their layout names, such as level10, as ok names through
		// openDialog.
		if (name.startsWith("level")) {
			ScreenManager.pop();
			if (!ScreenManager.isActive()) {
				GameHelper.playSound("game_start");
				resumeTimer();
			}
		} else if (name.equals("revive")) {
			beginTimedRound();
		} else if (name.equals("revive_close")) {
			ScreenManager.clearAll();
			showResult();
		} else if (name.equals("libaoclose")) {
			ScreenManager.pop();
			if (ShopScreen.exitCode == RESULT_ENTER_MENU) {
				level = 0;
				setEncodedScore(0);
				setupBoard();
			} else if (ShopScreen.exitCode == RESULT_TOOL_ADD10) {
				if (GameState.buyIndex == 6) {
					useHintItem();
				} else if (GameState.buyIndex == 7) {
					useResetItem();
				} else if (GameState.buyIndex == 8) {
					useAddTimeItem();
				}
				resumeTimer();
			} else if (ShopScreen.exitCode == RESULT_POPUP_ADD10) {
				useAddTimeItem();
				resumeTimer();
			} else if (ShopScreen.exitCode == RESULT_OVER_ADD10) {
				// Repeats the game-over add-time path now that tools may have been added.
				BaseView dummy = new TextLabel();
				dummy.name = "over_add10";
				onViewEvent(dummy);
			} else if (ShopScreen.exitCode == RESULT_SHOW_GIFT) {
				resumeTimer();
			} else if (ShopScreen.exitCode == RESULT_DEFAULT) {
				BaseView dummy = new TextLabel();
				dummy.name = "draw";
				onViewEvent(dummy);
				refreshLevelCounters();
			}
			// Reset so that a later close does not repeat this follow-up.
			ShopScreen.exitCode = -1;
			return;
		} else if (name.equals("add10")) {
			if (SaveData.toolCounts[SaveData.toolAddTime] > 0) {
				SaveData.toolCounts[SaveData.toolAddTime]--;
				refreshCounter(SaveData.toolAddTime, true);
				addTime(10);
				ScreenManager.clearAll();
				resumeTimer();
			} else {
				ShopScreen.exitCode = RESULT_POPUP_ADD10;
				GameState.buy(8);
			}
		} else if (name.equals("draw")) {
			if (SaveData.toolCounts[SaveData.toolLottery] > 0) {
				LayoutView v1 = openDialog("lottery");
				TextElement num = (TextElement) v1.findView("num");
				num.setText(SaveData.toolCounts[SaveData.toolLottery] + "");
				num.makeView();
			} else {
				GameState.buy(12);
			}
		} else if (name.equals("lottery")) {
			// The lottery ok button spends one ticket before the wheel opens.
			SaveData.toolCounts[SaveData.toolLottery]--;
			ScreenManager.pop();
			new LuckyWheelScreen(this);
		} else if (name.equals("lottery_close")) {
			ScreenManager.pop();
		}
	}

	/**
	 * Draws the blocks according to state, then the effects. Grow and shrink steps are 10 percent
	 * per frame, so each animation lasts 10 frames.
	 */
	@Override
	public void draw(DrawContext paint) {
		super.draw(paint);

		if (state == stateFill) {
			animProgress += 10;
			if (animProgress >= 100) {
				animProgress = 100;
				state = stateClear;
				new Effect(this, 2);
			}
			for (int i = 1; i < rowCount - 1; i++) {
				for (int j = 1; j < colCount - 1; j++) {
					getBlock(i, j).drawScaled(paint, animProgress);
				}
			}
		} else if (state == stateClear) {
			for (int i = 1; i < rowCount - 1; i++) {
				for (int j = 1; j < colCount - 1; j++) {
					getBlock(i, j).draw(paint);
				}
			}
		} else {

			if (state == stateReveal) {
				if (revealPhase == 0) {
					for (int i = 1; i < rowCount - 1; i++) {
						for (int j = 1; j < colCount - 1; j++) {
							getBlock(i, j).drawScaled(paint, animProgress);
						}
					}
					GameImage wheel = ImageAssets.animRefresh[0];
					Painter.drawImageTransformed(paint, wheel, AppUtils.designWidth / 2
							- wheel.getWidth() * animProgress / 100 / 2,
							AppUtils.designHeight / 2 - wheel.getHeight()
									* animProgress / 100 / 2, animProgress, animProgress, 100,
							0, false, false);
					wheel = ImageAssets.animRefresh[1];
					Painter.drawImage(paint, wheel,
							(AppUtils.designWidth - wheel.getWidth()) / 2,
							(AppUtils.designHeight - wheel.getHeight()) / 2);
					// Shrinks from 100 to 0, shuffles while the blocks are invisible, then grows
					// them back from 0.
					animProgress -= 10;
					if (animProgress <= 0) {
						revealPhase = 1;
						animProgress = 0;
						shuffleBlocks();
					}
				} else {

					for (int i = 1; i < rowCount - 1; i++) {
						for (int j = 1; j < colCount - 1; j++) {
							getBlock(i, j).drawScaled(paint, animProgress);
						}
					}
					animProgress += 10;
					if (animProgress >= 100) {
						animProgress = 0;
						state = statePlay;
						resumeTimer();
					}
				}
			} else if (state == statePlay) {

				for (int i = 1; i < rowCount - 1; i++) {
					for (int j = 1; j < colCount - 1; j++) {
						getBlock(i, j).draw(paint);
					}
				}

				if (selectedBlock != null) {
					Painter.drawImageCentered(paint, ImageAssets.bombs[(int) AppUtils.frameCount % ImageAssets.bombs.length],
							selectedBlock.getLeft(), selectedBlock.getTop());
				}

				if (hintPair[0] != null) {
					Painter.drawImageCentered(paint, ImageAssets.hintBgs[(int) AppUtils.frameCount % ImageAssets.hintBgs.length],
							hintPair[0].getLeft(), hintPair[0].getTop());
					Painter.drawImageCentered(paint, ImageAssets.hintBgs[(int) AppUtils.frameCount % ImageAssets.hintBgs.length],
							hintPair[1].getLeft(), hintPair[1].getTop());
				}
				if (flashPair[0] != null) {
					Painter.drawImageCentered(paint, ImageAssets.selectBgs[(int) AppUtils.frameCount % ImageAssets.selectBgs.length],
							flashPair[0].getLeft(), flashPair[0].getTop());
					Painter.drawImageCentered(paint, ImageAssets.selectBgs[(int) AppUtils.frameCount % ImageAssets.selectBgs.length],
							flashPair[1].getLeft(), flashPair[1].getTop());
				}

				// Under 3 seconds both top corners pulse, the right image mirrored. pulseValue
				// rises by 14 until it clamps at 100, then falls by 14 until it clamps at 10, and
				// repeats.
				if (timeLeftMs <= 3000) {
					GameImage jg = ImageAssets.jg;
					Painter.drawImageTransformed(paint, jg, 0, 0, 100, 100,
							this.pulseValue, 0, false, false);
					Painter.drawImageTransformed(paint, jg, AppUtils.designWidth
							- jg.getWidth(), 0, 100, 100, this.pulseValue, 0, true,
							false);

					if (this.pulseDirection == 0) {
						this.pulseValue += 14;
						if (this.pulseValue >= 100) {
							this.pulseValue = 100;
							this.pulseDirection = 1;
						}
					} else {
						this.pulseValue -= 14;
						if (this.pulseValue < 10) {
							this.pulseValue = 10;
							this.pulseDirection = 0;
						}
					}
				}
			}
		}
		if (!effects.isEmpty()) {
			// Draws from a copy so changes to effects during drawing do not disturb this loop.
			pendingEffects.clear();
			pendingEffects.addAll(effects);

			for (int i = 0; i < pendingEffects.size(); i++) {
				Effect e = pendingEffects.get(i);
				if (e != null) {
					e.draw(paint);
				}
			}
		}
	}

	/**
	 * Always sets paused and zeroes tickStart, whatever p is; p only decides whether the pause
	 * dialog opens. The dialog opens only when no popup is active and GameState.bought is not set.
	 * Callers that are about to show their own popup pass false.
	 */
	public void setPaused(boolean p) {
		if (p) {
			if (!ScreenManager.isActive() && !GameState.bought) {
				app.ui.BaseScreen dialog = new app.ui.BaseScreen();
				dialog.setLayoutName("pause");
				dialog.initWidgets();
				dialog.show();
				LayoutView v = dialog.getRoot();
				BaseView img = v.findView("resume");
				img.setListener(this);
				img = v.findView("add10");
				img.setListener(this);
				img = v.findView("lingqu");
				img.setListener(this);
				img = v.findView("quit");
				img.setListener(this);
			}
		}
		this.paused = true;
		this.tickStart = 0;
	}

	/**
	 * True when the two cells share a row or column and every cell strictly between them is done.
	 * The end cells themselves are not checked, so neighbours pass at once.
	 */
	boolean isStraightPath(BlockItem n1, BlockItem n2) {
		boolean r = false;
		if (n1.getColumn() == n2.getColumn() || n1.getRow() == n2.getRow()) {
			BlockItem max, min;

			if (n1.getColumn() == n2.getColumn()) { // same col
				if (n1.getRow() > n2.getRow()) {
					min = n2;
					max = n1;
				} else {
					min = n1;
					max = n2;
				}
				for (int i = min.getRow() + 1; i < max.getRow(); i++) {
					BlockItem n = getBlock(i, n1.getColumn());
					if (!n.isDone()) {
						return false;
					}
				}
				return true;

			} else if (n1.getRow() == n2.getRow()) { // same row

				if (n1.getColumn() > n2.getColumn()) {
					max = n1;
					min = n2;
				} else {
					max = n2;
					min = n1;
				}
				for (int i = min.getColumn() + 1; i < max.getColumn(); i++) {
					BlockItem n = getBlock(n1.getRow(), i);
					if (!n.isDone()) {
						return false;
					}
				}
				return true;
			}
		}
		return r;
	}

	@Override
	public void onHide() {
		GameThread.instance.removeScreen(screenType);
	}

	/**
	 * Finishes a purchase according to GameState.buyIndex. Paid tool packs add to
	 * SaveData.toolCounts and open the shop with the matching cards. Purchase 2 sets revives to 5
	 * before beginTimedRound spends one, 10 and 11 rebuild the board with 30 or 45 seconds, and 12
	 * gives four lottery tickets.
	 */
	@Override
	public void onPayResult(boolean paid) {

		int r = GameState.buyIndex;
		if (paid) {
			if (r == 1) {
				ScreenManager.pop();
				ShopScreen sht = new ShopScreen();
				sht.setListener(this);
				sht.initMidCards(SaveData.toolHint, 10);
				SaveData.toolCounts[SaveData.toolHint] += 10;
			} else if (r == 2) {
				SaveData.toolCounts[SaveData.toolRevive] = 5;
				beginTimedRound();
			} else if (r == 3) {
				ScreenManager.clearAll();
				ShopScreen sht = new ShopScreen();
				sht.setListener(this);
				sht.initMidCards(SaveData.toolHint, 10);
				SaveData.toolCounts[SaveData.toolHint] += 10;
			} else if (r == 4) {

				ScreenManager.clearAll();
				ShopScreen sht = new ShopScreen();
				sht.setListener(this);
				sht.initMidCards(SaveData.toolReset, 10);
				SaveData.toolCounts[SaveData.toolReset] += 10;
			} else if (r == 5) {
				ScreenManager.clearAll();
				ShopScreen sht = new ShopScreen();
				sht.setListener(this);
				sht.initMidCards(SaveData.toolAddTime, 10);
				SaveData.toolCounts[SaveData.toolAddTime] += 10;
			} else if (r == 6) {
				ScreenManager.clearAll();
				ShopScreen sht = new ShopScreen();
				sht.setListener(this);
				sht.initMidCards(SaveData.toolHint, 10);
				SaveData.toolCounts[SaveData.toolHint] += 10;
			} else if (r == 7) {
				ScreenManager.clearAll();
				ShopScreen sht = new ShopScreen();
				sht.setListener(this);
				sht.initMidCards(SaveData.toolReset, 10);
				SaveData.toolCounts[SaveData.toolReset] += 10;
			} else if (r == 8) {
				ScreenManager.clearAll();
				ShopScreen sht = new ShopScreen();
				sht.setListener(this);
				sht.initMidCards(SaveData.toolAddTime, 10);
				SaveData.toolCounts[SaveData.toolAddTime] += 10;
			} else if (r == 9) {
				ScreenManager.clearAll();
				ShopScreen sht = new ShopScreen();
				sht.setListener(this);
				sht.initLeftCards(SaveData.toolAddTime, 4);
				sht.initMidCards(SaveData.toolHint, 3);
				sht.initRightCards(SaveData.toolReset, 3);
				SaveData.toolCounts[SaveData.toolAddTime] += 4;
				SaveData.toolCounts[SaveData.toolHint] += 3;
				SaveData.toolCounts[SaveData.toolReset] += 3;
			} else if (r == 10) {
				setupBoard();
				totalSeconds = 30;
				ScreenManager.clearAll();
				timeLeftMs = totalSeconds * 1000;
				refreshTimer();
				tickStart = 0;
			} else if (r == 11) {
				setupBoard();
				ScreenManager.clearAll();
				totalSeconds = 45;
				timeLeftMs = totalSeconds * 1000;
				refreshTimer();
				tickStart = 0;
			} else if (r == 12) {
				SaveData.toolCounts[SaveData.toolLottery] = 4;
				new LuckyWheelScreen(this);
			}
			// Each paid branch ends by refreshing all three tool counters.
			refreshLevelCounters();
		} else {
			// Unpaid: for 10 and 11 the board is still built with the normal time. Otherwise the
			// game restarts when the shop was entered from the menu, shows the result when time
			// has run out, or resumes.
			if (r == 10 || r == 11) {
				setupBoard();
			} else if (ShopScreen.exitCode == RESULT_ENTER_MENU) {
				level = 0;
				setEncodedScore(0);
				setupBoard();
			} else {
				if (timeLeftMs <= 0) {
					ScreenManager.clearAll();
					showResult();
				} else {
					resumeTimer();
				}
			}
			ShopScreen.exitCode = -1;
		}
	}

	/**
	 * One turn: the corner is tried first at n2's row and n1's column, then at n1's row and n2's
	 * column. It must be done and reach both ends in straight lines. The corner found is appended
	 * to pathCells.
	 */
	boolean tryCorner(BlockItem n1, BlockItem n2) {
		boolean r = true;
		BlockItem cur = getBlock(n2.getRow(), n1.getColumn());
		if (cur != null && cur.isDone() && isStraightPath(cur, n1)
				&& isStraightPath(cur, n2)) {
			pathCells.add(cur);
		} else {

			cur = getBlock(n1.getRow(), n2.getColumn());
			if (cur != null && cur.isDone() && isStraightPath(cur, n1)
					&& isStraightPath(cur, n2)) {
				pathCells.add(cur);
			} else {
				r = false;
			}
		}
		return r;
	}

	/**
	 * Updates the combo first, then adds comboCount times the level step. Example: a third quick
	 * link at level 0 adds 3*20 = 60.
	 */
	public void onPairLinked() {
		showComboEffect();
		setEncodedScore(getScore() + comboCount * getScoreStep());
		scoreText.setText(getScore() + "");
		scoreText.makeView();
	}

	@Override
	public void onRelease(int x, int y) {
		super.onRelease(x, y);
	}

	/**
	 * Two turns: walks outward from n1 up, down, left, then right through done cells, including
	 * the border ring, and stops each direction at the first unfinished cell. From each walked
	 * cell it asks tryCorner for a one-turn path to n2. The first path found wins, and the walked
	 * cell is appended after the corner.
	 */
	boolean tryTwoTurns(BlockItem n1, BlockItem n2) {
		BlockItem cur;
		outer: {
			for (int i = n1.getRow() - 1; i >= 0; i--) {
				cur = getBlock(i, n1.getColumn());
				if (!cur.isDone()) {
					break;
				}
				if (tryCorner(cur, n2)) {
					pathCells.add(cur);
					return true;
				}
			}

			for (int i = n1.getRow() + 1; i < rowCount; i++) {
				cur = getBlock(i, n1.getColumn());
				if (!cur.isDone()) {
					break;
				}
				if (tryCorner(cur, n2)) {
					pathCells.add(cur);
					return true;
				}
			}

			for (int i = n1.getColumn() - 1; i >= 0; i--) {
				cur = getBlock(n1.getRow(), i);
				if (!cur.isDone()) {
					break;
				}
				if (tryCorner(cur, n2)) {
					pathCells.add(cur);
					return true;
				}
			}

			for (int i = n1.getColumn() + 1; i < colCount; i++) {
				cur = getBlock(n1.getRow(), i);
				if (!cur.isDone()) {
					break;
				}
				if (tryCorner(cur, n2)) {
					pathCells.add(cur);
					return true;
				}
			}
			break outer;
		}
		return false;
	}

	/**
	 * Back pauses the game, opening the pause dialog when setPaused allows it.
	 */
	@Override
	public void onBack() {
		this.setPaused(true);
		paused = true;
	}
}
