/*
 * Date and time helpers built on SimpleDateFormat and Calendar, using the device's default locale
 * and time zone. They provide current timestamps in milliseconds or seconds, format timestamps,
 * re-format a date string from one pattern to another, parse to a Calendar, and compute age in
 * whole years from a yyyyMMdd birth date. A new formatter is created on every call, so no
 * formatter state is shared between threads.
 */
package com.wellevia.global.base.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 获取当前时间戳(单位：毫秒)
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
    /**
     * 获取当前时间戳(单位：秒)
     */
    public static long currentTimeSeconds() {
        // Integer division truncates, so 1999 ms gives 1 second.
        return DateUtil.currentTimeMillis() / 1000;
    }
    /**
     * 把原始时间戳转换为标准日期格式
     *
     * @param originTime  时间戳（毫秒数）
     * @param timePattern 日期格式
     * @return 指定类型日期
     */
    public static String formatTime(long originTime, String timePattern) {
        // The result depends on the device locale and default time zone, so the same timestamp can
        // format differently on different devices.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timePattern, Locale.getDefault());
        return simpleDateFormat.format(new Date(originTime));
    }

    public static String formatTimeSeconds(long originTime, String timePattern) {
        // Takes seconds and scales to milliseconds. For example, 1 becomes 1000 ms before
        // formatting.
        return DateUtil.formatTime(originTime * 1000, timePattern);
    }

    /**
     * exePattern格式时间转换成指定类型日期格式的时间
     *
     * @param time        原始日期和时间
     * @param timePattern 指定类型日期格式
     * @param exePattern  原始日期格式
     * @return 指定日期类型
     */
    public static String convertPattern(String time, String timePattern, String exePattern) {
        // Note the argument roles: timePattern is the output format, and exePattern is the format
        // the input string is parsed with.
        SimpleDateFormat format = new SimpleDateFormat(timePattern, Locale.getDefault());
        SimpleDateFormat formatterExe = new SimpleDateFormat(exePattern, Locale.getDefault());
        try {
            Date date = formatterExe.parse(time);
            return format.format(date);
        } catch (ParseException e) {
            // An unparseable input gives an empty string, not null and not an exception.
            return "";
        }
    }

    /**
     * 解析时间字符串
     *
     * @return 日历
     */
    public static Calendar parseToCalendar(String time, String formatter) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatter, Locale.getDefault());
        // Starts as the current time, so a parse failure only logs a warning and returns a
        // Calendar set to now.
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            LogUtil.logWarn("SimpleDateFormat error:" + e.getMessage());
        }
        Calendar current = Calendar.getInstance();
        current.setTime(date);
        return current;
    }

    /**
     * 计算生日换算年龄
     *
     * @param birth yyyyMMdd
     * @return 实龄
     */
    public static int getAge(String birth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar birthDay = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        try {
            // An unparseable birth string makes the age 0, the same result as someone born this
            // year.
            birthDay.setTime(sdf.parse(birth));
        } catch (ParseException e) {
            return 0;
        }
        // Starts from the plain year difference and subtracts one if this year's birthday has not
        // come yet.
        int newAge = now.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int birthMonth = birthDay.get(Calendar.MONTH);
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        int birthDay2 = birthDay.get(Calendar.DAY_OF_MONTH);
        // For example, a year difference of 30 with today in the birth month but one day before
        // the birth day gives 29. On the birthday itself no year is subtracted.
        if (nowMonth < birthMonth || (nowMonth == birthMonth && nowDay < birthDay2)) {
            newAge--;
        }
        return newAge;
    }
}
