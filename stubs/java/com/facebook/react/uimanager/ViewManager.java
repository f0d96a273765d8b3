// Stand-in for React Native's ViewManager, not the real library.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;

/**
 * Makes the views of one JS component. The JS side calls createView, then updateProperties with
 * the props it sets.
 */
public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    protected void onAfterUpdateTransaction(T view) {
    }

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /**
     * Calls the @ReactProp setter of each prop the map holds (String or ReadableMap values), then
     * onAfterUpdateTransaction.
     */
    public void updateProperties(T view, ReadableMap props) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || !props.hasKey(prop.name()))
                continue;
            Object value = method.getParameterTypes()[1] == ReadableMap.class
                    ? props.getMap(prop.name()) : props.getString(prop.name());
            try {
                method.invoke(this, view, value);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        onAfterUpdateTransaction(view);
    }
}
