/*
 * Records the latest press, drag, move and release positions in static fields readable anywhere,
 * with -1 meaning no active touch; a release clears every field but the release position.
 */
package app.input;

import app.ui2.AppUtils;

public class TouchInput {
	public static int touchX;
	public static int touchY;
	public static int releaseX;
	public static int releaseY;
	public static int pressX = -1;
	public static int pressY = -1;
	public static int dragX;
	public static int dragY;
	boolean debug=false;
 

	public void onPress(int x, int y) {
		touchX = x;
		touchY = y;
		pressX=x;
		pressY=y;
		if(debug)
		AppUtils.logError("press x="+x+" y="+y);
	}

	public void onDrag(int x, int y) {
		dragX=x;
		dragY=y;
		if(debug)
		AppUtils.logError("pointerDragged x="+x+" y="+y);
	}

	public void onMove(int x, int y) {
		touchX = x;
		touchY = y;
		// A move only supplies the press point when no press has been recorded since the last
		// release.
		if(pressX==-1||pressY==-1){
			pressX=x;
			pressY=y;
		}
	}

	public void onRelease(int x, int y) {
		releaseX = x;
		releaseY = y;
		touchX = -1;
		touchY = -1;
		pressX=-1;
		pressY=-1;
		dragX=-1;
		dragY=-1;
		if(debug){
		AppUtils.logError("pointerReleased x="+x+" y="+y);
		}
	}
}
