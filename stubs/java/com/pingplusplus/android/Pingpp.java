// Stand-in for the Ping++ payment SDK (a billing stand-in that never pays), not the real library.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 2000;

    /** Starts the payment screen for the charge; its result comes back for REQUEST_CODE_PAYMENT. */
    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class).putExtra("charge", charge), REQUEST_CODE_PAYMENT);
    }
}
