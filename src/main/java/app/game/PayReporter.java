/*
 * Handles a payment result: the current screen is told first, then a success marks the game paid,
 * saves it and sends a JSON stats report, while a failure plays a sound; GameState.bought is reset
 * either way.
 */
package app.game;

import app.ui2.AppUtils;
import app.util.GameUtil;
import app.view.GameHelper;

import com.mn.core.SaveData;
import com.mn.game.GameState;

import org.json.JSONException;
import org.json.JSONObject;

public class PayReporter {
	public static void reportPayment(boolean ok) {
		// Read before onPayResult runs, so the report carries the index in effect when the result
		// arrived.
		int t = GameState.buyIndex;
		GameThread.instance.getCurrentScreen().onPayResult(ok);
		if (ok) {
			SaveData.paid = true;
			SaveData.save();
			JSONObject params = new JSONObject();
			try {
				params.put("imei", GameUtil.getImeiOrDefault());
				params.put("contentType", 2);
				params.put("t", t);
				params.put("num", 10);
				params.put("game", SaveData.gameType);
				params.put("c", SaveData.gameId);
				params.put("v", SaveData.version);
				// the request parameters are appended to the stats url as JSON
				AppUtils.sendStatAsync(SaveData.serverUrl+params.toString());
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		} else {
			GameHelper.playSound("pay_result_fail");
		}
		GameState.bought=false;
	}
}
