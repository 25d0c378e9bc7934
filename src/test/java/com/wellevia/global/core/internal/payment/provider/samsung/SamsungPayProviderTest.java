/*
 * Samsung products as the SDK lists them: the store's price in micros, rounded (2.01 is 2010000).
 */
package com.wellevia.global.core.internal.payment.provider.samsung;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.bean.GwSdkError;
import com.wellevia.gateway.core.bean.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SamsungPayProviderTest {

    @Test
    public void priceMicrosAreRounded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Seeds IapHelper with one product priced at 2.01 USD.
        IapHelper.putProduct("gold_201", "Gold", 2.01, "USD");
        List<String> prices = new ArrayList<>();
        // Initialises the singleton provider with the activity before any query.
        SamsungPayProvider.getInstance().init(activity, null);
        // Collects one price string per product; a failure is recorded instead, so the final
        // assertion shows it.
        SamsungPayProvider.getInstance().querySkuDetails(activity, List.of("gold_201"), false, new IGWSdkAPICallback.ISdkSkuDetailsCallback() {
            @Override
            public void onQuerySuccess(List<Product> products, List<String> productIds) {
                products.forEach(product -> prices.add(product.getPrice()));
            }

            @Override
            public void onQueryFailure(GwSdkError error) {
                prices.add("failed " + error);
            }
        });
        // Runs queued main-looper work so the query callback has fired before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // The price string is the micro amount, rounded to a whole number: 2.01 becomes 2010000.
        assertEquals(List.of("2010000"), prices);
    }
}
