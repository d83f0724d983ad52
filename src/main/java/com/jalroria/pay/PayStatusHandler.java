package com.jalroria.pay;

import android.os.Handler;
import android.os.Message;

import com.jalroria.pay.activity.SdkPayActivity;

/**
 * On code 2000 resets the plugin loader; otherwise reloads it and restarts the plugin.
 */
public class PayStatusHandler extends Handler
{
    final SdkPayActivity activity ;
    private PayStatusHandler(SdkPayActivity ctx) {
        activity = ctx;
    }

    public PayStatusHandler(SdkPayActivity ctx, PayStatusHandler ignored) {
        this(ctx);
    }

    /**
     * Bound to the main thread's Looper because the activity builds it in onCreate.
     */
    @Override
    public void handleMessage(Message msg) {
        // Read before the branch, although only the restart path uses it, as the country code.
        String countryCode = (String)msg.obj;
        super.handleMessage(msg);
        if (msg.what == 2000)
        {
            // Code 2000 only resets the loader and does not start the plugin again.
            PluginLoader.getInstance(SdkPayActivity.getContext(activity)).reset();
            return;
        }
        // The reload must come before startPlugin so the class is loaded again from the refreshed
        // loader.
        PluginLoader.getInstance(SdkPayActivity.getContext(activity)).reload();
        SdkPayActivity.startPlugin(activity, SdkPayActivity.getActivity(activity), SdkPayActivity.getContext(activity), countryCode);
        return;
    }
}
