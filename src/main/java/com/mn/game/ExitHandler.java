package com.mn.game;

import app.game.PayReporter;
import pay.PayResultHandler;

public class ExitHandler{
    // Code 503 reports directly; every other code goes through onExitDialog
    public static void onExitCode(int type) {
        if (type != 503) {
            onExitDialog(null);
        } else {
            PayReporter.reportPayment(false);
        }
    }
    /**
     * The argument is unused; this always reports a failed payment.
     */
    public static void onExitDialog(PayResultHandler arg0) {
        PayReporter.reportPayment(false);
    }
}
