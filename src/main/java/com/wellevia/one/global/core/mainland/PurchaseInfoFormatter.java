/*
 * Writes a mainland purchase as one log line: order, product, count, price, role and server.
 * The extra data is left out of the line.
 */
package com.wellevia.one.global.core.mainland;

import com.pwrd.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;

final class PurchaseInfoFormatter {
    private PurchaseInfoFormatter() {
    }

    static String format(OneSDKPurchaseInfo info) {
        return "order " + info.getOrderId() + ", product " + info.getProductId() + " (" + info.getProductName()
                + ") x" + info.getProductCount() + ", price " + info.getProductPrice() + ", role " + info.getRoleId()
                + " (" + info.getRoleName() + "), server " + info.getGameServerId() + " (" + info.getGameServerName() + ")";
    }
}
