/*
 * Validates user input strings with regular expressions: email shape, alphanumeric, digits,
 * password rules and six-digit verification codes. The email, alphanumeric and digits checks use
 * precompiled patterns; the others compile their pattern on every call through String.matches.
 */
package com.wellevia.global.base.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 验证工具类
 */
public final class ValidatorUtil {

    /**
     * Regular expression used to validate email addresses.
     *
     */
    private static Pattern EMAIL_PATTERN = Pattern.compile("^(?=.{4,100}$).*@.*$");


    /**
     * The * also matches an empty string, so isAlphanumeric rejects empty input itself.
     */
    private static Pattern ALNUM_PATTERN = Pattern.compile("[0-9a-zA-Z]*");


    private static Pattern DIGITS_PATTERN = Pattern.compile("[0-9]*");

    private ValidatorUtil() {
        // prevent instantiation
    }

    /**
     * Returns true if the specified character sequence matches the pattern for email addresses.
     *
     * @param email the character sequence that is being checked to see if it can be considered as an email address.
     * @return true if the input is an email address, false otherwise.
     */
    public static boolean isValidEmail(String email) {
        // The pattern is anchored, so find behaves like a full match: the whole string must be 4
        // to 100 characters and contain "@". "a@bc" passes, "a@b" is too short.
        return EMAIL_PATTERN.matcher(email).find();
    }

    /**
     * Returns true if the specified character sequence contains only alphabetic (a-z) or numeric characters (0-9). This method treats a null value and an empty string as
     * IsAlphanumeric = false.
     *
     * @param value the character sequence to check
     * @return true if the input is alphanumeric, false otherwise.
     */
    public static boolean isAlphanumeric(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        return ALNUM_PATTERN.matcher(value).matches();
    }


    public static boolean isNumeric(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        return DIGITS_PATTERN.matcher(value).matches();
    }


    /**
     * 包含数字 大小写字母 下划线 至少两种且最少8位最长30位
     */
    public static boolean isValidPassword(String password) {
        // Allows 8 to 30 characters from letters, digits and underscore, but not all digits, not
        // all letters and not all underscores: "abcdefgh" fails, "abcd1234" and "1234____" pass.
        return password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)(?![_]+$)[0-9A-Za-z_]{8,30}$");
    }

    public static boolean isValidVerifyCode(String code){
        // matches requires the whole string, so exactly six ASCII digits such as "012345";
        // "1234567" fails.
        return code.matches("[0-9]{6}");
    }

    public static boolean isValidPasswordLength(String password) {
        // matches needs the whole string, so the trailing $ changes nothing: 6 to 32 letters or
        // digits, and an underscore makes it fail.
        return password.matches("[0-9a-zA-Z]{6,32}$");
    }
}
