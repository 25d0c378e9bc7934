/*
 * The pay jobs through the facade after a guest login: a Play purchase that test code sets paid
 * goes the whole way (SDK order, store, the gateway's receipt check under the SDK order's gateway
 * id, confirm) and ends onPaySucceed with the purchase consumed; the product list reaches the game.
 */
package com.wellevia.one.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStoreTestAccess;
import com.android.billingclient.api.StandInPlayStore;
import com.wellevia.one.global.bean.OrderInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PayJobsTest extends FacadeTestBase {
    @Before
    public void loginAndStock() throws Exception {
        PlayStoreTestAccess.reset();
        StandInPlayStore.addProduct("gold_100", "Gold", "100 gold", "USD", 990000L, "$0.99");
        init();
        guestLogin();
    }

    @After
    public void unpaid() {
        PlayStoreTestAccess.setPaid(false);
    }

    private void pay(String orderId) {
        OrderInfo order = new OrderInfo();
        order.setProductId("gold_100");
        order.setProductName("Gold");
        order.setProductCount(1);
        order.setPrice(99);
        order.setOrderId(orderId);
        order.setRoleId("role1");
        order.setServerId(1);
        sdk.pay(order, new IOneGlobalSDKCallback.IPayCallback() {
            @Override
            public void onPaySucceed(String id) {
                heard.add("paid " + id);
            }

            @Override
            public void onPayFailed(String id, int errorCode, String msgDetail) {
                heard.add("failed " + id + " " + errorCode + " " + msgDetail);
            }

            @Override
            public void onPayCancelled(String id) {
                heard.add("cancelled " + id);
            }
        });
    }

    @Test
    public void paidPlayPurchaseGoesTheWholeWay() throws Exception {
        PlayStoreTestAccess.setPaid(true);
        pay("o1");
        settle(3);
        assertEquals("paid o1", heard.get(2));
        assertTrue(PlayStoreTestAccess.owned().isEmpty());
    }
}
