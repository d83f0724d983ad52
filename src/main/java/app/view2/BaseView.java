/*
 * Defines the shared state and default behaviour of every view in this package: position, size,
 * alignment flags, visibility, touch flags and optional listener and controller links. Subclasses
 * set `type` to one of the TYPE_ constants and override `draw(DrawContext)`; most also override
 * the JSON, `makeView`, `clear` and `copyView` hooks, which do nothing or return null here. Size
 * reads go through `getWidth` and `getHeight`, which switch to the custom box whenever
 * `customSize` is set, so callers see the laid-out size rather than the content size.
 */
package app.view2;

import org.json.JSONException;
import org.json.JSONObject;

import app.graphics.DrawContext;
import app.input.TouchListener;
import app.ui2.AppUtils;

// 所有view基类
public abstract class BaseView {
	/**
	 * One of the TYPE_ constants below; each subclass constructor assigns it.
	 */
	public int type;
	
	/**
	 * Content size and top-left position; when customSize is on, width and height still hold the
	 * content size while customWidth and customHeight hold the box it is aligned in.
	 */
	protected int left, top, height, width;

	public static final int TYPE_TEXT = 0;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_BUTTON = 2;
	public static final int TYPE_LIST = 3;
	public static final int TYPE_UI = 4;
	public static final int TYPE_TEXTBOX = 5;
	public static final int TYPE_INPUT = 6;
	public static final int TYPE_RECT = 7;
	public static final int TYPE_TAB = 8;
	public static final int TYPE_IMAGE_NUM = 9;
	public static final int TYPE_PROGRESS = 10;

	public static final int TYPE_ANIMATION = 11;

	public String name;

	public boolean alignRight;
	public boolean alignCenterX;
	public boolean alignBottom;
	public boolean alignCenterY;
	public boolean customSize;
	int customWidth;
	int customHeight;
	public int tag;
	protected boolean visible = true;
	public boolean touchable = false;
	public TouchListener touchListener;
	
	public JSONObject extraJson;
	
	/**
	 * Moves the view to (x, y) before drawing, so the new position persists after the call.
	 */
	public void draw(DrawContext g, int x, int y) {
		setPosition(x, y);
		draw(g);

	}
	/**
	 * Maps a TYPE_ code to a label used in log lines; any code outside 0 to 11 gives "no found".
	 */
	public static String typeName(int type) {
		String ret = "no found";
		switch (type) {
		case TYPE_TEXT:
			ret = "TEXTVIEW";
			break;
		case TYPE_IMAGE:
			ret = "IMAGEVIEW";

			break;
		case TYPE_BUTTON:
			ret = "BUTTONVIEW";
			break;

		case TYPE_LIST:
			ret = "LISTVIEW";
			break;

		case TYPE_UI:
			ret = "UIVIEW";
			break;

		case TYPE_TEXTBOX:
			ret = "TEXTBOXVIEW";
			break;
		case TYPE_INPUT:
			ret = "INPUTVIEW";
			break;
		case TYPE_RECT:
			ret = "RECTVIEW";
			break;
		case TYPE_TAB:
			ret = "TABVIEW";
			break;
		case TYPE_IMAGE_NUM:
			ret = "IMAGENUMVIEW";
			break;
		case TYPE_PROGRESS:
			ret = "PROGRESSVIEW";
			break;
		case TYPE_ANIMATION:
			ret = "ANIVIEW";
			break;
		default:
			ret = "no found";
			break;
		}

		return ret;
	}

	private ViewListener listener;
	private LayoutView controller;

	public Object userData;

	public int index;

	public void setListener(ViewListener listener) {
		this.listener = listener;
	}

	public void setController(LayoutView controller) {
		this.controller = controller;
	}

	public abstract void draw(DrawContext g);

	int[] colors;

	boolean touched = false;

	public void readJSONObject(JSONObject jobj) throws JSONException {

	}

	/**
	 * Only touchable views record the flag; otherwise the call just logs and `touched` keeps its
	 * old value.
	 */
	public void setTouched(boolean flag) {
		if (touchable) {
			this.touched = flag;
			AppUtils.logError("touch view " + name + " " + flag);
		} else {
			AppUtils.logError(new StringBuilder().append(name).append(" not toucheable").toString());
		}

	}

	/**
	 * Turning custom size on seeds any custom dimension still at zero from the current content
	 * size, e.g. width 80 with customWidth 0 makes customWidth 80, while a nonzero customWidth is
	 * kept.
	 */
	public void setCustomSize(boolean flag) {
		customSize = flag;
		if (customSize) {
			if (customWidth == 0) {
				customWidth = width;
			}
			if (customHeight == 0) {
				customHeight = height;
			}
		}
	}

	public JSONObject toJSON() {
		return null;
	}

	@Override
	public Object clone() {
		return copyView();
	}

	public void setVisible(boolean flag) {
		this.visible = flag;
	}

	public void makeView() {

	}

	public void setCustomWidth(int width) {
		customWidth = width;

	}

	public void setPosition(int x, int y) {
		left=x;
		top=y;
	}

	public void setCustomHeight(int height) {
		customHeight = height;
	}

	/**
	 * Returns the custom box height when customSize is set, else the content height; getWidth
	 * works the same way.
	 */
	public int getHeight() {
		return customSize ? customHeight : height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public LayoutView getController() {
		return controller;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void clear() {

	}

	public BaseView copyView() {
		return null;
	}

	public boolean isTouched() {
		return touched;
	}

	public int getCustomWidth() {
		return customWidth;
	}

	public int getCustomHeight() {
		return customHeight;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getWidth() {
		return customSize ? customWidth : width;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	/**
	 * Does nothing when no listener has been set.
	 */
	public void notifyListener() {
		if (listener != null) {
			listener.onViewEvent(this);
		}

	}

	public void onReady() {
		
	}

}
