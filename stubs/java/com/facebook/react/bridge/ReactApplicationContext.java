// Stand-in for React Native's ReactApplicationContext, not the real library.
package com.facebook.react.bridge;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's context; it also holds the modules and view managers that the JS side reaches by name.
 */
public class ReactApplicationContext extends ReactContext {
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private final List<ViewManager> viewManagers = new ArrayList<>();

    public ReactApplicationContext(Context context) {
        super(context);
    }

    /** Creates the package's modules and view managers over this context. */
    public void addPackage(ReactPackage reactPackage) {
        nativeModules.addAll(reactPackage.createNativeModules(this));
        viewManagers.addAll(reactPackage.createViewManagers(this));
    }

    public NativeModule getNativeModule(String moduleName) {
        for (NativeModule module : nativeModules) {
            if (module.getName().equals(moduleName))
                return module;
        }
        return null;
    }

    public ViewManager getViewManager(String name) {
        for (ViewManager viewManager : viewManagers) {
            if (viewManager.getName().equals(name))
                return viewManager;
        }
        return null;
    }
}
