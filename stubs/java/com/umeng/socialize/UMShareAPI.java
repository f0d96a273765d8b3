// Stand-in for Umeng share's UMShareAPI (no sign-in service exists here), not the real library.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final int ACTION_GET_PLATFORM_INFO = 0;

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    /** Answers onStart, then onError at once, as no sign-in service can be reached here. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PLATFORM_INFO, new Throwable("no sign-in service for " + platform));
    }
}
