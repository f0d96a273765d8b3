/*
 * Runs as a short-lived activity between the caller and the system camera or gallery. start puts a
 * mode into the Intent, onCreate opens the matching source or a two-item chooser, and
 * onActivityResult copies the chosen image into the cache and finishes. openCamera sets cameraUri
 * and openGallery clears it, so onActivityResult can tell which source answered.
 */
package module.imageselect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.model.youqu.utils.FileUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks the system camera or gallery for one image and copies it into a cache file. Finishes with
 * RESULT_OK and the file's path under "KEY_RESULT", or with RESULT_CANCELED and no data.
 */
public class ImageSelectActivity extends Activity {
    static final String KEY_MODE = "mode";
    static final int MODE_CHOOSE = 0;
    static final int MODE_CAMERA = 1;
    static final int MODE_GALLERY = 2;
    /**
     * The camera and the gallery both answer with this one request code, so onActivityResult
     * checks only the code and the result.
     */
    static final int REQUEST_IMAGE = 1;

    /** Where the camera writes its photo. */
    Uri cameraUri;

    /** Lets the user pick the camera or the gallery. */
    public static void toSelectImage(Activity activity, int requestCode) {
        start(activity, requestCode, MODE_CHOOSE);
    }

    public static void toSelectImageByCamera(Activity activity, int requestCode) {
        start(activity, requestCode, MODE_CAMERA);
    }

    public static void toSelectImageByGallery(Activity activity, int requestCode) {
        start(activity, requestCode, MODE_GALLERY);
    }

    private static void start(Activity activity, int requestCode, int mode) {
        activity.startActivityForResult(new Intent(activity, ImageSelectActivity.class).putExtra(KEY_MODE, mode), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or unknown mode falls through to the chooser, the same as MODE_CHOOSE.
        int mode = getIntent().getIntExtra(KEY_MODE, MODE_CHOOSE);
        if (mode == MODE_CAMERA) {
            openCamera();
        } else if (mode == MODE_GALLERY) {
            openGallery();
        } else {
            // Item 0 opens the camera and any other item opens the gallery. Cancelling the dialog
            // finishes with no result set, which the caller receives as RESULT_CANCELED.
            new AlertDialog.Builder(this)
                    .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0)
                                openCamera();
                            else
                                openGallery();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    /** The camera writes into a new media store entry, which is copied like a gallery pick. */
    void openCamera() {
        // The empty ContentValues creates a new image row for the camera app to write into.
        // Because EXTRA_OUTPUT is set, onActivityResult reads this stored URI and not the returned
        // Intent.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri), REQUEST_IMAGE);
    }

    void openGallery() {
        // cameraUri must be null here, because onActivityResult prefers it over the gallery's data
        // URI.
        cameraUri = null;
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The camera's own URI wins over the returned Intent. A gallery answer with no Intent
            // or no URI leaves path null.
            Uri uri = cameraUri != null ? cameraUri : data != null ? data.getData() : null;
            String path = uri != null ? copyToCache(uri) : null;
            // When no path was copied, no result is set. Even a RESULT_OK from the camera or
            // gallery then reaches the caller as RESULT_CANCELED.
            if (path != null)
                setResult(RESULT_OK, new Intent().putExtra("KEY_RESULT", path));
        }
        // Finishes on every answer, cancelled or not, since this activity sets no content view of
        // its own.
        finish();
    }

    /** Returns the cache file's path, or null when the image cannot be read or written. */
    String copyToCache(Uri uri) {
        // Each copy gets a fresh name from the current millisecond count. It is named .jpg
        // whatever the source format, since the bytes are copied unchanged.
        String path = FileUtil.getCacheFilePath("select_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            // Copies raw bytes in 8 KB chunks until read returns -1 or 0. If openInputStream
            // returns null, in.read throws a NullPointerException, and the catch turns that into a
            // null result.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
