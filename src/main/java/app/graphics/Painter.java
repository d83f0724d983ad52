/*
 * Static helpers that draw through the canvas and paint held by a DrawContext. Most shape and
 * image methods change the shared Paint for one call (style, alpha, anti-aliasing) and put the old
 * values back afterwards. The setters and clearScreen change the paint on purpose and leave it
 * changed. Coordinates are in the design units from AppUtils, and in several methods an x or y of
 * 999 means centre on that axis. The scratch objects tempRect and tempMatrix are shared by every
 * call that uses them.
 */
package app.graphics;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Region;

import app.ui2.AppUtils;
import app.view2.TextLabel;

public class Painter {
    public static int lineCount;

    public static void setTextSize(DrawContext g, int value){
        g.getPaint().setTextSize(value);
    }

    public static void setColor(DrawContext g, int value){
        Paint p = g.getPaint();
        // The top byte is forced to 0xff, so colours are given as 0xRRGGBB and are always opaque;
        // for example 0x440000 becomes 0xff440000.
        p.setColor(0xff000000 | value);
    }

    public static void setBold(DrawContext g, boolean value){
        g.getPaint().setFakeBoldText(value);
    }

    public static void drawLine(DrawContext g, int x1, int y1, int x2, int y2){
        Canvas c = g.getCanvas();
        Paint p = g.getPaint();
        c.drawLine(x1, y1, x2, y2, p);
    }

    public static void clipToScreen(DrawContext g){
        // Clips to the larger of designWidth/screenWidth and designHeight/screenHeight.
        clipRect(g, 0, 0, AppUtils.designWidth>AppUtils.screenWidth ?AppUtils.designWidth:AppUtils.screenWidth, AppUtils.designHeight>AppUtils.screenHeight?AppUtils.designHeight: AppUtils.screenHeight);
    }

    public static int getTextHeight(DrawContext g){
        Paint p = g.getPaint();
        FontMetricsInt fontMetrics = p.getFontMetricsInt();
        // This overload fills the metrics object and returns the font's recommended line spacing,
        // which serves here as the text height.
        return p.getFontMetricsInt(fontMetrics);
    }

    public static int getTextSize(DrawContext g){
        return (int) g.getPaint().getTextSize();
    }

    public static void clipRect(DrawContext g, int x, int y, int width, int height){
        Canvas canvas = g.getCanvas();
        // REPLACE throws away any earlier clip, so each call sets a new clip rather than narrowing
        // the old one. Width and height are turned into right and bottom edges.
        canvas.clipRect(x, y, x+width, y+height, Region.Op.REPLACE);
    }

    public static void fillRect(DrawContext g, int x, int y, int width, int height, int opacity){
        Paint p = g.getPaint();
        int alpha0 = p.getAlpha();
        Paint.Style style0 = p.getStyle();
        p.setStyle(Paint.Style.FILL);
        Canvas canvas = g.getCanvas();
        // Opacity is a percentage: 50 gives 50*255/100 = 127. At 100 the paint's current alpha is
        // kept, not forced to 255.
        if(opacity!=100){
            p.setAlpha(opacity*255/100);
        }
        canvas.drawRect(x, y, x + width, y + height, p);
        // Restoring alpha and style leaves the shared paint as the caller set it.
        p.setAlpha(alpha0);
        p.setStyle(style0);
    }

    public static void clearScreen(DrawContext g){
        Paint p = g.getPaint();
        Canvas c = g.getCanvas();
        // The screen is darkened rather than erased: black at alpha 153, which is 60% of 255,
        // covers the design area. Afterwards the colour stays black and the style stays FILL; only
        // alpha goes back to 255.
        p.setColor(0xff000000);
        p.setAlpha(153);
        p.setStyle(Paint.Style.FILL);
        c.drawRect(0, 0, AppUtils.designWidth, AppUtils.designHeight, p);
        p.setAlpha(255);
    }

    public static void fillRectOpaque(DrawContext g, int x, int y, int width, int height){
        // Passing 100 leaves the paint's alpha untouched, so a paint that is already translucent
        // still draws translucent.
        fillRect(g, x,y,width, height, 100);
    }

    public static void fillRoundRectOpaque(DrawContext g, int x, int y, int width, int height, int round){
        fillRoundRect(g, x,y,width, height,round, 100);
    }

