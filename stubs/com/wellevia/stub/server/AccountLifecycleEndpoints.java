/*
 * Account lifecycle, account binding, game roles and redeem codes: a part of the SDK server
 * stand-in (SdkServer). A deleted account keeps its data for the config's maxUserRecoverDays: its
 * tokens are dropped, each login answers clientDeleted with a ticket (and the token is refused
 * elsewhere) until the ticket recovers it or deletes it at once; past the days it is gone. A
 * third-party id, phone or e-mail unbound leaves the account; the device's guest account is deleted (or only
 * unlinked from the device when it has other ways in). Accounts of the other apps of the settings'
 * accountLifecycle.bindApps are bound to the logged-in one with their own uid/token. Roles are those
 * the SDK reported for the account through /c/api/device/update/role; redeem codes are good per the
 * settings' redeem.codes (time window, servers, lowest level), once per role.
 */
package com.wellevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellevia.stub.server.SdkServerState.Account;
import com.wellevia.stub.server.SdkServerState.Token;

import java.util.Map;

final class AccountLifecycleEndpoints {

    private static final long DAY = 24 * 3600;

    private AccountLifecycleEndpoints() {
    }

    static void register(SdkServer server) {
        JsonObject bindApps = bindApps(server);
        for (String appId : bindApps.keySet()) {
            server.putApp(appId, bindApps.getAsJsonObject(appId).get("appKey").getAsString());
        }
        server.register("/c/api/user/delete", AccountLifecycleEndpoints::delete);
        server.register("/c/api/user/recoverV2", AccountLifecycleEndpoints::recover);
        server.register("/c/api/user/deleteWithoutRecovery", AccountLifecycleEndpoints::deleteNow);
        server.register("/c/api/user/guest/deleteToUnbind", AccountLifecycleEndpoints::deleteGuest);
        server.register("/c/api/user/third/unbind", AccountLifecycleEndpoints::unbindThird);
        server.register("/c/api/user/third/getUserInfo", AccountLifecycleEndpoints::thirdUserInfo);
        server.register("/c/api/user/bind/user/config", AccountLifecycleEndpoints::bindConfig);
        server.register("/c/api/user/bind/user", AccountLifecycleEndpoints::bindUser);
        server.register("/c/api/user/bind/user/list", AccountLifecycleEndpoints::boundUsers);
        server.register("/c/api/user/bind/user/list/role", AccountLifecycleEndpoints::boundRoles);
        server.register("/c/api/user/bind/user/unbind", AccountLifecycleEndpoints::unbindUser);
        server.register("/c/api/user/activity/info/update", AccountLifecycleEndpoints::activityInfo);
        server.register("/c/api/user/center/wallet", AccountLifecycleEndpoints::wallet);
        server.register("/c/api/user/event/log/roleLoginLogInterval", c -> number("roleLoginLogInterval",
                c.server.getSettings("roles").has("roleLoginLogInterval") ? c.server.getSettings("roles").get("roleLoginLogInterval").getAsLong() : 0));
        server.register("/gc/api/get/roles", AccountLifecycleEndpoints::roles);
        server.register("/gc/api/redeemCode/verify", AccountLifecycleEndpoints::redeem);
    }

    /**
     * Called on every login answer (AccountEndpoints): a deleted account gets clientDeleted, a new
     * ticket and the days left, or is removed and refused once its days are over; an account
     * without an activity e-mail is asked for one when the settings say so.
     */
    static JsonObject checkLogin(SdkServerCall c, Account account, JsonObject bean) {
        if (account.deletedAt != 0) {
            long left = recoverDays(c) * DAY - (c.now() - account.deletedAt);
            if (left <= 0) {
                c.state().deleteAccount(account);
                throw SdkServerCall.refuse(SdkServer.ERR_ACCOUNT, "account deleted");
            }
            account.deleteTicket = c.state().randomHex(16);
            bean.addProperty("clientDeleted", 1);
            bean.addProperty("ticket", account.deleteTicket);
            bean.addProperty("recoverExpireMessage", String.format(
                    settings(c).get("recoverExpireMessage").getAsString(), (left + DAY - 1) / DAY));
        } else if (account.activityEmail == null && settings(c).has("askActivityEmail")
                && settings(c).get("askActivityEmail").getAsInt() == 1) {
            bean.addProperty("updateActivityInfoType", 1);
        }
        return bean;
    }

