package com.jalroria.pay;

import android.os.Handler;
import android.os.Message;

import com.jalroria.pay.activity.SdkPayActivity;

/**
 * Gives the plugin a non-null Handler for one of its slots and drops every message sent to it.
 */
public class NoopHandler extends Handler
{
    final SdkPayActivity activity;

    private NoopHandler(SdkPayActivity ctx) {
        activity = ctx;
    }

    /**
     * The second argument is ignored. Built in onCreate, so it binds to the main thread's Looper.
     */
    public NoopHandler(SdkPayActivity ctx, NoopHandler ignored) {
        this(ctx);
    }

    @Override
    public void handleMessage(Message msg) {
        // do nothing
    }
}
