/*
 * Stand-in for the Honor ID sign-in service (not served): its sign-in intent carries the account
 * the example names ("example.login.honor"), and sign-out completes at once.
 */
package com.hihonor.cloudservice.support.account.service;

import android.content.Intent;

import com.hihonor.cloudservice.tasks.Task;
import com.wellevia.stubs.login.StandInAccount;

public class HonorIDSignInService {
    public static final String PLATFORM = "honor";

    public Intent getSignInIntent() {
        return StandInAccount.signInIntent(PLATFORM);
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
