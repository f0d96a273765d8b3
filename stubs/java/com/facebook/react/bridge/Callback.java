// Stand-in for React Native's Callback, not the real library.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
