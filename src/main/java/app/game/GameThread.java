/*
 * Runs the game loop on its own thread: each 70 ms frame updates the current screen unless a
 * dialog is active, redraws, delivers at most one queued press, drag and release, notifies the
 * released view and then applies any requested screen switch. The queue methods only store scaled
 * coordinates and a pending flag that the loop consumes and clears. Touches and drawing go to the
 * top ScreenManager dialog when there is one, else to the current screen, and requestScreen only
 * records a target so switches happen between frames.
 */
package app.game;

import app.game.board.BaseScreen;
import app.game.board.BoardScene;
import app.game.board.MainScreen;
import app.input.TouchInput;
import app.ui2.AppUtils;
import app.ui2.UiLoader;
import app.graphics.DrawContext;
import app.graphics.Painter;
import app.view.GameView;
import app.view2.BaseView;
import app.ui.ScreenManager;
import app.ui.ShopScreen;

import com.mn.core.GameController;
import com.mn.core.SaveData;
import com.mn.core.Utils;
import com.mn.game.GameState;

import java.util.HashMap;
import java.util.Map;

public class GameThread implements Runnable {
	private BaseScreen currentScreen;
	Map<Integer, BaseScreen> screens = new HashMap<Integer, BaseScreen>();
	boolean screenChanged;
	private int currentScreenId;
	private int nextScreenId;
	private Thread thread;
	boolean running;
	// 以下用于存储待处理的touch事件
	private TouchInput touchInput;
	private volatile boolean pressPending;// 待处理的touch press事件
	private volatile boolean releasePending;
	private boolean dragPending;
	private int pendingPressX;
	private int pendingPressY;
	private int dragX;
	private int dragY;
	private int releaseX;
	private int releaseY;
	public static BaseView releasedView;

	public BaseScreen getCurrentScreen() {
		return currentScreen;
	}

	public int getCurrentScreenId() {
		return currentScreenId;

	}

	public void setCurrentScreenId(int currentScreenId) {
		this.currentScreenId = currentScreenId;
	}

	public static GameThread instance;

	public GameThread() {
		instance=this;
		
		initialize();
	}

	public void initialize() {
		releaseX = -1;
		releaseY = -1;
		screenChanged = true;
		AppUtils.debugLog("play times:"+SaveData.playTimes);
		BaseScreen screen=null;
        // After more than six recorded plays the game opens on MainScreen; the first seven plays
        // (0 to 6) go straight to the board.
        if(SaveData.playTimes>6){
        	screen = new MainScreen();
        }else{
		 screen = new BoardScene();
        }
		nextScreenId = -1;
		currentScreenId = screen.getScreenType();
		currentScreen = screen;
		if (currentScreenId == BaseScreen.boardScreenType) {
			ShopScreen.exitCode = 1;
			
			if(GameState.reportEnabled){
				GameState.buyIndex=1;
				currentScreen.onPayResult(false);
			}else{
			// GameState.buy receives 1 on the very first play, otherwise (int)(random*100)%3+3,
			// which is 3, 4 or 5; a draw of 47 gives 47%3+3 = 5.
			if(SaveData.playTimes==0)
				GameState.buy(1);
			else
			GameState.buy((int)(Math.random()*100)%3+3);
			}
		}

		touchInput = new TouchInput();

	}

	private void handlePress() {
		if (pressPending) {
			touchInput.onPress(pendingPressX, pendingPressY);
			try {
				app.ui.BaseScreen bs=ScreenManager.top() ;
				if(bs!=null)
					bs.onPress(pendingPressX, pendingPressY);
				else
					currentScreen.onPress(pendingPressX, pendingPressY);
			} catch (Throwable th) {
				th.printStackTrace();
			}
			// Clearing the flag last keeps queuePress from storing a new press while this one is
			// still being dispatched.
			pendingPressX = -1;
			pendingPressY = -1;
			pressPending = false;
		}
	}

	private void handleDrag() {
		if (dragPending) {
			touchInput.onDrag(dragX, dragY);
			try {
				app.ui.BaseScreen bs=ScreenManager.top() ;
				if(bs!=null)
					bs.onDrag(dragX, dragY);
				else
					currentScreen.onDrag(dragX, dragY);
			} catch (Throwable th) {
				Utils.logException(th);
			}
			dragPending = false;
		}
	}

	private void handleRelease() {
		if (releasePending) {
			touchInput.onRelease(releaseX, releaseY);
			
			app.ui.BaseScreen bs=ScreenManager.top() ;
			// The dialog on top gets the release, else the current screen.
			if(bs!=null)
				bs.onRelease(releaseX, releaseY);
			else
				currentScreen.onRelease(releaseX, releaseY);
			releaseX = -1;
			releaseY = -1;
			releasePending = false;
		}
	}

	public void queuePress(int x, int y) {
		// A press is dropped while a press or release is still undelivered or a screen switch is
		// pending, so a tap during a switch is lost rather than sent to the outgoing screen.
		if (!(pressPending || releasePending) && nextScreenId == -1) {
			// Dividing by the scale gives design coordinates; with scaleX 2.0 a touch at x 300
			// becomes 150.
			pendingPressX = (int) (x / AppUtils.scaleX);
			pendingPressY = (int) (y / AppUtils.scaleY);
			pressPending = true;
		}
	}

