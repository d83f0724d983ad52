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
	static BaseView pendingView;
	static LayoutView currentView = null;
	static volatile boolean cancelRequested = false;
	static volatile boolean invalidating = false;

	/**
	 * One shared Runnable. startInvalidate wraps it in a new Thread each time, so only its run()
	 * is used.
	 */
	private static Runnable invalidateTask = new InvalidateThread();

	/**
	 * A missing "list" key gives an empty list. A parse error in any entry discards the whole
	 * result and returns null. Type code "t" selects the view class.
	 */
	public static List<BaseView> parseViews(JSONObject paramJSONObject) {
		JSONArray localJSONArray = null;
		LinkedList<BaseView> localLinkedList = new LinkedList<BaseView>();
		try {
			localJSONArray = paramJSONObject.getJSONArray("list");
		} catch (JSONException localJSONException1) {
			localJSONException1.printStackTrace();
			return localLinkedList;
		}

		try {
			for (int i = 0; i < localJSONArray.length(); i++) {
				JSONObject localJSONObject = localJSONArray.getJSONObject(i);
				BaseView localBaseView = null;
				int j = localJSONObject.getInt("t");
				if (j == 0)
					localBaseView = new TextLabel();
				else if (j == 1)
					localBaseView = new ImageView2();
				else if (j == 2)
					localBaseView = new ImageElement();
				else if (j == 3)
					localBaseView = new ListView();
				else if (j == 4)
					localBaseView = new LayoutView();
				else if (j == 7)
					localBaseView = new RectView();
				else if (j == 8)
					localBaseView = new TabView();
				else if (j == 9)
					localBaseView = new TextElement();
				else if (j == 10)
					localBaseView = new ProgressView();
				else if (j == 11)
					localBaseView = new FrameAnimation();
				else if (j == 5)
					localBaseView = new DraggableTextView();
				else
					throw new JSONException("unknown type " + j);
				// The view is created first, so its class decides which keys it reads from the
				// entry.
				localBaseView.readJSONObject(localJSONObject);
				localLinkedList.add(localBaseView);
			}
		} catch (JSONException localJSONException2) {
			localJSONException2.printStackTrace();
			GameUtil.showMessage("makeviews 出错" + localJSONException2.toString());
			localLinkedList = null;
		}

		return localLinkedList;
	}

	public static JSONObject loadJson(String paramString) {
		JSONObject localJSONObject = null;
		// Any directory part is dropped. Only the file name is looked up under "uis/".
		String str1 = new File(paramString).getName();
		byte[] arrayOfByte = GameUtil.readAssetBytes("uis/" + str1);
		if (arrayOfByte == null) {
			GameUtil.showMessage(new StringBuilder(String.valueOf(str1))
					.append(" 文件加载失败").toString());
		} else {
			try {
				// Bytes are decoded as UTF-8. On any failure this returns null.
				localJSONObject = new JSONObject(new String(arrayOfByte, "utf-8"));
			} catch (Exception localException2) {
				localException2.printStackTrace();
				GameUtil.showMessage("json出错" + localException2.toString());
			}
		}

		return localJSONObject;
	}

	/**
	 * Synchronous walk up the controller chain. Ancestors are rebuilt, but rootView is skipped.
	 */
	public static void invalidate(BaseView paramView) {
		long l = System.currentTimeMillis();
		invalidating = true;
		LayoutView uiView = paramView.getController();
		if (uiView == null)
			AppUtils.logError(new StringBuilder(String.valueOf(paramView.name))
					.append(" invalidate uiview null").toString());
		else
			AppUtils.logError(new StringBuilder(String.valueOf(paramView.name))
					.append(" invalidate parenet ui:").append(uiView.name)
					.toString());
		try {
			while (uiView != null) {
				UiLoader.currentView = uiView;
				if (uiView != UiLoader.rootView) {
					try {
						// A failing onReady is logged and makeView still runs.
						uiView.onReady();
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					uiView.makeView();
				}
				uiView = uiView.getController();
			}

			UiLoader.invalidateDone = true;
		} finally {
			invalidating = false;
		}
		AppUtils.logError(new StringBuilder(String.valueOf(paramView.name)).append("invalidate spend ").append(System.currentTimeMillis() - l).toString());
	}

	public static void drawTwoCells(DrawContext g, String paramString, int paramInt1, int paramInt2) {
		Painter.drawText(g, paramString, paramInt1, paramInt2);
		Painter.drawText(g, paramString, paramInt1 + 1, paramInt2);
	}

	/**
	 * The outline colour paramInt4 is drawn at the four diagonal offsets first, and the paramInt3
	 * text is drawn over it.
	 */
	public static void drawNeighborhood(DrawContext g, String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		Painter.setColor(g, paramInt4);
		Painter.drawText(g, paramString, paramInt1 - 1, paramInt2 - 1);
		Painter.drawText(g, paramString, paramInt1 - 1, paramInt2 + 1);
		Painter.drawText(g, paramString, paramInt1 + 1, paramInt2 - 1);
		Painter.drawText(g, paramString, paramInt1 + 1, paramInt2 + 1);
		Painter.setColor(g, paramInt3);
		Painter.drawText(g, paramString, paramInt1, paramInt2);
	}

	/**
	 * Returns null if loading or parsing fails. A file without "list" still yields an empty
	 * LayoutView.
	 */
	public static LayoutView createViews(String paramString) {
		long l = System.currentTimeMillis();
		JSONObject localJSONObject = loadJson(paramString);
		if (localJSONObject != null) {
			List<BaseView> localList = parseViews(localJSONObject);
			if (localList != null) {
				LayoutView localUIView = new LayoutView();
				localUIView.name = paramString;
				localUIView.setChildren(localList);
				AppUtils.logError("makeUIViews " + paramString + " "
						+ (System.currentTimeMillis() - l));
				return localUIView;
			}
		}
		return null;
	}

	/**
	 * If a pass is still running, this asks it to stop and polls every 10 ms until it clears
	 * invalidating. pendingView is then safe to replace.
	 */
	public static void startInvalidate(BaseView paramView) {
		if (invalidating == true) {
			cancelRequested = true;
			while (invalidating == true) {
				Utils.sleep(10);
				AppUtils.logError("旧线程未结束");
			}
		}
		pendingView = paramView;
		cancelRequested = false;
		currentView = null;
		new Thread(invalidateTask).start();
	}

	public static void drawCross(DrawContext g, String paramString, int paramInt1,
			int paramInt2, int paramInt3, int paramInt4) {
		Painter.setColor(g, paramInt4);
		Painter.drawText(g, paramString, paramInt1, paramInt2 + 1);
		Painter.setColor(g, paramInt3);
		Painter.drawText(g, paramString, paramInt1, paramInt2);
	}

	/**
	 * Rebuilds the view and its ancestors, stopping before boundaryView or rootView. Those two are
	 * never rebuilt here.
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
