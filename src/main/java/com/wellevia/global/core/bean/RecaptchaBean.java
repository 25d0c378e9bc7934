/*
 * Server reply of check/robot/google/captcha: showV2 1 asks for the v2 challenge, else the key and
 * code are the answer.
 */
package com.wellevia.global.core.bean;

public class RecaptchaBean {
    private int showV2;
    private String captchaKey;
    private String captchaCode;

    public int isShowV2() {
        return showV2;
    }

    public String getCaptchaKey() {
        return captchaKey;
    }

    public String getCaptchaCode() {
        return captchaCode;
    }
}
