/*
 * onCreate stores the application context in a static field, so getContext works from anywhere
 * afterwards. It then initialises Fresco and passes the application to IMController.loginIM. The
 * React host registers YouquPackage as its only package.
 */
package com.model.youqu;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.model.youqu.controllers.IMController;
import com.model.youqu.react_native_modules.YouquPackage;

import java.util.Collections;
import java.util.List;

/**
 * The application: keeps the context that getContext() hands out, starts Fresco and resumes a
 * saved IM session.
 */
public class MainApplication extends Application implements ReactApplication {
    /**
     * Null until onCreate runs, so getContext must not be used earlier.
     */
    private static Context context;

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.<ReactPackage>singletonList(new YouquPackage());
        }
    };

    public static Context getContext() {
        return context;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Fresco has to be initialised before any Drawee view, such as CycleDraweeView, is
        // inflated.
        Fresco.initialize(this);
        IMController.loginIM(this);
    }
}
