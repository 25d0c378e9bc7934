/*
 * Account and token endpoints of the SDK server stand-in (SdkServer): guest accounts by device
 * (the ndid of X-Client-Data), guest passwords, phone and e-mail accounts with verification codes
 * the server issues and prints, third-party ids, tokens issued per login and checked on each
 * call, the token list of a device, logout, and the events (settings section eventLog) a user has
 * not logged yet. Every login answers the SDK's LoginBean fields
 * (loginType 0 guest, 7 phone, 8 e-mail, else the thirdType) built from the stored account; its
 * thirdUsers list the third-party ids and the phone (thirdType 7) and e-mail (8) of the account.
 */
package com.wellevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellevia.stub.server.SdkServerState.Account;
import com.wellevia.stub.server.SdkServerState.Token;

import java.util.Map;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(SdkServer server) {
        server.register("/c/api/user/guest/loginV2", c -> guestLogin(c, false));
        server.register("/c/api/user/guest/newV2", c -> guestLogin(c, true));
        server.register("/c/api/user/guest/existForNdid", AccountEndpoints::guestExist);
        server.register("/c/api/user/guest/password/bind", AccountEndpoints::guestPasswordBind);
        server.register("/c/api/user/guest/password/login", AccountEndpoints::guestPasswordLogin);
        server.register("/c/api/user/guest/password/change", AccountEndpoints::guestPasswordChange);
        server.register("/c/api/email/captcha/getV2", AccountEndpoints::emailCode);
        server.register("/c/api/email/captcha/login", c -> codeLogin(c, emailKey(c), "captcha", SdkServerState.TYPE_EMAIL));
        server.register("/c/api/email/login/password", c -> passwordLogin(c, emailKey(c)));
        server.register("/c/api/email/password/exist", c -> passwordExist(c, emailKey(c)));
        server.register("/c/api/email/password/set", c -> passwordSet(c, emailKey(c), "captcha", SdkServerState.TYPE_EMAIL));
        server.register("/c/api/email/bind/user", c -> bind(c, emailKey(c), "captcha"));
        server.register("/c/api/phone/get/sms/captchaV2", AccountEndpoints::phoneCode);
        server.register("/c/api/phone/login", c -> codeLogin(c, phoneKey(c), "smsCode", SdkServerState.TYPE_PHONE));
        server.register("/c/api/phone/login/password", c -> passwordLogin(c, phoneKey(c)));
        server.register("/c/api/phone/password/exist", c -> passwordExist(c, phoneKey(c)));
        server.register("/c/api/phone/password/set", c -> passwordSet(c, phoneKey(c), "smsCode", SdkServerState.TYPE_PHONE));
        server.register("/c/api/phone/bind/user", c -> bind(c, phoneKey(c), "smsCode"));
        server.register("/c/api/user/third/login", AccountEndpoints::thirdLogin);
        server.register("/c/api/user/guest/bind/third", AccountEndpoints::guestBindThird);
        server.register("/c/api/user/token/login", c -> PrivacyAgreementEndpoints.owed(c, c.account(), callerLogin(c, c.account()), null));
        server.register("/c/api/user/token/list", AccountEndpoints::tokenList);
        server.register("/c/api/user/token/info", AccountEndpoints::tokenInfo);
        server.register("/c/api/user/token/delete", AccountEndpoints::logout);
        server.register("/c/api/user/event/log/get", AccountEndpoints::unloggedEvents);
    }

    /** The events of the settings' eventLog section whose names the user's eventsLogged (a JSON array) lacks. */
    private static JsonElement unloggedEvents(SdkServerCall c) {
        c.account();
        JsonArray logged = JsonParser.parseString(c.field("eventsLogged").isEmpty() ? "[]" : c.field("eventsLogged")).getAsJsonArray();
        JsonArray unlogged = new JsonArray();
        JsonElement events = c.server.getSettings("eventLog").get("events");
        for (JsonElement event : events == null ? new JsonArray() : events.getAsJsonArray()) {
            if (!logged.contains(event.getAsJsonObject().get("eventName"))) {
                unlogged.add(event);
            }
        }
        JsonObject result = new JsonObject();
        result.add("eventsUnLogged", unlogged);
        return result;
    }

    /** Guest of the calling device; a new one when the device has none, or always for newV2 (after the current account's token is checked). */
    private static JsonElement guestLogin(SdkServerCall c, boolean createNew) {
        if (createNew && !c.field("uid").isEmpty()) {
            c.account();
        }
        if (createNew) {
            AgePrivacyEndpoints.checkCaptcha(c, 4); // a new guest passes the robot check (RecaptchaManager.Type.NEWGUEST)
        }
        String key = "guest:" + c.ndid();
        Account account = createNew ? null : c.state().findAccount(c.appId(), key);
        boolean created = account == null;
        if (created) {
            account = c.state().newAccount(c.appId(), SdkServerState.TYPE_GUEST, c.now());
            account.username = "Guest" + account.uid;
            account.guestNdid = c.ndid();
            c.state().indexAccount(key, account);
        }
        return login(c, account, SdkServerState.TYPE_GUEST, created);
    }

    private static JsonElement guestExist(SdkServerCall c) {
        JsonObject result = new JsonObject();
        result.addProperty("exist", c.state().findAccount(c.appId(), "guest:" + c.ndid()) == null ? 0 : 1);
        return result;
    }

    private static JsonElement guestPasswordBind(SdkServerCall c) {
        Account account = c.account();
        account.password = passwordOf(c, "password");
        return callerLogin(c, account);
    }

    private static JsonElement guestPasswordLogin(SdkServerCall c) {
        Account account = c.state().getAccount(c.required("uid"));
        if (account == null || !account.appId.equals(c.appId()) || !passwordOf(c, "password").equals(account.password)) {
            throw SdkServerCall.refuse(SdkServer.ERR_ACCOUNT, "wrong account or password");
        }
        return login(c, account, account.loginType, false);
    }

    private static JsonElement guestPasswordChange(SdkServerCall c) {
        Account account = c.account();
        if (account.password != null && !account.password.equals(c.password("passwordOld"))) {
            throw SdkServerCall.refuse(SdkServer.ERR_ACCOUNT, "wrong password");
        }
        account.password = passwordOf(c, "password");
        return callerLogin(c, account);
    }

    /** Sends a code to the e-mail given (or to the logged-in account's e-mail); answers the e-mail encrypted as the SDK sends it. */
    private static JsonElement emailCode(SdkServerCall c) {
        String email = c.decrypted("email");
        if (email.isEmpty() && !c.field("uid").isEmpty()) {
            email = c.account().email == null ? "" : c.account().email;
        }
        if (email.isEmpty()) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "missing parameter email");
        }
        sendCode(c, "email:" + email);
        JsonObject result = new JsonObject();
        result.addProperty("email", c.encrypt(email));
        return result;
    }

    private static JsonElement phoneCode(SdkServerCall c) {
        sendCode(c, phoneKey(c));
        return new JsonObject();
    }

    private static void sendCode(SdkServerCall c, String target) {
        String code = c.state().issueCode(target);
        System.out.println("[sdk-server] verification code for " + target.substring(target.indexOf(':') + 1) + ": " + code);
    }

    /** "email:<address>" of the request's e-mail field (decrypted when the SDK encrypted it). */
    private static String emailKey(SdkServerCall c) {
        String email = c.decrypted("email");
        if (email.isEmpty()) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "missing parameter email");
        }
        return "email:" + email;
    }

    /** "phone:<countryCode>-<number>" of the request's phone fields (decrypted when the SDK encrypted them). */
    private static String phoneKey(SdkServerCall c) {
        String number = c.decrypted("phoneNumber");
        if (number.isEmpty()) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "missing parameter phoneNumber");
        }
        return "phone:" + c.decrypted("countryCode") + "-" + number;
    }

    private static void checkCode(SdkServerCall c, String key, String codeField) {
        if (!c.state().useCode(key, c.field(codeField))) {
            throw SdkServerCall.refuse(SdkServer.ERR_CODE, "wrong verification code");
        }
    }

    /** Logs in (creating the account on first use) with the code sent to the e-mail or phone. */
    private static JsonElement codeLogin(SdkServerCall c, String key, String codeField, int loginType) {
        checkCode(c, key, codeField);
        Account account = c.state().findAccount(c.appId(), key);
        boolean created = account == null;
        if (created) {
            account = newNamedAccount(c, key, loginType);
        }
        return login(c, account, loginType, created);
    }

    private static JsonElement passwordLogin(SdkServerCall c, String key) {
        Account account = c.state().findAccount(c.appId(), key);
        if (account == null || account.password == null || !account.password.equals(passwordOf(c, "password"))) {
            throw SdkServerCall.refuse(SdkServer.ERR_ACCOUNT, "wrong account or password");
        }
        return login(c, account, key.startsWith("email:") ? SdkServerState.TYPE_EMAIL : SdkServerState.TYPE_PHONE, false);
    }

    private static JsonElement passwordExist(SdkServerCall c, String key) {
        Account account = c.state().findAccount(c.appId(), key);
        JsonObject result = new JsonObject();
        result.addProperty("exist", account != null && account.password != null ? 1 : 0);
        return result;
    }

    /** Sets (or resets) the password of the e-mail or phone account after the code check; creates the account when new. */
    private static JsonElement passwordSet(SdkServerCall c, String key, String codeField, int loginType) {
        checkCode(c, key, codeField);
        Account account = c.state().findAccount(c.appId(), key);
        if (account == null) {
            account = newNamedAccount(c, key, loginType);
        }
        account.password = passwordOf(c, "password");
        return new JsonObject();
    }

    /** Binds the e-mail or phone to the logged-in account after the code check. */
    private static JsonElement bind(SdkServerCall c, String key, String codeField) {
        Account account = c.account();
        checkCode(c, key, codeField);
        Account owner = c.state().findAccount(c.appId(), key);
        if (owner != null && owner != account) {
            throw SdkServerCall.refuse(SdkServer.ERR_TAKEN, "already bound to another account");
        }
        setLoginName(account, key);
        c.state().indexAccount(key, account);
        return callerLogin(c, account);
    }

    private static JsonElement thirdLogin(SdkServerCall c) {
        int thirdType = c.intField("thirdType", -1);
        String key = "third:" + thirdType + ":" + c.required("thirdId");
        Account account = c.state().findAccount(c.appId(), key);
        boolean created = account == null;
        if (created) {
            account = c.state().newAccount(c.appId(), thirdType, c.now());
            account.username = c.field("thirdUsername").isEmpty() ? "third" + thirdType + "-" + c.field("thirdId") : c.field("thirdUsername");
            account.avatar = c.field("thirdAvatar");
            bindThird(c, account, thirdType, key);
        }
        return login(c, account, thirdType, created);
    }

    /** Binds a third-party id to the guest account of uidGuest/tokenGuest; the guest then logs in as that third party. */
    private static JsonElement guestBindThird(SdkServerCall c) {
        Account account = c.account(c.field("uidGuest"), c.field("tokenGuest"));
        int thirdType = c.intField("thirdType", -1);
        String key = "third:" + thirdType + ":" + c.required("thirdId");
        Account owner = c.state().findAccount(c.appId(), key);
        if (owner != null && owner != account) {
            throw SdkServerCall.refuse(SdkServer.ERR_TAKEN, "third-party account already bound to another account");
        }
        bindThird(c, account, thirdType, key);
        c.state().removeToken(c.field("tokenGuest"));
        return login(c, account, thirdType, false);
    }

    private static void bindThird(SdkServerCall c, Account account, int thirdType, String key) {
        account.thirds.put(thirdType, new String[]{c.field("thirdId"), c.field("thirdUsername"),
                c.field("thirdEmail"), c.field("thirdAvatar")});
        c.state().indexAccount(key, account);
    }

    /** Live tokens issued on the device named by the ndid field (else the calling device). */
    private static JsonElement tokenList(SdkServerCall c) {
        String ndid = c.field("ndid").isEmpty() ? c.ndid() : c.field("ndid");
        JsonArray list = new JsonArray();
        for (Token token : c.state().getTokensOfDevice(ndid)) {
            Account account = c.state().getAccount(token.uid);
            JsonObject item = new JsonObject();
            item.addProperty("uid", token.uid);
            item.addProperty("token", token.token);
            item.addProperty("loginType", token.loginType);
            item.addProperty("username", account.username);
            item.addProperty("avatar", account.avatar);
            item.addProperty("lastLoginTime", token.issueTime);
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("tokenList", list);
        return result;
    }

    /** userTokenList: a JSON array of {uid or userId, token}; answers each one's userId and expire. */
    private static JsonElement tokenInfo(SdkServerCall c) {
        JsonArray asked;
        try {
            asked = JsonParser.parseString(c.required("userTokenList")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "userTokenList is not a JSON array");
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : asked) {
            JsonObject item = element.getAsJsonObject();
            String uid = item.has("userId") ? item.get("userId").getAsString() : item.has("uid") ? item.get("uid").getAsString() : "";
            String token = item.has("token") ? item.get("token").getAsString() : "";
            JsonObject status = new JsonObject();
            status.addProperty("userId", uid);
            status.addProperty("expire", c.state().checkToken(uid, token) == null);
            list.add(status);
        }
        JsonObject result = new JsonObject();
        result.add("userTokenList", list);
        return result;
    }

    private static JsonElement logout(SdkServerCall c) {
        c.account();
        c.state().removeToken(c.field("token"));
        return new JsonObject();
    }

    private static Account newNamedAccount(SdkServerCall c, String key, int loginType) {
        Account account = c.state().newAccount(c.appId(), loginType, c.now());
        setLoginName(account, key);
        account.username = key.startsWith("email:") ? account.email : "+" + account.countryCode + " " + account.phoneNumber;
        c.state().indexAccount(key, account);
        return account;
    }

    private static void setLoginName(Account account, String key) {
        if (key.startsWith("email:")) {
            account.email = key.substring("email:".length());
        } else {
            String[] phone = key.substring("phone:".length()).split("-", 2);
            account.countryCode = phone[0];
            account.phoneNumber = phone[1];
        }
    }

    private static String passwordOf(SdkServerCall c, String field) {
        String password = c.password(field);
        if (password.isEmpty()) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "missing parameter " + field);
        }
        return password;
    }

    /** Issues a token on the calling device and answers the LoginBean (or the deleted account's recovery answer). */
    static JsonObject login(SdkServerCall c, Account account, int loginType, boolean created) {
        JsonObject bean = AccountLifecycleEndpoints.checkLogin(c, account,
                loginBean(account, c.state().issueToken(account, c.ndid(), loginType, c.now()), created));
        return bean.has("clientDeleted") ? bean : PrivacyAgreementEndpoints.owed(c, account, bean, null);
    }

    /** The LoginBean of the account under the token the request carries. */
    static JsonObject callerLogin(SdkServerCall c, Account account) {
        return loginBean(account, c.state().checkToken(account.uid, c.field("token")), false);
    }

    /** The SDK's LoginBean fields of an account and its token. */
    static JsonObject loginBean(Account account, Token token, boolean created) {
        JsonObject bean = new JsonObject();
        bean.addProperty("loginType", token.loginType);
        bean.addProperty("uid", account.uid);
        bean.addProperty("username", account.username);
        bean.addProperty("avatar", account.avatar);
        bean.addProperty("isNewCreate", created ? 1 : 0);
        bean.addProperty("createTime", account.createTime);
        bean.addProperty("token", token.token);
        bean.addProperty("passwordExist", account.password == null ? 0 : 1);
        bean.addProperty("countryCode", account.countryCode);
        bean.addProperty("phoneNumber", account.phoneNumber);
        bean.addProperty("isAdult", 1);
        JsonArray thirds = new JsonArray();
        for (Map.Entry<Integer, String[]> third : account.thirds.entrySet()) {
            thirds.add(thirdUser(account, third.getKey(), third.getValue()));
        }
        if (account.phoneNumber != null) {
            thirds.add(thirdUser(account, SdkServerState.TYPE_PHONE, new String[]{account.countryCode + "-" + account.phoneNumber,
                    "+" + account.countryCode + " " + account.phoneNumber, "", ""}));
        }
        if (account.email != null) {
            thirds.add(thirdUser(account, SdkServerState.TYPE_EMAIL, new String[]{account.email, account.email, account.email, ""}));
        }
        bean.add("thirdUsers", thirds);
        return bean;
    }

    /** A thirdUsers entry: the account's link of that type, [thirdId, username, thirdEmail, avatar]. */
    private static JsonObject thirdUser(Account account, int thirdType, String[] third) {
        JsonObject user = new JsonObject();
        user.addProperty("thirdType", thirdType);
        user.addProperty("thirdId", third[0]);
        user.addProperty("uid", account.uid);
        user.addProperty("username", third[1]);
        user.addProperty("thirdEmail", third[2]);
        user.addProperty("avatar", third[3]);
        return user;
    }
}
