/*
 * Static stack of pop-up screens whose last element is the top; only the top screen receives draw,
 * press, release and back events. Pushing onto an empty stack first snapshots the current game
 * screen's views into overlay. The overlay is recycled once the stack empties through pop or
 * clearAll. centerPopup places a screen's views so that one named view sits in the middle of the
 * design area.
 */
package app.ui;

import app.game.GameThread;
import app.graphics.DrawContext;
import app.graphics.GameImage;
import app.ui2.AppUtils;
import app.view2.BaseView;
import app.view2.LayoutView;
import app.view2.RectView;

import java.util.LinkedList;
import java.util.List;

/**
 * screen manager
 * 
 */
public class ScreenManager {
	public static List<BaseScreen> stack = new LinkedList<BaseScreen>();
	public static GameImage overlay;

	public static BaseScreen top() {
		if (!stack.isEmpty()) {
			try {
				return stack.get(stack.size() - 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public static void dispatchPress(int x, int y) {
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).onPress(x, y);
		}
	}

	public static void push(BaseScreen screen) {
		synchronized (ScreenManager.class) {
			if (stack.isEmpty()) {
				LayoutView p = GameThread.instance.getCurrentScreen().getRoot();
				List<BaseView> uis = p.getChildren();
				if (!uis.isEmpty()) {
					// The game screen's views are drawn into a design-sized image, then a black
					// rectangle at alpha 70 is drawn to the buffer context.
					GameImage screenshot = new GameImage(AppUtils.designWidth, AppUtils.designHeight, true);
					screenshot.drawAll(uis);

					RectView c = new RectView();
					c.setWidth(AppUtils.designWidth);
					c.setHeight(AppUtils.designHeight);
					c.color = 0x000000;
					c.alpha = 70;
					c.draw(DrawContext.getBufferContext());

					overlay = screenshot;
				}
			}
			stack.add(screen);
		}
	}

	public static BaseScreen pop() {
		BaseScreen result = null;
		if(stack.isEmpty()) {

		} else {
			BaseScreen ui = stack.get(stack.size() - 1);
			stack.remove(ui);
			if (stack.isEmpty() && overlay != null) {
				overlay.recycle();
				overlay = null;
			}
			ui.onHide();
			result = ui;
		}
		return result;
	}

	public static void dispatchDraw(DrawContext res) {
		if (!stack.isEmpty()) {
			try {
				BaseScreen c = stack.get(stack.size() - 1);
				if (c != null) {
					c.drawAll(res);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void dispatchRelease(int x, int y) {
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).onRelease(x, y);
		}
	}

	public static void centerPopup(BaseScreen screen, String id) {
		LayoutView root = screen.getRoot();
		BaseView r = root.findView(id);
		// With a design width of 480 and a 400-wide view, root moves to x 40; the height is
		// handled the same way.
		int padding = (AppUtils.designWidth - r.getWidth()) / 2;
		root.setPosition(padding, (AppUtils.designHeight - r.getHeight()) / 2);
		// Children are shifted by root's offset on each call, so calling this twice for one screen
		// moves them twice.
		for(BaseView v : root.getChildren()){
			v.setPosition(v.getLeft() + root.getLeft(), v.getTop() + root.getTop());
		}
	}

	/**
	 * Unlike pop, this skips onHide and leaves overlay in place.
	 */
	public static void remove(BaseScreen ui) {
		stack.remove(ui);
	}

	public static void clearAll() {
		for (BaseScreen ui : stack) {
			ui.onHide();
		}
		stack.clear();
		if (overlay != null) {
			overlay.recycle();
			overlay = null;
		}
	}

	public static boolean isActive() {
		return !stack.isEmpty();
	}

	public static void dispatchBack() {
		if (!stack.isEmpty()) {
			try {
				BaseScreen c = stack.get(stack.size() - 1);
				if (c != null) {
					c.onBack();
				}
			} catch (Exception e) {

			}
		}
	}
}
