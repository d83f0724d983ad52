/*
 * Shows one bitmap loaded from `imagePath`, optionally scaled, faded, rotated or mirrored, and
 * optionally aligned inside a larger custom box. The expected order is `readJSONObject` (or
 * setters) to fill in the path and transform, then `makeView` to load the image and bake the
 * transform into a new bitmap, then `draw` each frame. `toJSON` writes back only the values that
 * differ from their defaults, and `copy` duplicates the settings while sharing the same bitmap
 * reference.
 */
package app.view2;

import org.json.JSONException;
import org.json.JSONObject;

import app.graphics.DrawContext;
import app.graphics.GameImage;
import app.graphics.Painter;
import app.ui2.AppUtils;
import app.util.GameUtil;

public class ImageView2 extends BaseView {

	/**
	 * Transform settings; scale and alpha are percentages with 100 as the default, and rotate
	 * defaults to 0.
	 */
	public boolean mirrorX, mirrorY;
	public int alpha, rotate;
	public String imagePath;
	GameImage bitmap;

	/**
	 * baseWidth and baseHeight are the bitmap size recorded by makeView; the setScale methods
	 * derive width and height from them.
	 */
	int scaleX, scaleY, baseWidth, baseHeight;

	public ImageView2() {
		type = TYPE_IMAGE;
		resetTransform();
	}

	public ImageView2(String path) {
		this();
		setImagePath(path);
	}

	@Override
	public void draw(DrawContext g) {
		// Nothing is drawn while hidden or before makeView has loaded a bitmap.
		if (visible && bitmap != null) {

			GameImage tmp = bitmap;
			int x = left;
			int y = top;
			// 是否自定义了大小
			if (customSize) {
				int width = this.width;
				int height = this.height;

				if (alignRight) {
					x = left + customWidth - width;
				} else if (alignCenterX) {
					x = left + (customWidth - width) / 2;
				}

				if (alignBottom) {
					y = top + customHeight - height;
				} else if (alignCenterY) {
					y = top + (customHeight - height) / 2;
				}
			}
			Painter.drawImage(g, tmp, x, y);

		}

	}

