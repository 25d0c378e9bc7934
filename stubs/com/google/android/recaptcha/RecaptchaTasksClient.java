/*
 * Stand-in for the reCAPTCHA Enterprise tasks client (not served): executeTask answers a fresh
 * token "<siteKey>:<action>:<uuid>" for the action asked.
 */
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class RecaptchaTasksClient {
    private final String siteKey;

    RecaptchaTasksClient(String siteKey) {
        this.siteKey = siteKey;
    }

    public Task<String> executeTask(RecaptchaAction action) {
        if (action == null) {
            return Tasks.forException(new IllegalArgumentException("action is null"));
        }
        return Tasks.forResult(siteKey + ":" + action.getAction() + ":" + UUID.randomUUID());
    }
}
