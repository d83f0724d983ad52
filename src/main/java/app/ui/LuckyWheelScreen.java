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
	private float m_angel;
	private float m_speed;
	private GameImage m_pointer;
	private GameImage m_wheel;
	private int t_angel;
	boolean bStop;
	private int t_type;
	String t_code;
	final int typeEight = 8;
	final int typeNine = 9;
	private float t_angel2;
	ViewListener listener;

	public LuckyWheelScreen(ViewListener mListener) {
		listener = mListener;
		layoutName = "wheel";
		initWidgets();
		show();

		m_pointer = GameUtil.loadImage("zp_2.png");
		m_wheel = GameUtil.loadImage("zp_6.png");

		m_angel = 0;
		m_speed = 30;
		//use type 
		t_type = -1;
		String s = null;
		// use net type
		if(GameState.netMode) {
			GameUtil.sendToHandler("");
			s = AppUtils.fetchUrl(SaveData.serverUrl + "");
			if (s == null || s.length() == 0) {
				GameUtil.sendToHandler("");
				ScreenManager.pop();
				SaveData.toolCounts[SaveData.toolLottery]++;
				return;
			}
			String sType = s.substring(0, 1);
			t_type = Utils.parseIntOr(sType, -1);
			if (t_type == -1) {
				GameUtil.sendToHandler("");
				ScreenManager.pop();
				SaveData.toolCounts[SaveData.toolLottery]++;
				return;
			}
			SaveData.save();
		} else {
			double r = Math.random() * 10;
			t_type = (int)(r % 3);
		}
	
		if (t_type == typeEight) {
			t_angel = 144;
			t_code = s.substring(1,s.length());
		} else if (t_type == typeNine) {
			t_angel = 288;
			t_code = s.substring(1,s.length());
		} else {
			if (t_type == SaveData.toolAddTime) {
				t_angel = 0;
			} else if (t_type == SaveData.toolHint) {
				t_angel = 72;
			} else if (t_type == SaveData.toolReset) {
				t_angel = 216;
			}
		}
		System.out.println(" toolType: " + t_type);
		t_angel2 = 720;
		t_angel2 += t_angel;
	}
  // code show
	private void showResult (int code, String serialNum) {
		BaseScreen result = new BaseScreen();
		result.closeOnBack = false;
		result.setLayoutName("wheel_code");
		result.initWidgets();
		LayoutView result_root = result.getRoot();
		((TextLabel)result_root.findView("title")).setText(code + "");
		((TextLabel)result_root.findView("code")).setText(serialNum);
		result.show();
		// ui center
		ScreenManager.centerPopup(result, "bg");
		BaseView close = result_root.findView("close");
		if(close != null) {
			close.setListener(this);
			close.name = "" + "";
		}
		BaseView ok = result_root.findView("ok");
		if(ok != null) {
			ok.name = "";
			ok.setListener(this);
		}
	}

	@Override
	public void onViewEvent(BaseView v) {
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
		int x = (AppUtils.designWidth - m_wheel.getWidth()) / 2;
		int y = 240;
		Painter.drawImageTransformed(res, m_wheel, x, y, 100, 100, 100,
				bStop ? (int)t_angel2 : (int)m_angel, false, false);
		Painter.drawImage(res, m_pointer, 188, 344);
		if (m_speed < 18) {
			bStop = true;
			t_angel2 = (t_angel2 * 39 + t_angel) / 40;
		} else {
			m_angel -= m_speed;
				m_speed -= 0.2f;
		}
		// toolType results
		if (t_angel2 <= (t_angel +10)) {
			if (t_type == typeEight) {
				showResult(100, t_code);
			} else if (t_type == typeNine) {
				showResult(10, t_code);
			} else {
				ScreenManager.pop();
				ShopScreen shopScreen = new ShopScreen();
				ShopScreen.exitCode = 999;
				shopScreen.setListener(listener);
				if (t_type == SaveData.toolHint) {
					shopScreen.initMidCards(t_type, 3);
					SaveData.toolCounts[t_type] += 3;
				} else {
					shopScreen.initMidCards(t_type,1);
					SaveData.toolCounts[t_type] += 1;
				}
			}
		}
	}
}
