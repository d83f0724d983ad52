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

/**
 * Tab strip above a framed panel. makeView loads the layout "ui_tabview" plus the style. It takes
 * the child "ui_tabbutton" plus the style as a template and builds one copy of it per tab name.
 */
public class TabView extends LayoutView {
    int normalTextColor;
    int normalShadowColor;
    public int style;
    LayoutView tabButton;
    private int selectedIndex;
    private String[] tabNames;
    int selectedTextColor;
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
        // Two default names. Nothing is built from them until makeView runs.
        setTabNames(new String[]{"按钮0", "按钮1"});
        this.rectWidth = 300;
        this.rectHeight = 200;
        this.width = this.rectWidth;
        this.height = this.rectHeight;
    }

    public void setStyle(int i) {
        this.style = i;
    }

    public void setTabNames(String[] strArr) {
        this.tabNames = strArr;
    }

    private void layoutTabs() {
        this.tabs.clear();
        // Horizontal step between tabs is 97 px for style 1 and 131 px otherwise. Tab 2 in style 0
        // sits 262 px right of the template.
        int i = this.style == 1 ? 97 : 131;
        for (int i2 = 0; i2 < this.tabNames.length; i2++) {
            LayoutView copyAs = this.tabButton.copyAs("tab" + i2);
            copyAs.setController(this);
            // Template offsets are relative to the layout file, so this view's own left and top
            // are added.
            copyAs.setPosition(this.left + this.tabButton.getLeft() + (i * i2), this.top + this.tabButton.getTop());
            TextLabel textLabel = (TextLabel) copyAs.findView("text");
            textLabel.setText(this.tabNames[i2]);
            textLabel.makeView();
            this.tabs.add(copyAs);
            BaseView findView = copyAs.findView("btn");
            BaseView findView2 = copyAs.findView("arraw0");
            BaseView findView3 = copyAs.findView("arraw1");
            textLabel.setColor(this.normalTextColor);
            DrawContext fromImage = DrawContext.fromImage(new GameImage(1, 1, false));
            Painter.setBold(fromImage, textLabel.bold);
            Painter.setTextSize(fromImage, textLabel.getFontSize());
            // center the arrow and the label together inside the button
            int width = findView2.getWidth() + textLabel.getWidth();
            // Example: a button at 10 that is 100 wide, with an arrow of 20 and a label of 40,
            // puts the arrow at 30 and the label at 50.
            int left = findView.getLeft() + ((findView.getWidth() - width) / 2);
            findView2.setLeft(left);
            findView3.setLeft(left);
            textLabel.setLeft(findView2.getLeft() + findView2.getWidth());
        }
        // Reset to -1 so selectTab(0) is not skipped as a repeat and styles the new tabs. With no
        // names, tabs is empty and selectTab(0) throws IndexOutOfBoundsException.
        this.selectedIndex = -1;
        selectTab(0);
        this.width = getRectWidth();
        // Height covers the panel plus one row of tab buttons.
        this.height = getRectHeight() + this.tabButton.getHeight();
    }

    /**
     * Does nothing when i is already selected. Otherwise every tab gets the normal look, then tab
     * i gets the pressed button, its back view, the second arrow and the selected colours. i must
     * be a valid index into tabs.
     */
    void selectTab(int i) {
        if (this.selectedIndex != i) {
            this.selectedIndex = i;
            for (LayoutView layoutView : this.tabs) {
                layoutView.findView("btn").touched = false;
                layoutView.findView("back").visible = false;
                BaseView findView = layoutView.findView("arraw0");
                BaseView findView2 = layoutView.findView("arraw1");
                findView.visible = true;
                findView2.visible = false;
                TextLabel textLabel = (TextLabel) layoutView.findView("text");
                textLabel.setColor(this.normalTextColor);
                textLabel.setSecondaryColor(this.normalShadowColor);
                textLabel.makeView();
            }
            LayoutView layoutView2 = this.tabs.get(this.selectedIndex);
            layoutView2.findView("btn").touched = true;
            layoutView2.findView("back").visible = true;
            BaseView findView3 = layoutView2.findView("arraw0");
            BaseView findView4 = layoutView2.findView("arraw1");
            findView3.visible = false;
            findView4.visible = true;
            TextLabel textLabel2 = (TextLabel) layoutView2.findView("text");
            textLabel2.setColor(this.selectedTextColor);
            textLabel2.setSecondaryColor(this.selectedBorderColor);
            textLabel2.setText(textLabel2.getText());
            textLabel2.makeView();
            // Flags and labels changed, so each tab's cached image is rebuilt.
            for (LayoutView tab : this.tabs) {
                tab.buildImage();
            }
        }
    }

    @Override
    public void readJSONObject(JSONObject jSONObject) throws JSONException {
        this.type = TYPE_TAB;
        this.style = jSONObject.optInt("style", 0);
        setStyle(this.style);
        this.left = jSONObject.getInt("x");
        this.top = jSONObject.getInt("y");
        JSONArray optJSONArray = jSONObject.optJSONArray("list");
        String[] strArr = new String[optJSONArray.length()];
        for (int i = 0; i < optJSONArray.length(); i++) {
            strArr[i] = optJSONArray.getString(i);
        }
        this.rectWidth = jSONObject.optInt("rw", -1);
        this.rectHeight = jSONObject.optInt("rh", -1);
        this.name = jSONObject.optString("name", null);
        setTabNames(strArr);
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Names come from the built tab labels, not from the array given to setTabNames, so this is
     * empty before makeView.
     */
    public String[] getTabNames() {
        String[] strArr = new String[this.tabs.size()];
        for (int i = 0; i < this.tabs.size(); i++) {
            strArr[i] = ((TextLabel) this.tabs.get(i).findView("text")).getText();
        }
        return strArr;
    }

    public List<LayoutView> getTabs() {
        return this.tabs;
    }

    @Override
    public void setLeft(int i) {
        int i2 = this.left;
        super.setLeft(i);
        if (this.children != null) {
            for (BaseView child : this.children) {
                child.setLeft((child.getLeft() + i) - i2);
            }
            for (BaseView tab : this.tabs) {
                tab.setLeft((tab.getLeft() + i) - i2);
            }
        }
    }

    @Override
    public void setTop(int i) {
        int i2 = this.top;
        super.setTop(i);
        if (this.children != null) {
            for (BaseView child : this.children) {
                child.setTop((child.getTop() + i) - i2);
            }
            for (BaseView tab : this.tabs) {
                tab.setTop((tab.getTop() + i) - i2);
            }
        }
    }

    /**
     * rect2 is the inner frame and stays 2 px smaller than rect1. Both exist only after makeView.
     */
    public void setTabWidth(int i) {
        RectView rectView = (RectView) findView("rect1");
        RectView rectView2 = (RectView) findView("rect2");
        rectView.setWidth(i);
        rectView2.setWidth(i - 2);
        this.width = i;
    }

    public void setRectHeight(int i) {
        super.setHeight(i);
        RectView rectView = (RectView) findView("rect1");
        RectView rectView2 = (RectView) findView("rect2");
        rectView.setHeight(i);
        rectView2.setHeight(i - 2);
        this.height = i + this.tabButton.getHeight();
    }

    public int getRectWidth() {
        return ((RectView) findView("rect1")).getWidth();
    }

    public int getRectHeight() {
        return ((RectView) findView("rect1")).getHeight();
    }

    @Override
    public BaseView hitTest(int i, int i2) {
        int i3 = 0;
        while (i3 < this.tabs.size()) {
            if (!AppUtils.hitTestSprite(this.tabs.get(i3), TouchInput.touchX, TouchInput.touchY)) {
                i3++;
            } else {
                selectTab(i3);
                break;
            }
        }
        return this;
    }

    @Override
    public void draw(DrawContext drawContext) {
        for (BaseView child : this.children) {
            child.draw(drawContext);
        }
        for (BaseView tab : this.tabs) {
            tab.draw(drawContext);
        }
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("t", this.type);
            json.put("x", this.left);
            json.put("y", this.top);
            json.put("style", this.style);
            String[] tabNames2 = getTabNames();
            JSONArray jSONArray = new JSONArray();
            json.put("list", jSONArray);
            for (String put : tabNames2) {
                jSONArray.put(put);
            }
            // Panel size is read from rect1, matching what readJSONObject expects as "rw" and
            // "rh".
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
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("file", "ui_tabview" + this.style);
            jSONObject.put("x", this.left);
            jSONObject.put("y", this.top);
            // loading the layout file overwrites the name, so keep it
            String str = this.name;
            super.readJSONObject(jSONObject);
            this.name = str;
            // The template is removed from children, so only its copies are drawn and shifted. Its
            // label supplies the normal text and shadow colours.
            this.tabButton = (LayoutView) findView("ui_tabbutton" + this.style);
            this.tabButton.makeView();
            TextLabel textLabel = (TextLabel) this.tabButton.findView("text");
            this.normalTextColor = textLabel.getColor();
            this.normalShadowColor = textLabel.getSecondaryColor();
            this.children.remove(this.tabButton);
            // Layout file positions are relative, so each child is shifted to this view's origin.
            for (BaseView baseView : this.children) {
                baseView.setPosition(baseView.getLeft() + this.left, baseView.getTop() + this.top);
            }
            RectView rectView = (RectView) findView("rect1");
            rectView.setWidth(this.rectWidth);
            rectView.setHeight(this.rectHeight);
            RectView rectView2 = (RectView) findView("rect2");
            rectView2.setWidth(this.rectWidth - 2);
            rectView2.setHeight(this.rectHeight - 2);
            this.width = this.rectWidth;
            this.height = this.rectHeight;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        layoutTabs();
    }

    @Override
    public void setPosition(int i, int i2) {
        // Goes through the overrides so children and tabs move too.
        setLeft(i);
        setTop(i2);
    }
}
