// Part of the React Native stand-in (the JS side's event listener), not the real library.
package com.facebook.react.bridge;

/**
 * What the JS side registers to receive the events that native code emits.
 */
public interface JSEventListener {
    void onEvent(String eventName, Object params);
}
