// Stand-in for React Native's PromiseImpl, not the real library.
package com.facebook.react.bridge;

/**
 * resolve(value) invokes the resolve callback with the value; reject invokes the reject callback
 * with a map holding "code" and "message".
 */
public class PromiseImpl implements Promise {
    private final Callback resolve;
    private final Callback reject;

    public PromiseImpl(Callback resolve, Callback reject) {
        this.resolve = resolve;
        this.reject = reject;
    }

    @Override
    public void resolve(Object value) {
        resolve.invoke(value);
    }

    @Override
    public void reject(String code, String message) {
        WritableMap error = new WritableNativeMap();
        error.putString("code", code);
        error.putString("message", message);
        reject.invoke(error);
    }
}
