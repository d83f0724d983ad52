/*
 * Base of the pop-up screens: it loads a named layout into a root view, turns press, drag and
 * release into a touched state on one widget, and pushes itself onto ScreenManager when shown.
 * initWidgets must run before show, drawAll or getRoot, because it creates both widgets and root.
 */
package app.ui;

import app.game.GameThread;
import app.graphics.DrawContext;
import app.input.TouchListener;
import app.ui2.UiLoader;
import app.view2.BaseView;
import app.view2.LayoutView;
import app.view2.ViewListener;

import java.util.List;

/**
 * ui screen
 *
 */
public class BaseScreen implements TouchListener, ViewListener {
	protected LayoutView root;
	protected List<BaseView> widgets;
	protected String layoutName;
	protected BaseView pressed;
	public boolean closeOnBack = false;

	public LayoutView getRoot() {
		return root;
	}

	@Override
	public void onPress(int x, int y) {
		pressed = root.hitTest(x, y);
		if (pressed != null) {
			pressed.setTouched(true);
		}
	}

	@Override
	public void onViewEvent(BaseView v) {
	}

	public void drawAll(DrawContext res) {
		for (BaseView view : widgets) {
			view.draw(res);
		}
	}

	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

	public String getLayoutName() {
		return layoutName;
	}

	@Override
	public void onDrag(int x, int y) {
		// Moving off the pressed view while dragging cancels the press, so the later release
		// reports nothing.
		if(pressed != null && pressed != root.hitTest(x, y)) {
			pressed.setTouched(false);
			pressed = null;
		}
	}

	public void initWidgets() {
		widgets = UiLoader.parseViews(UiLoader.loadJson(layoutName));
		root = new LayoutView();
		root.setChildren(widgets);
	}

	@Override
	public void onRelease(int x, int y) {
		if (pressed != null) {
			pressed.setTouched(false);
			// The released view is handed on through GameThread.releasedView.
			GameThread.releasedView = pressed;
		}
	}

	public void onShow() {

	}

	public void onHide() {

	}

	public void show() {
		// Set before the widgets' makeView calls.
		UiLoader.boundaryView = root;
		for (BaseView view : widgets) {
			view.makeView();
		}
		ScreenManager.push(this);
	}

	public void onBack() {
		if(closeOnBack) {
			ScreenManager.pop();
		}
	}
}
