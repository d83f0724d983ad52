package com.quanonor.pay.impl;

import app.game.PayReporter;

import com.mn.game.GameActivity2;
import com.mn.game.GameState;
import com.snowfish.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.snowfish.cn.ganga.offline.helper.SFIPayResultListener;
import com.umeng.analytics.game.UMGameAgent;

public class SnowPay implements Runnable {

	@Override
	public void run() {
		GameState.bought = true;
		SFCommonSDKInterface.pay(GameActivity2.instance, GameState.buyIndex - 1 + "", new SFIPayResultListener(){

			@Override
			public void onCanceled(String message) {
				GameActivity2.instance.runOnUiThread(new LetuPay());
			}

			@Override
			public void onFailed(String message) {
				GameActivity2.instance.runOnUiThread(new LetuPay());
			}

			@Override
			public void onSuccess(String message) {
				UMGameAgent.pay(10f, "llk", 1, 6.00d, 2);
    	    	UMGameAgent.flush(GameActivity2.instance);
    	    	PayReporter.reportPayment(true);
			}
			
		});
	}
}
