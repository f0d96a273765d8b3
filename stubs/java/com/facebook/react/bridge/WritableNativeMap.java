// Stand-in for React Native's WritableNativeMap (a plain Java map), not the real library.
package com.facebook.react.bridge;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private Object value(String name) {
        // A missing key throws NoSuchElementException in this stub, where React Native throws its
        // NoSuchKeyException.
        if (!values.containsKey(name))
            throw new NoSuchElementException("No such key: " + name);
        return values.get(name);
    }

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) value(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) value(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) value(name)).intValue();
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) value(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) value(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object v = entry.getValue();
            map.put(entry.getKey(), v instanceof ReadableMap ? ((ReadableMap) v).toHashMap() : v);
        }
        return map;
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        // This stub stores an Integer, so toHashMap returns Integer; React Native keeps every
        // number as a Double.
        values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        values.put(key, value);
    }

    @Override
    public void putNull(String key) {
        values.put(key, null);
    }

    @Override
    public String toString() {
        return "{\"NativeMap\": " + JSON.toJSONString(toHashMap()) + "}";
    }
}
