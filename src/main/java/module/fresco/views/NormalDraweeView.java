package module.fresco.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

/**
 * A Fresco drawee that loads a URL, decoded at the target size when one is set. The size and any
 * postprocessor apply to the next setImageUrl call.
 */
public class NormalDraweeView extends SimpleDraweeView {
    private int targetWidth;
    private int targetHeight;

    public NormalDraweeView(Context context) {
        super(context);
    }

    public NormalDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sizes in pixels; 0 for either decodes at full size. */
    public void setTargetSize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    public void setImageScaleType(ScalingUtils.ScaleType scaleType) {
        getHierarchy().setActualImageScaleType(scaleType);
    }

    public void setImageUrl(String url) {
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(getPostprocessor());
        if (targetWidth > 0 && targetHeight > 0)
            request.setResizeOptions(new ResizeOptions(targetWidth, targetHeight));
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request.build())
                .build());
    }

    /** The postprocessor for the next image, none here. */
    protected Postprocessor getPostprocessor() {
        return null;
    }
}
