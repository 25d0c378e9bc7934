/*
 * Server reply of user/token/info: for each saved account whether its token expired.
 */
package com.wellevia.global.core.bean;

import java.util.List;

public class TokenResults {
    private List<TokenStatus> userTokenList;

    public List<TokenStatus> getUserTokenList() {
        return userTokenList;
    }

    /** One account: its uid and whether its token expired. */
    public static class TokenStatus {
        private String userId;
        private boolean expire;

        public String getUserId() {
            return userId;
        }

        public boolean isExpire() {
            return expire;
        }
    }
}
