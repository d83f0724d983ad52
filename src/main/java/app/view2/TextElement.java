/*
 * Number label that renders a string of digits and the signs '/', '+', 'x' and '-' as a single
 * bitmap assembled from glyph images. makeView picks the glyph set by style (numOne for 1, numZero
 * otherwise), lays the glyphs side by side into a merged image, optionally scales it, and stores
 * the resulting size for layout. draw leaves the display of that bitmap to ImageView2.
 * readJSONObject and toJSON use the same keys, so a label round-trips through them.
 */
package app.view2;

import app.game.ImageAssets;
import app.ui2.AppUtils;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class TextElement extends app.view2.ImageView2 {
    private String text;
    private int style;

    public TextElement() {
        type = TYPE_IMAGE_NUM;
        // Default text, used until setText or readJSONObject replaces it.
        text = "1000";
        resetTransform();
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setText(String text) {
        // Only stores the string; makeView must run again before the bitmap shows the new text.
        this.text = text;
    }

    public TextElement duplicate() {
        TextElement duplicate = new TextElement();
        duplicate.bitmap = bitmap;
        duplicate.setPosition(left, top);
        duplicate.name = name;
        duplicate.style = style;
        duplicate.text = text;
        duplicate.width = width;
        duplicate.height = height;
        duplicate.scaleX = scaleX;
        duplicate.scaleY = scaleY;
        // Alignment fields are copied only when customSize is set; otherwise the copy keeps its
        // defaults.
        if (customSize) {
            duplicate.customSize = true;
            duplicate.customWidth = customWidth;
            duplicate.customHeight = customHeight;
            duplicate.alignBottom = alignBottom;
            duplicate.alignRight = alignRight;
            duplicate.alignCenterX = alignCenterX;
            duplicate.alignCenterY = alignCenterY;
        }
        return duplicate;
    }

    public void makeView() {
        // An empty text builds nothing and leaves any earlier bitmap in place.
        if (text.length() > 0) {
            AppUtils.logError(name + " makeView");
            app.graphics.GameImage[] glyphs = ImageAssets.numZero;
            if (style == 1) {
                glyphs = ImageAssets.numOne;
            }
            LinkedList<app.graphics.GameImage> queue = new LinkedList<app.graphics.GameImage>();
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                // Signs map to glyph slots 10 to 13, after the ten digits. For example, "12/3"
                // uses glyphs 1, 2, 10 and 3.
                if (ch == '/') {
                    queue.add(glyphs[10]);
                    continue;
                }
                if (ch == '+') {
                    queue.add(glyphs[11]);
                    continue;
                }
                if (ch == 'x') {
                    queue.add(glyphs[12]);
                    continue;
                }
                if (ch == '-') {
                    queue.add(glyphs[13]);
                    continue;
                }
                // Any other character goes through Integer.parseInt and must parse as a single
                // decimal digit; otherwise a NumberFormatException is thrown.
                queue.add(glyphs[Integer.parseInt("" + ch)]);
            }
            // The merged width is the sum of the glyph widths, and the height comes from glyph 0.
            // For example, glyphs 20, 18 and 20 wide give a 58-wide image.
            baseWidth = 0;
            for (app.graphics.GameImage g : queue) {
                baseWidth += g.getWidth();
            }
            app.graphics.GameImage merged = new app.graphics.GameImage(baseWidth, glyphs[0].getHeight(), true);
            app.graphics.DrawContext ctx = app.graphics.DrawContext.fromImage(merged);
            int x = 0;
            for (int idx = 0; idx < queue.size(); idx++) {
                app.graphics.GameImage g = queue.get(idx);
                app.graphics.Painter.drawImage(ctx, g, x, 0);
                x += g.getWidth();
            }
            width = baseWidth;
            height = glyphs[0].getHeight();
            bitmap = merged;
            // readJSONObject sets scaleY equal to scaleX, so for loaded labels this single test
            // covers both axes.
            if (scaleX != 100) {
                bitmap = app.graphics.Painter.scaleImage(bitmap, scaleX, scaleY, 100, 0, false, false);
            }
            // Size is re-read from the final bitmap, so scaled labels report their scaled size.
            baseWidth = bitmap.getWidth();
            baseHeight = bitmap.getHeight();
            width = baseWidth;
            height = baseHeight;
        }
    }

    @Override
    public void draw(app.graphics.DrawContext canvas) {
        if (visible) {
            if (bitmap == null) {
                //hint を表示する
                app.graphics.Painter.drawText(canvas, "num", left, top);
            } else {
                super.draw(canvas);
            }
        }
    }

    public String getText() {
        return text;
    }

    public int getStyle() {
        return style;
    }

    public void readJSONObject(JSONObject jsonObject) throws JSONException {
        setPosition(jsonObject.getInt("x"), jsonObject.getInt("y"));
        this.name = jsonObject.optString("name", null);
        // bolc, style and text are required, and getBoolean, getInt and getString throw
        // JSONException when they are missing; the custom size and alignment keys default to 0 and
        // false.
        customSize = jsonObject.getBoolean("bolc");
        if (customSize) {
            customWidth = jsonObject.optInt("cw", 0);
            customHeight = jsonObject.optInt("ch", 0);
            alignRight = jsonObject.optBoolean("right", false);
            alignCenterX = jsonObject.optBoolean("xc", false);
            alignBottom = jsonObject.optBoolean("bottom", false);
            alignCenterY = jsonObject.optBoolean("yc", false);
        }
        style = jsonObject.getInt("style");
        // One scale value sets both axes, with 100 as the default.
        scaleX = jsonObject.optInt("scale", 100);
        scaleY = scaleX;
        setText(jsonObject.getString("text"));
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", type);
            jsonObject.put("x", left);
            jsonObject.put("y", top);
            jsonObject.put("text", text);
            jsonObject.put("style", style);
            if (name != null) {
                jsonObject.put("name", this.name);
            }
            jsonObject.put("bolc", customSize);
            if (customSize) {
                jsonObject.put("cw", customWidth);
                jsonObject.put("ch", customHeight);
                if (alignRight) {
                    jsonObject.put("right", true);
                }
                if (alignCenterX) {
                    jsonObject.put("xc", true);
                }
                if (alignBottom) {
                    jsonObject.put("bottom", true);
                }
                if (alignCenterY) {
                    jsonObject.put("yc", true);
                }
            }
            // scale is written only when it is not 100, matching the default that readJSONObject
            // uses.
            if (scaleX != 100) {
                jsonObject.put("scale", scaleX);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public app.view2.ImageView2 copy() {
        return this.duplicate();
    }
}
