/*
 * Stand-in for Google's reCAPTCHA Enterprise client (com.google.android.recaptcha, not served).
 * getTasksClient makes a client for a site key (an empty key fails as the real one does); the
 * client's executeTask makes a one-time token bound to the key and the action, which the SDK
 * server stand-in checks. Nothing leaves the process.
 */
package com.google.android.recaptcha;

import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Recaptcha {
    private Recaptcha() {
    }

    public static Task<RecaptchaTasksClient> getTasksClient(Application application, String siteKey) {
        if (application == null || siteKey == null || siteKey.trim().isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("reCAPTCHA site key is empty"));
        }
        return Tasks.forResult(new RecaptchaTasksClient(siteKey));
    }
}
