/*
 * Shows a countdown badge for a timed red packet inside a React Native chat and handles taps on
 * it. updateState chooses the badge text from the info object. Ordinary members see a countdown to
 * the packet's get time, then "开抢啦" once it can be claimed. The owner, or any case with a tip
 * message, sees "00:00". Attaching to the window restarts the countdown and detaching cancels it.
 * A tap first tells the JS side to hide the input view. It then shows the tip message, fetches and
 * shows the owner details, opens the claim screen, or explains the rules, in that order of
 * priority.
 */
package com.model.youqu.views;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.model.youqu.LuckyOpenActivity;
import com.model.youqu.R;
import com.model.youqu.controllers.RequestController;
import com.model.youqu.dialogs.HostInfoDialog;
import com.model.youqu.dialogs.LuckyMoneyTipDialog;
import com.model.youqu.models.TimingLuckyMoneyInfoObject;
import com.model.youqu.react_native_modules.EventSender;
import com.model.youqu.utils.DateUIUtil;
import com.model.youqu.utils.SystemUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

@Deprecated
public class TimingLuckyMoneyView extends RelativeLayout {
    TextView textTip;
    ImageView image;
    CountDownTimer countDownTimer;
    ReactContext reactContext;
    /**
     * Set through setMoneyInfo. updateState and click do nothing until it is present.
     */
    TimingLuckyMoneyInfoObject obj;
    /**
     * Passed on only to the owner details dialog.
     */
    String pk;

    public TimingLuckyMoneyView(ReactContext context) {
        super(context);
        reactContext = context;
        init();
    }

    protected void init() {
        View contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_timing_lucky_money,
                null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
        // The margin and right-alignment rule are set after addView, but on the same params object
        // the child now holds, so they take effect when layout runs.
        layoutParams.rightMargin = SystemUtil.dip2px(getContext(), 10);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        textTip = (TextView) contentView.findViewById(R.id.text);
        // Placeholder text until updateState writes the real value.
        textTip.setText("00:00");
        image = (ImageView) contentView.findViewById(R.id.image);
        contentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                click();
            }
        });
    }

    public void setMoneyInfo(TimingLuckyMoneyInfoObject obj) {
        this.obj = obj;
        // Starts the countdown at once, even while the view is detached. Attaching later restarts
        // it.
        updateState();
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    /**
     * The countdown stops while the view is off the window and starts again from the target time
     * when it comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void updateState() {
        // Without info there is nothing to show, and the text keeps its last value.
        if(textTip == null || obj == null) return;

        // Cancelling first means only one timer writes to textTip, even when setMoneyInfo and
        // attaching both call this.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        String tipMsg = obj.getTipsMsg();  //有提示信息不显示时间
        // The owner, or any case with a tip message, falls through to the fixed "00:00".
        if(!obj.getIsGroupOwner() && TextUtils.isEmpty(tipMsg)) {
            if (obj.getIsGet()) {
                textTip.setText("开抢啦");
            } else {
                try {
                    String targetTime = obj.getGetTime();
                    // Both values are in milliseconds. An unparseable time gives 0, so millisLeft
                    // is negative and the timer finishes at once, showing "开抢啦".
                    long time = DateUIUtil.changeTimeFromStr(targetTime);
                    long curTime = System.currentTimeMillis();
                    long millisLeft = time - curTime;
                    // Ticks every second, and each tick redraws the remaining time.
                    countDownTimer = new CountDownTimer(millisLeft, 1000) {
                        public void onTick(long millisUntilFinished) {
                            // Example: 90,061,000 ms left gives 90,061 s, which is day 1, so the
                            // text is "1天". With 3,725 s left, day is 0, hour 1, minute 2 and
                            // second 5, so the text is "01:02:05".
                            long leftTime = millisUntilFinished / 1000;
                            long day  = leftTime / DateUIUtil.DAY;   //单位天
                            long hour = (leftTime - day * DateUIUtil.DAY) / DateUIUtil.HOUR;  //单位小时
                            long minute = (leftTime - day * DateUIUtil.DAY - hour * DateUIUtil.HOUR) / DateUIUtil.MINUTE;   //单位分钟
                            long second = leftTime - day * DateUIUtil.DAY - hour * DateUIUtil.HOUR - minute * DateUIUtil.MINUTE; //单位秒
                            if (day > 0)
                                textTip.setText(day + "天");
                            else {
                                StringBuilder builder = new StringBuilder();
                                // Each field is padded to two digits.
                                if (hour < 10) builder.append("0" + hour);
                                else builder.append("" + hour);
                                builder.append(":");
                                if (minute < 10) builder.append("0" + minute);
                                else builder.append("" + minute);
                                builder.append(":");
                                if (second < 10) builder.append("0" + second);
                                else builder.append("" + second);
                                textTip.setText(builder.toString());
                            }
                        }

                        public void onFinish() {
                            // Marks the packet as claimable, so the next updateState or click
                            // treats it as open.
                            obj.setIsGet(true);
                            textTip.setText("开抢啦");
                        }
                    };
                    countDownTimer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while setting up the timer leaves the badge at "00:00" instead
                    // of a countdown.
                    textTip.setText("00:00");
                }
            }
        } else {
            textTip.setText("00:00");
        }
    }

    protected void click() {
        if (obj != null) {
            WritableMap params = new WritableNativeMap();
            // Sent before any branch, so the chat input is hidden whichever dialog or screen
            // follows.
            params.putString("action", "hideInputView");
            EventSender.sendChatAction(reactContext, params);

            String tipMsg = "";
            try{
                // If reading the tip throws, the message stays empty and the tap goes on to the
                // owner or member branches.
                tipMsg = obj.getTipsMsg();
            }catch (Exception e){
                e.printStackTrace();
            }
            if(!TextUtils.isEmpty(tipMsg)){
                LuckyMoneyTipDialog tipDialog = new LuckyMoneyTipDialog(reactContext.getCurrentActivity());
                tipDialog.setMessage(tipMsg);
                tipDialog.show();
            } else if(obj.getIsGroupOwner()) {
                // For the owner, a loading dialog covers the request for the group's timed-packet
                // data. Both callbacks close it before doing anything else.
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
                            JSONObject object = new JSONObject(response);
                            // The owner flag and tip are added to the response before the dialog
                            // reads it. A response that is not valid JSON only prints a trace, and
                            // no dialog appears.
                            object.put("isGroupOwner", obj.getIsGroupOwner());
                            object.put("tipsMsg", obj.getTipsMsg());
                            HostInfoDialog infoDialog = new HostInfoDialog(reactContext);
                            infoDialog.setDataJSONObj(object);
                            infoDialog.setPk(pk);
                            infoDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Members get the claim screen only once the countdown has finished or the info
                // already marks the packet as claimable. Otherwise a fixed message explains the
                // claiming rules.
                if(obj.getIsGet()) {
                    LuckyOpenActivity.openTimingLuckyMoney(reactContext.getCurrentActivity(), obj);
                } else {
                    LuckyMoneyTipDialog tipDialog = new LuckyMoneyTipDialog(reactContext.getCurrentActivity());
                    tipDialog.setMessage("每在线一段时间可领取群主\n发的随机红包1个。\n每个群一日至少领取3个。");
                    tipDialog.show();
                }
            }
        }
    }
}
