/*
 * Hosts the game on an Android SurfaceView: creating the surface starts the GameThread loop,
 * destroying it stops the loop and blocks until the thread ends, and drawFrame locks the canvas,
 * wraps it in the shared DrawContext and has the GameThread render into it. The surface buffer is
 * fixed at the design size while the view measures itself at the screen size.
 */
package app.view;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.game.GameThread;
import app.ui2.AppUtils;
import app.graphics.DrawContext;
import app.graphics.Painter;

import com.mn.core.Utils;
import com.mn.game.GameActivity2;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	public static GameView instance;
	private SurfaceHolder surfaceHolder;
	public GameThread gameThread;
	/**
	 * Set to 1 for the whole of drawFrame; GameThread skips its per-frame redraw request while it
	 * reads 1.
	 */
	private byte drawing;
	public static boolean running;
    int lastSize;

	public GameView() {
		super(GameActivity2.instance);
		instance = this;
		this.gameThread = new GameThread();
		this.surfaceHolder = getHolder();
		this.surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		AppUtils.debugLog("MainWindow:" + this.surfaceHolder);
		this.surfaceHolder.addCallback(this);
		// Fixing the buffer at design size lets the game draw in design coordinates, which is why
		// GameThread divides touches by the scale.
		this.surfaceHolder.setFixedSize(AppUtils.designWidth, AppUtils.designHeight);
		this.surfaceHolder.setKeepScreenOn(true);
		
	}

	public boolean isDrawing() {
		return this.drawing == 1;
	}

	public void requestRedraw() {
		drawFrame();
	}

	public void drawFrame() {
		this.drawing = 1;
		// Locking on the holder keeps two callers of drawFrame from using the canvas at once.
		synchronized (this.surfaceHolder) {
			Canvas g = this.surfaceHolder.lockCanvas();
			if (g == null) {

				try {
					surfaceHolder.unlockCanvasAndPost(g);
				} catch (Throwable th) {
					th.printStackTrace();
				}

				AppUtils.debugLog("g == null");

				this.drawing = 0;
				return;
			}
			try {
			DrawContext context = DrawContext.getScreenContext();
			context.setCanvas(g);
			
			g.clipRect(0, 0, this.getWidth(), this.getHeight());
			
			Painter.clipToScreen(context);
				this.gameThread.renderFrame(context);
			} catch (Throwable th) {
				Utils.logException(th);
			}
			// Posting happens even after a render failure, so a thrown error does not leave the
			// canvas locked.
			try {
				surfaceHolder.unlockCanvasAndPost(g);
			} catch (Throwable th) {
				th.printStackTrace();
			}

		}
		this.drawing = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		AppUtils.debugLog("onMeasure:");
		setMeasuredDimension(AppUtils.screenWidth, AppUtils.screenHeight);
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		AppUtils.debugLog("surfaceChanged:");
		if (holder != surfaceHolder)
			AppUtils.debugLog("surfaceChanged: holder dif");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		AppUtils.debugLog("surfaceCreated:" + holder);
		if (holder != surfaceHolder)
			AppUtils.debugLog("surfaceCreated: holder dif");
		// start does nothing while the loop is running, so a repeated surfaceCreated never starts
		// a second loop.
		this.gameThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		AppUtils.debugLog("surfaceDestroyed:" + holder);
		if (holder != surfaceHolder)
			AppUtils.debugLog("surfaceDestroyed: holder dif");

		this.gameThread.stop();
		boolean notReady = true;
		// keep waiting until the game thread has really finished
		while (notReady) {
			try {
				gameThread.waitForExit();
				notReady = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		AppUtils.debugLog("surfaceDestroyed: over");
	}
}
