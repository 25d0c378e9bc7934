/* The pay age gate: what the server's needCollectPayAge in the created order asks for. */
package com.wellevia.global.core.internal.payment.flow;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.wellevia.global.core.bean.CreateOrderBean;

import org.junit.Test;

public class PayAgeFlowTest {

    private static PayOrchestrator.PayAgeFlowAction actionFor(String json) {
        return PayOrchestrator.resolveAgeFlowAction(new Gson().fromJson(json, CreateOrderBean.class));
    }

    @Test
    public void needAgeChoosesTheAgeStep() {
        assertEquals(PayOrchestrator.PayAgeFlowAction.CONTINUE_PAYMENT, PayOrchestrator.resolveAgeFlowAction(null));
        assertEquals(PayOrchestrator.PayAgeFlowAction.OPEN_AGE_INPUT_PAGE, actionFor("{\"needCollectPayAge\":{\"needAge\":1}}"));
        assertEquals(PayOrchestrator.PayAgeFlowAction.PROMPT_AGE_AUTHENTICITY, actionFor("{\"needCollectPayAge\":{\"needAge\":2}}"));
        assertEquals(PayOrchestrator.PayAgeFlowAction.CONTINUE_PAYMENT, actionFor("{\"needCollectPayAge\":{\"needAge\":3}}"));
    }
}
