/*
 * Draws a coloured rectangle that can be filled or outlined and can have rounded corners, with
 * alpha applied to filled shapes. Every JSON key is optional on read, and `toJSON` omits values
 * that equal those read defaults.
 */
package app.view2;

import org.json.JSONObject;

import app.graphics.DrawContext;
import app.graphics.Painter;
import app.ui2.AppUtils;

public class RectView extends BaseView {

	public RectView() {
		type = TYPE_RECT;
		alpha = 100;
		color = 0;
		filled = true;

	}
	
	/**
	 * Set to the time of the most recent draw call.
	 */
	private long lastDrawTime;
	
	@Override
	public void draw(DrawContext g) {
		lastDrawTime = System.currentTimeMillis();
		Painter.setColor(g, color);
		if (filled) {
			// A radius of 0 selects the square-cornered calls; alpha is passed only to the filled
			// variants.
			if (radius == 0) {
				Painter.fillRect(g, left, top, width, height, alpha);
			} else {
				Painter.fillRoundRect(g, left, top, width, height, radius,
						alpha);
			}
		} else {
			if (radius == 0) {
				Painter.strokeRect(g, left, top, width, height);
			} else {
				Painter.strokeRoundRect(g, left, top, width, height, radius);
			}
		}
	}

	public int alpha, color;
	public boolean filled;
	public int radius;

	@Override
	public void readJSONObject(JSONObject jobj) {
		long st = System.currentTimeMillis();
		alpha = jobj.optInt("alpha", 100);
		color = jobj.optInt("c", 0);
		filled = jobj.optBoolean("fill", true);
		radius = jobj.optInt("radiux", 0);
		// Missing x or y become 0, and size defaults to 100 by 100.
		left = jobj.optInt("x");
		top = jobj.optInt("y");
		width = jobj.optInt("w", 100);
		height = jobj.optInt("h", 100);
		name = jobj.optString("name", null);
		AppUtils.logError(new StringBuilder().append(typeName(type))
				.append(" ").append(name).append(" readJSONObject ")
				.append(System.currentTimeMillis() - st).toString());
	}

	@Override
	public JSONObject toJSON() {

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("t", type);
			if (alpha != 100) {
				jobj.put("alpha", alpha);
			}
			if (color != 0) {
				jobj.put("c", color);
			}
			if (!filled) {
				jobj.put("fill", false);
			}
			if (radius != 0) {
				jobj.put("radiux", radius);
			}

			jobj.put("x", left);
			jobj.put("y", top);
			// Writes getWidth and getHeight, which give the custom box size when customSize is set
			// rather than the raw width and height.
			jobj.put("w", this.getWidth());
			jobj.put("h", this.getHeight());
			jobj.put("name", name);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return jobj;

	}

}
