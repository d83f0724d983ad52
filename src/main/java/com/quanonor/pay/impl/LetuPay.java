package com.quanonor.pay.impl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import app.game.PayReporter;

import com.jalroria.pay.SdkPayServer;
import com.mn.game.ChannelInfo;
import com.mn.game.GameActivity2;
import com.mn.game.GameState;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

public class LetuPay implements Runnable {

	private SdkPayServer mSkyPayServer;
	
	@SuppressLint("HandlerLeak")
	@Override
	public void run() {
		mSkyPayServer = SdkPayServer.getInstance();
		
		String appId = "YOUR_MERCHANT_ID";//商户分配的ID
		String appKey = "YOUR_APP_ID";
		String orderId = appKey + "-" + SystemClock.elapsedRealtime();//本次支付订单号
		String merchantPasswd = "YOUR_MERCHANT_PASSWORD";//商家验证码
		String appVersion = "1";//商家的应用版本号
		String appName = "萌妹连连看";//商家应用名称
		String payPointNum = GameState.buyIndex + "";//购买的点数
		String orderDesc = LetuPoint.Name(GameState.buyIndex);//订单描述
		String productName = "购买道具";//计费点名称
		String cpChannelId = ChannelInfo.readChannel();//CP渠道号 
		String sdkChannelId = "SDK";  
		String payType = "1" ;
		String gameType = "0" ;
		String price = "1000";
		String showWiteProgressKey = "YOUR_SHOW_UI_KEY"; 
		 String sig = mSkyPayServer.getSignature(merchantPasswd
		 , "orderId" , orderId
		 , "merchantId" , appId
		 , "appId" , appKey
		 , "appVersion" , appVersion
		 , "appName" , appName 
		 , "payPointNum" , payPointNum
		 , "price" , price
		 , "productName" , productName
		 , "orderDesc" , orderDesc
		 , "cpChannelId" , cpChannelId
		 , "sdkChannelId" , sdkChannelId
		 , "payType" , payType
		 , "gameType" , gameType);
		Log.i("lyhtghpay", "sig:" + sig);
		
		
		final String orderInfo = "orderId" + "=" + orderId + "&"
		 + "merchantId" + "=" + appId + "&"
		 + "appId" + "=" + appKey + "&"
		 + "appVersion" + "=" + appVersion + "&"
		 + "appName" + "=" + appName  + "&"
		 + "payPointNum" + "=" + payPointNum + "&"
		 + "price" + "=" +  price + "&"
		 + "productName" + "=" + productName + "&"
		 + "orderDesc" + "=" + orderDesc + "&"
		 + "cpChannelId" + "=" + cpChannelId + "&"
		 + "sdkChannelId" + "=" + sdkChannelId + "&"
		 + "payType" + "=" + payType + "&"
		 + "gameType" + "=" + gameType + "&"
		 + "merchantSign" + "=" + sig + "&"
		 + "showUIKey" + "=" + showWiteProgressKey;
		System.out.println(orderInfo);
		
		int mPayReturn = mSkyPayServer.startSdkServerPay(
				GameActivity2.instance, 
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						Log.i("lyhtghpay", "PayHandler : msg.what = " + msg.what);
						Log.i("lyhtghpay", "PayHandler : msg.obj = " + msg.obj);
						
						// 1000: pay result message
						if (msg.what == 1000) {
							String strRet = (String) msg.obj;

							
							String[] pairs = strRet.split("&|=");
							Map<String, String> pm = new HashMap<String, String>();
							for (int i = 0; i < pairs.length; i += 2) {
								pm.put(pairs[i], pairs[i + 1]);
							}
							String result = pm.get("result_status"); 
							if (result != null && Integer.parseInt(result) == 0){
				    			
				    	    	UMGameAgent.pay(10f, "llk", 1, 6.00d, 2);
				    	    	UMGameAgent.flush(GameActivity2.instance);
				    	    	PayReporter.reportPayment(true);
				    		
							}else{
								GameActivity2.instance.runOnUiThread(new SkyPay());
							}
				    		
						}
					}
				}, orderInfo);
		
		Log.i("lyhtghpay", "pay result : " + mPayReturn);
	}
	

}
