/*
 * Keeps one shared controller so a launch dialog can be shown in one place and closed from another
 * through the static closeSplash. getInstance stores the Context the dialog is built with, so it
 * must run before showLaunchImage. Showing twice creates only one dialog until it is closed.
 */
package com.model.youqu.controllers;

import android.content.Context;

import com.model.youqu.dialogs.SplashDialog;

public class SplashController {

    private static SplashController instance;
    private Context context;
    private SplashDialog splashDialog;

    public static SplashController getInstance(Context context) {
        if (instance == null) {
            instance = new SplashController();
        }
        instance.setContext(context);
        return instance;
    }

    public static void closeSplash() {
        if (instance != null) {
            instance.closeLaunchImage();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void showLaunchImage() {
        if (splashDialog == null) {
            splashDialog = new SplashDialog(context);
            splashDialog.show();
        }
    }

    public void closeLaunchImage() {
        if (splashDialog != null) {
            splashDialog.dismiss();
            splashDialog = null;
        }
    }
}
