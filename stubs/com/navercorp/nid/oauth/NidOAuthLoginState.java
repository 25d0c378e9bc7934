/*
 * Stand-in for the Naver ID login state (Naver ID SDK not served).
 */
package com.navercorp.nid.oauth;

public enum NidOAuthLoginState {
    NEED_INIT,
    NEED_LOGIN,
    OK
}
