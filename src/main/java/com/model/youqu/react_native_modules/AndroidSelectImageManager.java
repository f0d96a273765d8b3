/*
 * Bridges a native image picker to JavaScript. Each of the three select methods stores the
 * caller's promise and launches the picker activity with one shared request code. The activity
 * listener registered in the constructor then settles that promise when the result returns. Only
 * one promise is held at a time, so a new call replaces the stored one.
 */
package com.model.youqu.react_native_modules;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import module.imageselect.ImageSelectActivity;

public class AndroidSelectImageManager extends ReactContextBaseJavaModule {
    public AndroidSelectImageManager(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    /**
     * Request code used for every picker launch. onActivityResult ignores results carrying any
     * other code, so other activities' results pass through untouched.
     */
    final int REQUEST_CODE_SELECT_IMAGE = 10086;//图片选择回调

    Promise promise;

    @Override
    public String getName() {
        return "AndroidSelectImageManager";
    }

    @ReactMethod
    public void selectImage(Promise p) {
        promise = p;
        ImageSelectActivity.toSelectImage(getCurrentActivity(), REQUEST_CODE_SELECT_IMAGE);
    }

    @ReactMethod
    public void selectImageByCamera(Promise p) {
        promise = p;
        ImageSelectActivity.toSelectImageByCamera(getCurrentActivity(), REQUEST_CODE_SELECT_IMAGE);
    }

    @ReactMethod
    public void selectImageByGallery(Promise p) {
        promise = p;
        ImageSelectActivity.toSelectImageByGallery(getCurrentActivity(), REQUEST_CODE_SELECT_IMAGE);
    }

    /**
     * Resolves with the path only when the result is OK, the intent exists and its "KEY_RESULT"
     * extra is non-null; every other outcome for this request code rejects with "fail". The field
     * is cleared in both branches so one result settles a promise at most once.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {
            if (requestCode == REQUEST_CODE_SELECT_IMAGE) {
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    String imagePath = intent.getStringExtra("KEY_RESULT");
                    if (imagePath != null) {
                        if (promise != null)
                            promise.resolve(imagePath);
                        promise = null;
                        return;
                    }
                }
                if (promise != null)
                    promise.reject("fail", "error");
                promise = null;
            }
        }
    };
}
