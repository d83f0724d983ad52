/*
 * Starts a purchase by initializing the IPayServer singleton with a callback and then opening its
 * UI for the item at GameState.buyIndex. On next, SnowPay runs on the UI thread; on cancel, a
 * failed payment is reported.
 */
package com.mn.game;

import app.game.PayReporter;

import com.quanonor.pay.IPayBack;
import com.quanonor.pay.IPayServer;
import com.quanonor.pay.impl.SnowPay;

public class GiftRunnable implements Runnable {

	@Override
	public void run() {
		IPayServer pay = IPayServer.getInstance();
		pay.init(new IPayBack() {

			@Override
			public void next() {
				GameActivity2.instance.runOnUiThread(new SnowPay());

			}

			@Override
			public void cancel() {
				PayReporter.reportPayment(false);
			}

		});
		pay.startUiAndPay(GameActivity2.instance, "pointNum=" + GameState.buyIndex);

	}
}
