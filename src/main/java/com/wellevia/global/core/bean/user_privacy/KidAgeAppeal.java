/*
 * Server reply of user/ageAppeal: the appeal page url.
 */
package com.wellevia.global.core.bean.user_privacy;

public class KidAgeAppeal {
    private String url;

    public String getUrl() {
        return url;
    }
}
