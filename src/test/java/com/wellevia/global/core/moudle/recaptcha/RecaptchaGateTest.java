/*
 * The reCAPTCHA gate: a type the config does not enable goes straight to its request with an
 * empty key and code (here the guest login at the SDK server stand-in); after the v3 token was
 * checked by the server, without a v2 challenge (isShowV2 != 1) the server's key and code pass on
 * to the caller, and a reply missing either fails the verification instead of sending an empty
 * pair on.
 */
package com.wellevia.global.core.moudle.recaptcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.RecaptchaBean;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.utils.DomainUtils;
import com.wellevia.stub.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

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

    @Test
    public void typeNotEnabledGoesOnWithAnEmptyPair() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        SdkServer.getInstance().start(RuntimeEnvironment.getApplication());
        // an earlier test in this JVM may have left the domain list or its index elsewhere
        DomainUtils.setDomains(null);
        while (!DomainUtils.getCurrentDomain().equals(DomainUtils.getSdkDomain())) {
            DomainUtils.nextDomain();
        }
        RecaptchaManager.setRecaptchaTypes(new ArrayList<>());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginBean[] guest = new LoginBean[1];
        RecaptchaManager.verifyGuest(activity, false, new BaseGameObserver<LoginBean>(activity) {
            @Override
            protected String setTag() {
                return activity.toString();
            }

            @Override
            protected void onSuccess(LoginBean data) {
                guest[0] = data;
            }

            @Override
            protected void onError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        for (int i = 0; i < 300 && guest[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertNotNull(guest[0].getUid());
    }
}
