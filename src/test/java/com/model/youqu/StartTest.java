/*
 * Checks start-up: the splash dialog stays until the JS side calls hideLaunchImage, and a saved
 * login signs the IM user back in when the application is created again.
 */
package com.model.youqu;

import static org.junit.Assert.*;

import android.app.Dialog;

import com.facebook.react.bridge.ReactApplicationContext;
import com.model.youqu.controllers.SplashController;
import com.model.youqu.react_native_modules.NativeManager;
import com.tencent.TIMManager;
import com.tencent.TIMServer;

import example.JsSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void freshProcess() {
        // closeSplash is static, so each test starts without a splash left by an earlier one.
        SplashController.closeSplash();
    }

    @Test
    public void splashShowsUntilHideLaunchImage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        ReactApplicationContext context = activity.getReactContext();
        ((NativeManager) context.getNativeModule("NativeManager")).hideLaunchImage();
        assertFalse(splash.isShowing());
    }

    @Test
    public void savedSessionLogsBackIntoImOnNextStart() throws Exception {
        JsSide js = new JsSide();
        js.login("13800000001", "123456");
        // After the IM session ends, calling onCreate again acts as the next start; the assertion
        // shows that it logs in again with the saved user.
        TIMServer.kickOffline();
        ((MainApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals("13800000001", TIMManager.getInstance().getLoginUser());
    }
}
