/* Stand-in for a Flexion purchase (the Flexion SDK is not served). */
package com.solsalor.sdk.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Immutable purchase record. toJson writes its five fields as a JSON object, leaving out a null
 * token or payload, and getSignature hashes that text.
 */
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

    /** The stand-in store's signature: Base64 of the SHA-256 of toJson() (what the SDK server stand-in checks). */
    public String getSignature() {
        try {
            return java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-256")
                    .digest(toJson().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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
