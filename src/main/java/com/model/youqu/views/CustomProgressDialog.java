package com.model.youqu.views;

import android.app.Activity;
import android.widget.ProgressBar;

import com.model.youqu.dialogs.BaseDialog;

/**
 * The loading spinner (HUD). At most one is open: showLoading closes the previous one first.
 */
public class CustomProgressDialog extends BaseDialog {
    private static CustomProgressDialog loading;

    private CustomProgressDialog(Activity activity) {
        super(activity);
        setContentView(new ProgressBar(activity));
        setCancelable(false);
    }

    public static void showLoading(Activity activity) {
        closeLoading();
        loading = new CustomProgressDialog(activity);
        loading.show();
    }

    public static void closeLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
