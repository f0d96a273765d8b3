// Stand-in for Umeng share's UMShareAPI (no sign-in service exists here), not the real library.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final int ACTION_GET_PLATFORM_INFO = 0;

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    /**
     * Asks the user on the activity to sign in with the platform. Cancelling answers onCancel;
     * going on answers onError, as no sign-in service can be reached here.
     */
    public void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(platform.name())
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onError(platform, ACTION_GET_PLATFORM_INFO, new Throwable("no sign-in service for " + platform));
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                listener.onCancel(platform, ACTION_GET_PLATFORM_INFO);
                            }
                        })
                        .show();
            }
        });
    }
}
