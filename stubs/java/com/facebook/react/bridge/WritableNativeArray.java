// Stand-in for React Native's WritableNativeArray (a plain Java list), not the real library.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** An array the JS side fills with pushString and hands to a module. */
public class WritableNativeArray implements ReadableArray {
    private final List<String> values = new ArrayList<>();

    public void pushString(String value) {
        values.add(value);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public String getString(int index) {
        return values.get(index);
    }
}
