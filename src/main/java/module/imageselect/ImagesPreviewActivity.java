/*
 * Opens at the index from the Intent and shares urls, index and the single NormalDraweeView
 * between the gesture listener and show. The listener asks for index plus or minus one, and only
 * show updates index and loads the URL. A move past either end therefore leaves the current image
 * on screen.
 */
package module.imageselect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.model.youqu.R;
import com.model.youqu.utils.SystemUtil;

import module.fresco.views.NormalDraweeView;

/**
 * Shows a list of image URLs one at a time. A horizontal swipe moves to the next or previous
 * image, and a tap closes the preview.
 */
public class ImagesPreviewActivity extends Activity {
    String[] urls;
    int index;
    NormalDraweeView imageView;

    public static void showImagesPreview(Activity activity, String[] urls, int index) {
        activity.startActivity(new Intent(activity, ImagesPreviewActivity.class)
                .putExtra("urls", urls)
                .putExtra("index", index));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_preview);
        // The caller must pass a urls array, because show reads its length on every call.
        urls = getIntent().getStringArrayExtra("urls");
        imageView = (NormalDraweeView) findViewById(R.id.image);
        Point point = SystemUtil.getWindowSize(this);
        // Decoding at the screen's pixel size keeps large images from loading at full resolution.
        // It is set before the first show, so every load uses it.
        imageView.setTargetSize(point.x, point.y);
        imageView.setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown claims the touch sequence. Without it,
                // GestureDetector sees no later events, and neither taps nor flings fire.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                finish();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only flings that are mostly horizontal count. A negative velocityX is a swipe to
                // the left, which moves to the next image, for example from index 2 to 3. A swipe
                // to the right goes back to the previous one.
                if (Math.abs(velocityX) > Math.abs(velocityY))
                    show(index + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        // A missing index starts at 0. An out-of-range index shows nothing, because show ignores
        // it and index stays 0.
        show(getIntent().getIntExtra("index", 0));
    }

    /** Shows the image at i; an index outside the list is ignored. */
    void show(int i) {
        if (i < 0 || i >= urls.length)
            return;
        index = i;
        imageView.setImageUrl(urls[i]);
    }
}
