package app.ui2;

public class Rect {
	public int left;
	public int top;
	public int right;
	public int bottom;
	
	public Rect() {
		this(0,0,0,0);
	}
	
	/**
	 * Arguments are stored in order as left, top, right, bottom.
	 */
	public Rect(int l, int r, int w, int h) {
		set(l, r, w, h);
	}
	
	public void set(int l, int r, int w, int h) {
		left = l;
		top = r;
		right = w;
		bottom = h;
	}
}