    /** A role the SDK reported with the device's push state (uid, gameRoleId, gameServerId), kept for the account. */
    static void reportRole(SdkServerCall c) {
        Account account = c.state().getAccount(c.field("uid"));
        if (account != null && account.appId.equals(c.appId()) && !c.field("gameRoleId").isEmpty()) {
            account.roles.put(c.field("gameServerId") + "|" + c.field("gameRoleId"), c.now());
        }
    }

    /** Deletes the logged-in account (recoverable): every token of it is dropped. */
    private static JsonElement delete(SdkServerCall c) {
        Account account = c.account();
        account.deletedAt = c.now();
        for (Token token : c.state().getTokens()) {
            if (token.uid.equals(account.uid)) {
                c.state().removeToken(token.token);
            }
        }
        return new JsonObject();
    }

    /** The deleted account of uid/token whose last login handed out this ticket. */
    private static Account deleted(SdkServerCall c) {
        Account account = c.state().getAccount(c.field("uid"));
        if (account == null || !account.appId.equals(c.appId()) || account.deletedAt == 0
                || c.state().checkToken(account.uid, c.field("token")) == null || !c.field("ticket").equals(account.deleteTicket)) {
            throw SdkServerCall.refuse(SdkServer.ERR_ACCOUNT, "no deleted account of this ticket");
        }
        return account;
    }

    private static JsonElement recover(SdkServerCall c) {
        Account account = deleted(c);
        account.deletedAt = 0;
        account.deleteTicket = null;
        return AccountEndpoints.callerLogin(c, account);
    }

