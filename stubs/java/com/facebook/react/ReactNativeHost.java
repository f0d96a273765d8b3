// Stand-in for React Native's ReactNativeHost, not the real library.
package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Holds the application's packages; ReactActivity builds its context from them.
 */
public abstract class ReactNativeHost {
    protected ReactNativeHost(Application application) {
    }

    protected abstract List<ReactPackage> getPackages();
}
