/*
 * The reCAPTCHA gate after the v3 token was checked by the server: without a v2 challenge
 * (isShowV2 != 1) the server's key and code pass on to the caller, and a reply missing either
 * fails the verification instead of sending an empty pair on.
 */
package com.wellevia.global.core.moudle.recaptcha;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.Gson;
import com.wellevia.global.core.bean.RecaptchaBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecaptchaGateTest {

    private static String verify(String serverReply) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder out = new StringBuilder();
        RecaptchaManager.RecaptchaListener listener = new RecaptchaManager.RecaptchaListener() {
            @Override
            public void onVerified(String key, String code) {
                out.append("ok ").append(key).append('/').append(code);
            }

            @Override
            public void onVerifyFailed(String errorCode, String errorMsg) {
                out.append("failed ").append(errorCode);
            }
        };
        RecaptchaClientListener client = new RecaptchaClientListener(activity,
                RecaptchaManager.Type.GUEST, listener, false, "v2-key");
        new RecaptchaBeanObserver(new RecaptchaTokenListener(client), activity)
                .onSuccess(new Gson().fromJson(serverReply, RecaptchaBean.class));
        return out.toString();
    }

    @Test
    public void withoutChallengeTheServersPairPassesAndAnIncompleteOneFails() {
        assertEquals("ok k1/c1", verify("{\"showV2\":0,\"captchaKey\":\"k1\",\"captchaCode\":\"c1\"}"));
        assertEquals("failed -1", verify("{\"showV2\":2,\"captchaKey\":\"k1\"}"));
    }
}