	public void setBitmap(GameImage bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Height follows the base height as a percentage, e.g. baseHeight 80 at 150 gives 120;
	 * scaleAll applies the same percent to the width too.
	 */
	public void setScaleY(int percent, boolean scaleAll) {
		scaleY = percent;
		height = baseHeight * scaleY / 100;
		if (scaleAll) {
			scaleX = percent;
			width = baseWidth * scaleX / 100;
		}
	}

	public void setScaleX(int percent, boolean scaleAll) {
		scaleX = percent;
		width = baseWidth * scaleX / 100;
		if (scaleAll) {
			scaleY = percent;
			height = baseHeight * scaleY / 100;
		}
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	@Override
	public void readJSONObject(JSONObject jobj) throws JSONException {
		long st = System.currentTimeMillis();
		// "img" is optional; a missing key keeps any path already set.
		String path = jobj.optString("img", null);
		if(path!=null) {
			setImagePath(path);
		}
		
		name = jobj.optString("name", null);
		// all core params must be specified explicitly
		setPosition(jobj.getInt("x"), jobj.getInt("y"));
		// The custom box and alignment keys are read only when "bolc" is true.
		customSize = jobj.optBoolean("bolc", false);
		if (customSize) {
			customWidth = jobj.optInt("cw", 0);
			customHeight = jobj.optInt("ch", 0);
			alignRight = jobj.optBoolean("right", false);
			alignCenterX = jobj.optBoolean("xc", false);
			alignBottom = jobj.optBoolean("bottom", false);
			alignCenterY = jobj.optBoolean("yc", false);
		}

		// Scale defaults to 100 when absent; these calls use whatever baseWidth and baseHeight
		// hold at this point, and makeView later sets width and height from the loaded bitmap.
		int sx = jobj.optInt("sx", 100);
		setScaleX(sx, false);

		int sy = jobj.optInt("sy", 100);
		setScaleY(sy, false);

		alpha = jobj.optInt("alpha", 100);
		rotate = jobj.optInt("rotate", 0);
		mirrorX = jobj.optBoolean("mirrox", false);
		mirrorY = jobj.optBoolean("mirroy", false);

		AppUtils.logError(new StringBuilder().append(typeName(type))
				.append(" ").append(name).append(" readJSONObject ")
				.append(System.currentTimeMillis() - st).toString());
	}

	@Override
	public JSONObject toJSON() {
		JSONObject jobj = new JSONObject();
		// Any failure while filling the object is printed and the partial object is still
		// returned.
		try {
			jobj.put("x", left);
			jobj.put("y", top);
			jobj.put("t", type);
			if (name != null) {
				jobj.put("name", name);
			}
			// The image is saved under the bitmap's name, not imagePath, so nothing is written
			// before makeView has loaded it.
			if (bitmap != null) {
				jobj.put("img", bitmap.getName());
			}
			jobj.put("bolc", customSize);
			if (customSize) {
				jobj.put("cw", customWidth);
				jobj.put("ch", customHeight);
				if (alignRight) {
					jobj.put("right", true);
				}

				if (alignCenterX) {
					jobj.put("xc", true);
				}

				if (alignBottom) {
					jobj.put("bottom", true);
				}

				if (alignCenterY) {
					jobj.put("yc", true);
				}
			}
			// Default values are omitted, matching the defaults readJSONObject falls back to.
			if (scaleX != 100)
				jobj.put("sx", scaleX);
			if (scaleY != 100)
				jobj.put("sy", scaleY);
			if (alpha != 100)
				jobj.put("alpha", alpha);
			if (rotate != 0)
				jobj.put("rotate", rotate);

			if (mirrorX)
				jobj.put("mirrox", mirrorX);
			if (mirrorY)
				jobj.put("mirroy", mirrorY);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return jobj;
	}

	/**
	 * The new view points at the same GameImage object, so clear on either one reaches the bitmap
	 * the other still holds.
	 */
	public ImageView2 copy() {
		ImageView2 iv2 = new ImageView2();
		iv2.bitmap = bitmap;
		iv2.imagePath = imagePath;
		iv2.setPosition(left, top);
		iv2.name = name;

		iv2.scaleX = scaleX;
		iv2.scaleY = scaleY;

		iv2.alpha = alpha;
		iv2.rotate = rotate;
		iv2.mirrorX = mirrorX;
		iv2.mirrorY = mirrorY;
		iv2.width = width;
		iv2.height = height;
		iv2.baseWidth = baseWidth;
		iv2.baseHeight = baseHeight;

		if(customSize){
			iv2.customSize=true;
			iv2.customHeight=customHeight;
			iv2.customWidth=customWidth;
			iv2.alignBottom=alignBottom;
			iv2.alignRight=alignRight;
			iv2.alignCenterX=alignCenterX;
			iv2.alignCenterY=alignCenterY;
			
		}

		return iv2;
	}

	@Override
	public void makeView() {
		AppUtils.logError(new StringBuilder().append(name).append(" makeView").toString());
		// Loads the image from imagePath every time, replacing any bitmap already held.
		bitmap = GameUtil.loadImage(imagePath);
		// The transformed copy is made only when some setting differs from its default; it takes
		// the original's name so toJSON still records the source image.
		if (scaleX != 100 || scaleY != 100 || alpha != 100 || rotate != 0
				|| mirrorX || mirrorY) {
			AppUtils.logError(new StringBuilder().append(name).append(" 应用配置 ")
					.append(scaleX).toString());
			GameImage tmp = Painter.scaleImage(bitmap, scaleX, scaleY, alpha,
					rotate, mirrorX, mirrorY);
			tmp.setName(bitmap.getName());
			bitmap = tmp;
			
		}
		// Base and current size are taken from the transformed bitmap, so a 50 percent scale of a
		// 200-wide image gives width 100.
		baseWidth = bitmap.getWidth();
		baseHeight = bitmap.getHeight();
		width = baseWidth;
		height = baseHeight;
	}

	/**
	 * Restores default scale, alpha and rotation; width and height become 100 until makeView
	 * measures the bitmap, and the mirror flags are left as they are.
	 */
	protected void resetTransform() {
		scaleX = 100;
		scaleY = 100;
		width = 100;
		height = 100;
		alpha = 100;
		rotate = 0;
	}

	public int getScaleX() {
		return scaleX;
	}

	public int getScaleY() {
		return scaleY;
	}

	public GameImage getBitmap() {
		return bitmap;
	}

	/**
	 * Drops scale, alpha and rotation, then reloads the image with only the mirror flags still
	 * applied.
	 */
	public void reload() {
		resetTransform();
		makeView();
	}

	@Override
	public void clear() {
		if (bitmap != null) {
			AppUtils.logError(new StringBuilder().append(name).append(" 清空图片").toString());
			bitmap.recycle();
		}
	}

	@Override
	public BaseView copyView() {
		return copy();
	}
}
