package app.view2;

import app.input.TouchInput;
import app.input.TouchListener;
import app.ui2.AppUtils;
import app.util.GameUtil;
import app.graphics.DrawContext;
import app.graphics.GameImage;
import app.graphics.Painter;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapped text label that scrolls by dragging when its text is larger than the custom box.
 * dragOffset holds the committed scroll, and pendingDrag holds the part of the current gesture not
 * yet added.
 */
public class DraggableTextView extends TextLabel implements TouchListener {
    public int pendingDragX;
    public int pendingDragY;
    public int dragOffsetX;
    public int dragOffsetY;
    public int lineSpacing = 1;

    public DraggableTextView() {
        this.type = TYPE_TEXTBOX;
        this.touchable = true;
        this.touchListener = this;
    }

    @Override
    public void onPress(int i, int i2) {
    }

    @Override
    public void draw(DrawContext drawContext) {
        if (this.visible && this.bitmap != null) {
            GameImage gameImage = this.bitmap;
            int drawX = this.left;
            int drawY = this.top;
            if (this.customSize) {
                Painter.clipRect(drawContext, this.left, this.top, getWidth(), getHeight());
                int i = this.width;
                int i2 = this.height;
                if (this.alignRight) {
                    drawX = (this.left + this.customWidth) - i;
                } else if (this.alignCenterX) {
                    drawX = this.left + ((this.customWidth - i) / 2);
                }
                if (this.alignBottom) {
                    drawY = (this.top + this.customHeight) - i2;
                } else if (this.alignCenterY) {
                    drawY = this.top + ((this.customHeight - i2) / 2);
                }
                // Content moves opposite to the total offset, so a positive offset shifts it left
                // or up.
                int i3 = drawX - (this.pendingDragX + this.dragOffsetX);
                int i4 = drawY - (this.pendingDragY + this.dragOffsetY);
                // when released, ease the content back inside the clip area
                if (!this.touched) {
                    // Each frame halves the gap. With the left edge inside the box, an offset of
                    // -40 becomes -20. With the right edge short of the box, width 300, clip width
                    // 100 and offset 260 give (260 + 200) / 2 = 230.
                    if (i3 > this.left) {
                        this.dragOffsetX -= this.dragOffsetX / 2;
                    } else if (i + i3 < this.left + getWidth()) {
                        this.dragOffsetX = (this.dragOffsetX + i) - getWidth();
                        this.dragOffsetX /= 2;
                    }
                    if (i4 > this.top) {
                        this.dragOffsetY -= this.dragOffsetY / 2;
                    } else if (i2 + i4 < this.top + getHeight()) {
                        this.dragOffsetY = (this.dragOffsetY + i2) - getHeight();
                        this.dragOffsetY /= 2;
                    }
                }
                drawX = i3;
                drawY = i4;
            }
            Painter.drawImage(drawContext, gameImage, drawX, drawY);
            if (this.customSize) {
                Painter.clipToScreen(drawContext);
            }
        }
    }

    @Override
    public void onDrag(int i, int i2) {
        // Scrolls only when the text overflows the box, and only along an axis that overflows.
        if (this.customSize && (this.customHeight < this.height || this.customWidth < this.width)) {
            // Press point minus current point, so dragging left or up gives a positive delta.
            int i3 = TouchInput.pressY - i2;
            int i4 = TouchInput.pressX - i;
            if (this.width > this.customWidth) {
                this.pendingDragX = i4;
            }
            if (this.height > this.customHeight) {
                this.pendingDragY = i3;
            }
            // With no touch active, the delta is committed at once.
            if (!this.touched) {
                this.dragOffsetX += this.pendingDragX;
                this.dragOffsetY += this.pendingDragY;
                this.pendingDragX = 0;
                this.pendingDragY = 0;
            }
        }
    }

    @Override
    public void readJSONObject(JSONObject jSONObject) throws JSONException {
        super.readJSONObject(jSONObject);
        // "w" is required and is the wrap width used by makeView.
        this.width = jSONObject.getInt("w");
    }

    @Override
    public void setTouched(boolean z) {
        super.setTouched(z);
        this.dragOffsetX += this.pendingDragX;
        this.dragOffsetY += this.pendingDragY;
        this.pendingDragX = 0;
        this.pendingDragY = 0;
    }

    public int getTextWidth() {
        return this.width;
    }

    @Override
    public void onRelease(int i, int i2) {
        if (this.touched) {
            this.dragOffsetX += this.pendingDragX;
            this.dragOffsetY += this.pendingDragY;
            this.pendingDragX = 0;
            this.pendingDragY = 0;
        }
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = super.toJSON();
        json.remove("t");
        try {
            json.put("t", this.type);
            json.put("w", this.width);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void makeView() {
        DrawContext fromImage = DrawContext.fromImage(new GameImage(1, 1, false));
        Painter.setTextSize(fromImage, this.fontSize);
        Painter.setColor(fromImage, this.color);
        Painter.setBold(fromImage, this.bold);
        AppUtils.debugLog("width:" + this.width + " fontsize:" + this.fontSize);
        // width goes in as the wrap width and is replaced by the widest line, so a later makeView
        // wraps at no more than that.
        List<String> wrapText = GameUtil.wrapText(fromImage, this.text, this.width, this.fontSize);
        int size = wrapText.size();
        int textHeight = Painter.getTextHeight(fromImage);
        // Lines are textHeight tall with lineSpacing between them. Three lines of 20 px with
        // spacing 1 give 62.
        this.height = (textHeight * size) + (this.lineSpacing * (size - 1));
        int i = 0;
        for (String line : wrapText) {
            int measureTextWidth = Painter.measureTextWidth(fromImage, line);
            if (measureTextWidth > i) {
                i = measureTextWidth;
            }
        }
        this.width = i;
        GameImage gameImage = new GameImage(this.width, this.height, true);
        DrawContext fromImage2 = DrawContext.fromImage(gameImage);
        Painter.setTextSize(fromImage2, this.fontSize);
        Painter.setColor(fromImage2, this.color);
        Painter.setBold(fromImage2, this.bold);
        i = 0;
        for (int i2 = 0; i2 < size; i2++) {
            Painter.drawText(fromImage2, wrapText.get(i2), 0, i);
            i += textHeight + this.lineSpacing;
        }
        this.bitmap = gameImage;
    }
}
