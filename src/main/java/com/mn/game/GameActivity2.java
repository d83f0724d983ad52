/*
 * Hosts the game. onCreate sets a full-screen window, derives a portrait screen size and scale
 * factors against a 480x800 design, and places the GameController view in a FrameLayout. It also
 * installs a GameHandler for messages sent from other code. The lifecycle callbacks pause and
 * resume music, toggle the GameController paused and exiting flags, hold a partial wake lock while
 * in the foreground, and forward analytics events. Touches go to GameThread, and the back key goes
 * to the ScreenManager top screen or the current game screen.
 */
package com.mn.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.game.GameThread;
import app.ui.ScreenManager;
import app.ui2.AppUtils;
import app.util.GameUtil;

import com.mn.core.GameController;
import com.mn.core.SaveData;
import com.snowfish.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.update.UmengUpdateAgent;

public class GameActivity2 extends Activity {
	FrameLayout.LayoutParams layoutParams;
	GameController controller;
	MediaPlayer musicPlayer;
	/**
	 * Set in onCreate and read by GameHandler and GiftRunnable, so it is null until the first
	 * onCreate.
	 */
	public static GameActivity2 instance;
	public Handler handler;
	public static FrameLayout gameLayout;
	public static int screenState;
	public static final byte MODE_1 = 1;
	public static final byte MODE_2 = 2;
	public static final byte MODE_3 = 3;
	public static final byte MODE_4 = 4;
	public static final byte MODE_5 = 5;
	public static final byte MODE_6 = 6;

	PowerManager.WakeLock wakeLock;

	/**
	 * Prepares a looping player at half volume from the bundled asset but does not start it;
	 * resumeMusic does that. If anything fails, musicPlayer keeps its previous value and the trace
	 * is printed.
	 */
	public void playBackgroundMusic() {

		try {
			AssetFileDescriptor afd = getAssets().openFd("sound/gamemusic.mp3");

			MediaPlayer mp = new MediaPlayer();
			try {
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
			} finally {
				// The asset descriptor is closed whether or not setDataSource succeeds.
				afd.close();
			}
			mp.setLooping(true);
			mp.setVolume(0.5f, 0.5f);
			mp.prepare();
			musicPlayer = mp;
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception nested) {
				nested.printStackTrace();
			}
		}

	}

	/**
	 * Drops the message silently if it is sent before onCreate has created the handler.
	 */
	public void sendMessage(int msg) {
		if (handler != null)
			handler.sendEmptyMessage(msg);
	}

	/**
	 * Code 1 is the toast case in GameHandler, which expects a String in obj. Unlike sendMessage,
	 * this method does not check handler for null.
	 */
	public void sendTextMessage(String msg) {
		Message msg1 = new Message();
		msg1.what = 1;
		msg1.obj = msg;
		handler.sendMessage(msg1);
	}

	public void resumeMusic() {
		AppUtils.debugLog("playsound");
		if (musicPlayer != null) {
			// Playback resumes only while SaveData.enabled is set.
			if (!musicPlayer.isPlaying() && SaveData.enabled) {
				musicPlayer.start();
			}
		}
	}

	public void exitGame() {
		finish();
	}

	public void pauseMusic() {
		if (musicPlayer != null) {
			if (musicPlayer.isPlaying()) {
				musicPlayer.pause();
			}
		}
	}

	// Lets GameHandler in this package build dialogs.
	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		SFCommonSDKInterface.onInit(this);
		ChannelInfo.attach(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// paused stays true while the view is being built and is cleared once the view is
		// attached.
		GameController.paused = true;

		DisplayMetrics metrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		AppUtils.screenWidth = metrics.widthPixels;

		AppUtils.screenHeight = metrics.heightPixels;

		screenState = 0;

		// Swaps the values so width is the shorter side. For example, 1280x720 landscape metrics
		// become width 720 and height 1280, giving scaleX 1.5 and scaleY 1.6.
		if (AppUtils.screenHeight < AppUtils.screenWidth) {

			int t = AppUtils.screenHeight;

			AppUtils.screenHeight = AppUtils.screenWidth;

			AppUtils.screenWidth = t;

		}

		AppUtils.designWidth = 480;

		AppUtils.designHeight = 800;

		AppUtils.scaleX = AppUtils.screenWidth / (float) AppUtils.designWidth;

		AppUtils.scaleY = AppUtils.screenHeight / (float) AppUtils.designHeight;

		instance = this;

		gameLayout = new FrameLayout(this);

		setContentView(gameLayout);

		controller = new GameController();

		layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);

		gameLayout.addView(controller.gameView, layoutParams);

		GameController.paused = false;

		handler = new GameHandler(this);
		// This lock is released in onPause and re-acquired in onResume when null, so a lock is
		// held only while the activity is in the foreground.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"lockmore");
		wakeLock.acquire();

		String imei = GameUtil.getImeiOrDefault();

		AppUtils.debugLog("getIMEI:" + imei);
		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.debugLog("onDestroy:" + isFinishing());
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		SaveData.save();
		// The process is killed right after saving, so no static state survives into the next
		// launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			// Back is offered to the overlay screen stack first, then to the game's current
			// screen. It is consumed even when neither exists.
			if (ScreenManager.isActive()) {

				ScreenManager.top().onBack();

			} else if (GameThread.instance.getCurrentScreen() != null) {

				GameThread.instance.getCurrentScreen().onBack();

			}

			ret = true;

			break;

		// 数据按音量加大，小
		case KeyEvent.KEYCODE_VOLUME_UP:
			((AudioManager) getSystemService(AUDIO_SERVICE)).adjustStreamVolume(
					AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
			ret = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			((AudioManager) getSystemService(AUDIO_SERVICE)).adjustStreamVolume(
					AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
			ret = true;
			break;
		default:

			break;

		}

		// Only keys not handled above reach the default Activity behaviour.
		return ret ? true : super.onKeyDown(keyCode, event);

	}

	@Override
	public void onLowMemory() {

		super.onLowMemory();

		AppUtils.debugLog("");

	}

	@Override
	protected void onPause() {

		super.onPause();
		UMGameAgent.onPause(this);
		AppUtils.debugLog("onPause");

		controller.onPause();
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		// exiting stays true while the activity is paused and is cleared again in onResume.
		GameController.exiting = true;
	}

	@Override
	protected void onRestart() {

		super.onRestart();

		AppUtils.debugLog("onRestart");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(this);
		AppUtils.debugLog("onResume");
		GameController.exiting = false;
		// Music resumes before paused is cleared, and only if the player was prepared earlier.
		resumeMusic();
		GameController.paused = false;
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"lockmore");
			wakeLock.acquire();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		AppUtils.debugLog("onSaveInstanceState");

	}

	@Override
	protected void onStart() {

		super.onStart();

		AppUtils.debugLog("onStart");

	}

	@Override
	protected void onStop() {

		super.onStop();

		UMGameAgent.onKillProcess(this);
		AppUtils.debugLog("onStop");

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Coordinates are truncated to int and queued for the game thread rather than handled
			// on the UI thread.
			GameThread.instance.queuePress((int) event.getX(),
					(int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			GameThread.instance.queueRelease((int) event.getX(),
					(int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			GameThread.instance.queueDrag((int) event.getX(),
					(int) event.getY());

		}

		return super.onTouchEvent(event);

	}

}
