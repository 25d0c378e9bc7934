/* Stand-in for a RuStore completed purchase: its purchase and invoice ids. */
package ru.rustore.sdk.pay.model;

public class ProductPurchaseResult {
    private final PurchaseId purchaseId;
    private final InvoiceId invoiceId;
    private final ProductId productId;

    public ProductPurchaseResult(PurchaseId purchaseId, InvoiceId invoiceId, ProductId productId) {
        this.purchaseId = purchaseId;
        this.invoiceId = invoiceId;
        this.productId = productId;
    }

    public PurchaseId getPurchaseId() {
        return purchaseId;
    }

    public InvoiceId getInvoiceId() {
        return invoiceId;
    }

    public ProductId getProductId() {
        return productId;
    }
}
