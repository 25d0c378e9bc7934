/*
 * Holds two mutable flags, whether a GDPR dialog is showing and whether the login method was
 * called; both start false and change only through the setters.
 */
package com.wellevia.global.core.bean;

/**
 * 弹窗状态管理类
 */
public class DialogManager {

    /**
     * gdpr弹窗是否正在弹出
     */
    private boolean gdprPopUping;

    /**
     * 登录方法是否被调用
     */
    private boolean isLoginMethodCall;

    public boolean isGdprPopUping() {
        return gdprPopUping;
    }

    public boolean isLoginMethodCall() {
        return isLoginMethodCall;
    }

    public void setGdprPopUping(boolean gdprPopUping) {
        this.gdprPopUping = gdprPopUping;
    }

    public void setLoginMethodCall(boolean loginMethodCall) {
        isLoginMethodCall = loginMethodCall;
    }
}
