/* Stand-in for a Flexion purchase (the Flexion SDK is not served). */
package com.solsalor.sdk.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String itemId;
    private final ItemType itemType;
    private final String token;
    private final String developerPayload;
    private final PurchaseState state;

    public Purchase(String itemId, ItemType itemType, String token, String developerPayload, PurchaseState state) {
        this.itemId = itemId;
        this.itemType = itemType;
        this.token = token;
        this.developerPayload = developerPayload;
        this.state = state;
    }

    public String getItemId() {
        return itemId;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public PurchaseState getState() {
        return state;
    }

    /** The stand-in store signs nothing. */
    public String getSignature() {
        return "";
    }

    public String toJson() {
        try {
            return new JSONObject().put("itemId", itemId).put("itemType", itemType.name()).put("token", token)
                    .put("developerPayload", developerPayload).put("state", state.name()).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
