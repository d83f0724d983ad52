package com.quanonor.pay.impl;

import com.mn.game.ChannelInfo;
import com.mn.game.GameActivity2;
import com.mn.game.GameState;
import pay.PayLauncher;

public class SkyPay implements Runnable {

	@Override
	public void run() {
		PayLauncher.launch(GameActivity2.instance, "sms",
				"YOUR_SKY_MERCHANT_KEY", "YOUR_SKY_MERCHANT_ID", "YOUR_SKY_APP_ID", "" + GameState.buyIndex, "1",
				GameState.getGameId(), "300024", ChannelInfo.channelTag(), "1", "0",
				"赢话费连连看");
	}

}
