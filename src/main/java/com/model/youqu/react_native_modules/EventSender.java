/*
 * Static helpers that emit named events through the React Native device event emitter, so
 * JavaScript listeners subscribed to each event name receive the given map.
 */
package com.model.youqu.react_native_modules;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class EventSender {
    /**
     * Every named wrapper below routes through this method, so the emitter lookup lives in one
     * place; params may be null to send an event without a payload.
     */
    public static void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    public static void sendChatAction(ReactContext reactContext, @Nullable WritableMap params) {
        sendEvent(reactContext, "chat_action", params);
    }

    public static void sendMyNotificationAction(ReactContext reactContext, @Nullable WritableMap params) {
        sendEvent(reactContext, "MyNotification", params);
    }

    public static void sendLuckyMoneyAction(ReactContext reactContext, @Nullable WritableMap params) {
        sendEvent(reactContext, "lucky_money_action", params);
    }

    public static void sendRNEvent(ReactContext reactContext, @Nullable WritableMap params) {
        sendEvent(reactContext, "EventReminder", params);
    }
}
