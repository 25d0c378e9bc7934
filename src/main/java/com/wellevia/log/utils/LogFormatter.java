/*
 * Builds the lines of the persistent log file: "<time> <level>/<tag>: <message>" plus the stack
 * trace of a throwable, and joins the queued lines into one batch, draining the queue.
 */
package com.wellevia.log.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;

public class LogFormatter {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    public static String format(String level, String tag, String msg) {
        String time = new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date());
        return time + " " + level + "/" + tag + ": " + msg + "\n";
    }

    public static String format(String level, String tag, String msg, Throwable e) {
        return format(level, tag, msg + "\n" + Log.getStackTraceString(e));
    }

    /**
     * Takes every line out of the queue and returns them joined ("" when the queue is empty).
     */
    public static String joinLogs(Queue<String> logs) {
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = logs.poll()) != null) {
            builder.append(line);
        }
        return builder.toString();
    }
}
