package com.wellevia.gateway.core.utils;

import android.util.Base64;

/**
 * Base64 序列化编码与解码操作的封装。
 */
public class Base64Utils {

    /**
     * 字节数组的 Base64 编码。
     *
     * @param data 原始字节数组。
     * @return 编码字符串。
     */
    public static String encodeBase64(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }

        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * 字符串的 Base64 decoder。
     *
     * @param data Base64 字符串。
     * @return decoder 字节数组。
     */
    public static byte[] decodeBase64(String data) {
        if (data == null || data.length() == 0) {
            return new byte[0];
        }

        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }
}
