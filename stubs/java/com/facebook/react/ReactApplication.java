// Stand-in for React Native's ReactApplication (host side), not the real library.
package com.facebook.react;

/**
 * An application that hosts React Native: ReactActivity asks it for the packages.
 */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
