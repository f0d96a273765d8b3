/*
 * Runs PayManager.showPay with products taken from the backend snapshot after Alice logs in, and
 * checks how its promise settles for each payment outcome. showPay() opens the pay dialog; when
 * confirming, it picks the alipay item and then presses btn1, which leads to a payment activity
 * started for a result. result() feeds a pay_result straight into MainActivity's onActivityResult.
 * The unpaid case instead runs PaymentActivity itself and hands that activity's result back to
 * MainActivity.
 */
package com.model.youqu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.model.youqu.controllers.UserInfoSaver;
import com.model.youqu.react_native_modules.PayManager;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import backend.BackendServer;
import example.JsSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    BackendServer server;
    JsSide js;
    ShadowActivity main;
    /**
     * Value last passed to resolve or reject; null until the promise settles.
     */
    Object got;

    @Before
    public void setUp() throws Exception {
        js = new JsSide();
        server = js.server;
        main = shadowOf(js.activity);
        js.login("13800000001", "123456");
    }

    Dialog showPay(JSONObject product, boolean confirm) {
        // Reset so that rejection() waits for this call's outcome and not an earlier one.
        got = null;
        ((PayManager) js.module("PayManager")).showPay(JsSide.toMap(product), new PromiseImpl(a -> got = a[0], a -> got = a[0]));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (confirm) {
            dialog.findViewById(R.id.item_alipay).performClick();
            // The main looper is idled between choosing the channel and confirming, so the choice
            // has been handled before btn1 is pressed.
            shadowOf(Looper.getMainLooper()).idle();
            dialog.findViewById(R.id.btn1).performClick();
        }
        return dialog;
    }

    JSONObject product(int index) {
        return server.snapshot().getJSONArray("products").getJSONObject(index);
    }

    String rejection() {
        JsSide.await(() -> got != null);
        return ((ReadableMap) got).getString("message");
    }

    void result(String payResult) {
        main.callOnActivityResult(Pingpp.REQUEST_CODE_PAYMENT, Activity.RESULT_OK, new Intent().putExtra("pay_result", payResult));
    }

    @Test
    public void showPayEndsUnpaid() {
        Dialog dialog = showPay(product(1), true);
        assertEquals("30.00元", ((TextView) dialog.findViewById(R.id.text_price)).getText().toString());
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        // The payment activity is awaited, and the array cell captures the first non-null request
        // from inside the lambda.
        JsSide.await(() -> (pay[0] = main.getNextStartedActivityForResult()) != null);
        JSONObject charge = JSON.parseObject(pay[0].intent.getStringExtra("charge"));
        // Product 1's price of 30.00 is sent as 3000 in hundredths in the charge amount.
        assertEquals("alipay 3000", charge.getString("channel") + " " + charge.get("amount"));
        assertEquals("2", server.snapshot().getJSONArray("orders").getJSONObject(0).getString("product_id"));

        // PaymentActivity is run without a pay outcome, and handing its result back ends in the
        // failure message.
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, pay[0].intent).setup().get();
        main.receiveResult(pay[0].intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("充值失败！", rejection());
    }

    @Test
    public void paidAndCancelledResults() {
        showPay(product(0), false);
        result("success");
        assertEquals("充值成功！", got);
        showPay(product(0), false);
        result("cancel");
        assertEquals("支付取消", rejection());
    }

    @Test
    public void unknownProductOrRefusedRequestRejects() {
        // Id 99 is not a backend product, so the promise rejects with the missing-product message.
        showPay(product(0).fluentPut("id", 99), true);
        assertEquals("商品不存在", rejection());
        // An expired token makes the request fail, and no payment activity is started.
        UserInfoSaver.saveToken(js.activity, "expired");
        showPay(product(0), true);
        assertEquals("支付失败", rejection());
        assertNull(main.getNextStartedActivityForResult());
    }
}
