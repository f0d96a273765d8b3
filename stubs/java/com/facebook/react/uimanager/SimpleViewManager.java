// Stand-in for React Native's SimpleViewManager, not the real library.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
