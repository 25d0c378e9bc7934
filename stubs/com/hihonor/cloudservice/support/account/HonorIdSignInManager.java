/*
 * Stand-in for the Honor ID sign-in manager (not served): hands out the sign-in service and reads
 * a sign-in result. An OK result carrying a named account succeeds with a fresh authorization
 * code; anything else fails with a cancelled ApiException.
 */
package com.hihonor.cloudservice.support.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hihonor.cloudservice.common.ApiException;
import com.hihonor.cloudservice.support.account.request.SignInOptions;
import com.hihonor.cloudservice.support.account.result.SignInAccountInfo;
import com.hihonor.cloudservice.support.account.service.HonorIDSignInService;
import com.hihonor.cloudservice.tasks.Task;
import com.wellevia.stubs.login.StandInAccount;

public class HonorIdSignInManager {

    public static HonorIDSignInService getService(Context context, SignInOptions options) {
        return new HonorIDSignInService();
    }

    public static Task<SignInAccountInfo> parseAuthResultFromIntent(int resultCode, Intent data) {
        StandInAccount account = StandInAccount.fromResult(HonorIDSignInService.PLATFORM, data);
        if (resultCode != Activity.RESULT_OK || account == null) {
            return Task.forException(new ApiException(ApiException.SIGN_IN_CANCELLED, "honor sign-in cancelled"));
        }
        return Task.forResult(new SignInAccountInfo(account.id, account.newToken("code")));
    }
}
