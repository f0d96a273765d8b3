/*
 * Registers ChatImageView with React Native under the JS name "ChatImageView" and applies its
 * "params" map. The blur radius, corner radius, target width and target height each default to 0
 * when their key is absent. The values are pushed to the view with the image URL set last.
 */
package com.model.youqu.react_native_modules;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.model.youqu.views.ChatImageView;

public class AndroidChatImageViewManager extends SimpleViewManager<ChatImageView>
{
    @Override
    public String getName()
    {
        return "ChatImageView";
    }

    @Override
    protected ChatImageView createViewInstance(ThemedReactContext reactContext)
    {
        return new ChatImageView(reactContext);
    }

    @ReactProp(name = "params")
    public void setParams(ChatImageView view, ReadableMap options)
    {
        // A null map, such as when the prop is removed, leaves the view as it is.
        if (options == null)
            return;

        try {
            //Blur
            int blurRadius = 0;
            if (options.hasKey("blurRadius")) {
                blurRadius = options.getInt("blurRadius");
            }
            String imageUrl = options.getString("imageUrl");
            int cornerRadius = 0;
            if (options.hasKey("cornerRadius")) {
                cornerRadius = options.getInt("cornerRadius");
            }
            int targetWidth = 0;
            if (options.hasKey("targetWidth")) {
                targetWidth = options.getInt("targetWidth");
            }
            int targetHeight = 0;
            if (options.hasKey("targetHeight")) {
                targetHeight = options.getInt("targetHeight");
            }

            // The URL is applied only after blur, size and corner radius have been set on the
            // view.
            view.setBlurRadius(blurRadius);
            view.setTargetSize(targetWidth, targetHeight);
            view.setCornerRadius(cornerRadius);
            view.setImageUrl(imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
