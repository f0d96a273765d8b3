// Stand-in for React Native's ReactContext (no JS engine: events go to JSEventListeners), not the real library.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A context shared by the modules of one host. A derived context (ThemedReactContext) keeps its own
 * base but shares the current activity, the activity listeners and the JS event listeners of the
 * host's context.
 */
public class ReactContext extends ContextWrapper {
    private final ReactContext host;
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private final List<JSEventListener> jsEventListeners = new CopyOnWriteArrayList<>();
    private Activity currentActivity;
    private final DeviceEventManagerModule.RCTDeviceEventEmitter emitter = new DeviceEventManagerModule.RCTDeviceEventEmitter() {
        @Override
        public void emit(String eventName, Object data) {
            for (JSEventListener listener : jsEventListeners) {
                listener.onEvent(eventName, data);
            }
        }
    };

    public ReactContext(Context base) {
        super(base);
        host = this;
    }

    protected ReactContext(Context base, ReactContext host) {
        super(base);
        this.host = host;
    }

    public Activity getCurrentActivity() {
        return host.currentActivity;
    }

    /** The host sets its activity as the current one. */
    public void onHostResume(Activity activity) {
        host.currentActivity = activity;
    }

    public void onHostDestroy() {
        host.currentActivity = null;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        host.activityEventListeners.add(listener);
    }

    /** Hands an activity result of the host to every ActivityEventListener, in order. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : host.activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void addJSEventListener(JSEventListener listener) {
        host.jsEventListeners.add(listener);
    }

    /** Only RCTDeviceEventEmitter exists: its emit hands each event to the JS event listeners. */
    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(host.emitter);
    }
}
