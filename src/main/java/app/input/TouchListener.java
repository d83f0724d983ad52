package app.input;

/**
 * A finger's press, release and drag.
 */
public interface TouchListener {
	public void onPress(int x, int y);

	public void onRelease(int x, int y);
	public void onDrag(int x, int y);
}
