/* Stand-in for the Xsolla inventory: items bought and not yet consumed. */
package com.xsolla.android.inventory.entity.response;

import java.util.List;

public class InventoryResponse {
    private final List<Item> items;

    public InventoryResponse(List<Item> items) {
        this.items = items;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private final String sku;
        private final String instanceId;
        private final long quantity;

        public Item(String sku, String instanceId, long quantity) {
            this.sku = sku;
            this.instanceId = instanceId;
            this.quantity = quantity;
        }

        public String getSku() {
            return sku;
        }

        public String getInstanceId() {
            return instanceId;
        }

        public long getQuantity() {
            return quantity;
        }

        @Override
        public String toString() {
            return "Item{" + sku + " x" + quantity + "}";
        }
    }
}
