/*
 * The channel id of the pages' requests: the one ActivitySDK.init set in the page settings.
 */
package com.wellevia.activity.utils;

import com.wellevia.activity.ActivitySDK;

public class ChannelUtils {

    public static String getChannelId() {
        return ActivitySDK.getInstance().getConfig().mChannelId;
    }
}
