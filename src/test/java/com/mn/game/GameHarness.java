/*
 * Runs the whole game inside Robolectric for each test and plays both its host and its player.
 * setUpHost starts one local HTTP server shared by the run, points SaveData at it and resets the
 * static game state. start launches the manifest's launcher activity and its surface; step then
 * cycles through the main looper, any newly started activity, one frame rendered into a 480 by 800
 * bitmap, and a 70 ms sleep. Taps go through GameThread's press and release queue and wait on its
 * pending flags, answerPay clicks the pay activity's buttons, and stopGame halts the loop after
 * each test.
 */
package com.mn.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.game.GameThread;
import app.game.board.BaseScreen;
import app.graphics.DrawContext;
import app.graphics.Painter;
import app.ui.ScreenManager;
import app.ui.ShopScreen;
import app.view.GameView;
import app.view2.BaseView;

import com.jalroria.pay.SdkPayServer;
import com.mellario.pay.sdk.SkyPayServer;
import com.mn.core.GameController;
import com.mn.core.SaveData;
import com.mn.core.Utils;
import com.quanonor.pay.IPayServer;
import com.snowfish.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as Play does and acts as its host and player: a local stats server, the main
 * looper, frames drawn as GameView.drawFrame draws them, taps through GameThread's queue, and
 * each activity the game starts built in turn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameHarness {
	/**
	 * Holds every request URI received since the last setUpHost, in arrival order; the server
	 * thread adds to it while tests read it, so it is a copy-on-write list.
	 */
	protected static final List<String> requests = new CopyOnWriteArrayList<String>();
	/** What the local server answers. */
	protected static volatile byte[] reply = new byte[0];
	/**
	 * Created once and kept for every test in the JVM; only the URL in SaveData is set again for
	 * each test.
	 */
	private static HttpServer server;
	protected MM game;
	/** The activity on top: the game, or one that it started. */
	protected Activity top;
	/**
	 * Holds the last frame drawn by step; Play writes it out as an image.
	 */
	protected final Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

	@Before
	public void setUpHost() throws IOException {
		if (server == null) {
			// Port 0 lets the system choose a free port, which is read back below to build
			// serverUrl.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				System.out.println("server got: GET " + exchange.getRequestURI());
				requests.add(exchange.getRequestURI().toString());
				// Every path gets status 200 with the current reply as its body.
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			});
			server.start();
		}
		requests.clear();
		reply = new byte[0];
		SaveData.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// Gives every media source default info, so the game's players can be prepared under the
		// MediaPlayer shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// the game keeps its state in statics: a new player each test
		SaveData.playTimes = 0;
		SaveData.paid = false;
		SaveData.day = 0;
		SaveData.dailyCount = 0;
		SaveData.score = 0;
		SaveData.enabled = true;
		SaveData.toolCounts = new int[5];
		ScreenManager.stack.clear();
		ScreenManager.overlay = null;
		GameState.bought = false;
		GameState.buyIndex = 0;
		ShopScreen.exitCode = 0;
		GameController.running = true;
		// The payment singletons are reset as well, so no paid status from an earlier test carries
		// over.
		IPayServer.getInstance().setPayStatus(IPayServer.PAY_STATUS_IDLE);
		SdkPayServer.getInstance().setmSdkPayStatus(0);
		SkyPayServer.setTestPaid(false);
		SFCommonSDKInterface.setTestPaid(false);
	}

	@After
	public void stopGame() {
		// Stops the loop thread, so it does not keep running against the next test's statics.
		if (GameThread.instance != null) {
			GameThread.instance.stop();
		}
	}

	/** Starts the manifest's launcher activity and the game loop. */
	protected MM start() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Builds and sets up the first activity that answers MAIN/LAUNCHER for this package; it
		// must be an MM.
		game = (MM) build(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)
				.get(0).activityInfo.name, main);
		top = game;
		// The surface callback is called by hand, then two loop turns let the first screen be
		// built and drawn.
		GameView.instance.surfaceCreated(GameView.instance.getHolder());
		step(2);
		return game;
	}

	/** n turns of the loop: the main looper, each started activity, one frame, 70 ms. */
	protected void step(int n) {
		for (int i = 0; i < n; i++) {
			// Runs the main-looper work that falls due within 70 ms of simulated time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(70));
			// Each call takes one started intent, so at most one activity is built per turn and a
			// second one waits for the next turn.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null) {
				System.out.println("started: " + started.getComponent().getClassName());
				top = build(started.getComponent().getClassName(), started);
			}
			// Once the activity on top finishes, top falls back to the game's own activity.
			if (top.isFinishing()) {
				top = game;
			}
			Canvas g = new Canvas(frame);
			DrawContext context = DrawContext.getScreenContext();
			context.setCanvas(g);
			// Clips to the 480 by 800 bitmap before Painter narrows the clip to the game's screen.
			g.clipRect(0, 0, 480, 800);
			Painter.clipToScreen(context);
			try {
				GameThread.instance.renderFrame(context);
			} catch (Throwable th) {
				// as drawFrame does: a frame drawn while the loop builds a screen is only logged
				Utils.logException(th);
			}
			try {
				// A real sleep gives GameThread, which runs on its own thread, time for its turn.
				Thread.sleep(70);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static Activity build(String name, Intent intent) {
		try {
			// setup takes the activity through create, start and resume, so its views exist when
			// it is returned.
			return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A finger down and up at x, y, through GameThread's queue. */
	protected void tap(int x, int y) {
		// Press and release are queued and waited for separately, so the loop sees a down, two
		// turns, then an up.
		GameThread.instance.queuePress(x, y);
		awaitLoop("pressPending");
		step(2);
		GameThread.instance.queueRelease(x, y);
		awaitLoop("releasePending");
		// Three turns after the release let the screen or dialog opened by the tap be built and
		// drawn.
		step(3);
	}

	/**
	 * Waits, at most 2 s, while the loop handles a queued touch and the view event it leads to: the
	 * device draws between the loop's turns, so no frame is drawn while a touch builds a screen.
	 */
	private static void awaitLoop(String pending) {
		try {
			Field field = GameThread.class.getDeclaredField(pending);
			// The flag cannot be reached directly from here, so it is read by reflection.
			field.setAccessible(true);
			// Polls every millisecond while the flag is set or a released view is still being
			// handled; after 2000 tries it returns without failing.
			for (int i = 0; i < 2000 && (field.getBoolean(GameThread.instance) || GameThread.releasedView != null); i++) {
				Thread.sleep(1);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected void tap(String name) {
		BaseView v = view(name);
		if (v == null) {
			throw new AssertionError("no view " + name);
		}
		// Taps the centre of the view's bounds: a view at left 100 with width 80 is tapped at x
		// 140.
		tap(v.getLeft() + v.getWidth() / 2, v.getTop() + v.getHeight() / 2);
	}

	/** A view of the dialog on top, else of the current screen. */
	protected BaseView view(String name) {
		app.ui.BaseScreen dialog = ScreenManager.top();
		// A dialog on the ScreenManager stack hides the screen's views: while one is open, names
		// are looked up only in that dialog.
		return dialog != null ? dialog.getRoot().findView(name) : screen().getRoot().findView(name);
	}

	protected BaseScreen screen() {
		return GameThread.instance.getCurrentScreen();
	}

	protected String dialog() {
		return ScreenManager.top() == null ? null : ScreenManager.top().getLayoutName();
	}

	/** Steps until the pay dialog shows, then presses its Cancel or OK and lets the chain run. */
	protected void answerPay(boolean ok) {
		View button = null;
		// Waits up to 100 turns for the button to appear; its id is looked up by name in the
		// resources of whichever activity is on top.
		for (int i = 0; i < 100 && button == null; i++) {
			step(1);
			button = top.findViewById(top.getResources().getIdentifier(
					ok ? "imageButton_ok" : "imageButton_cancle", "id", top.getPackageName()));
		}
		if (button == null) {
			throw new AssertionError("no pay dialog");
		}
		button.performClick();
		// bought stays true while a purchase is pending; up to 60 turns let the provider chain
		// answer.
		for (int i = 0; i < 60 && GameState.bought; i++) {
			step(1);
		}
		step(2);
	}
}
