/*
 * Shows a private-question red packet carried in an instant-messaging custom message. onCreate
 * reads the first element's bytes as UTF-8 JSON and decodes them into a CustomMessageObject. If
 * the logged-in user is the sender or the receiver, it shows the answer layout with the receiver's
 * answer; otherwise it shows the forbidden layout. The question and title are filled in both
 * cases, and any failure dismisses the dialog. setTimMessage must be called before show().
 */
package com.model.youqu.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.model.youqu.R;
import com.model.youqu.controllers.UserInfoSaver;
import com.model.youqu.models.CustomMessageObject;
import com.model.youqu.models.UserObject;
import com.model.youqu.utils.FastJsonUtil;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

public class PrivacyAnswerDialog extends BaseDialog {
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_question)
    TextView textQuestion;
    @BindView(R.id.text_answer)
    TextView textAnswer;

    /**
     * onCreate reads this without a null check; a missing message ends in the catch block and the
     * dialog is dismissed.
     */
    TIMMessage timMessage;

    public void setTimMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    @OnClick(R.id.text_ok)
    void ok() {
        dismiss();
    }

    public PrivacyAnswerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Only element 0 is read, and it is cast to a custom element; any other element type
            // throws and is handled by the catch below.
            TIMCustomElem element = (TIMCustomElem) timMessage.getElement(0);
            String data = new String(element.getData(), "UTF-8");
            CustomMessageObject object = FastJsonUtil.fromJson(data, CustomMessageObject.class);
            UserObject myObj = UserInfoSaver.getUserObject(getContext());
            // Compares the sender id first, then the receiver id, with equals, so a null sender id
            // throws and dismisses the dialog.
            if (object.getSend().getId().equals(myObj.getId()) || object.getReceive().getId().equals(myObj.getId())) {
                setContentView(R.layout.dialog_privacy_answer);
                ButterKnife.bind(this);
                // The scrolling movement method lets a long answer scroll inside its text view.
                textAnswer.setMovementMethod(ScrollingMovementMethod.getInstance());
                textAnswer.setText(object.getReceive().getNickname() + "的回答:\n" + object.getAnswer());
            } else {
                setContentView(R.layout.dialog_privacy_forbidden);
                // ButterKnife.bind requires every bound id, text_answer and text_ok included, to
                // exist in this layout too, even though the answer text is never set here.
                ButterKnife.bind(this);
            }
            textQuestion.setText(object.getProblem());
            textTitle.setText(object.getSend().getNickname() + "的私密话红包");
        } catch (Exception ex) {
            // Any failure in decoding, lookup or binding dismisses the dialog rather than leaving
            // it half filled.
            ex.printStackTrace();
            dismiss();
        }
    }
}
