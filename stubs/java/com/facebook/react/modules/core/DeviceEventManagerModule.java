// Stand-in for React Native's DeviceEventManagerModule, not the real library.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    /** Got from ReactContext.getJSModule; emit hands the event to the JS side's listeners. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
