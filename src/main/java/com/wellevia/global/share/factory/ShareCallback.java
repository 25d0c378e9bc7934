/*
 * What a share platform reports to ThirdShareManager: each share ends in one of these calls.
 */
package com.wellevia.global.share.factory;

public interface ShareCallback {
    void onShareSuccess();

    void onShareCancel();

    void onFailure(Exception e);
}
