package com.mn.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.game.GameThread;
import app.graphics.DrawContext;
import app.graphics.Painter;
import app.ui.ScreenManager;
import app.view2.BaseView;
import app.view.GameView;

import com.mn.core.SaveData;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: does the host's part for the game under Robolectric. Run with
 * mvn -q test -Dtest=Play [-Dplay.seconds=5] [-Dplay.taps=false]. Unless play.taps is false it
 * also taps as a new player would: Cancel on the pay dialog, OK on a level dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		List<String> requests = new CopyOnWriteArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
			System.out.println("server got: " + line);
			requests.add(line);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		SaveData.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

		// the device's media player: Robolectric's plays any source
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity game = Robolectric.buildActivity(cls, main).setup().get();
		Activity top = game;
		boolean taps = Boolean.parseBoolean(System.getProperty("play.taps", "true"));
		GameView.instance.surfaceCreated(GameView.instance.getHolder());

		Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		long end = System.currentTimeMillis() + Long.getLong("play.seconds", 5) * 1000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(70));
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null) {
				System.out.println("started: " + started.getComponent().getClassName());
				top = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
						.asSubclass(Activity.class), started).setup().get();
			}
			if (taps && top.findViewById(top.getResources().getIdentifier("imageButton_cancle", "id",
					top.getPackageName())) != null) {
				System.out.println("player taps Cancel on the pay dialog");
				top.findViewById(top.getResources().getIdentifier("imageButton_cancle", "id", top.getPackageName()))
						.performClick();
				top = game;
			}
			String title = ScreenManager.top() != null ? ScreenManager.top().getTitle() : "";
			if (taps && title.startsWith("level")) {
				// openDialog names a dialog's OK button after the dialog
				BaseView ok = ScreenManager.top().getRoot().findView(title);
				System.out.println("player taps OK on " + ScreenManager.top().getTitle());
				GameThread.instance.queuePress(ok.getLeft() + ok.getWidth() / 2, ok.getTop() + ok.getHeight() / 2);
				Thread.sleep(150);
				GameThread.instance.queueRelease(ok.getLeft() + ok.getWidth() / 2, ok.getTop() + ok.getHeight() / 2);
			}
			Canvas g = new Canvas(frame);
			DrawContext context = DrawContext.getScreenContext();
			context.setCanvas(g);
			g.clipRect(0, 0, 480, 800);
			Painter.clipToScreen(context);
			GameThread.instance.renderFrame(context);
			Thread.sleep(70);
		}
		new File("target").mkdirs();
		write(frame, "target/play-frame.png");
		if (!(top instanceof GameActivity2) && !top.isFinishing()) {
			View window = top.getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
					Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(shot));
			write(shot, "target/play-activity.png");
			System.out.println("activity on top: " + top.getClass().getName());
		}
		System.out.println("screen: " + GameThread.instance.getCurrentScreen().getClass().getName()
				+ (ScreenManager.top() != null ? " with dialog " + ScreenManager.top().getTitle() : ""));
		System.out.println("requests: " + requests);
		server.stop(0);
	}

	private static void write(Bitmap bitmap, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + path);
	}
}
