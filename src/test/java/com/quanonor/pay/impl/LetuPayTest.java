/*
 * Checks how LetuPay reads answers from SdkPayServer's result handler: with a purchase pending,
 * only a message with what 1000 and result_status 0 clears bought and marks the player paid.
 */
package com.quanonor.pay.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;

import com.jalroria.pay.SdkPayServer;
import com.mn.core.SaveData;
import com.mn.core.Utils;
import com.mn.game.GameHarness;
import com.mn.game.GameState;

import org.junit.Test;

public class LetuPayTest extends GameHarness {

	@Test
	public void resultStatus0IsPaidAndOnlyMessage1000IsAResult() {
		SaveData.playTimes = 7;
		SaveData.day = Utils.dayOfMonth();
		start();
		// Sets a pending purchase, so the effect of each answer on bought can be seen.
		GameState.bought = true;
		game.runOnUiThread(new LetuPay()); // as SnowPay's failure does
		Handler result = SdkPayServer.getInstance().getmResultCBHandler();
		// A message with what 1001 and the same text is ignored, and bought stays set.
		result.handleMessage(Message.obtain(null, 1001, "result_status=0&failed_code=0&pay_price=1000"));
		assertTrue(GameState.bought);
		result.handleMessage(Message.obtain(null, 1000, "result_status=0&failed_code=0&pay_price=1000"));
		assertFalse(GameState.bought);
		assertTrue(SaveData.paid);
	}
}
