/*
 * Stand-in for the RuStore pay client (the RuStore SDK is not served). It keeps a small store in
 * memory: the products put on sale (putProduct, by the example or a test). Purchases answer
 * UNPAID; only test code may call setPaidForTest(true).
 */
package ru.rustore.sdk.pay;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.rustore.sdk.pay.model.Product;

public class RuStorePayClient {

    public static final Companion Companion = new Companion();
    private static final RuStorePayClient INSTANCE = new RuStorePayClient();

    final Map<String, Product> products = new LinkedHashMap<>();
    boolean paid;
    private final ProductInteractor productInteractor = new ProductInteractor(this);
    private final PurchaseInteractor purchaseInteractor = new PurchaseInteractor(this);
    private final IntentInteractor intentInteractor = new IntentInteractor();

    public static final class Companion {
        private Companion() {
        }

        public RuStorePayClient getInstance() {
            return INSTANCE;
        }
    }

    /** Puts a product on sale; the price is in minor units (cents). */
    public static void putProduct(String productId, String title, int price, String currency) {
        INSTANCE.products.put(productId, new Product(productId, title, title, price, currency));
    }

    /** Test code only (package-private: a test reaches it from this package): makes the next purchases answer paid instead of cancelled. */
    static void setPaidForTest(boolean isPaid) {
        INSTANCE.paid = isPaid;
    }

    /** Empties the store and the paid switch. */
    public static void reset() {
        INSTANCE.products.clear();
        INSTANCE.paid = false;
    }

    public ProductInteractor getProductInteractor() {
        return productInteractor;
    }

    public PurchaseInteractor getPurchaseInteractor() {
        return purchaseInteractor;
    }

    public IntentInteractor getIntentInteractor() {
        return intentInteractor;
    }
}
