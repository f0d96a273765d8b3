/*
 * Drives one timed group red-packet entry in a chat screen and reports to the React Native side
 * through events that all carry pk. open() handles a tap on the entry. It hides the chat input,
 * then picks one of four outcomes: the tip dialog, the owner's statistics dialog, the claim
 * activity, or a fixed rule message. start() pushes the entry's label, either a per-second
 * countdown to the claim time that ends in an animated "开抢啦", or a static "00:00". The timer and
 * obj are shared: onFinish flips obj's isGet flag, which changes what the next open() does, and
 * close() cancels the timer.
 */
package com.model.youqu.controllers;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.model.youqu.LuckyOpenActivity;
import com.model.youqu.dialogs.HostInfoDialog;
import com.model.youqu.dialogs.LuckyMoneyTipDialog;
import com.model.youqu.models.TimingLuckyMoneyInfoObject;
import com.model.youqu.react_native_modules.EventSender;
import com.model.youqu.utils.DateUIUtil;
import com.model.youqu.views.CustomProgressDialog;
import com.model.youqu.views.TipsView;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class TimingMoneyActionController {
    /**
     * Shared with the countdown: onFinish sets its isGet flag in place, so a later open() on the
     * same instance takes the claim-activity branch.
     */
    TimingLuckyMoneyInfoObject obj;
    /**
     * Holds at most one live timer; start() cancels the old one before replacing it, and close()
     * cancels it and clears it to null.
     */
    CountDownTimer countDownTimer;
    ReactContext reactContext;
    /**
     * Added to every event this class sends, both the chat action and the label updates.
     */
    String pk;

    public TimingMoneyActionController(ReactContext reactContext, TimingLuckyMoneyInfoObject obj, String pk) {
        this.reactContext = reactContext;
        this.obj = obj;
        this.pk = pk;
    }

    /**
     * Does nothing when obj is null; otherwise a non-empty tip message wins over every other
     * branch, then owner status, then the isGet flag.
     */
    public void open() {
        if (obj == null) {
            return;
        }
        // Sent before any branch is chosen, so the input view is hidden even when only a tip
        // dialog follows.
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putString("action", "hideInputView");
        writableMap.putString("pk", pk);
        EventSender.sendChatAction(reactContext, writableMap);

        String tipMsg = "";
        // An exception from getTipsMsg is printed and tipMsg stays empty, so the method goes on as
        // if there were no tip.
        try {
            tipMsg = obj.getTipsMsg();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!TextUtils.isEmpty(tipMsg)) {
            LuckyMoneyTipDialog luckyMoneyTipDialog = new LuckyMoneyTipDialog(reactContext.getCurrentActivity());
            luckyMoneyTipDialog.setMessage(tipMsg);
            luckyMoneyTipDialog.show();
            return;
        }
        // The owner path shows a loading indicator and closes it in both callbacks, so it cannot
        // stay up after the request ends.
        if (obj.getIsGroupOwner()) {
            CustomProgressDialog.showLoading(reactContext.getCurrentActivity());
            RequestController.groupTimeRedPackage(obj.getGroupId(), 0, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CustomProgressDialog.closeLoading();
                    Log.e("TimingLuckyMoneyView", "onError : " + e.getMessage());
                    TipsView.showError(reactContext.getCurrentActivity(), e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    CustomProgressDialog.closeLoading();
                    Log.e("TimingLuckyMoneyView", "onResponse : " + response);
                    try {
                        // Adds the owner flag and upgrade tip to the server JSON before handing it
                        // to HostInfoDialog, which reads meta, data and updateTipMsg from it. A
                        // parse error is only logged, and no dialog appears.
                        JSONObject jsonObject = new JSONObject(response);
                        jsonObject.put("isGroupOwner", obj.getIsGroupOwner());
                        jsonObject.put("updateTipMsg", obj.getUpdateTipMsg());
                        HostInfoDialog hostInfoDialog = new HostInfoDialog(reactContext);
                        hostInfoDialog.setDataJSONObj(jsonObject);
                        hostInfoDialog.setPk(pk);
                        hostInfoDialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } else {
            // isGet is true once the countdown in start() has finished on this object, or when it
            // arrives already set.
            if (obj.getIsGet()) {
                LuckyOpenActivity.openTimingLuckyMoney(reactContext.getCurrentActivity(), obj);
            } else {
                LuckyMoneyTipDialog luckyMoneyTipDialog = new LuckyMoneyTipDialog(reactContext.getCurrentActivity());
                luckyMoneyTipDialog.setMessage("每在线一段时间可领取群主\n发的随机红包1个。\n每个群一日至少领取3个。");
                luckyMoneyTipDialog.show();
            }
        }
    }

    /**
     * Unlike open(), this does not check obj for null, so obj must be set before it is called.
     */
    public void start() {
        String tipMsg = obj.getTipsMsg();
        // Only a non-owner with no tip message gets a live label; owners and entries with a tip
        // always show a static "00:00".
        if (!obj.getIsGroupOwner() && TextUtils.isEmpty(tipMsg)) {
            if (obj.getIsGet()) {
                sendUpdateText(true, "开抢啦");
            } else {
                try {
                    String targetTime = obj.getGetTime();
                    // The target time string is turned into epoch milliseconds; if that time has
                    // already passed, leftTime is zero or negative and Android's CountDownTimer
                    // calls onFinish as soon as it starts.
                    long targetTimeMillis = DateUIUtil.changeTimeFromStr(targetTime);
                    long currentTimeMillis = System.currentTimeMillis();
                    long leftTime = (targetTimeMillis - currentTimeMillis);

                    // Without this cancel, a second start() would leave two timers sending
                    // conflicting label updates.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(leftTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Works in whole seconds, taking DateUIUtil's units as seconds per
                            // day, hour and minute: 3,725,400 ms gives 3725 s, which is 0 days, 1
                            // hour, 2 minutes and 5 seconds, shown as 01:02:05.
                            long toSec = millisUntilFinished / 1000;
                            long day = toSec / DateUIUtil.DAY;
                            long hour = (toSec - (day * DateUIUtil.DAY)) / DateUIUtil.HOUR;
                            long minute = (toSec - day * DateUIUtil.DAY - hour * DateUIUtil.HOUR) / DateUIUtil.MINUTE;
                            long second = toSec - day * DateUIUtil.DAY - hour * DateUIUtil.HOUR - minute * DateUIUtil.MINUTE;
                            // With a day or more left, only the whole day count is sent, for
                            // example "2天", and the hours, minutes and seconds are dropped.
                            if (day > 0) {
                                sendUpdateText(false, day + "天");
                                return;
                            }
                            StringBuilder stringBuilder = new StringBuilder();
                            // Each field is padded to two digits, so 5 seconds becomes "05".
                            if (hour < 10) {
                                stringBuilder.append("0" + hour);
                            } else {
                                stringBuilder.append("" + hour);
                            }
                            stringBuilder.append(":");
                            if (minute < 10) {
                                stringBuilder.append("0" + minute);
                            } else {
                                stringBuilder.append("" + minute);
                            }
                            stringBuilder.append(":");
                            if (second < 10) {
                                stringBuilder.append("0" + second);
                            } else {
                                stringBuilder.append("" + second);
                            }
                            sendUpdateText(false, stringBuilder.toString());
                        }

                        @Override
                        public void onFinish() {
                            // Marks the object claimable before the animated label is sent, so a
                            // tap that arrives right after the finish opens the claim activity.
                            obj.setIsGet(true);
                            sendUpdateText(true, "开抢啦");
                        }
                    };
                    countDownTimer.start();
                } catch (Exception e) {
                    // A failed time parse or timer setup falls back to the same static "00:00"
                    // used for owners, and no timer runs.
                    e.printStackTrace();
                    sendUpdateText(false, "00:00");
                }
            }
        } else {
            sendUpdateText(false, "00:00");
        }
    }

    /**
     * Sends through the lucky-money channel, not the chat channel that open() uses; within this
     * class showAnim is true only for the "开抢啦" label.
     */
    protected void sendUpdateText(boolean showAnim, String text) {
        Log.e("TimingMoneyActionController", "sendUpdateText text : " + text);
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putString("pk", pk);
        writableMap.putString("action", "updateTimingMoneyView");
        writableMap.putBoolean("showAnim", showAnim);
        writableMap.putString("text", text);
        EventSender.sendLuckyMoneyAction(reactContext, writableMap);
    }

    /**
     * Calling this again does nothing more, and obj is kept, so start() can run again afterwards.
     */
    public void close() {
        Log.e("TimingMoneyActionController", "close()");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
