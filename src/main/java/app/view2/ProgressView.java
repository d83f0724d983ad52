/*
 * Draws a bar from two images loaded for the current style: frame 0 as the track and frame 1
 * centred on it, with frame 1 clipped to `widthPercent` of the track width. `readJSONObject` or
 * `setStyle` choose the style, `makeView` loads "progress/<style>_0.png" and
 * "progress/<style>_1.png" and takes the view size from frame 0, and `draw` needs both frames
 * loaded.
 */
package app.view2;

import org.json.JSONException;
import org.json.JSONObject;

import app.graphics.DrawContext;
import app.graphics.GameImage;
import app.graphics.Painter;
import app.util.GameUtil;

public class ProgressView extends BaseView {

	int progress;
	int style;
	int widthPercent;

	public ProgressView() {
		this.type = TYPE_PROGRESS;
		frames = new GameImage[2];
		progress = 100;
		widthPercent = 50;
		// style is still 0 here, so a new view starts with style 0.
		setStyle(style);
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	GameImage[] frames;

	@Override
	public void draw(DrawContext g) {
		Painter.drawImage(g, frames[0], left, top);

		// 根据容器计算出显示的区域
		Painter.clipRect(g, left, top,
				frames[0].getWidth() * widthPercent / 100, frames[0].getHeight());
		Painter.drawImage(g, frames[1], left
				+ (frames[0].getWidth() - frames[1].getWidth()) / 2, top
				+ (frames[0].getHeight() - frames[1].getHeight()) / 2);
		// Restores full-screen clipping so later drawing is not cut off.
		Painter.clipToScreen(g);

	}

	public void setStyle(int index) {
		style = index;
		
	}

	@Override
	public JSONObject toJSON() {

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("t", type);
			jobj.put("style", style);
			jobj.put("x", left);
			jobj.put("y", top);
			if(name!=null){
				jobj.put("name", name);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		return jobj;
	}

	public int getStyle() {

		return style;
	}

	@Override
	public void readJSONObject(JSONObject jobj) throws JSONException {
		// style, x and y are required; name is optional.
		setStyle(jobj.getInt("style"));
		left = jobj.getInt("x");
		top = jobj.getInt("y");
		name = jobj.optString("name", null);
	}

	@Override
	public void makeView() {
		for (int i = 0; i < frames.length; i++) {
			// A frame that fails to load is printed and left as it was, so the frame-0 size read
			// after the loop needs that image to have loaded.
			try {
				GameImage tmp = GameUtil.loadImage("progress/" + style + "_"
						+ i + ".png");
				frames[i]=tmp;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		progress = 100;
		width = frames[0].getWidth();
		height = frames[0].getHeight();
	}

	public int getWidthPercent() {
		return widthPercent;
	}

	public void setWidthPercent(int widthPercent) {
		this.widthPercent = widthPercent;
	}

	public int getProgress() {
		return progress;
	}
}
