package com.jalroria.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jalroria.pay.ErrorLogger;
import com.jalroria.pay.Encoder;
import com.jalroria.pay.ExceptionFormatter;
import com.jalroria.pay.NoopHandler;
import com.jalroria.pay.PayStatusHandler;
import com.jalroria.pay.PluginLoader;
import com.jalroria.pay.PluginResultHandler;
import com.jalroria.pay.ResultDispatchTask;
import com.jalroria.pay.SdkPayServer;
import com.jalroria.pay.SignUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Hosts a dynamically loaded payment plugin and forwards lifecycle and input events to it.
 */
public class SdkPayActivity extends Activity
{
    private Class<?> pluginClass = null;
    private Object pluginInstance = null;
    private Activity hostActivity = null;
    private Context appContext = null;
    private PayStatusHandler resultHandler = null;
    private PluginResultHandler pluginHandler = null;
    private NoopHandler noopHandler = null;
    private String resultString = null;
    /**
     * Static accessors let the handler and task classes read private state without holding extra
     * references.
     */
    public static Activity getActivity(SdkPayActivity a) {
        return a.hostActivity;
    }
    public static Context getContext(SdkPayActivity a) {
        return a.appContext;
    }
    public static String getResultString(SdkPayActivity a) {
        return a.resultString;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        appContext = getApplicationContext();
        resultHandler = new PayStatusHandler(this, null);
        pluginHandler = new PluginResultHandler(this, null);
        noopHandler = new NoopHandler(this, null);
        // The first start passes no country code. PayStatusHandler can restart with one later.
        startPlugin(hostActivity, appContext, null);
    }
    
    @Override
    protected void onStart() {
        // Every lifecycle and input call goes to the plugin first and then to the platform. A
        // plugin that lacks the method, or throws, is ignored.
        if (pluginClass != null) {
            try
            {
                Method m0 = pluginClass.getMethod("onStart", new Class[0]);
                m0.invoke(pluginInstance);
            }
            catch (Exception e)
            {
                // do nothing
            }
        }
        super.onStart();
    }
    @Override
    protected void onRestart() {
        if (pluginClass != null) {
            try
            {
                Method m0 = pluginClass.getMethod("onRestart", new Class[0]);
                m0.invoke(pluginInstance);
            }
            catch (Exception e)
            {
                // do nothing
            }
        }
        super.onRestart();
    }

    @Override
    protected void onStop() {
        if (pluginClass != null) {
            try {
                Method m0 = pluginClass.getMethod("onStop", new Class[0]);
                m0.invoke(pluginInstance);
            }
            catch (Exception e)
            {
                // do nothing
            }
        }
        super.onStop();
    }
    
    @Override
    protected void onPause()
    {
        if (pluginClass != null) {
            try {
                Method m0 = pluginClass.getMethod("onPause", new Class[0]);
                m0.invoke(pluginInstance);
            }
            catch (Exception e)
            {
                // do nothing
            }
        }
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        if (pluginClass != null) {
            try {
                Method m0 = pluginClass.getMethod("onResume", new Class[0]);
                m0.invoke(pluginInstance);
            }
            catch (Exception e)
            {
                // do nothing
            }
        }
        super.onResume();
    }
    