    private static JsonElement deleteNow(SdkServerCall c) {
        Account account = deleted(c);
        JsonElement allowed = c.server.getSettings("config").get("allowDeleteWithoutRecovery");
        if (allowed == null || allowed.getAsInt() != 1) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "deleting without recovery is not allowed");
        }
        c.state().deleteAccount(account);
        return new JsonObject();
    }

    /** Deletes the guest account of the calling device; one with other ways in only loses the device. */
    private static JsonElement deleteGuest(SdkServerCall c) {
        c.account();
        Account guest = c.state().findAccount(c.appId(), "guest:" + c.ndid());
        if (guest == null) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "no guest account on this device");
        }
        if (guest.email != null || guest.phoneNumber != null || !guest.thirds.isEmpty()) {
            c.state().removeIndex(c.appId(), "guest:" + c.ndid());
            guest.guestNdid = null;
        } else {
            c.state().deleteAccount(guest);
        }
        return new JsonObject();
    }

    /** Removes a bound third-party id, phone (thirdType 7) or e-mail (8) from the account, unless it is the account's last way in. */
    private static JsonElement unbindThird(SdkServerCall c) {
        Account account = c.account();
        int thirdType = c.intField("thirdType", -1);
        String[] third = account.thirds.get(thirdType);
        String key = third == null ? null : "third:" + thirdType + ":" + third[0];
        if (thirdType == SdkServerState.TYPE_PHONE && account.phoneNumber != null) {
            key = "phone:" + account.countryCode + "-" + account.phoneNumber;
        } else if (thirdType == SdkServerState.TYPE_EMAIL && account.email != null) {
            key = "email:" + account.email;
        }
        if (key == null) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "no such third-party account bound");
        }
        if ((account.guestNdid == null ? 0 : 1) + (account.email == null ? 0 : 1) + (account.phoneNumber == null ? 0 : 1) + account.thirds.size() == 1) {
            throw SdkServerCall.refuse(SdkServer.ERR_ACCOUNT, "the last way to log in cannot be unbound");
        }
        if (thirdType == SdkServerState.TYPE_PHONE) {
            account.countryCode = null;
            account.phoneNumber = null;
        } else if (thirdType == SdkServerState.TYPE_EMAIL) {
            account.email = null;
        }
        account.thirds.remove(thirdType);
        c.state().removeIndex(c.appId(), key);
        return AccountEndpoints.callerLogin(c, account);
    }

    /** For a live token: whether the third-party id belongs to an account (exist 1 with its uid, type, name, avatar) or not (exist 0). */
    private static JsonElement thirdUserInfo(SdkServerCall c) {
        boolean live = false;
        for (Token token : c.state().getTokens()) {
            live |= token.token.equals(c.field("token")) && c.state().getAccount(token.uid).appId.equals(c.appId());
        }
        if (!live) {
            throw SdkServerCall.refuse(SdkServer.ERR_TOKEN, "token invalid");
        }
        int thirdType = c.intField("thirdType", -1);
        Account owner = c.state().findAccount(c.appId(), "third:" + thirdType + ":" + c.required("thirdId"));
        JsonObject result = new JsonObject();
        result.addProperty("exist", owner == null ? 0 : 1);
        if (owner != null) {
            result.addProperty("uid", owner.uid);
            result.addProperty("loginType", thirdType);
            result.addProperty("username", owner.username);
            result.addProperty("avatar", owner.avatar);
        }
        return result;
    }

    /** The package name and key (encrypted with the calling app's key) of another app accounts can be bound from. */
    private static JsonElement bindConfig(SdkServerCall c) {
        JsonElement app = bindApps(c.server).get(c.field("appIdBind"));
        if (app == null || c.field("appIdBind").equals(c.appId())) {
            throw SdkServerCall.refuse(SdkServer.ERR_APP, "no app to bind: " + c.field("appIdBind"));
        }
        JsonObject result = new JsonObject();
        result.add("packageName", app.getAsJsonObject().get("packageName"));
        result.addProperty("appKey", c.encrypt(app.getAsJsonObject().get("appKey").getAsString()));
        return result;
    }

    /** Binds the account of appIdBind given by uidBind/tokenBind (a login there) to the logged-in account. */
    private static JsonElement bindUser(SdkServerCall c) {
        Account account = c.account();
        Account bound = c.state().getAccount(c.field("uidBind"));
        if (bound == null || !bound.appId.equals(c.field("appIdBind")) || bound.appId.equals(c.appId())
                || c.state().checkToken(bound.uid, c.field("tokenBind")) == null) {
            throw SdkServerCall.refuse(SdkServer.ERR_TOKEN, "token of the account to bind invalid");
        }
        account.bindUids.put(bound.appId, bound.uid);
        return new JsonObject();
    }

    private static JsonElement boundUsers(SdkServerCall c) {
        JsonArray users = new JsonArray();
        for (Map.Entry<String, String> bind : c.account().bindUids.entrySet()) {
            Account bound = c.state().getAccount(bind.getValue());
            if (bound != null) {
                JsonObject user = new JsonObject();
                user.addProperty("appId", bind.getKey());
                user.addProperty("uid", bound.uid);
                user.addProperty("username", bound.username);
                users.add(user);
            }
        }
        JsonObject result = new JsonObject();
        result.add("users", users);
        return result;
    }

    /** The roles reported for the accounts bound to the logged-in one. */
    private static JsonElement boundRoles(SdkServerCall c) {
        JsonArray roles = new JsonArray();
        for (String uid : c.account().bindUids.values()) {
            Account bound = c.state().getAccount(uid);
            if (bound != null) {
                roles.addAll(rolesOf(bound, ""));
            }
        }
        JsonObject result = new JsonObject();
        result.add("roles", roles);
        return result;
    }

    private static JsonElement unbindUser(SdkServerCall c) {
        Account account = c.account();
        if (!c.field("uidBind").equals(account.bindUids.get(c.field("appIdBind")))) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "no such account bound");
        }
        account.bindUids.remove(c.field("appIdBind"));
        return new JsonObject();
    }

    private static JsonElement activityInfo(SdkServerCall c) {
        Account account = c.account();
        if (!c.field("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "not an e-mail address");
        }
        account.activityEmail = c.field("email");
        return new JsonObject();
    }

    /** The wallet the game keeps for the role asked (settings roles.wallets."serverId|roleId"), zero when none. */
    private static JsonElement wallet(SdkServerCall c) {
        c.account();
        JsonObject wallet = walletOf(c);
        if (wallet == null) {
            wallet = new JsonObject();
            for (String name : new String[]{"freeAsset", "paidAsset", "freeMoney", "paidMoney"}) {
                wallet.addProperty(name, 0L);
            }
        }
        JsonObject result = new JsonObject();
        result.add("wallet", wallet);
        return result;
    }

    /** The settings' wallet of the role of the request's serverId and roleId, null when that role has none. */
    static JsonObject walletOf(SdkServerCall c) {
        JsonObject wallets = c.server.getSettings("roles").getAsJsonObject("wallets");
        String key = c.field("serverId") + "|" + c.field("roleId");
        return wallets != null && wallets.has(key) ? wallets.getAsJsonObject(key) : null;
    }

    /** RoleBean list: the account's reported roles on the server asked (all when none). */
    private static JsonElement roles(SdkServerCall c) {
        return rolesOf(c.account(c.field("userId"), c.field("token")), c.field("serverId"));
    }

    private static JsonArray rolesOf(Account account, String serverId) {
        JsonArray roles = new JsonArray();
        for (Map.Entry<String, Long> role : account.roles.entrySet()) {
            String[] key = role.getKey().split("\\|", 2);
            if (serverId.isEmpty() || serverId.equals(key[0])) {
                JsonObject bean = new JsonObject();
                bean.addProperty("userId", account.uid);
                bean.addProperty("serverId", key[0]);
                bean.addProperty("roleId", key[1]);
                bean.addProperty("lastLogin", String.valueOf(role.getValue()));
                roles.add(bean);
            }
        }
        return roles;
    }

    /** A code of the settings, in its time window, for one of its servers and a role of its lowest level or above, once per role. */
    private static JsonElement redeem(SdkServerCall c) {
        Account account = c.account(c.field("userId"), c.field("token"));
        JsonElement codes = c.server.getSettings("redeem").get("codes");
        for (JsonElement element : codes == null ? new JsonArray() : codes.getAsJsonArray()) {
            JsonObject code = element.getAsJsonObject();
            if (!code.get("code").getAsString().equalsIgnoreCase(c.field("redeemCode").trim())) {
                continue;
            }
            if (c.now() < code.get("startTime").getAsLong() || c.now() > code.get("endTime").getAsLong()) {
                throw SdkServerCall.refuse(SdkServer.ERR_CODE, "redeem code not valid now");
            }
            JsonArray servers = code.has("serverIds") ? code.getAsJsonArray("serverIds") : new JsonArray();
            if (servers.size() > 0 && !servers.toString().contains("\"" + c.field("serverId") + "\"")) {
                throw SdkServerCall.refuse(SdkServer.ERR_CODE, "redeem code not valid on this server");
            }
            if (code.has("minLevel") && c.intField("roleLevel", 0) < code.get("minLevel").getAsInt()) {
                throw SdkServerCall.refuse(SdkServer.ERR_CODE, "role level too low for this code");
            }
            String use = code.get("code").getAsString() + "|" + c.required("serverId") + "|" + c.required("roleId");
            if (account.redeemed.containsKey(use)) {
                throw SdkServerCall.refuse(SdkServer.ERR_TAKEN, "redeem code already used by this role");
            }
            account.redeemed.put(use, c.now());
            JsonObject result = new JsonObject();
            result.add("reward", code.get("reward"));
            return result;
        }
        throw SdkServerCall.refuse(SdkServer.ERR_CODE, "no such redeem code");
    }

    private static JsonObject number(String name, long value) {
        JsonObject result = new JsonObject();
        result.addProperty(name, value);
        return result;
    }

    private static JsonObject settings(SdkServerCall c) {
        return c.server.getSettings("accountLifecycle");
    }

    private static JsonObject bindApps(SdkServer server) {
        JsonObject apps = server.getSettings("accountLifecycle").getAsJsonObject("bindApps");
        return apps == null ? new JsonObject() : apps;
    }

    private static long recoverDays(SdkServerCall c) {
        JsonElement days = c.server.getSettings("config").get("maxUserRecoverDays");
        return days == null ? 0 : days.getAsLong();
    }
}
