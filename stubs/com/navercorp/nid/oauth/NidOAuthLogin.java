/*
 * Stand-in for the Naver ID API caller (Naver ID SDK not served): the profile call answers the
 * account signed in through NaverIdLoginSDK, and fails with 401 when no one is signed in.
 */
package com.navercorp.nid.oauth;

import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.profile.NidProfileCallback;
import com.navercorp.nid.profile.data.NidProfile;
import com.navercorp.nid.profile.data.NidProfileResponse;
import com.wellevia.stubs.login.StandInAccount;

public class NidOAuthLogin {

    public void callProfileApi(NidProfileCallback<NidProfileResponse> callback) {
        StandInAccount account = NaverIdLoginSDK.INSTANCE.signedInAccount();
        if (account == null) {
            callback.onFailure(401, "no signed-in naver session");
            return;
        }
        callback.onSuccess(new NidProfileResponse("00", "success",
                new NidProfile(account.id, account.name, account.email, "")));
    }
}
