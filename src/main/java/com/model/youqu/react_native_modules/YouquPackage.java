/*
 * Hands React Native the app's five native modules and two view managers. The host calls both
 * methods with its ReactApplicationContext when it builds the bridge.
 */
package com.model.youqu.react_native_modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the app's native modules and view managers with the React Native host.
 */
public class YouquPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each module gets the context it was given. The explicit type argument makes the result a
        // List<NativeModule> and not a list typed by the first module's class. Arrays.asList gives
        // a fixed-size list.
        return Arrays.<NativeModule>asList(
                new NativeManager(reactContext),
                new PayManager(reactContext),
                new AndroidChatManager(reactContext),
                new AndroidIMNotificationManager(reactContext),
                new AndroidSelectImageManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The view managers take no context, and each call builds new instances.
        return Arrays.<ViewManager>asList(
                new AndroidChatImageViewManager(),
                new TimingLuckyMoneyViewManager());
    }
}
