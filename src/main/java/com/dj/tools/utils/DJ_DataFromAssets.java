/*
 * Reads the channel callback URL from the assets config once, at construction. It is "" when the
 * file or key is missing, and later changes to the file are not seen.
 */
package com.dj.tools.utils;

import android.app.Activity;

import com.dj.tools.manager.DJ_Utils;

/**
 * assets 配置文件里的渠道参数。
 */
public class DJ_DataFromAssets {
    private final String channelCallbackUrl;

    public DJ_DataFromAssets(Activity activity) {
        channelCallbackUrl = DJ_Utils.getConfig(activity, "channelCallbackUrl");
    }

    public String getChannelCallbackUrl() {
        return channelCallbackUrl;
    }

    @Override
    public String toString() {
        return "DJ_DataFromAssets{channelCallbackUrl=" + channelCallbackUrl + "}";
    }
}
