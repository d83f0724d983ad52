/*
 * Builds view trees from JSON layout files and rebuilds a view's ancestor layouts, either
 * synchronously or on a background thread. createViews reads a file with loadJson, turns its
 * "list" array into views with parseViews and wraps them in a new LayoutView. startInvalidate
 * cancels and waits out any running background pass through the shared volatile flags before
 * launching the next. The drawing helpers draw offset copies of text for bold, outline and shadow
 * effects.
 */
package app.ui2;

import app.graphics.DrawContext;
import app.graphics.Painter;
import app.util.GameUtil;
import app.view2.BaseView;
import app.view2.DraggableTextView;
import app.view2.FrameAnimation;
import app.view2.ImageElement;
import app.view2.ImageView2;
import app.view2.LayoutView;
import app.view2.ListView;
import app.view2.ProgressView;
import app.view2.RectView;
import app.view2.TabView;
import app.view2.TextElement;
import app.view2.TextLabel;
import com.mn.core.Utils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UiLoader {
	public static LayoutView rootView;
	public static boolean invalidateDone;
	public static LayoutView boundaryView;
	/**
	 * View whose ancestors the next background pass rebuilds; startInvalidate sets it before
	 * starting the thread.
	 */
	static BaseView pendingView;
	static LayoutView currentView = null;
	static volatile boolean cancelRequested = false;
	static volatile boolean invalidating = false;

	/**
	 * A single Runnable instance is shared by every thread startInvalidate launches, so it reads
	 * its input from these static fields.
	 */
	private static Runnable invalidateTask = new InvalidateThread();

	/**
	 * Returns an empty list when the "list" key is missing, but null when any entry fails to parse
	 * or has an unrecognised type "t".
	 */
	public static List<BaseView> parseViews(JSONObject layout) {
		JSONArray entries = null;
		LinkedList<BaseView> views = new LinkedList<BaseView>();
		try {
			entries = layout.getJSONArray("list");
		} catch (JSONException e) {
			e.printStackTrace();
			return views;
		}

		try {
			for (int i = 0; i < entries.length(); i++) {
				JSONObject entry = entries.getJSONObject(i);
				BaseView view = null;
				int type = entry.getInt("t");
				if (type == BaseView.TYPE_TEXT)
					view = new TextLabel();
				else if (type == BaseView.TYPE_IMAGE)
					view = new ImageView2();
				else if (type == BaseView.TYPE_BUTTON)
					view = new ImageElement();
				else if (type == BaseView.TYPE_LIST)
					view = new ListView();
				else if (type == BaseView.TYPE_UI)
					view = new LayoutView();
				else if (type == BaseView.TYPE_RECT)
					view = new RectView();
				else if (type == BaseView.TYPE_TAB)
					view = new TabView();
				else if (type == BaseView.TYPE_IMAGE_NUM)
					view = new TextElement();
				else if (type == BaseView.TYPE_PROGRESS)
					view = new ProgressView();
				else if (type == BaseView.TYPE_ANIMATION)
					view = new FrameAnimation();
				else if (type == BaseView.TYPE_TEXTBOX)
					view = new DraggableTextView();
				else
					throw new JSONException("unknown type " + type);
				view.readJSONObject(entry);
				views.add(view);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			GameUtil.showMessage("makeviews 出错" + e.toString());
			views = null;
		}

		return views;
	}

	public static JSONObject loadJson(String path) {
		JSONObject json = null;
		// Only the file name is kept, so "a/b/main.json" is read from the assets path
		// "uis/main.json".
		String fileName = new File(path).getName();
		byte[] bytes = GameUtil.readAssetBytes("uis/" + fileName);
		if (bytes == null) {
			GameUtil.showMessage(fileName + " 文件加载失败");
		} else {
			try {
				json = new JSONObject(new String(bytes, "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
				GameUtil.showMessage("json出错" + e.toString());
			}
		}

		return json;
	}

	/**
	 * Runs the same ancestor walk on the calling thread without checking cancelRequested, and sets
	 * invalidateDone only when the walk completes without an escaping exception.
	 */
	public static void invalidate(BaseView view) {
		long start = System.currentTimeMillis();
		invalidating = true;
		LayoutView uiView = view.getController();
		if (uiView == null)
			AppUtils.logError(view.name + " invalidate uiview null");
		else
			AppUtils.logError(view.name + " invalidate parenet ui:" + uiView.name);
		try {
			while (uiView != null) {
				UiLoader.currentView = uiView;
				if (uiView != UiLoader.rootView) {
					try {
						uiView.onReady();
					} catch (Exception e) {
						e.printStackTrace();
					}
					uiView.makeView();
				}
				uiView = uiView.getController();
			}

			UiLoader.invalidateDone = true;
		} finally {
			invalidating = false;
		}
		AppUtils.logError(view.name + "invalidate spend " + (System.currentTimeMillis() - start));
	}

	public static void drawTwoCells(DrawContext g, String text, int x, int y) {
		// Drawing the text twice, one pixel apart horizontally, thickens the strokes.
		Painter.drawText(g, text, x, y);
		Painter.drawText(g, text, x + 1, y);
	}

	/**
	 * The outline colour is drawn at the four diagonal offsets first, and the text colour is drawn
	 * over it.
	 */
	public static void drawNeighborhood(DrawContext g, String text, int x, int y, int color, int outlineColor) {
		Painter.setColor(g, outlineColor);
		Painter.drawText(g, text, x - 1, y - 1);
		Painter.drawText(g, text, x - 1, y + 1);
		Painter.drawText(g, text, x + 1, y - 1);
		Painter.drawText(g, text, x + 1, y + 1);
		Painter.setColor(g, color);
		Painter.drawText(g, text, x, y);
	}

	/**
	 * Returns null when the file cannot be loaded or parsed; the new layout is named after the
	 * given path.
	 */
	public static LayoutView createViews(String path) {
		long start = System.currentTimeMillis();
		JSONObject json = loadJson(path);
		if (json != null) {
			List<BaseView> views = parseViews(json);
			if (views != null) {
				LayoutView layout = new LayoutView();
				layout.name = path;
				layout.setChildren(views);
				AppUtils.logError("makeUIViews " + path + " "
						+ (System.currentTimeMillis() - start));
				return layout;
			}
		}
		return null;
	}

	public static void startInvalidate(BaseView view) {
		if (invalidating) {
			cancelRequested = true;
			// Polls every 10 ms until the running pass clears invalidating in its finally block.
			while (invalidating) {
				Utils.sleep(10);
				AppUtils.logError("旧线程未结束");
			}
		}
		// These are set before the new thread starts, so it sees the new view and a cleared cancel
		// flag.
		pendingView = view;
		cancelRequested = false;
		currentView = null;
		new Thread(invalidateTask).start();
	}

	public static void drawCross(DrawContext g, String text, int x,
			int y, int color, int shadowColor) {
		Painter.setColor(g, shadowColor);
		Painter.drawText(g, text, x, y + 1);
		Painter.setColor(g, color);
		Painter.drawText(g, text, x, y);
	}

	/**
	 * Rebuilds the view and then each ancestor, stopping before boundaryView or rootView; unlike
	 * invalidate it calls no onReady.
	 */
	public static void updateAncestors(BaseView baseView) {
		baseView.makeView();
		LayoutView ui = baseView.getController();
		while (ui != null && ui != UiLoader.boundaryView
				&& ui != UiLoader.rootView) {
			ui.makeView();
			ui = ui.getController();
		}
	}
}
