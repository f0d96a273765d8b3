package com.model.youqu;

import static org.junit.Assert.*;

import android.app.Dialog;

import com.facebook.react.bridge.ReactApplicationContext;
import com.model.youqu.react_native_modules.NativeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashShowsUntilHideLaunchImage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        ReactApplicationContext context = activity.getReactContext();
        context.getNativeModule(NativeManager.class).hideLaunchImage();
        assertFalse(splash.isShowing());
    }
}
