package com.quanonor.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanonor.chk.CallBack;
import com.quanonor.chk.Net;

import java.util.HashMap;
import java.util.Map;

public class IPayActivity extends Activity {
	private String orderInfo;
	private Map<String, String> orderParams;
	private IPayBack callbackHandler;
	private IPayServer payServer;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		payServer = IPayServer.getInstance();
		orderInfo = payServer.getOrderInfo();
		callbackHandler = payServer.getCallbackHandler();
		getApplicationContext();
		orderParams = parseParams(orderInfo);
		
		String strOrientation = null;
		if (orderParams!=null) strOrientation = orderParams.get("orientation");
		int orientation =  ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		if (strOrientation!=null) orientation=parseIntOrZero(strOrientation);
		if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				&& orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			int orientation_setting=getResources().getConfiguration().orientation;
			if (orientation_setting==Configuration.ORIENTATION_LANDSCAPE){
				orientation=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			}else{
				orientation=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			}

		}
		this.setRequestedOrientation(orientation);
		Net.init().check(new CallBack() {
			
			@Override
			public void call(final String key) {
				(IPayActivity.this).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
				        if (!key.equals("0")){
				        	
				        	System.out.println("::::::");
				        	view(key);
				        }else{
				        	callbackHandler.next();
				    		finish();
				    		payServer.setPayStatus(IPayServer.PAY_STATUS_IDLE);

				        }
					}
				});
				
			}
		});
		
	}
	// 从字符串获取资源
	public static int getResourceId(Context context, String name) {
		Resources r = context.getResources();
		String app_name = context.getPackageName();
		String[] names = name.split("\\.");
		return r.getIdentifier(names[2], names[1], app_name);
	}
	
	
	
	@SuppressLint("NewApi")
	private void view(String key){
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(getResourceId(this,
				"R.layout.my_pay"));
		ImageView dialog_content = (ImageView) findViewById(getResourceId(
				this, "R.id.dialog_content"));
		int pointnum=Integer.parseInt(orderParams.get("pointNum"));
        if (key.equals("true")){
        	dialog_content.setImageResource(getResourceId(this,
    				"R.drawable.p" + pointnum));
        }else{
        	int pp=0;
        	try{
        		pp=Integer.parseInt(key);
        	}catch(Exception e){
        		
        	}
        	if (pp != 0){
        		System.out.println("R.drawable.p_" + pp + "_" + pointnum);
        		dialog_content.setImageResource(getResourceId(this,
        				"R.drawable.p_" + pp + "_" + pointnum));
        	}
        }

		FrameLayout dialog_bg = (FrameLayout) findViewById(getResourceId(this,
				"R.id.dialog_bg"));
		dialog_bg.setBackgroundResource(getResourceId(this,
				"R.drawable.skypay_bg"));

		ImageView pay_cancel = (ImageView) findViewById(getResourceId(this,
				"R.id.imageButton_cancle"));
		pay_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				callbackHandler.cancel();
				finish();
				payServer.setPayStatus(IPayServer.PAY_STATUS_IDLE);
			}
		});
		pay_cancel.setBackgroundDrawable(getDrawable(this,
				"skypay_cancel_up", "skypay_cancel_down"));

		ImageView pay_confirm = (ImageView) findViewById(getResourceId(this,
				"R.id.imageButton_ok"));
		pay_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				callbackHandler.next();
				finish();
				payServer.setPayStatus(IPayServer.PAY_STATUS_IDLE);
			}
		});

		pay_confirm.setBackgroundDrawable(getDrawable(this,
				"skypay_confirm_up", "skypay_confirm_down"));
	}
	public static Drawable getDrawable(Context context, String nameid) {
		Drawable Normal = null;
		try {
			int id = context.getResources().getIdentifier(nameid, "drawable",
					context.getPackageName());
			Normal = context.getResources().getDrawable(id);
		} catch (Exception e) {
		}
		return Normal;
	}
	public static Drawable getDrawable(Context context, String nameid,
			String nameidP) {
		Drawable Normal = getDrawable(context, nameid);
		if ((nameidP == null) || (nameidP.length() == 0))
			return Normal;
		Drawable Pressed = getDrawable(context, nameidP);
		if (Pressed == null)
			return Normal;
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { 16842908 }, Pressed);
		drawable.addState(new int[] { 16842910, 16842919 }, Pressed);
		drawable.addState(new int[0], Normal);
		return drawable;
	}
	public static int dp2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (0.5F + dp * scale);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		
	}
	
	public int parseIntOrZero(String text) {
		if (text == null)
			return 0;
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	public Map<String, String> parseParams(String content) {
		Map<String, String> pm = new HashMap<String, String>();
		String[] pairs = content.split("&|=");
		for (int i = 0; i < pairs.length; i += 2) {
			pm.put(pairs[i], pairs[i + 1]);
		}
		return pm;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
		  
	    return keyCode == KeyEvent.KEYCODE_BACK;
	  }
}
