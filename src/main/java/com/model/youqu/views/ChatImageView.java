package com.model.youqu.views;

import android.content.Context;

import com.facebook.drawee.generic.RoundingParams;

import module.fresco.views.BlurDraweeView;

/**
 * The chat image that React Native shows as "ChatImageView": a blurrable drawee with rounded
 * corners.
 */
public class ChatImageView extends BlurDraweeView {
    public ChatImageView(Context context) {
        super(context);
    }

    /** Radius in pixels; 0 gives square corners. */
    public void setCornerRadius(int radius) {
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
    }
}
