/*
 * Builds a tab strip with a framed content rectangle from a layout file chosen by style. The
 * constructor and readJSONObject only store the style, position, tab names and rectangle size.
 * makeView then loads the layout, takes the tab button template out of the children, sizes rect1
 * and rect2, and layoutTabs makes one copy of the template per name. selectTab switches which tab
 * shows its selected state, and hitTest calls it for the tab under the touch point. Children and
 * tabs are kept in absolute coordinates, so setLeft and setTop shift both by the same amount.
 */
package app.view2;

import app.input.TouchInput;
import app.ui2.AppUtils;
import app.graphics.DrawContext;
import app.graphics.GameImage;
import app.graphics.Painter;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabView extends LayoutView {
    int normalTextColor;
    int normalShadowColor;
    public int style;
    /**
     * Template layout copied for every tab; makeView removes it from the children so that it is
     * not drawn itself.
     */
    LayoutView tabButton;
    /**
     * Set to -1 in layoutTabs just before selectTab runs, so the first selectTab(0) always
     * applies.
     */
    private int selectedIndex;
    private String[] tabNames;
    int selectedTextColor;
    /**
     * Secondary color given to the selected tab's label.
     */
    int selectedBorderColor;
    List<LayoutView> tabs;
    private int rectWidth;
    private int rectHeight;

    public TabView() {
        this.type = TYPE_TAB;
        this.selectedTextColor = 8989184;
        this.selectedBorderColor = 15915288;
        this.tabs = new LinkedList<>();
        setStyle(this.style);
        setTabNames(new String[]{"按钮0", "按钮1"});
        this.rectWidth = 300;
        this.rectHeight = 200;
        this.width = this.rectWidth;
        this.height = this.rectHeight;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTabNames(String[] names) {
        this.tabNames = names;
    }

    private void layoutTabs() {
        this.tabs.clear();
        // Horizontal distance between tabs; style 1 uses the narrower step.
        int step = this.style == 1 ? 97 : 131;
        for (int i = 0; i < this.tabNames.length; i++) {
            LayoutView tab = this.tabButton.copyAs("tab" + i);
            tab.setController(this);
            // Example with step 131: the third tab (i = 2) sits 262 pixels right of the template's
            // offset from this view.
            tab.setPosition(this.left + this.tabButton.getLeft() + (step * i), this.top + this.tabButton.getTop());
            TextLabel textLabel = (TextLabel) tab.findView("text");
            textLabel.setText(this.tabNames[i]);
            textLabel.makeView();
            this.tabs.add(tab);
            BaseView button = tab.findView("btn");
            BaseView arrow0 = tab.findView("arraw0");
            BaseView arrow1 = tab.findView("arraw1");
            textLabel.setColor(this.normalTextColor);
            DrawContext g = DrawContext.fromImage(new GameImage(1, 1, false));
            Painter.setBold(g, textLabel.bold);
            Painter.setTextSize(g, textLabel.getFontSize());
            // center the arrow and the label together inside the button
            int width = arrow0.getWidth() + textLabel.getWidth();
            int left = button.getLeft() + ((button.getWidth() - width) / 2);
            arrow0.setLeft(left);
            arrow1.setLeft(left);
            textLabel.setLeft(arrow0.getLeft() + arrow0.getWidth());
        }
        // Resetting the index forces selectTab(0) to rebuild every tab even if tab 0 was selected
        // before; with no tab names, tabs.get(0) throws.
        this.selectedIndex = -1;
        selectTab(0);
        this.width = getRectWidth();
        // Total height is the rectangle plus one row of tab buttons.
        this.height = getRectHeight() + this.tabButton.getHeight();
    }

    void selectTab(int i) {
        // Selecting the current tab again does nothing.
        if (this.selectedIndex != i) {
            this.selectedIndex = i;
            // Every tab is first reset to its normal look, and only then does the chosen one get
            // the selected look.
            for (LayoutView layoutView : this.tabs) {
                layoutView.findView("btn").touched = false;
                layoutView.findView("back").visible = false;
                BaseView arrow0 = layoutView.findView("arraw0");
                BaseView arrow1 = layoutView.findView("arraw1");
                arrow0.visible = true;
                arrow1.visible = false;
                TextLabel textLabel = (TextLabel) layoutView.findView("text");
                textLabel.setColor(this.normalTextColor);
                textLabel.setSecondaryColor(this.normalShadowColor);
                // Labels re-render so that the color change shows in their bitmaps.
                textLabel.makeView();
            }
            LayoutView selected = this.tabs.get(this.selectedIndex);
            selected.findView("btn").touched = true;
            selected.findView("back").visible = true;
            BaseView selectedArrow0 = selected.findView("arraw0");
            BaseView selectedArrow1 = selected.findView("arraw1");
            selectedArrow0.visible = false;
            selectedArrow1.visible = true;
            TextLabel selectedLabel = (TextLabel) selected.findView("text");
            selectedLabel.setColor(this.selectedTextColor);
            selectedLabel.setSecondaryColor(this.selectedBorderColor);
            selectedLabel.setText(selectedLabel.getText());
            selectedLabel.makeView();
            // Each tab's composite image is rebuilt, since its children's bitmaps or visibility
            // changed.
            for (LayoutView tab : this.tabs) {
                tab.buildImage();
            }
        }
    }

    @Override
    public void readJSONObject(JSONObject json) throws JSONException {
        // Values are only stored here; the layout file is not loaded until makeView.
        this.type = TYPE_TAB;
        this.style = json.optInt("style", 0);
        setStyle(this.style);
        this.left = json.getInt("x");
        this.top = json.getInt("y");
        // The list key must be present, since optJSONArray returns null when it is missing.
        JSONArray list = json.optJSONArray("list");
        String[] names = new String[list.length()];
        for (int i = 0; i < list.length(); i++) {
            names[i] = list.getString(i);
        }
        // Set to -1 when rw or rh is missing; makeView gives rect1 the value as it stands.
        this.rectWidth = json.optInt("rw", -1);
        this.rectHeight = json.optInt("rh", -1);
        this.name = json.optString("name", null);
        setTabNames(names);
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public String[] getTabNames() {
        // Names are read back from the tab labels, so before makeView the result is empty.
        String[] names = new String[this.tabs.size()];
        for (int i = 0; i < this.tabs.size(); i++) {
            names[i] = ((TextLabel) this.tabs.get(i).findView("text")).getText();
        }
        return names;
    }

    public List<LayoutView> getTabs() {
        return this.tabs;
    }

    @Override
    public void setLeft(int left) {
        // Example: moving from left 100 to 150 shifts a child at 120 to 170. Before makeView there
        // are no children, and only this view moves.
        int oldLeft = this.left;
        super.setLeft(left);
        if (this.children != null) {
            for (BaseView child : this.children) {
                child.setLeft((child.getLeft() + left) - oldLeft);
            }
            for (BaseView tab : this.tabs) {
                tab.setLeft((tab.getLeft() + left) - oldLeft);
            }
        }
    }

    @Override
    public void setTop(int top) {
        int oldTop = this.top;
        super.setTop(top);
        if (this.children != null) {
            for (BaseView child : this.children) {
                child.setTop((child.getTop() + top) - oldTop);
            }
            for (BaseView tab : this.tabs) {
                tab.setTop((tab.getTop() + top) - oldTop);
            }
        }
    }

    public void setTabWidth(int width) {
        // Only the rectangles and this view's width change; tab positions stay as they are. rect2
        // stays 2 pixels narrower than rect1.
        RectView rectView = (RectView) findView("rect1");
        RectView rectView2 = (RectView) findView("rect2");
        rectView.setWidth(width);
        rectView2.setWidth(width - 2);
        this.width = width;
    }

    public void setRectHeight(int height) {
        super.setHeight(height);
        RectView rectView = (RectView) findView("rect1");
        RectView rectView2 = (RectView) findView("rect2");
        rectView.setHeight(height);
        rectView2.setHeight(height - 2);
        this.height = height + this.tabButton.getHeight();
    }

    public int getRectWidth() {
        return ((RectView) findView("rect1")).getWidth();
    }

    public int getRectHeight() {
        return ((RectView) findView("rect1")).getHeight();
    }

    @Override
    public BaseView hitTest(int x, int y) {
        int i = 0;
        while (i < this.tabs.size()) {
            // The x and y arguments are not used; the absolute touch point is tested against each
            // tab.
            if (!AppUtils.hitTestSprite(this.tabs.get(i), TouchInput.touchX, TouchInput.touchY)) {
                i++;
            } else {
                selectTab(i);
                break;
            }
        }
        // This view is returned whether or not a tab was hit, so the tab view takes every hit that
        // reaches it.
        return this;
    }

    @Override
    public void draw(DrawContext drawContext) {
        // Children and tabs are drawn directly in absolute coordinates, with the tabs on top; the
        // composite bitmap is not used.
        for (BaseView child : this.children) {
            child.draw(drawContext);
        }
        for (BaseView tab : this.tabs) {
            tab.draw(drawContext);
        }
    }

    @Override
    public JSONObject toJSON() {
        // A fresh object is written instead of the base layout's, so the file and image keys are
        // not saved; rw and rh come from rect1's current size.
        JSONObject json = new JSONObject();
        try {
            json.put("t", this.type);
            json.put("x", this.left);
            json.put("y", this.top);
            json.put("style", this.style);
            String[] names = getTabNames();
            JSONArray list = new JSONArray();
            json.put("list", list);
            for (String name : names) {
                list.put(name);
            }
            json.put("rw", getRectWidth());
            json.put("rh", getRectHeight());
            if (this.name != null) {
                json.put("name", this.name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void makeView() {
        try {
            JSONObject json = new JSONObject();
            // The layout file is picked by style, e.g. ui_tabview1 for style 1.
            json.put("file", "ui_tabview" + this.style);
            json.put("x", this.left);
            json.put("y", this.top);
            // loading the layout file overwrites the name, so keep it
            String name = this.name;
            // Runs the layout read, which loads the file's children.
            super.readJSONObject(json);
            this.name = name;
            this.tabButton = (LayoutView) findView("ui_tabbutton" + this.style);
            this.tabButton.makeView();
            TextLabel textLabel = (TextLabel) this.tabButton.findView("text");
            this.normalTextColor = textLabel.getColor();
            this.normalShadowColor = textLabel.getSecondaryColor();
            // The remaining children are moved from layout-relative to absolute coordinates.
            this.children.remove(this.tabButton);
            for (BaseView baseView : this.children) {
                baseView.setPosition(baseView.getLeft() + this.left, baseView.getTop() + this.top);
            }
            RectView rectView = (RectView) findView("rect1");
            rectView.setWidth(this.rectWidth);
            rectView.setHeight(this.rectHeight);
            RectView rectView2 = (RectView) findView("rect2");
            // rect2 stays 2 pixels smaller than rect1 on both axes.
            rectView2.setWidth(this.rectWidth - 2);
            rectView2.setHeight(this.rectHeight - 2);
            this.width = this.rectWidth;
            this.height = this.rectHeight;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // layoutTabs depends on tabButton and the normal label colors set above.
        layoutTabs();
    }

    @Override
    public void setPosition(int x, int y) {
        setLeft(x);
        setTop(y);
    }
}
