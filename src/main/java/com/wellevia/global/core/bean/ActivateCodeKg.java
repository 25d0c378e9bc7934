/*
 * Server reply of the activation-code check (device/kg): kg 1 means an activation code is required,
 * openType 2 only shows the alert message as a toast, any other opens the code screen.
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
