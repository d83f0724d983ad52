package com.jalroria.pay;

import android.os.Message;

import com.jalroria.pay.activity.SdkPayActivity;

/**
 * Posts the activity's payment result to the server's result callback handler.
 */
public class ResultDispatchTask implements Runnable
{

    final SdkPayActivity activity;
    
    /**
     * Keeps the activity itself, not the result string, so run() reads whatever result is current
     * when the thread gets to it.
     */
    public ResultDispatchTask(SdkPayActivity act) {
        activity = act;
    }
    
    @Override
    public void run()
    {
        // Posted with what code 1000 to the server's result handler. Later calls to
        // finishWithResult can replace the string before this runs.
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = SdkPayActivity.getResultString(this.activity);
        SdkPayServer.getInstance().getmResultCBHandler().sendMessage(msg);
    }

}
