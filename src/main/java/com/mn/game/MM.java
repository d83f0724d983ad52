/*
 * Activity start-up that initializes the Net and payment SDKs and logs the init result before the
 * parent onCreate runs.
 */
package com.mn.game;

import android.os.Bundle;
import android.util.Log;

import com.quanonor.chk.Net;
import com.jalroria.pay.SdkPayServer;

public class MM extends GameActivity2 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Net.init(this);
		int value = SdkPayServer.getInstance().initSdkPayServer();
		
		Log.i("lyhtghpay", "init result = " + value);

		super.onCreate(savedInstanceState);
	}

}
