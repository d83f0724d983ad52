/*
 * Renders a label's text into a bitmap. readJSONObject and toJSON map position, colors, font size,
 * an optional custom box with alignment, and style flags to short JSON keys. The setters only
 * store values, so makeView must run afterwards to redraw the bitmap. makeView sizes the bitmap
 * after Painter.measureLabel, then draws the text either plain or in one of three styles.
 * copyLabel gives a copy that shares the bitmap.
 */
package app.view2;

import app.ui2.AppUtils;
import app.ui2.UiLoader;
import app.graphics.DrawContext;
import app.graphics.GameImage;
import app.graphics.Painter;
import org.json.JSONException;
import org.json.JSONObject;

public class TextLabel extends ImageView2 {
    String text;
    /**
     * Shadow or border color; it is saved only when shadow or colorBorder is set.
     */
    int secondaryColor;
    private long startTime;
    public boolean bold;
    public boolean shadow;
    public boolean colorBorder;
    /**
     * Takes precedence over shadow and colorBorder in makeView.
     */
    public boolean superBold;
    int color;
    int fontSize;

    public TextLabel() {
        this.color = Painter.defaultColor;
        this.fontSize = 30;
        this.type = TYPE_TEXT;
        resetTransform();
    }

    public TextLabel copyLabel() {
        TextLabel label = new TextLabel();
        // The bitmap is shared, not redrawn; a later makeView on the copy replaces only the copy's
        // bitmap.
        label.bitmap = this.bitmap;
        label.imagePath = this.imagePath;
        label.setPosition(this.left, this.top);
        label.name = this.name;
        label.scaleX = this.scaleX;
        label.scaleY = this.scaleY;
        label.alpha = this.alpha;
        label.mirrorX = this.mirrorX;
        label.mirrorY = this.mirrorY;
        label.rotate = this.rotate;
        label.width = this.width;
        label.height = this.height;
        label.color = this.color;
        label.secondaryColor = this.secondaryColor;
        label.fontSize = this.fontSize;
        label.bold = this.bold;
        label.shadow = this.shadow;
        label.colorBorder = this.colorBorder;
        label.superBold = this.superBold;
        label.alignRight = this.alignRight;
        label.alignCenterX = this.alignCenterX;
        label.alignBottom = this.alignBottom;
        label.alignCenterY = this.alignCenterY;
        label.setText(this.text);
        // The custom box size is copied only when customSize is set; the alignment flags are
        // copied here again as well as above.
        if (this.customSize) {
            label.customSize = true;
            label.customHeight = this.customHeight;
            label.customWidth = this.customWidth;
            label.alignBottom = this.alignBottom;
            label.alignRight = this.alignRight;
            label.alignCenterX = this.alignCenterX;
            label.alignCenterY = this.alignCenterY;
        }
        return label;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void readJSONObject(JSONObject jSONObject) throws JSONException {
        long currentTimeMillis = System.currentTimeMillis();
        // x, y, c, size, bolc and text are required, and a missing one throws JSONException; the
        // other keys fall back to defaults.
        setPosition(jSONObject.getInt("x"), jSONObject.getInt("y"));
        setColor(jSONObject.getInt("c"));
        setSecondaryColor(jSONObject.optInt("c2", 0));
        setFontSize(jSONObject.getInt("size"));
        this.customSize = jSONObject.getBoolean("bolc");
        // Box size and alignment are read only when bolc is set, matching toJSON, which writes
        // them only in that case.
        if (this.customSize) {
            this.customWidth = jSONObject.optInt("cw", 0);
            this.customHeight = jSONObject.optInt("ch", 0);
            this.alignRight = jSONObject.optBoolean("right", false);
            this.alignCenterX = jSONObject.optBoolean("xc", false);
            this.alignBottom = jSONObject.optBoolean("bottom", false);
            this.alignCenterY = jSONObject.optBoolean("yc", false);
        }
        this.bold = jSONObject.optBoolean("bold", false);
        this.colorBorder = jSONObject.optBoolean("colorborder", false);
        this.shadow = jSONObject.optBoolean("shadow", false);
        this.superBold = jSONObject.optBoolean("superbold", false);
        this.touchable = jSONObject.optBoolean("touchable", false);
        this.name = jSONObject.optString("name", null);
        // The text is only stored; makeView draws it.
        setText(jSONObject.getString("text"));
        AppUtils.logError(typeName(this.type) + " " + this.name + " readJSONObject " + (System.currentTimeMillis() - currentTimeMillis));
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("x", this.left);
            json.put("y", this.top);
            json.put("t", this.type);
            json.put("text", this.text);
            json.put("c", this.color);
            if (this.name != null) {
                json.put("name", this.name);
            }
            // c2 is written only when a style uses it, and reading defaults it to 0.
            if (this.colorBorder || this.shadow) {
                json.put("c2", this.secondaryColor);
            }
            json.put("size", this.fontSize);
            json.put("bolc", this.customSize);
            if (this.customSize) {
                json.put("cw", this.customWidth);
                json.put("ch", this.customHeight);
                if (this.alignRight) {
                    json.put("right", true);
                }
                if (this.alignCenterX) {
                    json.put("xc", true);
                }
                if (this.alignBottom) {
                    json.put("bottom", true);
                }
                if (this.alignCenterY) {
                    json.put("yc", true);
                }
            }
            // Flags are written only when true, matching the false defaults in readJSONObject, so
            // a round trip keeps them.
            if (this.bold) {
                json.put("bold", true);
            }
            if (this.colorBorder) {
                json.put("colorborder", true);
            }
            if (this.shadow) {
                json.put("shadow", true);
            }
            if (this.superBold) {
                json.put("superbold", true);
            }
            if (this.touchable) {
                json.put("touchable", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public ImageView2 copy() {
        return copyLabel();
    }

    @Override
    public void makeView() {
        this.startTime = System.currentTimeMillis();
        Painter.measureLabel(this);
        // The bitmap takes its size from width and height as they stand after
        // Painter.measureLabel(this).
        GameImage gameImage = new GameImage(this.width, this.height, true);
        DrawContext g = DrawContext.fromImage(gameImage);
        Painter.setTextSize(g, this.fontSize);
        Painter.setBold(g, this.bold);
        Painter.setColor(g, this.color);
        // Style order is superBold, then shadow, then colorBorder, then plain; only one of them is
        // drawn.
        if (this.superBold) {
            UiLoader.drawTwoCells(g, this.text, 0, 0);
        } else if (this.shadow) {
            // shadow one pixel below, then the text itself on top
            Painter.setColor(g, this.secondaryColor);
            // Drawing the shadow first at y 1 keeps it under the main text, which is composited
            // from its own image at y 0.
            Painter.drawText(g, this.text, 0, 1);
            GameImage textImage = new GameImage(this.width, this.height, true);
            DrawContext textContext = DrawContext.fromImage(textImage);
            Painter.setTextSize(textContext, this.fontSize);
            Painter.setColor(textContext, this.color);
            Painter.setBold(textContext, this.bold);
            Painter.drawText(textContext, this.text, 0, 0);
            Painter.drawImage(g, textImage, 0, 0);
        } else if (this.colorBorder) {
            UiLoader.drawNeighborhood(g, this.text, 0, 0, this.color, this.secondaryColor);
        } else {
            Painter.drawText(g, this.text, 0, 0);
        }
        // The base size matches the rendered size.
        this.baseWidth = this.width;
        this.baseHeight = this.height;
        this.bitmap = gameImage;
        AppUtils.logError(typeName(this.type) + " " + this.name + " setText " + (System.currentTimeMillis() - this.startTime));
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public int getColor() {
        return this.color;
    }

    public int getSecondaryColor() {
        return this.secondaryColor;
    }

    public String getText() {
        return this.text;
    }
}
