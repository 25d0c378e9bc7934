/*
 * Collects aligned key-value lines in a buffer and emits them as one debug log entry, doing
 * nothing unless the logger reports debug mode; create, then repeated append, then flush is the
 * intended order.
 */
package com.wellevia.activity.panel.view.panel.log;

import com.one.networksdk.utils.Logger;

public class LogBuilder {

    private final String padding = "                                                                                                    ";
    private StringBuilder buffer = new StringBuilder();
    private int width;

    public static LogBuilder create(int width) {
        return new LogBuilder(width);
    }

    public static void debug(String tag, String msg){
        if (LogBuilder.isDebugEnabled()){
            Logger.d(tag, msg);
        }
    }

    public LogBuilder append(String key, String value) {
        if (isDebugEnabled()) {
            if (key.isEmpty()) {
                buffer.append(value + " \n");
            } else if (key.length() < width) {
                // Keys shorter than width are padded so the equals signs line up: width 6 and key
                // "size" give two spaces, producing "size   = 10".
                String tab = padding.subSequence(0, width - key.length()).toString();
                buffer.append(key + tab + " = " + value + " \n");
            } else {
                buffer.append(key + "=" + value + " \n");
            }
        }
        return this;
    }

    public void flush(String tag) {
        if (isDebugEnabled()) {
            Logger.d(tag, buffer.toString());
            // The buffer is cleared only after a logged flush, so one builder can be reused for
            // the next batch.
            buffer.delete(0, buffer.length());
        }
    }

    private static final String DEBUG_FLAG = "wpcossdkdebugtrue";

    private static boolean isDebugEnabled() {
        return Logger.isDebugMode();
    }

    LogBuilder(int width) {
        this.width = width;
    }
}
