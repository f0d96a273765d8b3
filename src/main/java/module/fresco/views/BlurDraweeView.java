/*
 * Adds a blur radius to NormalDraweeView. setImageUrl asks getPostprocessor for the request's
 * postprocessor, and this override supplies an iterative box blur when the radius is positive.
 */
package module.fresco.views;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.Postprocessor;

/**
 * A NormalDraweeView that blurs its image by the radius given before setImageUrl (0: no blur).
 */
public class BlurDraweeView extends NormalDraweeView {
    private int blurRadius;

    public BlurDraweeView(Context context) {
        super(context);
    }

    public BlurDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
    }

    @Override
    protected Postprocessor getPostprocessor() {
        // A radius of zero or below gives null, so the request is built without postprocessing. A
        // new radius only affects images loaded afterwards.
        return blurRadius > 0 ? new IterativeBoxBlurPostProcessor(blurRadius) : null;
    }
}
