/*
 * Stand-in for the Naver ID login SDK (not served). authenticate signs in, at once, the account the
 * example names ("example.login.naver") with a fresh access token, or answers the user-cancel error
 * when none is named; logout forgets the session. The SDK must be initialized first.
 */
package com.navercorp.nid;

import android.content.Context;

import com.navercorp.nid.oauth.NidOAuthErrorCode;
import com.navercorp.nid.oauth.NidOAuthLoginState;
import com.navercorp.nid.oauth.OAuthLoginCallback;
import com.wellevia.stubs.login.StandInAccount;

public final class NaverIdLoginSDK {
    public static final NaverIdLoginSDK INSTANCE = new NaverIdLoginSDK();
    private static final String PLATFORM = "naver";

    private String clientId;
    private StandInAccount account;
    private String accessToken;
    private NidOAuthErrorCode lastErrorCode = NidOAuthErrorCode.NONE;
    private String lastErrorDescription = "";

    private NaverIdLoginSDK() {
    }

    public void initialize(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
    }

    public void authenticate(Context context, OAuthLoginCallback callback) {
        if (clientId == null) {
            lastErrorCode = NidOAuthErrorCode.NONE;
            lastErrorDescription = "not initialized";
            callback.onError(-1, lastErrorDescription);
            return;
        }
        StandInAccount named = StandInAccount.named(PLATFORM);
        if (named == null) {
            lastErrorCode = NidOAuthErrorCode.CLIENT_USER_CANCEL;
            lastErrorDescription = "user cancelled";
            callback.onFailure(0, lastErrorDescription);
            return;
        }
        account = named;
        accessToken = named.newToken("access");
        lastErrorCode = NidOAuthErrorCode.NONE;
        lastErrorDescription = "";
        callback.onSuccess();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public NidOAuthErrorCode getLastErrorCode() {
        return lastErrorCode;
    }

    public String getLastErrorDescription() {
        return lastErrorDescription;
    }

    public NidOAuthLoginState getState() {
        if (clientId == null) {
            return NidOAuthLoginState.NEED_INIT;
        }
        return accessToken == null ? NidOAuthLoginState.NEED_LOGIN : NidOAuthLoginState.OK;
    }

    public void logout() {
        account = null;
        accessToken = null;
    }

    /** The account of the current session (stand-in only), or null. */
    public StandInAccount signedInAccount() {
        return account;
    }
}
