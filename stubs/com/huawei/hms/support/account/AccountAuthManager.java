/*
 * Stand-in for the Huawei account manager (HMS Core not served): hands out the sign-in service and
 * reads a sign-in result. A result carrying a named account succeeds with a fresh authorization
 * code when one was asked for; one carrying none fails as cancelled.
 */
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.wellevia.stubs.login.StandInAccount;

import java.util.concurrent.CancellationException;

public class AccountAuthManager {
    private static boolean authorizationCode;

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        authorizationCode = params.isAuthorizationCode();
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        StandInAccount account = StandInAccount.fromResult(AccountAuthService.PLATFORM, data);
        if (account == null) {
            return Task.forException(new CancellationException("huawei sign-in cancelled"));
        }
        String code = authorizationCode ? account.newToken("code") : null;
        return Task.forResult(new AuthAccount(account.id, account.name, account.email, code));
    }
}
