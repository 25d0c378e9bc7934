/*
 * Throttles repeated sends with a one-minute cooldown per authentication type and account, keyed
 * in a static in-memory map. recordSend stamps the time, and getRemainingCooldown reports the
 * milliseconds left.
 */
package com.wellevia.global.core.manager;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送冷却管理器（全局静态，仅存于内存）
 * 按「类型 + 账号」隔离计时。
 */
public class ResendCooldown {

    private static final int COOLDOWN_MILLIS = 60 * 1000;

    /** key -> 最后一次发送的时间戳（毫秒），仅存于内存 */
    private static final Map<String, Long> lastSendTimes = new HashMap<>();

    /**
     * An empty or null account gives the type alone; for example, 2 gives "2", while 2 with "a"
     * gives "2_a".
     */
    static String buildKey(int authenticationType, String loginAccount) {
        if (TextUtils.isEmpty(loginAccount)) {
            return String.valueOf(authenticationType);
        }
        return authenticationType + "_" + loginAccount;
    }

    /**
     * 获取该账号下该类型剩余冷却时间（毫秒），0 表示可立即发送
     */
    public static long getRemainingCooldown(int authenticationType, String loginAccount) {
        String key = buildKey(authenticationType, loginAccount);
        Long last = lastSendTimes.get(key);
        if (last == null) return 0L;
        // For example, a send 20 seconds ago leaves 60000 - 20000 = 40000. After a full minute the
        // result is clamped to 0.
        long elapsed = System.currentTimeMillis() - last;
        return Math.max(COOLDOWN_MILLIS - elapsed, 0L);
    }

    /**
     * 记录发送的时间
     */
    public static void recordSend(int authenticationType, String loginName) {
        String key = buildKey(authenticationType, loginName);
        // Overwrites any earlier time for the key; entries are never removed.
        lastSendTimes.put(key, System.currentTimeMillis());
    }
}
