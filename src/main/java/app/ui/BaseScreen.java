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
	protected String title;
	protected BaseView hovered;
	public boolean closeOnBack = false;

	public LayoutView getRoot() {
		return root;
	}

	@Override
	public void onPress(int x, int y) {
		hovered = root.hitTest(x, y);
		if (hovered != null) {
			hovered.setTouched(true);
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

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void onDrag(int x, int y) {
		if(hovered != null && hovered != root.hitTest(x, y)) {
			hovered.setTouched(false);
			hovered = null;
		}
	}

	public void initWidgets() {
		widgets = UiLoader.parseViews(UiLoader.loadJson(title));
		root = new LayoutView();
		root.setChildren(widgets);
	}

	@Override
	public void onRelease(int x, int y) {
		if (hovered != null) {
			hovered.setTouched(false);
			GameThread.pendingTask = hovered;
		}
	}

	public void onShow() {

	}

	public void onHide() {

	}

	public void show() {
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
