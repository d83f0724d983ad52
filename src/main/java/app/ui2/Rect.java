/*
 * Mutable integer rectangle given by its four edge coordinates; the no-argument form starts at all
 * zeros.
 */
package app.ui2;

public class Rect {
	public int left;
	public int top;
	public int right;
	public int bottom;
	
	public Rect() {
		this(0,0,0,0);
	}
	
	public Rect(int left, int top, int right, int bottom) {
		set(left, top, right, bottom);
	}
	
	public void set(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
