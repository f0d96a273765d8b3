/*
 * Opens the different kinds of red packet from LuckyOpenActivity and hands the outcome back to the
 * screen that started that activity. Every public method shows a loading dialog and sends one
 * request through RequestController. The packet-opening methods choose a group or a one-to-one
 * request by messageObject.isGroup(). Each anonymous StringCallback closes the dialog first. On
 * failure the exception message is shown as a tip and the activity stays open; on success the
 * message or timing object is put in a result Intent, marked RESULT_OK, and the activity is closed
 * through onBackPressed.
 */
package com.model.youqu.controllers;

import android.app.Activity;
import android.content.Intent;

import com.model.youqu.LuckyOpenActivity;
import com.model.youqu.models.CommonResult;
import com.model.youqu.models.LuckyMoneyInfoObject;
import com.model.youqu.models.MessageObject;
import com.model.youqu.models.TimingLuckyMoneyInfoObject;
import com.model.youqu.utils.FastJsonUtil;
import com.model.youqu.views.CustomProgressDialog;
import com.model.youqu.views.TipsView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Holds no state: every method is static, and the values the callbacks need are kept in final
 * parameters that the anonymous classes capture.
 */
public class OpenLuckyMoneyController {

    /**
     * Claims a timed packet for a group using the group id from the timing object, with selfalling
     * sent as 0. The server reply is never read: on success the same timing object the caller
     * passed in goes back under the extra key timingMoneyInfo.
     */
    public static void openTimingLuckyMoney(final LuckyOpenActivity activity, final TimingLuckyMoneyInfoObject timingLuckyMoneyInfoObject) {
        // The analytics event is recorded before the request is sent, so the click is counted even
        // when the request later fails.
        MobclickAgent.onEvent(activity,"groupchatpagetimedredpacketclick");
        CustomProgressDialog.showLoading(activity);
        RequestController.groupTimeRedPackage(
                timingLuckyMoneyInfoObject.getGroupId(),
                0,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is closed before the tip is shown so the spinner does not
                        // stay over the error message; no result is set, so the activity remains
                        // where it was.
                        CustomProgressDialog.closeLoading();
                        TipsView.showError(activity, e.getMessage());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        CustomProgressDialog.closeLoading();
                        Intent data = new Intent();
                        data.putExtra("timingMoneyInfo", timingLuckyMoneyInfoObject);
                        // setResult comes before onBackPressed so the result is attached before
                        // the back action leaves the activity.
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.onBackPressed();
                    }
                }
        );
    }

    /**
     * Opens a plain packet. The ids are read from the message's money info, and which getter is
     * used depends on whether the message belongs to a group.
     */
    public static void openHappyLuckyMoney(final LuckyOpenActivity activity, final MessageObject messageObject) {
        LuckyMoneyInfoObject luckyMoneyInfoObject = messageObject.getMoneyInfo();
        // Group packets are identified by users_redpackets_id together with the group id; a
        // one-to-one packet needs only its happypackets_id.
        if (messageObject.isGroup()) {
            CustomProgressDialog.showLoading(activity);
            RequestController.openHappyLuckyMoney(
                    luckyMoneyInfoObject.getUsers_redpackets_id(),
                    messageObject.getGroupId(),
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CustomProgressDialog.closeLoading();
                            TipsView.showError(activity, e.getMessage());
                        }

                        @Override
                        public void onResponse(final String response, int id) {
                            // The group reply body is ignored here; the caller gets back only the
                            // message object under messageObj and has to learn any amount some
                            // other way.
                            CustomProgressDialog.closeLoading();
                            Intent data = new Intent();
                            data.putExtra("messageObj", messageObject);
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.onBackPressed();
                        }
                    }
            );
        } else {
            CustomProgressDialog.showLoading(activity);
            RequestController.openSingleHappyLuckyMoney(
                    luckyMoneyInfoObject.getHappypackets_id(),
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CustomProgressDialog.closeLoading();
                            TipsView.showError(activity, e.getMessage());
                        }

                        @Override
                        public void onResponse(final String response, int id) {
                            CustomProgressDialog.closeLoading();
                            // Only the one-to-one reply is parsed: the amount in its meta section
                            // is passed back under the extra key amount, next to messageObj. If
                            // the body does not parse into a CommonResult with a meta section, the
                            // result is not set and the activity is not closed.
                            CommonResult commonResult = FastJsonUtil.fromJson(response, CommonResult.class);
                            Intent data = new Intent();
                            data.putExtra("messageObj", messageObject);
                            data.putExtra("amount", commonResult.getMeta().getAmount());
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.onBackPressed();
                        }
                    }
            );
        }
    }

    /**
     * Opens a packet that needs a photo. picPath names a local image file that RequestController
     * uploads with the request. The id choice follows openHappyLuckyMoney: users_redpackets_id
     * plus the group id for a group, photopackets_id for a one-to-one message.
     */
    public static void openPhotoLuckyMoney(final LuckyOpenActivity activity, final String picPath, final MessageObject messageObject) {
        LuckyMoneyInfoObject luckyMoneyInfoObject = messageObject.getMoneyInfo();
        if(messageObject.isGroup()){
            CustomProgressDialog.showLoading(activity);
            RequestController.openPhotoLuckyMoney(
                    luckyMoneyInfoObject.getUsers_redpackets_id(),
                    messageObject.getGroupId(),
                    picPath,
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CustomProgressDialog.closeLoading();
                            TipsView.showError(activity, e.getMessage());
                        }

                        @Override
                        public void onResponse(final String response, int id) {
                            // As in the other group branches, success is decided by the HTTP
                            // callback alone and the reply is not inspected.
                            CustomProgressDialog.closeLoading();
                            Intent data = new Intent();
                            data.putExtra("messageObj", messageObject);
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.onBackPressed();
                        }
                    }
            );
        } else {
            CustomProgressDialog.showLoading(activity);
            RequestController.openSinglePhotoLuckyMoney(
                    luckyMoneyInfoObject.getPhotopackets_id(),
                    picPath,
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CustomProgressDialog.closeLoading();
                            TipsView.showError(activity, e.getMessage());
                        }

                        @Override
                        public void onResponse(final String response, int id) {
                            CustomProgressDialog.closeLoading();
                            // The one-to-one photo reply carries the amount the same way as the
                            // plain packet, so it is read from the meta section and added to the
                            // result.
                            CommonResult commonResult = FastJsonUtil.fromJson(response, CommonResult.class);
                            Intent data = new Intent();
                            data.putExtra("messageObj", messageObject);
                            data.putExtra("amount", commonResult.getMeta().getAmount());
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.onBackPressed();
                        }
                    }
            );
        }
    }

    /**
     * Opens a packet that takes a text answer, which is sent unchanged. The one-to-one branch uses
     * privatepackets_id, the same id as openPrivacyLuckyMoney; RequestController tells the two
     * requests apart by sending is_private as 0 here and 1 there.
     */
    public static void openTrueLuckyMoney(final LuckyOpenActivity activity, final String answer, final MessageObject messageObject) {
        LuckyMoneyInfoObject luckyMoneyInfoObject = messageObject.getMoneyInfo();
        if(messageObject.isGroup()){
            CustomProgressDialog.showLoading(activity);
            // The group id and the answer travel together with users_redpackets_id, which
            // RequestController sends under the field name users_sincerelypackets_id.
            RequestController.openTrueLuckyMoney(
                    luckyMoneyInfoObject.getUsers_redpackets_id(),
                    messageObject.getGroupId(),
                    answer,
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CustomProgressDialog.closeLoading();
                            TipsView.showError(activity, e.getMessage());
                        }

                        @Override
                        public void onResponse(final String response, int id) {
                            CustomProgressDialog.closeLoading();
                            Intent data = new Intent();
                            data.putExtra("messageObj", messageObject);
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.onBackPressed();
                        }
                    }
            );
        } else {
            CustomProgressDialog.showLoading(activity);
            RequestController.openSingleTrueLuckyMoney(
                    luckyMoneyInfoObject.getPrivatepackets_id(),
                    answer,
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CustomProgressDialog.closeLoading();
                            TipsView.showError(activity, e.getMessage());
                        }

                        @Override
                        public void onResponse(final String response, int id) {
                            CustomProgressDialog.closeLoading();
                            // The amount is taken from the parsed reply exactly as in the other
                            // one-to-one branches.
                            CommonResult commonResult = FastJsonUtil.fromJson(response, CommonResult.class);
                            Intent data = new Intent();
                            data.putExtra("messageObj", messageObject);
                            data.putExtra("amount", commonResult.getMeta().getAmount());
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.onBackPressed();
                        }
                    }
            );
        }
    }

    /**
     * Same flow as openTrueLuckyMoney, but through the privacy endpoints; in a group the id is
     * sent as users_privatepackets_id, and the one-to-one request carries is_private set to 1.
     */
    public static void openPrivacyLuckyMoney(final LuckyOpenActivity activity, final String answer, final MessageObject messageObject) {
        LuckyMoneyInfoObject luckyMoneyInfoObject = messageObject.getMoneyInfo();
        if(messageObject.isGroup()){
            CustomProgressDialog.showLoading(activity);
            RequestController.openPrivacyLuckyMoney(
                    luckyMoneyInfoObject.getUsers_redpackets_id(),
                    messageObject.getGroupId(),
                    answer,
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CustomProgressDialog.closeLoading();
                            TipsView.showError(activity, e.getMessage());
                        }

                        @Override
                        public void onResponse(final String response, int id) {
                            CustomProgressDialog.closeLoading();
                            Intent data = new Intent();
                            data.putExtra("messageObj", messageObject);
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.onBackPressed();
                        }
                    }
            );
        } else {
            CustomProgressDialog.showLoading(activity);
            RequestController.openSinglePrivacyLuckyMoney(
                    luckyMoneyInfoObject.getPrivatepackets_id(),
                    answer,
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CustomProgressDialog.closeLoading();
                            TipsView.showError(activity, e.getMessage());
                        }

                        @Override
                        public void onResponse(final String response, int id) {
                            CustomProgressDialog.closeLoading();
                            // Parsing happens after the dialog is closed, so a reply that cannot
                            // be parsed leaves the screen open without a spinner.
                            CommonResult commonResult = FastJsonUtil.fromJson(response, CommonResult.class);
                            Intent data = new Intent();
                            data.putExtra("messageObj", messageObject);
                            data.putExtra("amount", commonResult.getMeta().getAmount());
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.onBackPressed();
                        }
                    }
            );
        }
    }
}
