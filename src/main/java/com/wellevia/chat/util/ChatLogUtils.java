/*
 * Debug log of chat: a message, or a String.format pattern with its arguments, to the SDK's log.
 */
package com.wellevia.chat.util;

import com.wellevia.global.base.utils.LogUtil;

public final class ChatLogUtils {

    private static final String TAG = "[chat] ";

    private ChatLogUtils() {
    }

    public static void debug(String format, Object... args) {
        LogUtil.logDebug(TAG + (args.length == 0 ? format : String.format(format, args)));
    }
}
