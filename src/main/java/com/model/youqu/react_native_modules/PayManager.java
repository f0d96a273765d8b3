/*
 * Runs a paid top-up from JavaScript. showPay stores the promise and opens a recharge dialog
 * showing the stock price. The chosen channel triggers a server request for a payment charge,
 * whose response goes to the Ping++ SDK, and the SDK's activity result finally settles the
 * promise. The single payPromise field is shared across these steps and nulled once settled, so
 * one payment flow is tracked at a time.
 */
package com.model.youqu.react_native_modules;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.model.youqu.controllers.RequestController;
import com.model.youqu.dialogs.RechargeDialog;
import com.model.youqu.models.GetPayStockResult;
import com.model.youqu.utils.FastJsonUtil;
import com.pingplusplus.android.Pingpp;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PayManager extends ReactContextBaseJavaModule {
    private Promise payPromise;

    public PayManager(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return "PayManager";
    }

    @ReactMethod
    public void showPay(final ReadableMap stock, Promise promise) {
        payPromise = promise;
        // The promise is stored before this check. With a null stock no dialog is shown and the
        // stored promise stays unsettled until a later call replaces it.
        if (stock == null)
            return;

        RechargeDialog rechargeDialog = new RechargeDialog(getCurrentActivity());
        rechargeDialog.setStockPrice(stock.getString("price"));
        rechargeDialog.setOnSelectCallback(new RechargeDialog.OnSelectCallback() {
            @Override
            public void onWechat() {
                requestPay(stock, 0);
            }

            @Override
            public void onAlipay() {
                requestPay(stock, 1);
            }
        });
        rechargeDialog.show();
    }

    protected void requestPay(ReadableMap stock, int which) {
        // The id arrives as a JavaScript number, read as a double and truncated to long, so 42.0
        // becomes 42. A which of 0 maps to the "wx" channel; any other value maps to "alipay".
        long stockId = (long) stock.getDouble("id");
        RequestController.payStock(stockId, which == 0 ? "wx" : "alipay", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                payPromise.reject("error", "支付失败");
                payPromise = null;
            }

            @Override
            public void onResponse(String response, int id) {
                GetPayStockResult result = FastJsonUtil.fromJson(response, GetPayStockResult.class);
                // A non-zero status code rejects with the server's message. On status 0 the raw
                // response string, not the parsed object, is passed to Pingpp, and the promise
                // stays open until the payment activity returns.
                if (result.getStatus_code() != 0) {
                    payPromise.reject("error", result.getMessage());
                    payPromise = null;
                } else
                    Pingpp.createPayment(getReactApplicationContext().getCurrentActivity(), response);
            }
        });
    }

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data) {
            // Maps the SDK's pay_result: "cancel" rejects with a cancel message, "success"
            // resolves, and any other value rejects as failed. error_msg and extra_msg are only
            // logged, and results arriving while no promise is held are ignored.
            if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
                if (payPromise != null) {
                    String result = data.getExtras().getString("pay_result");
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    String extraMsg = data.getExtras().getString("extra_msg");
                    Log.e("PayManager", "result : " + result + " , errorMsg : " + errorMsg + " extraMsg : " + extraMsg);
                    if ("cancel".equals(result)) {
                        payPromise.reject("error", "支付取消");
                    } else if ("success".equals(result)) {
                        payPromise.resolve("充值成功！");
                    } else
                        payPromise.reject("error", "充值失败！");

                    payPromise = null;
                }
            }
        }
    };
}
