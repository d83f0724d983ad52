/*
 * Tool reward screen with up to three slots, left, middle and right, each holding a large image, a
 * smaller image and a count label. A slot is drawn only after its init method runs. drawAll then
 * shrinks the large image from 300% to 100% and reveals the smaller image and the count near the
 * end. The constructor shows the screen at once, so callers fill slots after construction. A
 * release on the "close" view notifies the listener with a TextLabel named "libaoclose".
 */
package app.ui;

import app.graphics.DrawContext;
import app.graphics.GameImage;
import app.graphics.Painter;
import app.ui2.AppUtils;
import app.util.GameUtil;
import app.view2.BaseView;
import app.view2.ImageView2;
import app.view2.TextElement;
import app.view2.TextLabel;
import app.view2.ViewListener;
import app.view.GameHelper;
import com.mn.core.SaveData;

/**
 * shop ui
 * 
 */
public class ShopScreen extends BaseScreen {
	/**
	 * Static, so it is shared by every instance; LuckyWheelScreen sets it to 999.
	 */
	public static int exitCode;
	ImageView2[] leftCards;
	ImageView2[] midCards;
	ImageView2[] rightCards;
	TextElement leftLabel;
	TextElement midLabel;
	TextElement rightLabel;
	ViewListener listener;
	/**
	 * Percentage scale of the large images, shared by all three slots; drawAll lowers it by 30
	 * each frame, down to 100.
	 */
	int cardScale = 300;
	GameImage banner;

	public ShopScreen() {
		layoutName = "shop";
		initWidgets();
		show();
		banner = GameUtil.loadImage("shop_banner.png");
		GameHelper.playSound("gettool");
	}

	/**
	 * A type that matches none of the three tool constants gets no image path.
	 */
	private ImageView2 createCard(int type) {
		ImageView2 result = new ImageView2();
		if (type == SaveData.toolReset) {
			result.setImagePath("tool_refresh.png");
		} else if (type == SaveData.toolAddTime) {
			result.setImagePath("tool_time.png");
		} else if (type == SaveData.toolHint) {
			result.setImagePath("tool_hint.png");
		}
		result.makeView();
		return result;
	}

	private ImageView2 createCardBack(int type) {
		ImageView2 result = new ImageView2();
		if (type == SaveData.toolReset) {
			result.setImagePath("bottom_refresh_normal.png");
		} else if (type == SaveData.toolAddTime) {
			result.setImagePath("bottom_time_normal.png");
		} else if (type == SaveData.toolHint) {
			result.setImagePath("bottom_hint_normal.png");
		}
		result.makeView();
		return result;
	}

	public void setListener(ViewListener v) {
		listener = v;
	}

	// show animation
	@Override
	public void drawAll(DrawContext res) {
		super.drawAll(res);
		if (leftCards != null) {
			Painter.drawImage(res, banner, 20, 400);
			GameImage img = leftCards[0].getBitmap();
			// w and h are the extra width and height at the current scale, and subtracting half of
			// each keeps the image centred on the slot point. A 60-wide image at 300 gives w 120,
			// so x is 47 - 60 = -13.
			int w = (int) (((float) cardScale * img.getWidth()) / 100 - img
					.getWidth());
			int h = (int) (((float) cardScale * img.getHeight()) / 100 - img
					.getHeight());
			Painter.drawImageTransformed(res, img, 47 - w / 2, 425 - h / 2,
					cardScale, cardScale, 100, 0, false, false);
			leftCards[1].draw(res, 40, 550);
			leftLabel.draw(res, 120, 548);
		}
		if (midCards != null) {
			// The middle slot centres the banner across the design width.
			int padding = (AppUtils.designWidth - banner.getWidth()) / 2;
			Painter.drawImage(res, banner, padding, 400);
			GameImage img = midCards[0].getBitmap();
			int w = (int) (((float) cardScale * img.getWidth()) / 100 - img
					.getWidth());
			int h = (int) (((float) cardScale * img.getHeight()) / 100 - img
					.getHeight());
			Painter.drawImageTransformed(res, img, padding + 27 - w / 2, 425
					- h / 2, cardScale, cardScale, 100, 0, false, false);
			midCards[1].draw(res, padding + 20, 550);
			midLabel.draw(res, padding + 100, 548);
		}
		if (rightCards != null) {
			Painter.drawImage(res, banner, 330, 400);
			GameImage img = rightCards[0].getBitmap();
			int w = (int) (((float) cardScale * img.getWidth()) / 100 - img
					.getWidth());
			int h = (int) (((float) cardScale * img.getHeight()) / 100 - img
					.getHeight());
			Painter.drawImageTransformed(res, img, 357 - w / 2, 425 - h / 2,
					cardScale, cardScale, 100, 0, false, false);
			rightCards[1].draw(res, 350, 550);
			rightLabel.draw(res, 430, 548);
		}
		// The drawn scales run 300, 270 … 120, then stay at 100. The step down to 120 is the one
		// value from 100 to 129 that is not clamped, so that step reveals the smaller images and
		// labels.
		cardScale -= 30;
		if (cardScale < 100)
			cardScale = 100;
		else {
			if (cardScale < 130) {
				if (leftCards != null) {
					leftCards[1].setVisible(true);
					leftLabel.setVisible(true);
				}
				if (midCards != null) {
					midCards[1].setVisible(true);
					midLabel.setVisible(true);
				}
				if (rightCards != null) {
					rightCards[1].setVisible(true);
					rightLabel.setVisible(true);
				}
			}
		}
	}

	// close button released
	@Override
	public void onRelease(int x, int y) {
		super.onRelease(x, y);
		// Only a release that lands on "close" notifies; BaseScreen's pressed-view handling still
		// runs first.
		if (listener != null
				&& AppUtils.hitTestSprite(root.findView("close"), x, y)) {
			BaseView eventSource = new TextLabel();
			eventSource.name = "libaoclose";
			listener.onViewEvent(eventSource);
		}
	}

	/**
	 * Builds the left slot, keeping its smaller image and count hidden until drawAll reveals them;
	 * initMidCards and initRightCards do the same for the other slots.
	 */
	public void initLeftCards(int type, int counts) {
		leftCards = new ImageView2[2];
		leftCards[0] = createCardBack(type);
		leftCards[1] = createCard(type);
		leftLabel = new TextElement();
		leftLabel.setText(counts + "");
		leftLabel.setScaleX(64, true);
		leftLabel.makeView();
		leftCards[1].setVisible(false);
		leftLabel.setVisible(false);
	}

	public void initMidCards(int type, int counts) {
		midCards = new ImageView2[2];
		midCards[0] = createCardBack(type);
		midCards[1] = createCard(type);
		midLabel = new TextElement();
		midLabel.setText(counts + "");
		midLabel.setScaleX(64, true);
		midLabel.makeView();
		midCards[1].setVisible(false);
		midLabel.setVisible(false);
	}

	public void initRightCards(int type, int counts) {
		rightCards = new ImageView2[2];
		rightCards[0] = createCardBack(type);
		rightCards[1] = createCard(type);
		rightLabel = new TextElement();
		rightLabel.setText(counts + "");
		rightLabel.setScaleX(64, true);
		rightLabel.makeView();
		rightCards[1].setVisible(false);
		rightLabel.setVisible(false);
	}
}
