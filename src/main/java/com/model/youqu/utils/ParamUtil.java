/*
 * Reads the channel name from the "channel" asset, trimmed of whitespace, and returns "unknown" if
 * reading it throws.
 */
package com.model.youqu.utils;

import android.content.Context;

public class ParamUtil {
    /**
     * 获取渠道信息
     * @return channel
     */
    public static String getChannel(Context context) {
        String channel = "";
        try {
            channel = FileUtil.getFromAssets("channel", context).trim();
        }catch(Exception e) {
            channel = "unknown";
            e.printStackTrace();
        }
        return channel;
    }
}
