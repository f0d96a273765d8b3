/*
 * Two static launchers start this screen with either a message packet or a timing packet as an
 * extra, under different request codes. onCreate reads whichever extra came, fills in the sender
 * and title, and picks the button mode: a tip hides the button, types 15 and 16 show an answer
 * field, and other types keep the plain button. open sends the packet to the matching controller
 * call. For type 17 it first opens image selection, and onActivityResult finishes the open.
 */
package com.model.youqu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.model.youqu.constants.UrlConstant;
import com.model.youqu.controllers.OpenLuckyMoneyController;
import com.model.youqu.models.MessageObject;
import com.model.youqu.models.TimingLuckyMoneyInfoObject;
import com.model.youqu.models.UserObject;
import com.model.youqu.views.TipsView;

import module.fresco.views.CycleDraweeView;
import module.imageselect.ImageSelectActivity;

/**
 * Shows a red packet's sender and title and opens it through OpenLuckyMoneyController, which sets
 * the result (168 for a message packet, 169 for the timing packet) and calls onBackPressed.
 */
public class LuckyOpenActivity extends BaseActivity {
    /**
     * Lets onActivityResult tell the image picker's answer apart from any other result this screen
     * receives.
     */
    static final int REQUEST_CODE_SELECT_IMAGE = 1;

    /**
     * Exactly one of these two is expected. onCreate and open treat a null messageObject as the
     * timing case and then dereference timingObject.
     */
    MessageObject messageObject;
    TimingLuckyMoneyInfoObject timingObject;
    EditText editAnswer;

    /** A non-empty tip is shown in place of the open button. */
    public static void openLuckyMoney(Activity activity, MessageObject messageObject, String tip) {
        // Request code 168, against 169 for the timing launcher, lets the caller's
        // onActivityResult tell which kind of packet was opened.
        activity.startActivityForResult(new Intent(activity, LuckyOpenActivity.class)
                .putExtra("messageObj", messageObject)
                .putExtra("tip", tip), 168);
    }

    public static void openTimingLuckyMoney(Activity activity, TimingLuckyMoneyInfoObject timingLuckyMoneyInfoObject) {
        activity.startActivityForResult(new Intent(activity, LuckyOpenActivity.class)
                .putExtra("timingMoneyInfo", timingLuckyMoneyInfoObject), 169);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_open);
        messageObject = getIntent().getParcelableExtra("messageObj");
        timingObject = getIntent().getParcelableExtra("timingMoneyInfo");
        editAnswer = (EditText) findViewById(R.id.edit_answer);
        TextView textOpen = (TextView) findViewById(R.id.text_open);

        UserObject sender = messageObject != null ? messageObject.getUser() : timingObject.getUserInfo();
        if (sender != null) {
            ((TextView) findViewById(R.id.text_name)).setText(sender.getNickname());
            ((CycleDraweeView) findViewById(R.id.image_header)).setImageUrl(UrlConstant.getPicHost() + sender.getAvatar());
        }
        ((TextView) findViewById(R.id.text_title)).setText(messageObject != null ? messageObject.getTitle() : "群主定时红包");

        String tip = getIntent().getStringExtra("tip");
        // A timing packet gets type 0, so it never matches 15, 16 or 17 and takes the plain button
        // branch.
        int type = messageObject != null ? messageObject.getType() : 0;
        // A tip takes priority over the type: the button is gone, so open cannot be reached by a
        // click.
        if (!TextUtils.isEmpty(tip)) {
            TextView textTip = (TextView) findViewById(R.id.text_tip);
            textTip.setText(tip);
            textTip.setVisibility(View.VISIBLE);
            textOpen.setVisibility(View.GONE);
        } else if (type == 15 || type == 16) {
            editAnswer.setVisibility(View.VISIBLE);
            textOpen.setText("提交回答");
        } else {
            textOpen.setText(type == 17 ? "上传照片" : "开");
        }

        textOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        findViewById(R.id.text_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** Opens by the packet's kind: 14 happy, 15 true, 16 privacy, 17 photo, or the timing packet. */
    void open() {
        if (messageObject == null) {
            OpenLuckyMoneyController.openTimingLuckyMoney(this, timingObject);
            return;
        }
        int type = messageObject.getType();
        if (type == 15 || type == 16) {
            // Trimmed first, so an answer of only spaces counts as empty. It shows the tip and
            // sends nothing.
            String answer = editAnswer.getText().toString().trim();
            if (TextUtils.isEmpty(answer)) {
                TipsView.showTip(this, "请输入你的回答");
            } else if (type == 15) {
                OpenLuckyMoneyController.openTrueLuckyMoney(this, answer, messageObject);
            } else {
                OpenLuckyMoneyController.openPrivacyLuckyMoney(this, answer, messageObject);
            }
        } else if (type == 17) {
            // Nothing is sent yet. The controller call happens in onActivityResult once an image
            // comes back.
            ImageSelectActivity.toSelectImage(this, REQUEST_CODE_SELECT_IMAGE);
        } else {
            OpenLuckyMoneyController.openHappyLuckyMoney(this, messageObject);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick under this screen's request code continues, so a cancelled pick
        // leaves the packet unopened.
        if (requestCode == REQUEST_CODE_SELECT_IMAGE && resultCode == RESULT_OK)
            OpenLuckyMoneyController.openPhotoLuckyMoney(this, data.getStringExtra("KEY_RESULT"), messageObject);
    }

    /** Finishes, so the caller gets the result that OpenLuckyMoneyController set. */
    @Override
    public void onBackPressed() {
        // Closes directly through finish. The close button goes through this same method.
        finish();
    }
}
