/*
 * Click-throttling helpers that keep their state in static fields, so all callers in the process
 * share one history. One check flags a tag repeated within 500 ms of the previous call. The other
 * counts calls inside a time window and reports when a count is reached. The state is not
 * synchronized, so both checks are meant for the main thread.
 */
package com.wellevia.global.base.utils;

/**
 * Description: apk运行状态工具类
 */

public class AppRunStateUtil {

    private static final String TAG = "AppRunStateUtil--";

    private static final int CLICK_INTERVAL_MS = 500;// 事件间隔限制(毫秒)

    private static String lastTag;
    private static long lastTagTime;

    private static long firstClickTime = 0;// 首次点击时间值
    private static int clickCount = 0;// 点击次数统计

    /**
     * 单位时间内，重复触发判断，可以防止误触，双击重复操作，批量误操作等情况。
     */
    public static boolean isDuplicateTag(String tag) {
        boolean isDuplicate = false;
        long currentTimeMillis = System.currentTimeMillis();
        // A tag is a duplicate only if it equals the previous call's tag and arrives less than 500
        // ms later. A null tag never matches.
        if (isSameTag(lastTag, tag) && lastTagTime != 0 && (currentTimeMillis - lastTagTime) < CLICK_INTERVAL_MS) {
            isDuplicate = true;
        }
        // The time is updated even for duplicates, so taps arriving every 400 ms keep being
        // reported as duplicates indefinitely.
        lastTagTime = currentTimeMillis;
        lastTag = tag;
        return isDuplicate;
    }

    private static boolean isSameTag(String lastTag, String newTag) {
        if (lastTag == null || newTag == null) {
            return false;
        }
        return lastTag.equals(newTag);
    }

    /**
     * Description: 判断单位时间内点击次数是否超过单位次数
     *
     * @param clickNum  单位点击次数
     * @param clickTime 单位时间毫秒数
     * @return 超过返回true，否则返回false
     */
    public static boolean isClickOverLimit(int clickNum, long clickTime) {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        // Once the window since the first counted call has passed, counting restarts, and this
        // call opens a new window.
        if (firstClickTime != 0 && currentTime - firstClickTime >= clickTime) {
            //当前时间与第一次点击时间之差不小于单位时间则进行计次清理
            clickCount = 0;
            firstClickTime = 0;
        }

        // This call starts the window when none is open.
        if (firstClickTime == 0) {
            firstClickTime = System.currentTimeMillis();
        }

        long clickDur = currentTime - firstClickTime;
        if (clickDur >= clickTime) {
            firstClickTime = 0;
            clickCount = 0;
        } else {
            clickCount++;
        }
        LogUtil.logDebug(TAG + "clickTimes : " + clickCount);
        // For example, with clickNum 3 and clickTime 1000, calls at 0, 200 and 400 ms return
        // false, false, true. Only the count resets here, so the window keeps its original start
        // time.
        if (clickCount >= clickNum) {
            flag = true;
            clickCount = 0;
        }
        return flag;
    }
}
