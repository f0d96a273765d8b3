/*
 * Shows one photo full screen, either sharp or blurred, and closes on a tap or a back press.
 * openPhoto passes the URL and the canShowReal flag as extras. onCreate reads those extras to
 * decide which of two image views gets the URL and which one is hidden. Opening and closing both
 * use the same fade animations.
 */
package com.model.youqu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.drawable.ScalingUtils;
import com.model.youqu.utils.SystemUtil;

import module.fresco.views.BlurDraweeView;
import module.fresco.views.NormalDraweeView;

public class PhotoLuckyMoneyViewerActivity extends BaseActivity {

        /**
         * Start the viewer through this method rather than a bare Intent, because onCreate reads
         * the extras under exactly these keys. If canShowReal is missing it reads as false, so the
         * photo shows blurred.
         */
        public static void openPhoto(Activity activity, String url, boolean canShowReal) {
        Intent intent = new Intent(activity, PhotoLuckyMoneyViewerActivity.class);
        intent.putExtra("photoUrl", url);
        intent.putExtra("canShowReal", canShowReal);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed has finished the activity, so the fade replaces the
        // default exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.changNotifyBarFullScreen(PhotoLuckyMoneyViewerActivity.this);
        setContentView(R.layout.activity_photo_money_viewer);
        Point point = SystemUtil.getWindowSize(PhotoLuckyMoneyViewerActivity.this);
        BlurDraweeView photoViewBlur = (BlurDraweeView)findViewById(R.id.image_blur);
        NormalDraweeView photoView = (NormalDraweeView)findViewById(R.id.image);
        // Both views get the window size as their target size and use FIT_CENTER, so whichever one
        // is visible fits the whole image inside the screen.
        photoView.setTargetSize(point.x, point.y);
		photoViewBlur.setTargetSize(point.x, point.y);
		photoViewBlur.setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
		photoView.setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        // Without permission to see the real photo, only a blurred version is shown
        if(!getIntent().getBooleanExtra("canShowReal",false)){
		    // The blur radius is fixed at 25 for every blurred photo.
		    photoViewBlur.setBlurRadius(25);
		    photoViewBlur.setImageUrl(getIntent().getStringExtra("photoUrl"));
            // INVISIBLE keeps the hidden view's layout space. Only the visible view gets a
            // debounced click listener, so a tap on the image closes the viewer through
            // onBackPressed and its fade.
            photoView.setVisibility(View.INVISIBLE);
			photoViewBlur.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					onBackPressed();
				}
			});
        }else {
            photoView.setImageUrl(getIntent().getStringExtra("photoUrl"));
            photoViewBlur.setVisibility(View.INVISIBLE);
            photoView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onBackPressed();
                }
            });
        }
    }
}
