/*
 * Touchable image button read from layout JSON. Its bitmap comes either from a file path or from
 * rendering a nested view layout named by uiview. makeView builds the bitmap, applies any scale,
 * alpha, rotation or mirroring once, and takes width and height from the result. draw then shows
 * it in one of three ways depending on updown and touched. toJSON writes back the keys
 * readJSONObject reads, and duplicate copies layout and transform fields while sharing the bitmap
 * and the nested view.
 */
package app.view2;

import app.ui2.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageElement extends app.view2.ImageView2 {
    private app.view2.LayoutView view;
    public boolean updown;
    private String uiView;

    public ImageElement() {
        touchable = true;
        type = TYPE_BUTTON;
        resetTransform();
    }

    public void readJSONObject(JSONObject jsonObject) throws JSONException {
        extraJson = jsonObject;
        super.readJSONObject(jsonObject);
        type = TYPE_BUTTON;
        // updown marks a bitmap holding two stacked states; draw and getHeight show only half of
        // it.
        updown = jsonObject.optBoolean("updown");
        String path = jsonObject.optString("uiview", null);
        // The uiview name, when present, replaces any name read by the superclass, because
        // setUiView assigns it to name.
        if (path != null) {
            setUiView(path);
        }
        AppUtils.logError(typeName(type) + " " + name + " readJSONObject " + this);
    }

    @Override
    public void draw(app.graphics.DrawContext canvas) {
        // Until makeView has produced a bitmap, the element only reserves a 140 by 30 area.
        if (bitmap == null) {
            app.graphics.Painter.setColor(canvas, 0);
            app.graphics.Painter.setTextSize(canvas, 26);
            app.graphics.Painter.drawText(canvas, "", left, top);
            width = 140;
            height = 30;
            return;
        }
        if (!visible) {
            return;
        }
        if (updown) {
            // Clips to the upper half of the bitmap. When touched, it shifts the image up by half
            // its height so the lower half shows through the clip.
            app.graphics.Painter.clipRect(canvas, left, top, baseWidth, baseHeight / 2);
            app.graphics.Painter.drawImage(canvas, bitmap, left, top - (touched ? baseHeight / 2 : 0));
            app.graphics.Painter.clipToScreen(canvas);
        } else if (touched) {
            // With customSize the image is placed inside the custom box by the alignment flags.
            // For example, alignRight with customWidth 200 and width 150 moves it 50 to the right.
            int renderLeft = left;
            int renderTop = top;
            int drawWidth = width;
            int drawHeight = height;
            if (customSize) {
                if (alignRight) {
                    renderLeft = left + customWidth - drawWidth;
                } else if (alignCenterX) {
                    renderLeft = left + (customWidth - drawWidth) / 2;
                }
                if (alignBottom) {
                    renderTop = top + customHeight - drawHeight;
                } else if (alignCenterY) {
                    renderTop = top + (customHeight - drawHeight) / 2;
                }
            }
            // Moves the origin back by 10 percent of the size so the image drawn at 120 percent
            // stays centered on the normal one. For example, a 100-wide image is drawn from 10
            // left of left to 10 past its right edge.
            int offsetX = renderLeft - drawWidth * 10 / 100;
            int offsetY = renderTop - drawHeight * 10 / 100;
            app.graphics.Painter.drawImageTransformed(canvas, bitmap, offsetX, offsetY, 120, 120, 90, 0, false, false);
        } else {
            super.draw(canvas);
        }
    }

    public app.view2.LayoutView getController() {
        return view;
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = super.toJSON();
        // type is rewritten with this element's value. With uiview set, the img key is dropped so
        // a reload rebuilds the bitmap from the nested layout.
        jsonObject.remove("type");
        try {
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (uiView != null) {
            try {
                jsonObject.remove("img");
                jsonObject.put("uiview", uiView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (updown) {
            try {
                jsonObject.put("updown", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    @Override
    public app.view2.ImageView2 copy() {
        return this.duplicate();
    }

    public ImageElement duplicate() {
        ImageElement duplicate = new ImageElement();
        if (uiView != null) {
            // setUiView builds a new nested view, which is then replaced by this element's own, so
            // both copies share one nested view.
            duplicate.setUiView(uiView);
            duplicate.view = view;
        } else {
            duplicate.imagePath = imagePath;
        }
        duplicate.bitmap = bitmap;
        duplicate.left = left;
        duplicate.top = top;
        duplicate.width = width;
        duplicate.height = height;
        duplicate.baseWidth = baseWidth;
        duplicate.baseHeight = baseHeight;
        duplicate.scaleX = scaleX;
        duplicate.scaleY = scaleY;
        duplicate.alpha = alpha;
        duplicate.rotate = rotate;
        duplicate.mirrorX = mirrorX;
        duplicate.mirrorY = mirrorY;
        duplicate.customSize = customSize;
        duplicate.customWidth = customWidth;
        duplicate.customHeight = customHeight;
        duplicate.alignRight = alignRight;
        duplicate.alignCenterX = alignCenterX;
        duplicate.alignBottom = alignBottom;
        duplicate.alignCenterY = alignCenterY;
        duplicate.updown = updown;
        duplicate.name = name;
        return duplicate;
    }

    public void setUiView(String viewXml) {
        uiView = viewXml;
        this.name = uiView;
        view = app.ui2.UiLoader.createViews(uiView);
    }

    public void makeView() {
        AppUtils.logError(name + " makeView " + this);
        // A nested view is rendered to a bitmap and then cleared, so only the bitmap is kept.
        if (view != null) {
            view.makeView();
            bitmap = view.getBitmap();
            view.clear();
        } else {
            bitmap = app.util.GameUtil.loadImage(imagePath);
        }
        // The transform is applied only when some field differs from its neutral value, and the
        // transformed copy keeps the source bitmap's name.
        if (scaleX != 100 || scaleY != 100 || alpha != 100 || rotate != 0 || mirrorX || mirrorY) {
            AppUtils.logError(name + "" + scaleX);
            app.graphics.GameImage image = app.graphics.Painter.scaleImage(bitmap, scaleX, scaleY, alpha, rotate, mirrorX, mirrorY);
            image.setName(bitmap.getName());
            bitmap = image;
        }
        baseWidth = bitmap.getWidth();
        baseHeight = bitmap.getHeight();
        width = baseWidth;
        height = baseHeight;
    }

    public void setTouched(boolean touched) {
        super.setTouched(touched);
        // Each change of touch state is reported to UiLoader.invalidate.
        app.ui2.UiLoader.invalidate(this);
    }

    public int getHeight() {
        int hh = super.getHeight();
        // For updown bitmaps the reported height is half, matching the clipped area that draw
        // shows.
        if (updown) {
            return hh / 2;
        }
        return hh;
    }

    public void setUpdown(boolean value) {
        if (value != updown) {
            updown = value;
        }
    }
}