	/**
	 * Drags are not gated: a later drag before the loop runs overwrites the earlier one, so only
	 * the newest position is delivered.
	 */
	public void queueDrag(int x, int y) {
		dragX = (int) (x / AppUtils.scaleX);
		dragY = (int) (y / AppUtils.scaleY);
		dragPending = true;
	}

	public void queueRelease(int x, int y) {
		if (!releasePending) {
			releaseX = (int) (x / AppUtils.scaleX);
			releaseY = (int) (y / AppUtils.scaleY);
			releasePending = true;
		}
	}

	public void addScreen(BaseScreen screen) {
		if (hasScreen(screen.getScreenType()))
			return;
		screens.put(screen.getScreenType(), screen);
	}

	public void renderFrame(DrawContext g) {
		Painter.setTextSize(g, Painter.defaultTextSize);
		
		app.ui.BaseScreen bs=ScreenManager.top() ;
		// With a dialog open the ScreenManager overlay image covers the screen and only the dialog
		// is drawn; drawOverlay of the current screen runs in both cases.
		if(bs!=null){
			Painter.drawImage(g, ScreenManager.overlay, 0, 0);
			bs.drawAll(g);
		}
		else
			try{
		   currentScreen.draw(g);
		 }catch (Throwable th) {
			th.printStackTrace();
          }
		renderCurrent(g);
	}

	public void renderCurrent(DrawContext g) {
		if (currentScreen != null)
			currentScreen.drawOverlay(g);

	}

	public void start() {
		if (!this.running) {
			this.running = true;
			this.thread = new Thread(this);
			this.thread.start();
		}

	}

	@Override
	public void run() {
		while (running) {
			long tm1 = System.currentTimeMillis();
			AppUtils.frameCount++;
			if (!ScreenManager.isActive()) {
				currentScreen.update();
			}

			// Skipped while GameView is already inside drawFrame, so a frame is not started on top
			// of one in progress.
			if (!GameController.exiting&&!GameView.instance.isDrawing()){
			 
			GameView.instance.requestRedraw();
			}
			handlePress();

			// A handler that sets UiLoader.invalidateDone gets an immediate redraw, and the flag
			// is reset so it triggers once.
			if (UiLoader.invalidateDone) {
				GameView.instance.requestRedraw();
				UiLoader.invalidateDone = false;
			}
			handleDrag();
			if (UiLoader.invalidateDone) {
				GameView.instance.requestRedraw();
				UiLoader.invalidateDone = false;
			}
			handleRelease();
			if (UiLoader.invalidateDone) {
				GameView.instance.requestRedraw();
				UiLoader.invalidateDone = false;
			}
			// The released view's listener runs here on the loop thread, once, after the release
			// is dispatched; the reference is then cleared.
			if (releasedView != null) {
				 
				releasedView.notifyListener();
				releasedView = null;
			}
			if (UiLoader.invalidateDone) {
				GameView.instance.requestRedraw();
				UiLoader.invalidateDone = false;
			}
			// Starts true, so the initial screen gets onResume on the first frame; after a switch
			// below, onResume runs on the next frame.
			if (screenChanged) {
				screenChanged = false;

				currentScreen.onResume();
			}
			if (nextScreenId != -1) {
				// An unregistered id is logged and discarded. The previous id stored in
				// fromScreenType is what followLink returns to.
				BaseScreen screen = screens.get(nextScreenId);
				if (screen != null) {
					// remember where the new screen was opened from
					screen.fromScreenType = currentScreenId;
					currentScreenId = nextScreenId;
					nextScreenId = -1;
					currentScreen.onHide();
					currentScreen = screen;
					screenChanged = true;
					if (currentScreenId == BaseScreen.boardScreenType) {
						ShopScreen.exitCode = 1;
						if(SaveData.playTimes==0)
							GameState.buy(1);
						else
					    GameState.buy((int)(Math.random()*100)%3+3);
					}

				} else {
					Utils.logStack("未注册的屏幕"+nextScreenId);
					nextScreenId = -1;
				}

			}
			long tm2 = System.currentTimeMillis() - tm1;
			
			// one frame takes 70 ms; an overrun frame still yields briefly
			try {
				// A frame that took 20 ms sleeps 50; one that took 90 ms sleeps 5.
				if(tm2>70)
				Thread.sleep(5);
				else
					Thread.sleep(70-tm2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	public void followLink() {
		// A fromScreenType of 0 means no origin was recorded; an origin that is no longer
		// registered falls back to menuScreenType.
		if (currentScreen.fromScreenType == 0)
			return;
		BaseScreen screen = this.screens.get(currentScreen.fromScreenType);

		if (screen != null)
			requestScreen(screen.getScreenType());
		else
			requestScreen(BaseScreen.menuScreenType);
	}

	public BaseScreen getScreen(int screenId) {
		return this.screens.get(screenId);
	}

	public boolean hasScreen(int screenType) {
		return this.screens.containsKey(screenType);
	}

	public void removeScreen(int screenId) {
		this.screens.remove(screenId);

	}

	public void requestScreen(int screenId) {
		if (this.currentScreenId == screenId)
			return;
		this.nextScreenId = screenId;
	}

	public void stop() {
		this.running = false;
		// The loop exits after its current frame finishes, since run checks running only at the
		// top.
		new StopWaiter(this).start();
	}

	public void waitForExit() throws InterruptedException {
		// Requires start to have run; otherwise thread is null.
		this.thread.join();
	}

	public void interruptThread() {
		this.thread.interrupt();

	}

}
