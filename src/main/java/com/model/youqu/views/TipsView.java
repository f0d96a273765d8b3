package com.model.youqu.views;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages for the user, shown as toasts; errors stay a little longer.
 */
public class TipsView {

    public static void showTip(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
