/*
 * A pay through the Xsolla store stand-in: the payment screen answers unpaid (the game's cancel);
 * set to paid by the test, the item is consumed from the inventory and the pay succeeds.
 */
package com.wellevia.global.core.internal.payment.provider.xsolla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.bean.GwSdkError;
import com.wellevia.gateway.core.bean.PurchaseInfo;
import com.wellevia.global.base.update.config.ConfigUnload;
import com.wellevia.global.base.update.config.GlobalConfigManager;
import com.wellevia.global.core.bean.PayRequestBean;
import com.wellevia.global.core.internal.payment.provider.PayProvider;
import com.xsolla.android.inventory.XInventory;
import com.xsolla.android.inventory.entity.response.InventoryResponse;
import com.xsolla.android.inventory.callback.GetInventoryCallback;
import com.xsolla.android.payments.XPaymentsTestAccess;
import com.xsolla.android.store.XStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XsollaPayManagerTest {

    /**
     * Filled by payOnce's callback; each outcome adds one entry and payOnce returns the latest.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Runs one full pay: sets up store and inventory with one item, starts the pay, then feeds the
     * launched payment screen's intent back as its result.
     */
    private String payOnce() {
        XStore.init(1, "token");
        XInventory.init(1, "token");
        // The only item, priced 0.99 USD; its sku matches the product id in the pay request.
        XStore.putItem("gems", "Gems", new BigDecimal("0.99"), "USD");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XsollaPayManager manager = XsollaPayManager.getInstance();
        manager.pay(activity, new PayRequestBean("u1", "gems", "order1", "r1", "s1", 0),
                new IGWSdkAPICallback.ISdkPayCallback() {
                    @Override
                    public void onPaySuccess(String orderId, PurchaseInfo info) {
                        // On success, also checks that the purchase receipt equals the order id
                        // handed to the callback.
                        results.add("success:" + info.getReceipt().equals(orderId));
                    }

                    @Override
                    public void onPayFailure(GwSdkError error) {
                        results.add("fail:" + error.getSdkCode());
                    }

                    @Override
                    public void onPayCancel() {
                        results.add("cancel");
                    }
                });
        // The pay must have launched the payment screen for a result; its intent is passed back
        // unchanged.
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Request code 1003 with RESULT_OK in both tests; paid or cancelled follows the paid
        // switch, since the unpaid test still gets a cancel.
        manager.onActivityResult(activity, 1003, Activity.RESULT_OK, screen);
        return results.get(results.size() - 1);
    }

    @After
    public void tearDown() {
        // Resets the paid switch and clears store and inventory so each test starts unpaid and
        // empty.
        XPaymentsTestAccess.setPaid(false);
        XStore.reset();
        XInventory.reset();
    }

    @Test
    public void unpaidScreenCancels() {
        assertEquals("cancel", payOnce());
    }

    @Test
    public void paidScreenConsumesTheItemAndSucceeds() {
        XPaymentsTestAccess.setPaid(true);
        assertEquals("success:true", payOnce());
        // After a successful pay, the bought item must no longer be in the inventory.
        XInventory.getInventory(new GetInventoryCallback() {
            @Override
            public void onSuccess(InventoryResponse response) {
                assertTrue(response.getItems().isEmpty());
            }

            @Override
            public void onError(Throwable throwable, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
    }

    @Test
    public void initWithoutTheOptionalSchemeSettingStillReadiesTheStore() {
        // Clears the provider-wide initialised flag first, so the check below reflects this init
        // call.
        PayProvider.initialized.set(false);
        // Loads the test config, which lacks the optional scheme setting this case is about.
        GlobalConfigManager.getInstance().initialize(RuntimeEnvironment.getApplication(), "test");
        try {
            XsollaPayManager.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), null);
        } finally {
            // Unloads in finally so a throwing init still leaves the shared config cleared.
            ConfigUnload.unload();
        }
        assertTrue(XsollaPayManager.getInstance().isInitialized());
    }
}
