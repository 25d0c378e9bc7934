/*
 * Stand-in for the LINE login API (LINE SDK not served). The login intent carries the account the
 * example names ("example.login.line"); its result signs that account in with a fresh access token
 * and ID token (the e-mail only when the OC_EMAIL scope was asked for), and answers CANCEL when
 * none is named.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.wellevia.stubs.login.StandInAccount;

public class LineLoginApi {
    private static final String PLATFORM = "line";
    private static final String EXTRA_CHANNEL_ID = "com.linecorp.linesdk.stub.channelId";
    private static final String EXTRA_EMAIL_SCOPE = "com.linecorp.linesdk.stub.email";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return StandInAccount.signInIntent(PLATFORM)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_EMAIL_SCOPE, params.getScopes().contains(Scope.OC_EMAIL));
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        StandInAccount account = StandInAccount.fromResult(PLATFORM, data);
        if (account == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, null,
                    new LineApiError("login cancelled"));
        }
        String email = data.getBooleanExtra(EXTRA_EMAIL_SCOPE, false) ? account.email : "";
        return new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineProfile(account.id, account.name, null),
                new LineCredential(new LineAccessToken(account.newToken("access"))),
                new LineIdToken(account.newToken("id"), email),
                null);
    }
}
