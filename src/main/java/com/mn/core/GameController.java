/*
 * Drives the app lifecycle. The constructor publishes itself as the static instance, then runs
 * initLibraries: the install report, loading saved data, images and sounds, and starting music. It
 * then creates SaveData and the view. exit stops the run loop, saves, and closes the activity.
 * onPause pauses music unless a purchase was made, and pauses the board scene. run is a watchdog
 * that exits a few seconds after it starts.
 */
package com.mn.core;

import app.game.GameThread;
import app.game.ImageAssets;
import app.game.board.BaseScreen;
import app.game.board.BoardScene;
import app.ui2.AppUtils;
import app.view.GameHelper;
import app.view.GameView;
import app.view2.BaseView;
import app.view2.ViewListener;
import app.ui.ScreenManager;

import com.mn.game.GameActivity2;
import com.mn.game.GameState;

public class GameController implements ViewListener, Runnable {
	public static boolean running = true;
	public static GameController instance;
	public static boolean paused;
	public GameView gameView;
	public SaveData saveData;

	public GameController() {
		instance = this;
		instance.initLibraries();
		init();
	}

	public void init() {
		saveData = new SaveData();
		gameView = new GameView();
	}

	@Override
	public void onViewEvent(BaseView view) {
		if (view.name != null) {
			if (view.name.equals("quit0")) {
				exit();
			} else {
				ScreenManager.pop();
			}
		}
	}

	public void exit() {
		running = false;
		SaveData.save();
		GameActivity2.instance.exitGame();
	}

	public void onResume() {
	}

	public void onPause() {
		paused = true;
		if (!GameState.bought) {
			GameActivity2.instance.pauseMusic();
		}
		// The cast is reached only when the current screen id is the board type and no
		// screen-manager screen is active.
		if (GameThread.instance.getCurrentScreenId() == BaseScreen.boardScreenType
				&& !ScreenManager.isActive()) {
			((BoardScene) GameThread.instance.getCurrentScreen())
					.setPaused(true);
		}
	}

	public boolean allowExit() {
		return true;
	}

	public static boolean exiting;

	public boolean allowBackKey() {
		return true;
	}

	public void initLibraries() {
		GameState.reportInstall();
		SaveData.loadAndSync();
		ImageAssets.loadAll();
		GameHelper.loadSounds();
		GameHelper.startMusic();
	}

	// Exits once more than three seconds have passed while still running
	@Override
	public void run() {
		// The start is taken once, in whole seconds, and polled every 500 ms. With a start of 100,
		// exit fires on the first poll that reads 104. Because exit clears running, the loop then
		// ends.
		int time = (int) (System.currentTimeMillis() / 1000);
		while (running) {
			Utils.sleep(500);
			if ((int) (System.currentTimeMillis() / 1000) - time > 3) {
				exit();
				AppUtils.logError("over time exit");
			}
		}
	}
}
