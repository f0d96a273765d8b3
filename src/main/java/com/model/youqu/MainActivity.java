package com.model.youqu;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.model.youqu.controllers.SplashController;

/**
 * The launcher screen: hosts the JS side and shows the launch image until the JS side calls
 * NativeManager.hideLaunchImage.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "youqu";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashController.getInstance(this).showLaunchImage();
    }
}
