/*
 * Groups child views into one composite view rendered as a single bitmap. makeView makes every
 * child first, then buildImage draws them into a buffer sized to enclose all of them and applies
 * the layout's scale, alpha, rotation and mirroring. Children come from a layout file named by the
 * file key, and each child gets this layout as its controller. findView and hitTest walk nested
 * layouts. Copies share the bitmap but get copied children.
 */
package app.view2;

import app.ui2.AppUtils;
import app.ui2.UiLoader;
import app.graphics.GameImage;
import app.graphics.Painter;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class LayoutView extends ImageView2 {
    /**
     * Child views in drawing order; later children are on top, which hitTest relies on.
     */
    List<BaseView> children;
    private long buildStartTime;
    /**
     * Layout file name, loaded by readJSONObject and written back by toJSON.
     */
    public String fileName;

    public LayoutView() {
        this.type = TYPE_UI;
    }

    public List<BaseView> getChildren() {
        return this.children;
    }

    public void buildImage() {
        this.width = 10;
        this.height = 10;
        // With no children the previous bitmap is kept; with none yet, the 10 by 10 buffer is made.
        if (!this.children.isEmpty() || this.bitmap == null) {
            // size the buffer to enclose every child
            for (int i = 0; i < this.children.size(); i++) {
                BaseView baseView = this.children.get(i);
                // Example: a child at left 40 with width 100 grows the buffer width to 140; sizes
                // never fall below 10.
                if (baseView.getLeft() + baseView.getWidth() > this.width) {
                    this.width = baseView.getLeft() + baseView.getWidth();
                }
                if (baseView.getTop() + baseView.getHeight() > this.height) {
                    this.height = baseView.getTop() + baseView.getHeight();
                }
                AppUtils.logError(baseView.name + " " + baseView.toString());
            }
            AppUtils.logError("imgBuffer:" + this.width + " " + this.height);
            GameImage gameImage = new GameImage(this.width, this.height, true);
            if (this.name != null) {
                gameImage.setName(this.name);
            } else {
                gameImage.setName("uiview");
            }
            gameImage.drawAll(this.children);
            this.bitmap = gameImage;
        }
        // The transform is applied only when some setting differs from 100 percent scale and
        // alpha, no rotation and no mirroring.
        if (!(this.scaleX == 100 && this.scaleY == 100 && this.alpha == 100 && this.rotate == 0 && !this.mirrorX && !this.mirrorY)) {
            AppUtils.logError(this.name + " 应用配置 " + this.scaleX);
            GameImage scaleImage = Painter.scaleImage(this.bitmap, this.scaleX, this.scaleY, this.alpha, this.rotate, this.mirrorX, this.mirrorY);
            scaleImage.setName(this.bitmap.getName());
            this.bitmap = scaleImage;
        }
        // Base and current size follow the final, possibly transformed, bitmap.
        this.baseWidth = this.bitmap.getWidth();
        this.baseHeight = this.bitmap.getHeight();
        this.width = this.baseWidth;
        this.height = this.baseHeight;
    }

    public LayoutView copyLayout() {
        // Each child is copied, but the bitmap is shared. name and the transform settings are not
        // copied.
        int i = 0;
        List<BaseView> linkedList = new LinkedList<>();
        while (i < this.children.size()) {
            linkedList.add(this.children.get(i).copyView());
            i++;
        }
        LayoutView layoutView = new LayoutView();
        layoutView.setChildren(linkedList);
        layoutView.bitmap = this.bitmap;
        layoutView.left = this.left;
        layoutView.top = this.top;
        layoutView.width = this.width;
        layoutView.height = this.height;
        layoutView.touchable = this.touchable;
        layoutView.fileName = this.fileName;
        return layoutView;
    }

    /**
     * Depth-first search in child order that returns the first view whose name matches. Nested
     * layouts and button controllers are searched right after the child itself, so a match deep in
     * an earlier child wins over a later child. Returns null when nothing matches.
     */
    public BaseView findView(String name) {
        for (BaseView baseView : this.children) {
            if (baseView.name != null && baseView.name.equals(name)) {
                return baseView;
            }
            BaseView findView;
            if (baseView.type == TYPE_UI) {
                findView = ((LayoutView) baseView).findView(name);
                if (findView != null) {
                    return findView;
                }
            } else if (baseView.type == TYPE_BUTTON) {
                LayoutView controller = ((ImageElement) baseView).getController();
                if (controller != null) {
                    findView = controller.findView(name);
                    if (findView != null) {
                        return findView;
                    }
                }
            }
        }
        return null;
    }

    public void setChildren(List<BaseView> list) {
        AppUtils.logError(this.name + " setUIView");
        // The list is kept as given, so later changes to it change the children.
        this.children = list;
        for (BaseView baseView : list) {
            AppUtils.logError("setUIView " + baseView.name + " " + this.name);
            // Each child points back to this layout as its controller.
            baseView.setController(this);
        }
    }

    @Override
    public void readJSONObject(JSONObject json) throws JSONException {
        super.readJSONObject(json);
        this.fileName = json.getString("file");
        // Reading loads and parses the whole layout file at once, replacing any earlier children.
        setChildren(UiLoader.parseViews(UiLoader.loadJson(this.fileName)));
    }

    public LayoutView copyAs(String name) {
        LayoutView copy = copyLayout();
        copy.name = name;
        return copy;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject toJSON = super.toJSON();
        try {
            // The image key is dropped and the file is stored instead, so reading recreates the
            // children from the file; exceptions are ignored.
            toJSON.remove("t");
            toJSON.put("t", this.type);
            toJSON.remove("img");
            toJSON.put("file", this.fileName);
        } catch (Exception e) {
        }
        return toJSON;
    }

    @Override
    public ImageView2 copy() {
        return copyLayout();
    }

    @Override
    public void makeView() {
        this.buildStartTime = System.currentTimeMillis();
        AppUtils.logError(this.name + " makeView");
        if (this.name != null && this.name.equals("phb-bj")) {
            AppUtils.debugLog("xx");
        }
        // Children must be made before buildImage, which uses their sizes and bitmaps.
        for (BaseView child : this.children) {
            child.makeView();
        }
        buildImage();
        AppUtils.logError(typeName(this.type) + " " + this.name + " makeView " + (System.currentTimeMillis() - this.buildStartTime));
    }

    @Override
    public void clear() {
        // The root and boundary views are never cleared; other layouts clear every child, and
        // nested layouts do so through their own clear.
        if (this != UiLoader.rootView && this != UiLoader.boundaryView) {
            for (BaseView baseView : this.children) {
                if (baseView.type == TYPE_UI) {
                    ((LayoutView) baseView).clear();
                } else {
                    baseView.clear();
                }
            }
        }
    }

    @Override
    public void onReady() {
    }

    /**
     * x and y are relative to this layout. Returns null when no touchable view is hit.
     */
    public BaseView hitTest(int x, int y) {
        BaseView baseView;
        // topmost child first
        for (int size = this.children.size() - 1; size >= 0; size--) {
            baseView = this.children.get(size);
            if (AppUtils.hitTestSprite(baseView, x, y)) {
                if (baseView instanceof LayoutView) {
                    // Coordinates are shifted into the child layout's own space. A nested layout
                    // with no touchable hit lets the search go on to the children below it.
                    baseView = ((LayoutView) baseView).hitTest(x - baseView.getLeft(), y - baseView.getTop());
                    if (baseView != null) {
                        return baseView;
                    }
                } else if (baseView.touchable) {
                    return baseView;
                }
            }
        }
        return null;
    }
}
