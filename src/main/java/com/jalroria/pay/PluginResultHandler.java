package com.jalroria.pay;

import android.os.Handler;
import android.os.Message;

import com.jalroria.pay.activity.SdkPayActivity;

/**
 * Receives the plugin's result string and hands it to the activity.
 */
public class PluginResultHandler extends Handler
{
    final SdkPayActivity activity;
    /**
     * Created in onCreate, so messages are handled on the main thread.
     */
    private PluginResultHandler(SdkPayActivity ctx) {
        activity = ctx;
    }

    public PluginResultHandler(SdkPayActivity ctx, PluginResultHandler ignored) {
        this(ctx);
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a String, or the cast throws. A null result fails later, when
        // finishWithResult copies it.
        String s = (String)msg.obj;
        super.handleMessage(msg);
        // Ends the activity and forwards the plugin's result string unchanged.
        SdkPayActivity.deliverResult(activity, s);
    }

}
