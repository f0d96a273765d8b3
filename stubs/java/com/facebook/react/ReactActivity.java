// Stand-in for React Native's ReactActivity (no JS engine or root view), not the real library.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Builds the ReactApplicationContext from the application's packages, is its current activity
 * while alive and hands every activity result to the context's listeners.
 */
public class ReactActivity extends Activity {
    private ReactApplicationContext reactContext;

    /** The name of the JS component this screen shows; the JS side is not part of this build. */
    protected String getMainComponentName() {
        return null;
    }

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactContext = new ReactApplicationContext(getApplicationContext());
        reactContext.onHostResume(this);
        for (ReactPackage reactPackage : ((ReactApplication) getApplication()).getReactNativeHost().getPackages()) {
            reactContext.addPackage(reactPackage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reactContext.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        reactContext.onHostDestroy();
        super.onDestroy();
    }
}
