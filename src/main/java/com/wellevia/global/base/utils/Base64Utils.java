/*
 * Converts between bytes or text and Base64 without line breaks using Android's Base64, and
 * URL-encodes or URL-decodes text as UTF-8. Empty or null input never reaches the codec. It yields
 * "" for text results, an empty array from base64DecodeToBytes and null from base64DecodeBytes, so
 * callers must check for the empty form of the method they use.
 */
package com.wellevia.global.base.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;

public class Base64Utils {

    public static byte[] base64DecodeBytes(final byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return Base64.decode(bytes, Base64.NO_WRAP);
    }

    public static String base64EncodeBytes(final byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] base64DecodeToBytes(final String encodeStr) {
        if (encodeStr == null || encodeStr.length() == 0) {
            return new byte[0];
        }
        return Base64.decode(encodeStr, Base64.NO_WRAP);
    }

    /**
     * Decodes with the platform default charset, which matches the bytes base64Encode takes from
     * String.getBytes(), so a round trip returns the same text. Malformed Base64 makes
     * Base64.decode throw IllegalArgumentException, which is not caught here.
     */
    public static String base64Decode(final String encodeStr) {
        if (TextUtils.isEmpty(encodeStr)) {
            return "";
        }
        return new String(
                Base64.decode(encodeStr, Base64.NO_WRAP),
                Charset.defaultCharset()
        );
    }

    public static String base64Encode(final String decodeStr) {
        if (TextUtils.isEmpty(decodeStr)) {
            return "";
        }
        return Base64.encodeToString(decodeStr.getBytes(), Base64.NO_WRAP);
    }

    /**
     * A failure such as a malformed percent escape is logged and reported as "", so an empty
     * result can mean bad input as well as empty input.
     */
    public static String urlDecode(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.logError("decode error: " + s + "\n" + e.getMessage());
        } catch (Exception e) {
            LogUtil.logError("decode error: " + s + "\n" + e.getMessage());
        }
        return "";
    }

    /**
     * Spaces become '+' and reserved characters become percent escapes, e.g. "a b&c" gives
     * "a+b%26c".
     */
    public static String urlEncode(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.logError("encode error: " + s + "\n" + e.getMessage());
        } catch (Exception e) {
            LogUtil.logError("encode error: " + s + "\n" + e.getMessage());
        }
        return "";
    }
}
