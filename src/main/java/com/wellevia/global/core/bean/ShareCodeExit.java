/*
 * Server reply of loginShareCode/exist: exist 1 when the user has a share code.
 */
package com.wellevia.global.core.bean;

public class ShareCodeExit {
    private int exist;

    public int getExist() {
        return exist;
    }
}
