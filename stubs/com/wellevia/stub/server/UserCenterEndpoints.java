/*
 * SDK server stand-in: the user centre's entry query (/c/api/user/center/funcInfos). For the
 * caller's uid/token it answers only the parts asked for: the unbind config (the settings'
 * "unbind"), whether a guest account exists for the device, whether the user has a live share
 * code (ShareCodeEndpoints), the age-check status (AgePrivacyEndpoints) and the wallet of the
 * role asked (serverId, roleId; the settings' roles.wallets, as /c/api/user/center/wallet answers
 * it), left out when that role has none, so its entry stays hidden.
 */
package com.wellevia.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UserCenterEndpoints {

    private UserCenterEndpoints() {
    }

    static void register(SdkServer server) {
        server.register("/c/api/user/center/funcInfos", UserCenterEndpoints::funcInfos);
    }

    private static JsonElement funcInfos(SdkServerCall c) {
        c.account();
        JsonObject result = new JsonObject();
        if ("1".equals(c.field("unbindKg"))) {
            result.add("unbindKg", c.server.getSettings("unbind"));
        }
        if ("1".equals(c.field("guestExist"))) {
            result.add("guestExist", exist(c.state().findAccount(c.appId(), "guest:" + c.ndid()) != null));
        }
        if ("1".equals(c.field("shareCodeExist"))) {
            result.add("shareCodeExist", exist(ShareCodeEndpoints.hasShareCode(c, c.field("uid"))));
        }
        if ("1".equals(c.field("ageAuthenticityStatus"))) {
            result.add("ageAuthenticityStatus", AgePrivacyEndpoints.funcInfo(c)); // age, privacy and robot checks
        }
        JsonObject wallet = "1".equals(c.field("wallet")) ? AccountLifecycleEndpoints.walletOf(c) : null;
        if (wallet != null) {
            result.add("wallet", wallet);
        }
        return result;
    }

    private static JsonObject exist(boolean exist) {
        JsonObject o = new JsonObject();
        o.addProperty("exist", exist ? 1 : 0);
        return o;
    }
}
