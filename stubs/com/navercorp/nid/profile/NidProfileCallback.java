/*
 * Stand-in for the Naver ID API callback (Naver ID SDK not served).
 */
package com.navercorp.nid.profile;

public interface NidProfileCallback<T> {
    void onSuccess(T result);

    void onFailure(int httpStatus, String message);

    void onError(int errorCode, String message);
}
