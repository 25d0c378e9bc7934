/*
 * Server reply of user/updateAge/v2: the status of the age update (PASS, CHALLENGE for a guardian
 * challenge page, AUTHENTICITY for an age check page), the page url and its close url, and the
 * refreshed login result when the update passed.
 */
package com.wellevia.global.core.bean.user_privacy;

import com.wellevia.global.core.bean.LoginBean;

public class KidUpdateAge {
    private String status;
    private String url;
    private String closeUrl;
    private LoginBean loginResult;

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getCloseUrl() {
        return closeUrl;
    }

    public LoginBean getLoginResult() {
        return loginResult;
    }

    public enum Status {
        PASS,
        CHALLENGE,
        AUTHENTICITY;

        /**
         * Maps the server text to a status; null or an unknown text gives null.
         */
        public static Status fromString(String status) {
            if (status == null) {
                return null;
            }
            for (Status value : values()) {
                if (value.name().equals(status)) {
                    return value;
                }
            }
            return null;
        }
    }
}
