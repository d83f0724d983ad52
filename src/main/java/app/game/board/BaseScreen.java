/*
 * Base for full-screen game screens that load a JSON layout into a root LayoutView and send touch
 * input to the view under the finger. onPress hit-tests the root and remembers the hit view in
 * pressed. onDrag forwards movement and drops pressed once the finger leaves that view. onRelease
 * forwards the release and hands the view to GameThread.releasedView. Subclasses must set
 * layoutName and then call loadLayout, which also registers the screen with GameThread, before
 * initElements builds each element.
 */
package app.game.board;

import app.game.GameThread;
import app.input.TouchListener;
import app.view2.ViewListener;

import java.util.List;

public abstract class BaseScreen implements TouchListener, ViewListener {
    /**
     * View hit by the last press. It is null when nothing was hit or the finger dragged off it,
     * and then later drag and release events are ignored.
     */
    protected app.view2.BaseView pressed;
    protected app.view2.LayoutView root;
    protected List<app.view2.BaseView> elements;

    protected String layoutName;

    protected int screenType;

    public int fromScreenType;

    public static int typeOne = 1;
    public static int menuScreenType = 2;
    public static int boardScreenType = 3;
    public static int typeFour = 4;

    public void onPress(int x, int y) {
        pressed = root.hitTest(x, y);
        if (pressed != null) {
            if (pressed.touchListener != null) {
                pressed.touchListener.onPress(x, y);
            }
            pressed.setTouched(true);
        }
    }

    public void onRelease(int x, int y) {
        if (pressed != null) {
            if (pressed.touchListener != null) {
                pressed.touchListener.onRelease(x, y);
            }
            // The released view is published to the game thread even when it has no touchListener
            // of its own.
            GameThread.releasedView = pressed;
            pressed.setTouched(false);
        }
    }

    public void draw(app.graphics.DrawContext canvas) {
        for (app.view2.BaseView viewElement : elements) {
            viewElement.draw(canvas);
        }
    }

    // runs on every turn of the game loop while no dialog is open
    public abstract void update();

    public abstract void onHide();

    public int getScreenType() {
        return screenType;
    }

    /**
     * Default back handling delegates to GameThread.followLink; MainScreen overrides it.
     */
    public void onBack() {
        GameThread.instance.followLink();
    }

    public void onResume() {
    }

    public void drawOverlay(app.graphics.DrawContext canvas) {
    }

    public void onPayResult(boolean paid) {
    }

    public void onDrag(int x, int y) {
        if (pressed != null) {
            if (pressed.touchListener != null) {
                pressed.touchListener.onDrag(x, y);
            }
            // Leaving the pressed view's bounds cancels the press, so a release over another view
            // never reaches the first one.
            if (pressed != root.hitTest(x, y)) {
                pressed.setTouched(false);
                pressed = null;
            }
        }
    }

    protected void loadLayout() {
        elements = app.ui2.UiLoader.parseViews(app.ui2.UiLoader.loadJson(layoutName));
        root = new app.view2.LayoutView();
        root.setChildren(this.elements);
        GameThread.instance.addScreen(this);
    }

    protected void initElements() {
        // UiLoader.rootView is pointed at this screen's root before any element builds itself with
        // makeView.
        app.ui2.UiLoader.rootView = this.root;
        for (app.view2.BaseView viewElement : elements) {
            viewElement.makeView();
        }
    }

    public app.view2.LayoutView getRoot() {
        return this.root;
    }

    public void showElement(String name) {
        app.view2.BaseView element = root.findView(name);
        // Looks up the named view under this root and passes it to UiLoader.updateAncestors; the
        // name must exist under root for a view to be found.
        app.ui2.UiLoader.updateAncestors(element);
    }
}
