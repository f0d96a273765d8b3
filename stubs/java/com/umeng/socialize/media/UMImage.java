// Stand-in for Umeng share's UMImage, not the real library.
package com.umeng.socialize.media;

import android.content.Context;

/** A thumbnail from a drawable resource; a text share does not send it. */
public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
