/*
 * Drives the image-selection module through a two-step activity chain under Robolectric. The
 * module has the main activity start ImageSelectActivity, which then starts the gallery or camera
 * or shows a chooser, and the outcome returns to the promise. pick starts a request and builds the
 * picker; answer returns the picker's result, waits for it to finish and forwards that to the main
 * activity; picked also serves content for a URI and reads the file the promise resolved with. The
 * fields carry state between these calls, so pick must run first.
 */
package com.model.youqu;

import static android.provider.MediaStore.ACTION_IMAGE_CAPTURE;
import static android.provider.MediaStore.EXTRA_OUTPUT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.model.youqu.react_native_modules.AndroidSelectImageManager;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Consumer;

import example.JsSide;
import module.imageselect.ImageSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectImageTest {
    ShadowActivity main;
    AndroidSelectImageManager m;
    ShadowActivity.IntentForResult request;
    ImageSelectActivity picker;
    /**
     * Last value given to either promise callback: a file path on resolve, or a ReadableMap with
     * code and message on reject.
     */
    Object got;

    @Before
    public void setUp() {
        JsSide js = new JsSide();
        main = shadowOf(js.activity);
        m = js.module("AndroidSelectImageManager");
    }

    ShadowActivity.IntentForResult pick(Consumer<Promise> call) {
        got = null;
        // Both callbacks write into got, so each test tells the outcome apart by the type it casts
        // got to.
        call.accept(new PromiseImpl(a -> got = a[0], a -> got = a[0]));
        request = main.getNextStartedActivityForResult();
        // setup() runs create, start and resume, so the picker's launch logic has run here; it
        // yields null when the picker starts no activity, such as when it shows the chooser.
        picker = Robolectric.buildActivity(ImageSelectActivity.class, request.intent).setup().get();
        return shadowOf(picker).getNextStartedActivityForResult();
    }

    void answer(ShadowActivity.IntentForResult asked, int code, Uri gallery) {
        if (asked != null) {
            // The camera writes to its EXTRA_OUTPUT URI, so it answers with a null data intent;
            // asked is null when the picker finished without starting anything.
            shadowOf(picker).receiveResult(asked.intent, code, gallery == null ? null : new Intent().setData(gallery));
        }
        // Runs work the picker posted to the main looper, so it has finished before its result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        main.receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    String picked(Uri uri, String bytes, ShadowActivity.IntentForResult asked, Uri gallery) throws Exception {
        // Whatever opens this URI through the content resolver then reads these bytes.
        shadowOf(picker.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes.getBytes()));
        answer(asked, Activity.RESULT_OK, gallery);
        // Equal text proves the module wrote the content to a file path rather than resolving with
        // the URI itself.
        return new String(Files.readAllBytes(Paths.get((String) got)));
    }

    @Test
    public void galleryPickResolvesWithACopy() throws Exception {
        ShadowActivity.IntentForResult asked = pick(m::selectImageByGallery);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        Uri uri = Uri.parse("content://gallery/7");
        assertEquals("gallery photo", picked(uri, "gallery photo", asked, uri));
    }

    @Test
    public void cameraPhotoResolvesAndACancelRejects() throws Exception {
        ShadowActivity.IntentForResult asked = pick(m::selectImageByCamera);
        assertEquals(ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        // The content is registered at the URI the picker put in EXTRA_OUTPUT, so the copy can
        // only have come from there.
        assertEquals("camera photo", picked(asked.intent.getParcelableExtra(EXTRA_OUTPUT), "camera photo", asked, null));

        asked = pick(m::selectImageByCamera);
        answer(asked, Activity.RESULT_CANCELED, null);
        assertEquals("error", ((ReadableMap) got).getString("message"));
    }

    @Test
    public void chooserOpensTheCameraOrRejectsWhenCancelled() {
        // selectImage shows a dialog instead of starting an activity, so pick returns null; item 0
        // opens the camera.
        assertNull(pick(m::selectImage));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(ACTION_IMAGE_CAPTURE, shadowOf(picker).getNextStartedActivityForResult().intent.getAction());

        pick(m::selectImage);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // After the cancel, the picker finishes without starting anything, so answer only forwards
        // its result and the code 0 is unused.
        answer(null, 0, null);
        assertEquals("fail", ((ReadableMap) got).getString("code"));
    }
}
