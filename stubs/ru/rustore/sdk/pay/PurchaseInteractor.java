/*
 * Stand-in for the RuStore purchases. A purchase is answered UNPAID (ProductPurchaseCancelled),
 * unless test code set the client to paid: then it completes with new purchase and invoice ids.
 */
package ru.rustore.sdk.pay;

import java.util.UUID;

import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.pay.model.InvoiceId;
import ru.rustore.sdk.pay.model.PreferredPurchaseType;
import ru.rustore.sdk.pay.model.ProductPurchaseParams;
import ru.rustore.sdk.pay.model.ProductPurchaseResult;
import ru.rustore.sdk.pay.model.PurchaseId;
import ru.rustore.sdk.pay.model.RuStorePaymentException;
import ru.rustore.sdk.pay.model.SdkTheme;

public class PurchaseInteractor {
    private final RuStorePayClient client;

    PurchaseInteractor(RuStorePayClient client) {
        this.client = client;
    }

    /**
     * Unlike RuStore, which shows its payment sheet, this answers at once with random UUID ids and
     * ignores the purchase type, theme and options.
     */
    public Task<ProductPurchaseResult> purchase(ProductPurchaseParams params, PreferredPurchaseType type,
                                                SdkTheme theme, Object options) {
        if (!client.products.containsKey(params.getProductId().getValue())) {
            return Task.fromError(new RuStorePaymentException.ProductPurchaseException(
                    "unknown product " + params.getProductId().getValue()));
        }
        PurchaseId purchaseId = new PurchaseId(UUID.randomUUID().toString());
        if (!client.paid) {
            return Task.fromError(new RuStorePaymentException.ProductPurchaseCancelled(purchaseId));
        }
        return Task.fromResult(new ProductPurchaseResult(purchaseId,
                new InvoiceId(UUID.randomUUID().toString()), params.getProductId()));
    }
}
