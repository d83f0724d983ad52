package com.jalroria.pay;

import android.os.Message;

import com.jalroria.pay.activity.SdkPayActivity;

/**
 * Posts the activity's payment result to the server's result callback handler.
 */
public class ResultDispatchTask implements Runnable
{

    final SdkPayActivity activity;
    final String resultString;
    
    /** Keeps the activity's result string as it is now, so a later result can't replace it. */
    public ResultDispatchTask(SdkPayActivity act) {
        activity = act;
        resultString = SdkPayActivity.getResultString(act);
    }
    
    @Override
    public void run()
    {
        // Posted with what code 1000 to the server's result handler.
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = this.resultString;
        SdkPayServer.getInstance().getmResultCBHandler().sendMessage(msg);
    }

}
