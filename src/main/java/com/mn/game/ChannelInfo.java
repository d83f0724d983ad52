/*
 * Reads the channel code from the manifest meta-data and caches it in a static field. attach
 * stores the context and starts the payment SDK; it must run before readChannel can see the
 * manifest.
 */
package com.mn.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mellario.pay.app.PayApplication;

public class ChannelInfo {
	private static String channelCode = "cs999";
	/**
	 * 获取渠道信息，渠道信息在Andoridmanifest.xml中定义，用meta-data标记，name的值为UMENG_CHANNEL或BAIDU_CHANNEL
	 * @return 返回渠道代码
	 */
	public static String readChannel() {
		if (appContext != null) {
			try {
				ApplicationInfo appinfo = appContext.getPackageManager().getApplicationInfo(
						appContext.getPackageName(), PackageManager.GET_META_DATA);
				if (appinfo != null) {
					// UMENG_CHANNEL wins over BAIDU_CHANNEL. Any exception, such as absent
					// meta-data, leaves the cached code unchanged.
					String umengChannel = appinfo.metaData.getString("UMENG_CHANNEL");
					if (null != umengChannel ) {
						channelCode = umengChannel.trim();
                        return channelCode;
					} else {
						String baiduChannel = appinfo.metaData.getString("BAIDU_CHANNEL");
						if (null != baiduChannel ) {
							channelCode = baiduChannel.trim();
	                        return channelCode;
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return channelCode;
	}
	private static Context appContext = null;

	static public void attach(Context context) {
		appContext = context;
		applicationOnCreat(context);
	}
	static public void applicationOnCreat(Context context) {
		PayApplication application = new PayApplication(); //sdk环境初始化
		application.applicationOnCreat(context);
	}
	public static String channelTag(){
		String channel = readChannel();
		// These three codes are returned as they are; every other code gets the daiji_ prefix.
		if(channel.equals("9_zhiyifu_")||channel.equals("1_zhiyifu_")||channel.equals("88_zhiyifu_")){
			return channel;
		}
		return "daiji_"+channel;
	}

}
