/*
 * The pay age gate: what the server's needCollectPayAge in the created order asks for; closing the
 * age-check page before its close address is reached cancels the pay.
 */
package com.wellevia.global.core.internal.payment.flow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.Gson;
import com.wellevia.global.core.bean.CreateOrderBean;
import com.wellevia.global.core.bean.user_privacy.AgeAuthenticityResult;
import com.wellevia.global.core.bean.user_privacy.KidUpdateAge;
import com.wellevia.global.core.internal.payment.age.PayAgeAuthenticityFlowController;
import com.wellevia.global.core.ui.WebViewProxyActivity;
import com.wellevia.global.core.ui.webview.WebViewInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayAgeFlowTest {

    /**
     * Parses a created order from JSON and asks PayOrchestrator which age step it needs.
     */
    private static PayOrchestrator.PayAgeFlowAction actionFor(String json) {
        return PayOrchestrator.resolveAgeFlowAction(new Gson().fromJson(json, CreateOrderBean.class));
    }

    @Test
    public void needAgeChoosesTheAgeStep() {
        // No order at all continues the pay.
        assertEquals(PayOrchestrator.PayAgeFlowAction.CONTINUE_PAYMENT, PayOrchestrator.resolveAgeFlowAction(null));
        // needAge 1 opens the age input page, 2 prompts the authenticity check, and 3 continues
        // the pay as if no age were needed.
        assertEquals(PayOrchestrator.PayAgeFlowAction.OPEN_AGE_INPUT_PAGE, actionFor("{\"needCollectPayAge\":{\"needAge\":1}}"));
        assertEquals(PayOrchestrator.PayAgeFlowAction.PROMPT_AGE_AUTHENTICITY, actionFor("{\"needCollectPayAge\":{\"needAge\":2}}"));
        assertEquals(PayOrchestrator.PayAgeFlowAction.CONTINUE_PAYMENT, actionFor("{\"needCollectPayAge\":{\"needAge\":3}}"));
    }

    @Test
    public void closingTheCheckPageCancelsThePay() {
        List<String> heard = new ArrayList<>();
        // An AUTHENTICITY status with a check page and a distinct close address; the page is never
        // navigated, so the close address is never reached.
        KidUpdateAge check = new Gson().fromJson("{\"status\":\"AUTHENTICITY\",\"url\":\"http://127.0.0.1/age/check\","
                + "\"closeUrl\":\"http://127.0.0.1/age/close\"}", KidUpdateAge.class);
        // The controller registers an interceptor on WebViewProxyActivity's shared list; each
        // callback records one word so the outcome can be compared.
        new PayAgeAuthenticityFlowController().checkKidUpdateAge(Robolectric.buildActivity(Activity.class).setup().get(), check,
                new PayAgeAuthenticityFlowController.VerificationCallback() {
                    @Override
                    public void onVerified() {
                        heard.add("verified");
                    }

                    @Override
                    public void onVerifyFailed(AgeAuthenticityResult result) {
                        heard.add("failed");
                    }

                    @Override
                    public void onCancelPay() {
                        heard.add("cancelled");
                    }

                    @Override
                    public void onError() {
                        heard.add("error");
                    }
                });
        // Tells every registered interceptor that the web view closed, as when the user leaves
        // before the close address loads.
        for (WebViewInterceptor interceptor : WebViewProxyActivity.webViewInterceptors) {
            interceptor.onWebViewClosed();
        }
        // Only the cancel callback must fire; a close counts neither as a failed verification nor
        // as an error.
        assertEquals(List.of("cancelled"), heard);
    }
}
