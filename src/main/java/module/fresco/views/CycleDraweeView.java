package module.fresco.views;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;

/**
 * A NormalDraweeView drawn as a circle, used for avatars.
 */
public class CycleDraweeView extends NormalDraweeView {
    public CycleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }
}
