/* Stand-in for the RuStore payment errors (the RuStore SDK is not served). */
package ru.rustore.sdk.pay.model;

public class RuStorePaymentException extends RuntimeException {

    public RuStorePaymentException(String message) {
        super(message);
    }

    /** The user left the payment screen without paying. */
    public static class ProductPurchaseCancelled extends RuStorePaymentException {
        private final PurchaseId purchaseId;

        public ProductPurchaseCancelled(PurchaseId purchaseId) {
            super("purchase cancelled");
            this.purchaseId = purchaseId;
        }

        public PurchaseId getPurchaseId() {
            return purchaseId;
        }
    }

    /** The store refused the purchase. */
    public static class ProductPurchaseException extends RuStorePaymentException {
        public ProductPurchaseException(String message) {
            super(message);
        }
    }
}
