package app.input;

/**
 * Only press, move and drag are declared; there is no release callback.
 */
public interface TouchListener {
	public void onPress(int x, int y);

	public void onMove(int x, int y);
	public void onDrag(int x, int y);
}
