/*
 * Keeps a message until the dialog is first created, then writes it into the tip text and wires ok
 * to dismiss.
 */
package com.model.youqu.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.model.youqu.R;

/**
 * Shows a red-packet message with an ok button that closes it. setMessage must come before show().
 */
public class LuckyMoneyTipDialog extends BaseDialog {
    String message;

    public LuckyMoneyTipDialog(Context context) {
        super(context);
    }

    public void setMessage(String message) {
        // Read only in onCreate, which Dialog runs once on the first show. Setting it after that
        // leaves the shown text unchanged.
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lucky_money_tip);
        ((TextView) findViewById(R.id.text_tip)).setText(message);
        findViewById(R.id.text_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
