/*
 * Today's date as it appears in the persistent log's file name (yyyyMMdd).
 */
package com.wellevia.log.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
