/* Stand-in for the RuStore product queries: answers the products on sale among the ids asked. */
package ru.rustore.sdk.pay;

import java.util.ArrayList;
import java.util.List;

import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.pay.model.Product;
import ru.rustore.sdk.pay.model.ProductId;

public class ProductInteractor {
    private final RuStorePayClient client;

    ProductInteractor(RuStorePayClient client) {
        this.client = client;
    }

    /**
     * Unlike RuStore, which asks its server, this reads the in-memory store.
     */
    public Task<List<Product>> getProducts(List<ProductId> productIds) {
        List<Product> found = new ArrayList<>();
        for (ProductId id : productIds) {
            Product product = client.products.get(id.getValue());
            if (product != null) {
                found.add(product);
            }
        }
        return Task.fromResult(found);
    }
}
