/*
 * A temporary storage secret the server hands out for a business and player: the key content is
 * encrypted with, valid from startTime to expiredTime (seconds).
 */
package com.wellevia.cos.config;

public class CosConfig {
    private long startTime;
    private long expiredTime;
    private String encryptkey;

    public long getStartTime() {
        return startTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getEncryptkey() {
        return encryptkey;
    }
}
