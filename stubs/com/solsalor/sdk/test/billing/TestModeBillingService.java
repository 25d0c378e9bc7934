/*
 * Stand-in for the billing of a Flexion app in test mode (the renamed Flexion SDK is outside code,
 * not served); Flexion.createBillingService hands it out when the app runs in test mode. Its items
 * are the app's test catalogue, the asset flexion_test_catalogue.csv in the Play console's CSV
 * export format (GooglePlayCsvParser; the first locale's title and description, the first
 * country's price). A purchase shows the purchase-options dialog for the item (on the UI thread); the option the
 * tester taps goes to the remote test billing service (RemoteBillingServiceConnection), and its
 * answer ends the purchase: CANCELED is onUserCanceled, PENDING onPending, anything else an error.
 */
package com.solsalor.sdk.test.billing;

import android.app.Activity;
import android.os.RemoteException;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.BillingService;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;
import com.solsalor.sdk.billing.OnQueryItemDetailsFinishedCallback;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;
import com.solsalor.sdk.test.service.billing.FlexionSdkTestBillingApi;

import java.io.InputStream;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TestModeBillingService extends BillingService {
    static final String CATALOGUE = "flexion_test_catalogue.csv";

    private final Activity activity;
    private final RemoteBillingServiceConnection connection;

    public TestModeBillingService(Activity activity) {
        this.activity = activity;
        connection = RemoteBillingServiceConnection.getInstance(activity);
    }

    @Override
    public void getItemDetails(ItemType type, List<String> itemIds, OnQueryItemDetailsFinishedCallback callback) {
        Map<String, Item> found = new LinkedHashMap<>();
        try {
            Map<String, Item> catalogue = catalogue();
            for (String id : itemIds) {
                if (catalogue.containsKey(id) && catalogue.get(id).getType() == type) {
                    found.put(id, catalogue.get(id));
                }
            }
        } catch (Exception e) {
            callback.onError(new BillingError(BillingError.ResponseType.DEVELOPER_ERROR, e.getMessage()));
            return;
        }
        callback.onSuccess(type, found);
    }

    @Override
    public void launchPurchaseFlow(Activity activity, String itemId, ItemType type, String developerPayload,
                                   OnPurchaseFinishedCallback callback) {
        Item item;
        try {
            item = catalogue().get(itemId);
        } catch (Exception e) {
            callback.onError(new BillingError(BillingError.ResponseType.DEVELOPER_ERROR, e.getMessage()));
            return;
        }
        if (item == null) {
            callback.onError(new BillingError(BillingError.ResponseType.ITEM_UNAVAILABLE, "unknown item " + itemId));
            return;
        }
        PurchaseOptionsUIManager dialog = new PurchaseOptionsUIManager(false, (option, state) -> {
            FlexionSdkTestBillingApi service = connection.getService();
            if (service == null) {
                callback.onError(new BillingError(BillingError.ResponseType.BILLING_UNAVAILABLE, "test billing service not connected"));
                return;
            }
            try {
                String answer = service.purchase(itemId, option);
                if (PurchaseState.CANCELED.name().equals(answer)) {
                    callback.onUserCanceled();
                } else if (PurchaseState.PENDING.name().equals(answer)) {
                    callback.onPending(new Purchase(itemId, type, null, developerPayload, PurchaseState.PENDING));
                } else {
                    callback.onError(new BillingError(BillingError.ResponseType.REQUEST_FAILED, "test billing answered " + answer));
                }
            } catch (RemoteException e) {
                callback.onError(new BillingError(BillingError.ResponseType.REQUEST_FAILED, e.toString()));
            }
        });
        // the dialog shows on the UI thread, whatever thread asked for the purchase
        activity.runOnUiThread(() -> dialog.show(activity, item));
    }

    /** The test catalogue's in-app items by id. */
    private Map<String, Item> catalogue() throws Exception {
        Map<String, Item> items = new LinkedHashMap<>();
        try (InputStream in = activity.getAssets().open(CATALOGUE)) {
            for (GooglePlayProduct product : new GooglePlayCsvParser(CATALOGUE).parse(in)) {
                String[] text = product.locales.values().iterator().next();
                Map.Entry<String, String> price = product.prices.entrySet().iterator().next();
                items.put(product.productId, new Item(product.productId, ItemType.IN_APP, text[0], text[1],
                        Long.parseLong(price.getValue()), Currency.getInstance(new Locale("", price.getKey())).getCurrencyCode()));
            }
        }
        return items;
    }
}
