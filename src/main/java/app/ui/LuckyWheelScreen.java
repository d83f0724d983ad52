/*
 * Lottery wheel that picks its prize when built, then spins and eases onto that prize's angle over
 * many frames. In net mode the server reply gives the prize: its first character is the type and
 * the rest a code. Otherwise the type is a random value from 0 to 2. Once the wheel settles, the
 * two code prizes open a result pop-up, and tool prizes replace this screen with a ShopScreen and
 * add the tool to SaveData.
 */
package app.ui;

import app.graphics.DrawContext;
import app.graphics.GameImage;
import app.graphics.Painter;
import app.ui2.AppUtils;
import app.util.GameUtil;
import app.view2.BaseView;
import app.view2.LayoutView;
import app.view2.TextLabel;
import app.view2.ViewListener;
import com.mn.core.SaveData;
import com.mn.core.Utils;
import com.mn.game.GameState;

public class LuckyWheelScreen extends BaseScreen {
	private float angle;
	private float speed;
	private GameImage pointer;
	private GameImage wheel;
	private int targetAngle;
	boolean stopped;
	private int prizeType;
	String prizeCode;
	final int typeEight = 8;
	final int typeNine = 9;
	private float shownAngle;
	ViewListener listener;

	public LuckyWheelScreen(ViewListener viewListener) {
		listener = viewListener;
		layoutName = "wheel";
		initWidgets();
		show();

		pointer = GameUtil.loadImage("zp_2.png");
		wheel = GameUtil.loadImage("zp_6.png");

		angle = 0;
		speed = 30;
		//use type 
		prizeType = -1;
		String s = null;
		// use net type
		if(GameState.netMode) {
			GameUtil.sendToHandler("");
			s = AppUtils.fetchUrl(SaveData.serverUrl + "");
			// On a missing or empty reply, or a first character that is not a number, the screen
			// pops itself and gives back one lottery tool count.
			if (s == null || s.length() == 0) {
				GameUtil.sendToHandler("");
				ScreenManager.pop();
				SaveData.toolCounts[SaveData.toolLottery]++;
				return;
			}
			String sType = s.substring(0, 1);
			prizeType = Utils.parseIntOr(sType, -1);
			if (prizeType == -1) {
				GameUtil.sendToHandler("");
				ScreenManager.pop();
				SaveData.toolCounts[SaveData.toolLottery]++;
				return;
			}
			SaveData.save();
		} else {
			double r = Math.random() * 10;
			prizeType = (int)(r % 3);
		}
	
		if (prizeType == typeEight) {
			targetAngle = 144;
			prizeCode = s.substring(1,s.length());
		} else if (prizeType == typeNine) {
			targetAngle = 288;
			prizeCode = s.substring(1,s.length());
		} else {
			// A type that matches none of these branches leaves targetAngle at 0.
			if (prizeType == SaveData.toolAddTime) {
				targetAngle = 0;
			} else if (prizeType == SaveData.toolHint) {
				targetAngle = 72;
			} else if (prizeType == SaveData.toolReset) {
				targetAngle = 216;
			}
		}
		System.out.println(" toolType: " + prizeType);
		// Spinning ends two full turns past the target, so the easing in drawAll has 720 degrees
		// to close.
		shownAngle = 720;
		shownAngle += targetAngle;
	}
  // code show
	private void showResult (int code, String serialNum) {
		// The result pop-up is a plain BaseScreen on the "wheel_code" layout, pushed over the
		// wheel, whose close and ok buttons call this screen's onViewEvent.
		BaseScreen result = new BaseScreen();
		result.closeOnBack = false;
		result.setLayoutName("wheel_code");
		result.initWidgets();
		LayoutView resultRoot = result.getRoot();
		((TextLabel)resultRoot.findView("title")).setText(code + "");
		((TextLabel)resultRoot.findView("code")).setText(serialNum);
		result.show();
		// ui center
		ScreenManager.centerPopup(result, "bg");
		BaseView close = resultRoot.findView("close");
		if(close != null) {
			close.setListener(this);
			close.name = "";
		}
		BaseView ok = resultRoot.findView("ok");
		if(ok != null) {
			ok.name = "";
			ok.setListener(this);
		}
	}

	@Override
	public void onViewEvent(BaseView v) {
		// Pops the top screen, then tells the listener with a TextLabel named "libaoclose".
		ScreenManager.pop();
		ShopScreen.exitCode = 999;
		BaseView fakeSender = new TextLabel();
		fakeSender.name = "libaoclose";
		listener.onViewEvent(fakeSender);
	}
	// render
	@Override
	public void drawAll(DrawContext res) {
		super.drawAll(res);
		int x = (AppUtils.designWidth - wheel.getWidth()) / 2;
		int y = 240;
		Painter.drawImageTransformed(res, wheel, x, y, 100, 100, 100,
				stopped ? (int)shownAngle : (int)angle, false, false);
		Painter.drawImage(res, pointer, 188, 344);
		// Speed falls by 0.2 per frame from 30, so it drops below 18 after about 60 frames; from
		// then on the drawn angle moves a fortieth of the way to the target each frame.
		if (speed < 18) {
			stopped = true;
			shownAngle = (shownAngle * 39 + targetAngle) / 40;
		} else {
			angle -= speed;
				speed -= 0.2f;
		}
		// toolType results
		if (shownAngle <= (targetAngle +10)) {
			if (prizeType == typeEight) {
				showResult(100, prizeCode);
			} else if (prizeType == typeNine) {
				showResult(10, prizeCode);
			} else {
				ScreenManager.pop();
				ShopScreen shopScreen = new ShopScreen();
				ShopScreen.exitCode = 999;
				shopScreen.setListener(listener);
				// Hint prizes give 3, all other tools 1.
				if (prizeType == SaveData.toolHint) {
					shopScreen.initMidCards(prizeType, 3);
					SaveData.toolCounts[prizeType] += 3;
				} else {
					shopScreen.initMidCards(prizeType,1);
					SaveData.toolCounts[prizeType] += 1;
				}
			}
		}
	}
}