    @Override
    protected void onDestroy()
    {
        if (pluginClass != null) {
            try {
                Method m0 = pluginClass.getMethod("onDestroy", new Class[0]);
                m0.invoke(pluginInstance);
            }
            catch (Exception e)
            {
                // do nothing
            }
        }
        // Runs after the plugin's onDestroy. Once the class is cleared, any later forwarded call
        // skips the plugin.
        resetState();
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = true;
        
        // With no plugin loaded, the back key (code 4) is consumed, so it does not close the
        // activity.
        if (pluginClass == null)
        {
            if (keyCode == 4) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        try
        {
            Method m0 = pluginClass.getMethod("onKeyDown", new Class[] { Integer.TYPE,
                    KeyEvent.class });
            // If the plugin returns null or a non-Boolean, the catch below falls back to the
            // platform handling.
            ret =  ((Boolean)m0.invoke(pluginInstance, new Object[] {
                    Integer.valueOf(keyCode), event })).booleanValue();
            return ret;
        }
        catch (Exception e)
        {
            // do nothing
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pluginClass != null) {
            try {
                Method m0 = pluginClass.getMethod("onTouchEvent", new Class[] { MotionEvent.class });
                return ((Boolean)m0.invoke(pluginInstance, new Object[] { event })).booleanValue();
            }
            catch (Exception e)
            {
                // do nothing
            }
        }
        return super.onTouchEvent(event);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle state) {
        if (pluginClass != null) {
            try {
                Method m0 = pluginClass.getMethod("onSaveInstanceState", new Class[] { Bundle.class });
                m0.invoke(pluginInstance, new Object[] { state });
            }
            catch (Exception e)
            {
                // do nothing
            }
        }
        super.onSaveInstanceState(state);
    }
    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        if (pluginClass != null) {
            try {
                Method m0 = pluginClass.getMethod("onConfigurationChanged", new Class[] { Configuration.class });
                m0.invoke(pluginInstance, new Object[] { newConfig });
            }
            catch (Exception e)
            {
                // do nothing
            }
        }
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (pluginClass != null) {
            try {
                Method m0 = pluginClass.getMethod("onRestoreInstanceState", new Class[] { Bundle.class });
                m0.invoke(pluginInstance, new Object[] { savedInstanceState });
            }
            catch (Exception e)
            {
                // do nothing
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (pluginClass != null) {
            try {
                Method m0 = pluginClass.getMethod("onActivityResult", new Class[] { Integer.TYPE, Integer.TYPE, Intent.class });
                m0.invoke(pluginInstance, new Object[] { Integer.valueOf(requestCode), Integer.valueOf(resultCode), data });
            }
            catch (Exception e)
            {
                // do nothing
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    private void resetState() {
        pluginClass = null;
        pluginInstance = null;
        hostActivity = null;
        appContext  = null;
        resultHandler = null;
        pluginHandler = null;
        noopHandler = null;
    }
    
    private void finishActivity() {
        if (!isFinishing())
            finish();
    }
    
    public static void startPlugin(SdkPayActivity a, Activity ha, Context ctx, String cc) {
        a.startPlugin(ha, ctx, cc);
    }
    /**
     * Every failure ends through finishWithResult, which sets the pay status to 0. Status 1 is set
     * only when both init and start return 0.
     */
    private void startPlugin(Activity hA, Context ctx, String countryCode) {
        // Load the plugin class:
        try {
            // Load or instantiation failure is reported as failed_code 101, giving
            // "result_status=1&failed_code=101&pay_price=0".
            pluginClass = PluginLoader.getInstance(ctx).loadClass(".SdkPayServer");
            pluginInstance = pluginClass.newInstance();
        }
        catch (Exception e) {
            // cannot start activity: load-error
            finishWithResult(String.format("result_status=%s&failed_code=%s&pay_price=%s", Integer.valueOf(1), Integer.valueOf(101), Integer.valueOf(0)));
            reportError("start-pluginpay-load-exception:"+ExceptionFormatter.format(e));
            return;
        }
        
        if (pluginClass != null)
        {
            try
            {
                Method m = pluginClass.getMethod("initSdkPluginPay", new Class[]{Integer.class, Handler.class, Handler.class, Handler.class});
                
                // The handler order matches the signature: status handler, no-op handler, result
                // handler. A null return from the plugin fails unboxing, and the catch reports it
                // as 101.
                Integer r = (Integer)m.invoke(pluginInstance, 1009, resultHandler, noopHandler, pluginHandler);
        
                if (r == 0) {
                    Method startPluginMethod = pluginClass.getMethod("startSdkPluginPay", new Class[]{Activity.class, Bitmap.class, String.class, String.class});
                    
                    // Receives the host activity, the server's screenshot, the signed order
                    // parameters and the country code, which may be null.
                    r = (Integer)startPluginMethod.invoke(pluginInstance, hostActivity, SdkPayServer.getInstance().getScreenShot(), buildPayParams(), countryCode);
                    if (r == 0) {
                        SdkPayServer.getInstance().setmSdkPayStatus(1);
                    }
                    else
                    {
                        // cannot start activity: start-pluginpay-error
                        finishWithResult(String.format("result_status=%s&failed_code=%s&pay_price=%s", Integer.valueOf(1), r, Integer.valueOf(0)));
                    }
                }
                else {
                    // cannot start activity: init-pluginpay-error
                    finishWithResult(String.format("result_status=%s&failed_code=%s&pay_price=%s", Integer.valueOf(1), r, Integer.valueOf(0)));
                }
            }
            catch (Exception e) {
                // Reflection or plugin exceptions become code 101. Non-zero codes returned by the
                // plugin are passed through as failed_code.
                finishWithResult(String.format("result_status=%s&failed_code=%s&pay_price=%s", Integer.valueOf(1), Integer.valueOf(101), Integer.valueOf(0)));
                reportError("start-pluginpay-method:"+ExceptionFormatter.format(e));
            }
        }
        else {
            // cannot start activity: no-class
            finishWithResult(String.format("result_status=%s&failed_code=%s&pay_price=%s", Integer.valueOf(1), Integer.valueOf(101), Integer.valueOf(0)));
        }
    }
    public static void deliverResult(SdkPayActivity a, String r) {
        a.finishWithResult(r);
    }
    /**
     * Can run more than once, for example a plugin result after a failure, so finishActivity
     * checks isFinishing. rs must not be null.
     */
    private void finishWithResult(String rs) {
        finishActivity();
        SdkPayServer.getInstance().setmSdkPayStatus(0);
        resultString = String.copyValueOf(rs.toCharArray());
        // Delivery runs on a new thread; the task keeps this call's result.
        new Thread(new ResultDispatchTask(this)).start();
    }
    /**
     * Uses appContext, so it only works while the activity has not been destroyed. getBytes() uses
     * the platform default charset.
     */
    private void reportError(String status) {
        String data = Encoder.encode(status.getBytes());
        ErrorLogger.log(appContext, SdkPayServer.getInstance().getmOrderInfo(), appContext.getPackageCodePath(), data);
    }
    
    private String buildPayParams() {
        // A 14-digit local-time stamp, from year down to second.
        String s = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        
        String result = SdkPayServer.getInstance().getmOrderInfo();
        
        result += "&sdkDate="+s;
        result += "&sdkPath="+PluginLoader.getInstance(appContext).getPluginPath();
        
        // The signed input is the query so far plus a fixed suffix. The suffix is not sent, and
        // sdkKey is appended last, outside the signed text.
        String params = result + "&sdkKey="+SignUtil.sign(result+"SDK_SIGN_KEY_PLACEHOLDER");
        return params;
    }
}
