// Stand-in for the Ping++ payment screen (billing stand-in: always answers unpaid), not the real library.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * No payment channel exists here: the screen finishes at once with pay_result "fail".
 */
public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra("pay_result", "fail")
                .putExtra("error_msg", "payment_unavailable")
                .putExtra("extra_msg", "no payment channel in this build"));
        finish();
    }
}
