/*
 * A part of the SDK server stand-in (SdkServer): phone country codes, translation, the patcher's
 * storage credentials and the APJ account service.
 * - Country codes: the settings' "countryCode" list, each area named in the caller's app language
 *   (X-Client-Data appLanguage, else English).
 * - Translation: the server can't translate for real. This stand-in replaces each word of the text
 *   found in the settings' word list of the target language ("translation": words per language),
 *   keeping the case of its first letter; other words stay as they are; a language with no list is
 *   refused.
 * - Patcher token: temporary storage credentials for a logged-in user and a branch the settings
 *   ("patcher": branches) name, issued once per user and branch and handed out again until they
 *   expire.
 * - APJ: the APJ platform the server forwards to can't be had, so the proxy answers from its own
 *   accounts: e-mail codes it issues and prints, register, login (a device not seen before needs
 *   a code sent to the account's e-mail), forgotten and reset passwords, e-mail change, and the
 *   access token of the APJ account an SDK account is bound to (thirdType 24). Passwords come
 *   RSA-encrypted with the server's key (handed out as the config's apjPublicKey).
 */
package com.wellevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MiscEndpoints {

    /** Third type of APJ accounts in the SDK's third-party login. */
    static final int THIRD_TYPE_APJ = 24;
    /** ApjRegisterResultBean's userStatus of an e-mail with no account. */
    private static final int APJ_STATUS_INVALID = 2;
    private static final Pattern WORD = Pattern.compile("\\p{L}+");

    /** One APJ account. */
    private static final class ApjUser {
        final String userId;
        String email;
        String password;
        String accessToken;
        final Set<String> devices = new HashSet<>();

        ApjUser(String userId) {
            this.userId = userId;
        }
    }

    private static final Map<String, ApjUser> APJ_USERS = new LinkedHashMap<>();
    /** uid|branch -> issued credentials. */
    private static final Map<String, JsonObject> AWS_TOKENS = new LinkedHashMap<>();

    private MiscEndpoints() {
    }

    static void register(SdkServer server) {
        server.register("/c/api/phone/countryCode/list", MiscEndpoints::countryCodes);
        server.register("/c/api/translation/proxy", MiscEndpoints::translate);
        server.register("/c/api/patcherSdk/getQualifiedUserAwsToken", MiscEndpoints::awsToken);
        server.register("/c/api/APlusJapan/accessToken", MiscEndpoints::apjAccessToken);
        server.register("/c/api/APlusJapan/proxy", MiscEndpoints::apjProxy);
    }

    /** Forgets APJ accounts and storage credentials (a new server run). */
    static synchronized void clear() {
        APJ_USERS.clear();
        AWS_TOKENS.clear();
    }

    private static String language(String tag, String fallback) {
        String lang = tag.toLowerCase(Locale.ROOT).split("[-_]")[0];
        return lang.isEmpty() ? fallback : lang;
    }

    /** CountryCodeBean: the settings' codes, each areaName taken in the caller's language (else "en"). */
    private static JsonElement countryCodes(SdkServerCall c) {
        String lang = language(c.clientValue("appLanguage"), "en");
        JsonObject result = new JsonObject();
        JsonArray codes = new JsonArray();
        JsonElement all = c.server.getSettings("countryCode").get("codes");
        for (JsonElement element : all == null ? new JsonArray() : all.getAsJsonArray()) {
            JsonObject names = element.getAsJsonObject().getAsJsonObject("areaName");
            JsonObject code = new JsonObject();
            code.add("countryCode", element.getAsJsonObject().get("countryCode"));
            code.add("areaName", names.has(lang) ? names.get(lang) : names.get("en"));
            codes.add(code);
        }
        result.add("codes", codes);
        return result;
    }

    /** TranslationBean: textFrom with each word of the target language's word list replaced. */
    private static JsonElement translate(SdkServerCall c) {
        String text = c.required("textFrom");
        JsonObject words = c.server.getSettings("translation").getAsJsonObject("words");
        String lang = language(c.field("langTo"), "");
        if (words == null || !words.has(lang)) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "no translation into " + c.field("langTo"));
        }
        JsonObject list = words.getAsJsonObject(lang);
        Matcher matcher = WORD.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String word = matcher.group();
            JsonElement to = list.get(word.toLowerCase(Locale.ROOT));
            String replaced = to == null ? word : to.getAsString();
            if (to != null && Character.isUpperCase(word.charAt(0)) && !replaced.isEmpty()) {
                replaced = replaced.substring(0, 1).toUpperCase(Locale.ROOT) + replaced.substring(1);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replaced));
        }
        matcher.appendTail(out);
        JsonObject result = new JsonObject();
        result.addProperty("textTo", out.toString());
        return result;
    }

    /** QualifiedUserAwsToken: the user's credentials for a settings branch, new ones once the last expired. */
    private static synchronized JsonElement awsToken(SdkServerCall c) {
        String uid = c.field("uid").isEmpty() ? c.field("userId") : c.field("uid");
        c.account(uid, c.field("token"));
        String branch = c.required("branchName");
        JsonObject branches = c.server.getSettings("patcher").getAsJsonObject("branches");
        if (branches == null || !branches.has(branch)) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "no such branch " + branch);
        }
        JsonObject token = AWS_TOKENS.get(uid + "|" + branch);
        if (token == null || token.get("expiration").getAsLong() <= c.now()) {
            token = new JsonObject();
            token.addProperty("accessKeyId", "ASIA" + c.state().randomHex(8).toUpperCase(Locale.ROOT));
            token.addProperty("secretAccessKey", c.state().randomHex(20));
            token.addProperty("sessionToken", c.state().randomHex(32));
            token.addProperty("expiration", c.now() + branches.getAsJsonObject(branch).get("durationSeconds").getAsLong());
            AWS_TOKENS.put(uid + "|" + branch, token);
        }
        JsonObject result = token.deepCopy();
        result.addProperty("currentTime", String.valueOf(c.now()));
        return result;
    }

    /** ApjTokenResultBean: the access token (encrypted with the app key) of the APJ account bound to the user, "" when none. */
    private static synchronized JsonElement apjAccessToken(SdkServerCall c) {
        String[] third = c.account().thirds.get(THIRD_TYPE_APJ);
        ApjUser user = third == null ? null : APJ_USERS.get(third[0]);
        JsonObject result = new JsonObject();
        result.addProperty("apjAccessToken", user == null || user.accessToken == null ? "" : c.encrypt(user.accessToken));
        return result;
    }

    /** ApjProxyResultBean: what the APJ platform would answer to apjHttpPath with apjHttpBody, as {apjHttpResBody: {code, msg, data}}. */
    private static synchronized JsonElement apjProxy(SdkServerCall c) {
        JsonObject body = JsonParser.parseString(c.field("apjHttpBody").isEmpty() ? "{}" : c.field("apjHttpBody")).getAsJsonObject();
        ApjUser byToken = null;
        for (ApjUser user : APJ_USERS.values()) {
            if (!c.field("apjAccessToken").isEmpty() && c.field("apjAccessToken").equals(user.accessToken)) {
                byToken = user;
            }
        }
        String path = c.required("apjHttpPath");
        JsonElement data;
        try {
            data = apjAnswer(c, path.substring(path.lastIndexOf('/') + 1), body, byToken);
        } catch (SdkServerCall.Refusal refusal) {
            return apjBody(refusal.code, refusal.getMessage(), JsonNull.INSTANCE);
        }
        return apjBody(0, "ok", data);
    }

    private static JsonElement apjAnswer(SdkServerCall c, String action, JsonObject body, ApjUser byToken) {
        String email = text(body, "email");
        ApjUser byEmail = findByEmail(email);
        switch (action) {
            case "passport_verify_code":
                if ("1".equals(text(body, "codeType")) == (byEmail != null)) {
                    throw SdkServerCall.refuse(1, byEmail != null ? "e-mail already registered" : "no account with this e-mail");
                }
                sendCode(c, "apj-email:" + email, email);
                return JsonNull.INSTANCE;
            case "get_verify_code_with_token":
                sendCode(c, "apj-token:" + needToken(byToken).accessToken, byToken.email);
                return JsonNull.INSTANCE;
            case "passport_register": {
                if (byEmail != null || !c.state().useCode("apj-email:" + email, text(body, "preVcode"))) {
                    throw SdkServerCall.refuse(1, byEmail != null ? "e-mail already registered" : "wrong verification code");
                }
                ApjUser user = new ApjUser("apj" + (APJ_USERS.size() + 1000001));
                user.email = email;
                user.password = password(c, body);
                user.devices.add(text(body, "deviceUdid"));
                APJ_USERS.put(user.userId, user);
                return userData(c, user, false);
            }
            case "passport_login":
                if (byEmail == null) {
                    JsonObject invalid = new JsonObject();
                    invalid.addProperty("userStatus", APJ_STATUS_INVALID);
                    return invalid;
                }
                if (!byEmail.password.equals(password(c, body))) {
                    throw SdkServerCall.refuse(2, "wrong e-mail or password");
                }
                return userData(c, byEmail, !byEmail.devices.contains(text(body, "deviceUdid")));
            case "confirm_verify_code":
                checkTokenCode(c, needToken(byToken), text(body, "vcode"));
                byToken.devices.add(text(body, "deviceUdid"));
                return userData(c, byToken, false);
            case "passport_forget_password":
                if (byEmail == null || !c.state().useCode("apj-email:" + email, text(body, "preVcode"))) {
                    throw SdkServerCall.refuse(1, byEmail == null ? "no account with this e-mail" : "wrong verification code");
                }
                byEmail.password = password(c, body);
                return JsonNull.INSTANCE;
            case "passport_reset_password":
                checkTokenCode(c, needToken(byToken), text(body, "preVcode"));
                byToken.password = password(c, body);
                return JsonNull.INSTANCE;
            case "reset_email": {
                String newEmail = text(body, "newEmail");
                needToken(byToken);
                if (findByEmail(newEmail) != null || !c.state().useCode("apj-email:" + newEmail, text(body, "vcode"))) {
                    throw SdkServerCall.refuse(1, findByEmail(newEmail) != null ? "e-mail already registered" : "wrong verification code");
                }
                checkTokenCode(c, byToken, text(body, "preVcode"));
                byToken.email = newEmail;
                return userData(c, byToken, false);
            }
            default:
                throw SdkServerCall.refuse(404, "no such APJ path " + action);
        }
    }

    private static JsonObject apjBody(int code, String msg, JsonElement data) {
        JsonObject resBody = new JsonObject();
        resBody.addProperty("code", code);
        resBody.addProperty("msg", msg);
        resBody.add("data", data);
        JsonObject result = new JsonObject();
        result.add("apjHttpResBody", resBody);
        return result;
    }

    /** ApjRegisterResultBean: a new access token, the e-mail masked, and whether this device still needs a code. */
    private static JsonObject userData(SdkServerCall c, ApjUser user, boolean needVerify) {
        user.accessToken = c.state().randomHex(16);
        int at = user.email.indexOf('@');
        JsonObject data = new JsonObject();
        data.addProperty("userId", user.userId);
        data.addProperty("userStatus", 1);
        data.addProperty("userEmail", user.email.substring(0, Math.min(1, Math.max(at, 0))) + "***" + user.email.substring(Math.max(at, 0)));
        data.addProperty("accessToken", user.accessToken);
        data.addProperty("isNeedVerifyCode", needVerify ? 1 : 0);
        return data;
    }

    private static ApjUser findByEmail(String email) {
        for (ApjUser user : APJ_USERS.values()) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private static ApjUser needToken(ApjUser byToken) {
        if (byToken == null) {
            throw SdkServerCall.refuse(3, "access token invalid");
        }
        return byToken;
    }

    /** A code kept with the server's codes ("apj-email:<addr>" or "apj-token:<accessToken>"), as if mailed. */
    private static void sendCode(SdkServerCall c, String target, String email) {
        System.out.println("[sdk-server] APJ verification code for " + email + ": " + c.state().issueCode(target));
    }

    private static void checkTokenCode(SdkServerCall c, ApjUser user, String code) {
        if (!c.state().useCode("apj-token:" + user.accessToken, code)) {
            throw SdkServerCall.refuse(1, "wrong verification code");
        }
    }

    private static String password(SdkServerCall c, JsonObject body) {
        String cipher = text(body, "password");
        String plain = c.server.rsaDecrypt(cipher);
        if (plain == null || plain.isEmpty()) {
            throw SdkServerCall.refuse(1, "password can't be read");
        }
        return plain;
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }
}
