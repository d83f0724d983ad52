/*
 * Bundles an Android Paint with a Canvas so drawing helpers can get both from one object. Two
 * shared contexts are created on first request: one for the screen, with bitmap filtering and
 * dithering, and one for buffer drawing. Neither is given a canvas here, so a caller must call
 * setCanvas before drawing through it. fromImage instead builds a new context bound to an image's
 * bitmap.
 */
package app.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DrawContext {
	private Paint paint;
	private Canvas canvas;
	private String name;
	
	private static DrawContext screenContext;
	public static DrawContext getScreenContext(){
		if(screenContext==null){
			screenContext = new DrawContext();
			screenContext.paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
			screenContext.name = "canvas";
		}
		return screenContext;
	}
	
	private static DrawContext bufferContext;
	public static DrawContext getBufferContext(){
		if(bufferContext==null){
			bufferContext = new DrawContext();
			bufferContext.paint = new Paint();
			bufferContext.name = "gwBuffer";
		}
		return bufferContext;
	}
	
	/**
	 * Each call makes its own Paint, so changes to it never reach the shared screen or buffer
	 * paints.
	 */
	public static DrawContext fromImage(GameImage image){
		Canvas canvas = new Canvas(image.getBitmap());
		DrawContext g = new DrawContext();
		Paint p = new Paint();
		g.setPaint(p);
		g.setCanvas(canvas);
		return g;
	}
	
	public DrawContext(){
		
	}
	public void setCanvas(Canvas canvas){
		this.canvas = canvas;
	}
	
	public void setPaint(Paint p){
		this.paint= p;
	}
	public Canvas getCanvas(){
		return canvas;
	}
	
	public Paint getPaint(){
		return paint;
	}
	
	public String getName(){
		return name;
	}
	
}
