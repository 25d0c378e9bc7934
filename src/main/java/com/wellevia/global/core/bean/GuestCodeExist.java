/*
 * Server reply of user/guest/existForNdid: exist 1 when a guest code exists.
 */
package com.wellevia.global.core.bean;

public class GuestCodeExist {
    private int exist;

    public int getExist() {
        return exist;
    }
}
