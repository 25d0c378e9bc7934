/*
 * Server reply of the activation-code check (device/kg): kg 1 means an activation code is required,
 * openType 2 opens the code screen; the two messages are shown as toasts.
 */
package com.wellevia.global.core.bean;

public class ActivateCodeKg {
    private int kg;
    private int openType;
    private String successMessage;
    private String alertMessage;

    public int getKg() {
        return kg;
    }

    public int getOpenType() {
        return openType;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public String getAlertMessage() {
        return alertMessage;
    }
}
