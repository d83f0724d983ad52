/*
 * Shows wrapped text that can be dragged inside a clipped box when its custom size is smaller than
 * the text, and eases back toward the box edges after release. makeView wraps the text at the
 * current width and renders all lines into one bitmap. draw clips and aligns that bitmap, then
 * shifts it by the committed drag offset plus the drag in progress. onDrag records the drag in
 * progress from the TouchInput press point, and setTouched or onRelease fold it into the committed
 * offset. The view registers itself as its own touch listener.
 */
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

public class DraggableTextView extends TextLabel implements TouchListener {
    /**
     * Drag in progress, taken as press point minus current point; draw adds it to the offset, and
     * it is folded into dragOffsetX/Y when the touch ends.
     */
    public int pendingDragX;
    public int pendingDragY;
    /**
     * Committed scroll offset subtracted from the draw position; draw changes it only while the
     * view is not touched.
     */
    public int dragOffsetX;
    public int dragOffsetY;
    /**
     * Extra pixels between wrapped lines in makeView.
     */
    public int lineSpacing = 1;

    public DraggableTextView() {
        this.type = TYPE_TEXTBOX;
        this.touchable = true;
        this.touchListener = this;
    }

    @Override
    public void onPress(int x, int y) {
    }

    @Override
    public void draw(DrawContext g) {
        if (this.visible && this.bitmap != null) {
            GameImage gameImage = this.bitmap;
            int drawX = this.left;
            int drawY = this.top;
            if (this.customSize) {
                Painter.clipRect(g, this.left, this.top, getWidth(), getHeight());
                int textWidth = this.width;
                int textHeight = this.height;
                if (this.alignRight) {
                    drawX = (this.left + this.customWidth) - textWidth;
                } else if (this.alignCenterX) {
                    drawX = this.left + ((this.customWidth - textWidth) / 2);
                }
                if (this.alignBottom) {
                    drawY = (this.top + this.customHeight) - textHeight;
                } else if (this.alignCenterY) {
                    drawY = this.top + ((this.customHeight - textHeight) / 2);
                }
                // Example: drawX 10 with a committed offset of 30 and a drag in progress of 20
                // draws the content at -40, so it scrolls left by 50 pixels.
                int contentX = drawX - (this.pendingDragX + this.dragOffsetX);
                int contentY = drawY - (this.pendingDragY + this.dragOffsetY);
                // when released, ease the content back inside the clip area
                if (!this.touched) {
                    if (contentX > this.left) {
                        // Content pushed right past the left edge: the offset is halved each
                        // frame, e.g. -40, -20, -10, easing the content back toward the left edge.
                        this.dragOffsetX -= this.dragOffsetX / 2;
                    } else if (textWidth + contentX < this.left + getWidth()) {
                        // Right edge pulled inside the box: the offset moves halfway toward
                        // textWidth - getWidth(), e.g. 150 with text 200 and box 100 becomes 125,
                        // then 112.
                        this.dragOffsetX = (this.dragOffsetX + textWidth) - getWidth();
                        this.dragOffsetX /= 2;
                    }
                    if (contentY > this.top) {
                        this.dragOffsetY -= this.dragOffsetY / 2;
                    } else if (textHeight + contentY < this.top + getHeight()) {
                        this.dragOffsetY = (this.dragOffsetY + textHeight) - getHeight();
                        this.dragOffsetY /= 2;
                    }
                }
                drawX = contentX;
                drawY = contentY;
            }
            Painter.drawImage(g, gameImage, drawX, drawY);
            if (this.customSize) {
                Painter.clipToScreen(g);
            }
        }
    }

    @Override
    public void onDrag(int x, int y) {
        // Dragging applies only when the text overflows the custom box on at least one axis, and
        // each axis tracks drag only when it overflows.
        if (this.customSize && (this.customHeight < this.height || this.customWidth < this.width)) {
            // Press point minus current point, so moving the finger right gives a negative value;
            // draw subtracts it and the content moves right.
            int dy = TouchInput.pressY - y;
            int dx = TouchInput.pressX - x;
            if (this.width > this.customWidth) {
                this.pendingDragX = dx;
            }
            if (this.height > this.customHeight) {
                this.pendingDragY = dy;
            }
            // If the touch has already ended, the drag is committed at once.
            if (!this.touched) {
                this.dragOffsetX += this.pendingDragX;
                this.dragOffsetY += this.pendingDragY;
                this.pendingDragX = 0;
                this.pendingDragY = 0;
            }
        }
    }

    @Override
    public void readJSONObject(JSONObject json) throws JSONException {
        super.readJSONObject(json);
        // The wrap width for makeView comes from w, read after the base read so that it is kept.
        this.width = json.getInt("w");
    }

    @Override
    public void setTouched(boolean flag) {
        super.setTouched(flag);
        // Committing here keeps the position the drag reached whenever the touched state changes,
        // in either direction.
        this.dragOffsetX += this.pendingDragX;
        this.dragOffsetY += this.pendingDragY;
        this.pendingDragX = 0;
        this.pendingDragY = 0;
    }

    public int getTextWidth() {
        return this.width;
    }

    @Override
    public void onRelease(int x, int y) {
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
        // The type written by the base class is replaced with this view's own type, and w stores
        // the current width, which after makeView is the widest wrapped line.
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
        // A 1 by 1 image gives a context used only for measuring with the label's font settings.
        DrawContext measure = DrawContext.fromImage(new GameImage(1, 1, false));
        Painter.setTextSize(measure, this.fontSize);
        Painter.setColor(measure, this.color);
        Painter.setBold(measure, this.bold);
        AppUtils.debugLog("width:" + this.width + " fontsize:" + this.fontSize);
        List<String> lines = GameUtil.wrapText(measure, this.text, this.width, this.fontSize);
        int size = lines.size();
        int textHeight = Painter.getTextHeight(measure);
        // Example: 3 lines of height 20 with spacing 1 give 20*3 + 1*2 = 62.
        this.height = (textHeight * size) + (this.lineSpacing * (size - 1));
        int widest = 0;
        for (String line : lines) {
            int lineWidth = Painter.measureTextWidth(measure, line);
            if (lineWidth > widest) {
                widest = lineWidth;
            }
        }
        // The width shrinks to the widest line, so a later makeView wraps at this narrower width.
        this.width = widest;
        GameImage gameImage = new GameImage(this.width, this.height, true);
        DrawContext g = DrawContext.fromImage(gameImage);
        Painter.setTextSize(g, this.fontSize);
        Painter.setColor(g, this.color);
        Painter.setBold(g, this.bold);
        int y = 0;
        // Lines are drawn from y 0, stepping by the text height plus the spacing.
        for (int i = 0; i < size; i++) {
            Painter.drawText(g, lines.get(i), 0, y);
            y += textHeight + this.lineSpacing;
        }
        this.bitmap = gameImage;
    }
}
