/*
 * Wraps an Android Bitmap with an optional name and renders lists of views onto it. drawAll points
 * the shared buffer context at a new canvas over this bitmap, then draws each visible view in list
 * order. The public stopped flag is checked before each view, so setting it ends the pass early
 * and leaves the remaining views undrawn.
 */
package app.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.view2.BaseView;

import java.util.List;

public class GameImage {
    private Bitmap bitmap;
    private String name;
    public boolean stopped;
    /**
     * With alpha the bitmap is ARGB_8888 and supports transparency; without it the bitmap is
     * RGB_565, which has no alpha channel and uses 2 bytes per pixel instead of 4.
     */
    public GameImage(int width, int height, boolean alpha){
        bitmap = Bitmap.createBitmap(width, height, alpha?Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565);
    }

    public GameImage(Bitmap bitmap, String name){
        this.bitmap = bitmap;
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public void drawAll(List<BaseView> views) {
        Canvas c=new Canvas(bitmap);
        DrawContext g = DrawContext.getBufferContext();
        // This replaces the canvas of the shared buffer context, so any other user of that context
        // now draws into this bitmap.
        g.setCanvas(c);
        for(int i=0; i<views.size() && !stopped; i++){
            BaseView view = views.get(i);
            if(view.isVisible()){
                view.draw(g);
            }
        }
    }

    public Bitmap getBitmap(){
        return bitmap;
    }

    public int getHeight(){
        return bitmap.getHeight();
    }

    public int getWidth(){
        return bitmap.getWidth();
    }

    public void recycle(){
        bitmap=null;
    }
}
