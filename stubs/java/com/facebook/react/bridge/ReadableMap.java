// Stand-in for React Native's ReadableMap, not the real library.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * A map from the JS side. Numbers are read as int or double alike; toString() gives
 * {"NativeMap": {...}} JSON.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    double getDouble(String name);

    int getInt(String name);

    boolean getBoolean(String name);

    ReadableMap getMap(String name);

    /** The map as plain Java values, nested maps included. */
    HashMap<String, Object> toHashMap();
}
