/*
 * Stand-in for the Huawei account sign-in service (HMS Core not served): its sign-in intent
 * carries the account the example names ("example.login.huawei"), and sign-out completes at once.
 */
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.wellevia.stubs.login.StandInAccount;

public class AccountAuthService {
    public static final String PLATFORM = "huawei";

    public Intent getSignInIntent() {
        return StandInAccount.signInIntent(PLATFORM);
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
