// Stand-in for React Native's ReadableArray, not the real library.
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    String getString(int index);
}
