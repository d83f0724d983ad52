package com.quanonor.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

public class IPayServer {
	private static IPayServer instance = null;
	private String orderInfo;
	private int payStatus;
	private IPayBack callbackHandler;
	private Bitmap bitmap;
	private Activity activity;
	public final static int PAY_RETURN_SUCCESS = 0;
	public final static int PAY_RETURN_PAYING_ERROR = 1;
	public final static int PAY_RETURN_UNINIT_ERROR = 2;
	public final static int PAY_RETURN_FAILED = -1;

	public final static int PAY_STATUS_IDLE = 0;
	public final static int PAY_STATUS_IS_PAYING = 1;
	public final static int PAY_STATUS_NETWORK_NOT_AVAIL = 2;
	public final static int PAY_STATUS_DOWNLOAD_APK_ERROR = 3;
	public final static int PAY_STATUS_ERROR = 4;
	public final static int PAY_STATUS_SMS_CANCEL = 0;
	public final static int PAY_STATUS_SMS_CONFRIM_FINISH = 100;
	public final static int PAY_STATUS_SMS_SEND_FAILED = 101;
	public final static int PAY_STATUS_SMS_SEND_FINISH = 102;
	public final static int PAY_STATUS_SMS_SYN_FAILED = 103;
	public final static int PAY_STATUS_SMS_SYN_FINISH = 104;

	public static IPayServer getInstance() {
		synchronized (IPayServer.class) {
			if (instance == null) {
				instance = new IPayServer();
			}
			return instance;
		}
	}
	
	public int init(IPayBack handler) {
		int ret = -1;
		
		if(handler == null){
			return ret;
		}
		
		callbackHandler = handler;
		ret = PAY_RETURN_SUCCESS;
		return ret;
	}

	public int startUiAndPay(Activity activity,
			String orderInfo) {
		int ret = -1;
		synchronized (this) {

			this.activity = activity;
			if (activity == null || orderInfo == null) {
				return ret;
			}
			if (payStatus != PAY_STATUS_IDLE) {
				ret = PAY_RETURN_PAYING_ERROR;
			} else {
				payStatus = PAY_STATUS_IS_PAYING;
				this.orderInfo = orderInfo;
				Intent intent=new Intent (this.activity,IPayActivity.class);
				activity.startActivity(intent);
				ret = PAY_RETURN_SUCCESS;
			}
		}
		return ret;
	}

	public void setPayStatus(int status) {
		payStatus = status;
	}

	
	

	public IPayBack getCallbackHandler() {
		return callbackHandler;
	}
	public String getOrderInfo() {
		return orderInfo;
	}
	public int getPayStatus() {
		return payStatus;
	}
}