    public static void strokeRect(DrawContext g, int x, int y, int width, int height){
        Canvas canvas = g.getCanvas();
        Paint p = g.getPaint();
        Style style0 = p.getStyle();
        p.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y, x+width, y+height, p);
        p.setStyle(style0);
    }

    /**
     * Reused by strokeRoundRect and fillRoundRect, so no RectF is allocated per call.
     */
    private static RectF tempRect = new RectF();
    public static void strokeRoundRect(DrawContext g, int x, int y, int width, int height, int round){
        Canvas canvas = g.getCanvas();
        Paint p = g.getPaint();
        Style style0 = p.getStyle();
        p.setStyle(Paint.Style.STROKE);
        tempRect.set(x, y, x+width, y+height);
        // round is passed straight through as the corner radius. fillRoundRect halves it first, so
        // the same value gives corners twice as large when stroked.
        canvas.drawRoundRect(tempRect, round, round, p);
        p.setStyle(style0);
    }

    public static void fillRoundRect(DrawContext g, int x, int y, int width, int height, int round, int opacity){
        int rx = round/2;//round是直径,这里取半径
        Paint p = g.getPaint();
        int alpha0 = p.getAlpha();
        Style style0 = p.getStyle();
        boolean antiAlias = p.isAntiAlias();
        p.setStyle(Paint.Style.FILL);
        Canvas canvas = g.getCanvas();
        if(opacity!=100){
            p.setAlpha(opacity*255/100);
        }
        // Anti-aliasing smooths the curved corners. The caller's setting is restored after
        // drawing.
        p.setAntiAlias(true);
        tempRect.set(x, y, x+width, y+height);
        canvas.drawRoundRect(tempRect, rx, rx, p);
        p.setAlpha(alpha0);
        p.setStyle(style0);
        p.setAntiAlias(antiAlias);
    }

    public static void drawImage(DrawContext g, GameImage img, int x, int y){
        if(img!=null){
            // 999 means centre on that axis, e.g. designWidth 480 and width 100 give x 190.
            if(x==999){
                x = (AppUtils.designWidth-img.getWidth()) / 2;
            }
            if(y==999){
                y =(AppUtils.designHeight- img.getHeight()) / 2;
            }
            Paint paint = g.getPaint();
            Canvas canvas = g.getCanvas();
            canvas.drawBitmap(img.getBitmap(), x, y, paint);
        }else{
            AppUtils.debugLog("null img");
        }
    }

    public static GameImage scaleImage(GameImage img, int scaleX, int scaleY, int opacity, int degree, boolean flipX, boolean flipY) {
        // The target size is ceil(size*scale/100). For example, width 101 at scale 50 gives 5050,
        // which is not a multiple of 100, so the result is 51.
        int dstWidth = img.getWidth()* scaleX;
        dstWidth = dstWidth%100==0?dstWidth/100:dstWidth/100+1;
        int dstHeight = img.getHeight()* scaleY;
        dstHeight = dstHeight%100==0?dstHeight/100:dstHeight/100+1;
        GameImage dstImg = new GameImage(dstWidth, dstHeight, true);
        DrawContext g = DrawContext.fromImage(dstImg);
        // This filtering and dithering paint replaces the plain paint from fromImage, so the
        // scaled pixels are smoothed.
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        g.setPaint(p);
        // Drawing at the origin places the image's box at the top-left of the new bitmap.
        drawImageTransformed(g, img, 0, 0, scaleX,scaleY, opacity, degree,flipX, flipY);
        return dstImg;
    }

    static Matrix tempMatrix = new Matrix();

    public static void drawImageTransformed(DrawContext g, GameImage img, int x, int y, int scaleX, int scaleY, int opacity, int degree, boolean flipX, boolean flipY){
        if(img==null){
            AppUtils.debugLog("img null");
            return;
        }
        int w = img.getWidth();
        int h = img.getHeight();
        // Rotation pivots on the image centre, measured in unscaled bitmap pixels.
        int rx = w/2;
        int ry= h/2;
        drawImageMatrix(g, img, x, y, scaleX,scaleY, opacity, degree, flipX, flipY, rx, ry);
    }

    public static void drawImageMatrix(DrawContext g, GameImage img, int x, int y, int scaleX, int scaleY, int opacity, int degree, boolean flipX, boolean flipY, int rx, int ry){
        Paint p = g.getPaint();
        Canvas canvas = g.getCanvas();
        int alpha = p.getAlpha();
        // Opacity is always applied here, so 100 gives alpha 255. fillRect instead keeps the
        // current alpha at 100.
        p.setAlpha(opacity*255/100);
        tempMatrix.reset();
        float sx = scaleX/100.f;
        float sy = scaleY/100.f;
        // A negative scale mirrors the image to the left of x, so x is moved right by the scaled
        // width to keep the box starting at x. For example, width 80 at scale 50 shifts x by 40.
        if(flipX){
            int w2 = img.getWidth()*scaleX/100;
            sx *= -1;
            x+=w2;
        }
        if(flipY){
            int h2 = img.getHeight()* scaleY/100;
            sy *= -1;
            y+=h2;
        }
        // Order matters. preRotate makes each bitmap point rotate about rx,ry first, then the
        // scale is applied, and postTranslate moves the result to x,y last.
        tempMatrix.setScale(sx, sy);
        if(degree!=0){
            tempMatrix.preRotate(degree, rx, ry);
        }
        tempMatrix.postTranslate(x, y);
        canvas.drawBitmap(img.getBitmap(), tempMatrix, p);
        // Only alpha is restored; the paint's other settings are never changed here.
        p.setAlpha(alpha);
    }

    public static void drawImageOnImage(DrawContext g, GameImage img0, GameImage img, int x, int y){
        if(img!=null){
            if(x==999){
                x = (AppUtils.designWidth-img.getWidth()) / 2;
            }
            if(y==999){
                y =(AppUtils.designHeight- img.getHeight()) / 2;
            }
            // This draws through a new canvas over img0's bitmap and a new dithering paint, so the
            // context's clip and paint have no effect. The 999 centring is measured against the
            // design size, not img0's size.
            Canvas canvas = new Canvas(img0.getBitmap());
            canvas.drawBitmap(img.getBitmap(), x, y, new Paint(Paint.DITHER_FLAG));
        }else{
            AppUtils.debugLog("null img");
        }
    }

    public static int measureTextWidth(DrawContext g, String text){
        if(text==null){
            // Null text measures as 0, so a centred null string is placed at half the design
            // width.
            return 0;
        }
        Paint paint = g.getPaint();
        return (int) paint.measureText(text);
    }

    public static int defaultPadding = 40;
    public static int defaultTextSize = 25;
    public static int defaultColor = 0x440000;

    public static void drawText(DrawContext g, String str, int x, int y){
        if(x==999){
            x = (AppUtils.designWidth - measureTextWidth(g, str)) / 2;
        }
        if(y==999){
            y = (AppUtils.designHeight - getTextHeight(g))/2;
        }
        Canvas canvas = g.getCanvas();
        g.getPaint().setAntiAlias(true);
        // y is the top of the text. Ascent is negative, so subtracting it moves the baseline down
        // by the font's ascent, and 3 more pixels are added on top.
        canvas.drawText(str, x, 3+ y - g.getPaint().getFontMetrics().ascent, g.getPaint());
        // Anti-aliasing is switched off afterwards, whatever it was before the call.
        g.getPaint().setAntiAlias(false);
    }

    public static void drawImageClipped(DrawContext g, GameImage img, int x, int y, int width, int height, int clipx, int clipy){
        // The clip replaces any earlier one and nothing restores it, so later drawing on this
        // context stays clipped until the clip is set again.
        clipRect(g, x, y, width, height);
        // The image is shifted up and left by clipx,clipy, so that part of it shows through the
        // window at x,y.
        drawImage(g, img, x-clipx, y-clipy);
    }

    public static void drawImageCentered(DrawContext g, GameImage img, int cx, int cy){
        int w = img.getWidth();
        int h = img.getHeight();
        drawImage(g, img, cx-w/2, cy-h/2);
    }

    public static void measureLabel(TextLabel label){
        if(label==null || label.getText()==null){
            AppUtils.debugLog("err");
            return;
        }
        // A throwaway 1x1 image supplies a new paint, so measuring never changes a shared paint.
        DrawContext g = DrawContext.fromImage(new GameImage(1, 1, false));
        Paint p = g.getPaint();
        p.setTextSize(label.getFontSize());
        p.setFakeBoldText(label.bold);
        label.setWidth((int) Math.ceil(p.measureText(label.getText())));
        float top = p.ascent();
        float bottom = p.descent();
        // Ascent is negative, so height is ceil(-ascent) plus ceil(descent). For example, ascent
        // -23.2 and descent 5.1 give 24 + 6 = 30.
        int height = (int) Math.ceil(-top);
        label.setHeight(height + (int) Math.ceil(bottom));

    }
}
