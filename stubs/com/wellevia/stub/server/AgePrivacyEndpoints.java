/*
 * Age, privacy and robot-check endpoints of the SDK server stand-in (SdkServer). Settings come
 * from sdk-server.json, section "agePrivacy" (countries with their adult age, age scopes, the
 * pages it hands out) and "captcha" (the check types that need a v2 challenge after v3); the
 * reCAPTCHA site keys are those of section thirdAccount.google. Per account it keeps the declared
 * country and age, the age-check status, the retries left and the open check session
 * (Account.age). A check page ({server}/age/check?session=..) records what the check found
 * (age=N, or no age when it failed), and getAgeAuthenticityResult reads it. A reCAPTCHA token
 * passes when it was made for the site key of its version and has not been used before; a
 * passed v3 token of a type listed in captcha.v2Types asks for the v2 challenge instead. Each
 * pass answers a one-time captchaKey/captchaCode pair that checkCaptcha later takes. The
 * agreements a login owes (PrivacyAgreementEndpoints) are settled through privacy/read and
 * updateAge/v2, and their refreshed logins carry what is still owed. The PlayStation sign-in page
 * ({server}/playstation/signin?state=..&redirect=..&account=id) sends the player back to the
 * SDK's callback url with that account's id and fresh tokens.
 */
package com.wellevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.wellevia.stub.server.SdkServerState.Account;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class AgePrivacyEndpoints {

    /** reCAPTCHA tokens already used, and the passes not yet taken (captchaKey -> "type:code"). */
    private static final Set<String> USED_TOKENS = new HashSet<>();
    private static final Map<String, String> PASSES = new LinkedHashMap<>();

    private AgePrivacyEndpoints() {
    }

    static void register(SdkServer server) {
        server.register("/c/api/user/getPrivacyLink", AgePrivacyEndpoints::privacyLink);
        server.register("/c/api/user/privacy/ageAgreement", AgePrivacyEndpoints::ageAgreement);
        server.register("/c/api/user/privacy/read", AgePrivacyEndpoints::privacyRead);
        server.register("/c/api/user/privacy/guardianUrl", AgePrivacyEndpoints::guardianUrl);
        server.register("/c/api/user/updateAge/v2", AgePrivacyEndpoints::updateAge);
        server.register("/c/api/user/getUserAgeAuthenticityStatus", c -> status(c, owner(c)));
        server.register("/c/api/user/getAgeAuthenticityUrl", AgePrivacyEndpoints::checkUrl);
        server.register("/c/api/user/getChallengeUrl", AgePrivacyEndpoints::checkUrl);
        server.register("/c/api/user/getAgeAuthenticityResult", AgePrivacyEndpoints::checkResult);
        server.register("/c/api/user/ageAppeal", AgePrivacyEndpoints::appeal);
        server.register("/c/api/user/third/playstation/loginUrl", AgePrivacyEndpoints::playstationLoginUrl);
        server.register("/c/api/check/robot/google/captcha/v3", c -> captcha(c, "captchaClientKeyV3"));
        server.register("/c/api/check/robot/google/captcha/v2", c -> captcha(c, "captchaClientKeyV2"));
        server.registerRaw("/age/check", AgePrivacyEndpoints::checkPage);
        server.registerRaw("/playstation/signin", AgePrivacyEndpoints::playstationPage);
    }

    /** Forgets used tokens and open passes (called when the server starts). */
    static void clear() {
        USED_TOKENS.clear();
        PASSES.clear();
    }

    /**
     * For a login of a check type the settings' config lists in kgGoogleCaptcha: the request's
     * captchaKey/captchaCode must be a pass this server gave for that type; it is used up.
     */
    static void checkCaptcha(SdkServerCall c, int type) {
        JsonElement types = c.server.getSettings("config").get("kgGoogleCaptcha");
        if (types == null || !types.getAsJsonArray().contains(new JsonPrimitive(type))) {
            return;
        }
        String pass = PASSES.remove(c.field("captchaKey"));
        if (pass == null || !pass.equals(type + ":" + c.field("captchaCode"))) {
            throw SdkServerCall.refuse(SdkServer.ERR_CODE, "robot check not passed");
        }
    }

    /** RecaptchaBean: the token must be one the client made for this version's site key, used once. */
    private static JsonElement captcha(SdkServerCall c, String siteKeyName) {
        String token = c.required("googleCaptchaToken");
        String siteKey = c.server.getSettings("thirdAccount").getAsJsonObject("google").get(siteKeyName)
                .getAsString().replaceFirst("^enc:", "");
        if (!token.startsWith(siteKey + ":") || !USED_TOKENS.add(token)) {
            throw SdkServerCall.refuse(SdkServer.ERR_CODE, "robot check failed");
        }
        JsonObject result = new JsonObject();
        JsonElement v2Types = c.server.getSettings("captcha").get("v2Types");
        if (siteKeyName.endsWith("V3") && v2Types != null
                && v2Types.getAsJsonArray().contains(new JsonPrimitive(c.intField("type", -1)))) {
            result.addProperty("showV2", 1);
            return result;
        }
        String key = c.state().randomHex(8);
        String code = c.state().randomHex(4);
        PASSES.put(key, c.field("type") + ":" + code);
        result.addProperty("showV2", 0);
        result.addProperty("captchaKey", key);
        result.addProperty("captchaCode", code);
        return result;
    }

    /** The caller's account: by uid/token, or (kid flows before the token is handed on) by uid and the ticket its login handed out. */
    private static Account owner(SdkServerCall c) {
        return c.account(c.field("uid"), ticketOrToken(c));
    }

    private static JsonObject settings(SdkServerCall c) {
        return c.server.getSettings("agePrivacy");
    }

    /** The settings' country entry of a code, else the first one. */
    private static JsonObject country(SdkServerCall c, String code) {
        JsonArray countries = settings(c).getAsJsonArray("countries");
        for (JsonElement country : countries) {
            if (country.getAsJsonObject().get("countryCode").getAsString().equals(code)) {
                return country.getAsJsonObject();
            }
        }
        return countries.get(0).getAsJsonObject();
    }

    /** The account's country: the declared one, else the one of the caller's address (settings ip). */
    private static JsonObject countryOf(SdkServerCall c, Account account) {
        String code = account == null ? null : account.age.get("countryCode");
        if (code == null) {
            JsonObject ip = c.server.getSettings("ip");
            code = ip.has(c.remoteIp) ? ip.getAsJsonObject(c.remoteIp).get("countryCode").getAsString()
                    : ip.getAsJsonObject("default").get("countryCode").getAsString();
        }
        return country(c, code);
    }

    private static int retriesLeft(SdkServerCall c, Account account) {
        String left = account.age.get("retries");
        return left == null ? settings(c).get("retryCount").getAsInt() : Integer.parseInt(left);
    }

    /** PrivacyLinkResultBean: the settings' privacy page for the account's country and language. */
    private static JsonElement privacyLink(SdkServerCall c) {
        Account account = c.account();
        JsonObject result = new JsonObject();
        result.addProperty("privacyLink", settings(c).get("privacyPage").getAsString() + "?uid=" + account.uid
                + "&country=" + countryOf(c, account).get("countryCode").getAsString() + "&lang=" + c.clientValue("appLanguage"));
        return result;
    }

    /** UserPrivacyMap: the age agreement of the asked country (country list, age scopes, guardian check under the adult age). */
    private static JsonElement ageAgreement(SdkServerCall c) {
        JsonObject result = new JsonObject();
        result.add("ageAgreement", ageAgreementOf(c, country(c, c.field("countryCode"))));
        return result;
    }

    /**
     * The age agreement a login owes (PrivacyAgreementEndpoints): that of the account's country
     * with the settings' terms; in a country with a guardian check the kid's state, read from its
     * known age: none UNVERIFIED, adult PASS, else MINOR_UNVERIFIED.
     */
    static JsonObject loginAgeAgreement(SdkServerCall c, Account account, JsonObject terms) {
        JsonObject country = countryOf(c, account);
        JsonObject agreement = ageAgreementOf(c, country);
        for (Map.Entry<String, JsonElement> term : terms.entrySet()) {
            agreement.add(term.getKey(), term.getValue());
        }
        if (country.get("guardianVerifyMethod").getAsInt() == 1) {
            String age = account.age.get("age");
            JsonObject kid = new JsonObject();
            kid.addProperty("verifyStatus", age == null ? "UNVERIFIED"
                    : Integer.parseInt(age) >= country.get("adultAge").getAsInt() ? "PASS" : "MINOR_UNVERIFIED");
            kid.addProperty("authenticityRemainingRetryCount", retriesLeft(c, account));
            agreement.add("kidGuardianInfo", kid);
        }
        return agreement;
    }

    private static JsonObject ageAgreementOf(SdkServerCall c, JsonObject country) {
        JsonObject current = new JsonObject();
        current.addProperty("type", country.get("type").getAsInt());
        current.add("countryCode", country.get("countryCode"));
        current.add("countryName", country.get("countryName"));
        current.addProperty("shouldDisplayAgeGate", 1);
        JsonObject agreement = new JsonObject();
        agreement.add("currentCountry", current);
        agreement.add("countryList", settings(c).get("countries").deepCopy());
        agreement.add("ageScopeList", settings(c).get("ageScopeList").deepCopy());
        agreement.addProperty("guardianVerifyMethod", country.get("guardianVerifyMethod").getAsInt());
        agreement.addProperty("defaultDateV2", LocalDate.now().minusYears(18).toString().replace("-", ""));
        agreement.addProperty("minDateV2", "19000101");
        return agreement;
    }

    /** The age a request declares: age, birthDate (yyyyMMdd) or ageScopeId (the scope's minAge); -1 when none. */
    private static int declaredAge(SdkServerCall c) {
        if (!c.field("birthDate").isEmpty()) {
            LocalDate birth = LocalDate.parse(c.field("birthDate"), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            return java.time.Period.between(birth, LocalDate.now()).getYears();
        }
        for (JsonElement scope : settings(c).getAsJsonArray("ageScopeList")) {
            if (scope.getAsJsonObject().get("id").getAsString().equals(c.field("ageScopeId"))) {
                return scope.getAsJsonObject().get("minAge").getAsInt();
            }
        }
        return c.intField("age", -1);
    }

    /** Keeps a declared country and age on the account; answers whether it is adult there. */
    private static boolean declare(SdkServerCall c, Account account) {
        if (!c.field("countryCode").isEmpty()) {
            account.age.put("countryCode", country(c, c.field("countryCode")).get("countryCode").getAsString());
        }
        int age = declaredAge(c);
        if (age >= 0) {
            account.age.put("age", String.valueOf(age));
        }
        String known = account.age.get("age");
        return known == null || Integer.parseInt(known) >= countryOf(c, account).get("adultAge").getAsInt();
    }

    /** UserPrivacyResultBean: the agreement read (type, country, age), the refreshed login and the guardian page for a minor. */
    private static JsonElement privacyRead(SdkServerCall c) {
        Account account = owner(c);
        account.age.put("agreed" + c.field("type"), String.valueOf(c.now()));
        boolean adult = declare(c, account);
        PrivacyAgreementEndpoints.agreed(c, account, adult);
        JsonObject result = guardianUrl(c, account, adult);
        result.add("loginResult", loginResult(c, account));
        return result;
    }

    /** The request's token, else the token of the login that handed out its ticket (PrivacyAgreementEndpoints). */
    private static String ticketOrToken(SdkServerCall c) {
        return c.field("token").isEmpty() ? PrivacyAgreementEndpoints.tokenOfTicket(c) : c.field("token");
    }

    /** The refreshed login of the caller, with the agreements it still owes under the request's ticket. */
    private static JsonObject loginResult(SdkServerCall c, Account account) {
        return PrivacyAgreementEndpoints.owed(c, account, AccountEndpoints.loginBean(account,
                c.state().checkToken(account.uid, ticketOrToken(c)), false), c.field("ticket"));
    }

    private static JsonElement guardianUrl(SdkServerCall c) {
        Account account = owner(c);
        return guardianUrl(c, account, declare(c, account));
    }

    private static JsonObject guardianUrl(SdkServerCall c, Account account, boolean adult) {
        JsonObject result = new JsonObject();
        result.addProperty("isAdult", adult ? 1 : 0);
        result.addProperty("age", Integer.parseInt(account.age.getOrDefault("age", "0")));
        result.add("ageCountryCode", countryOf(c, account).get("countryCode"));
        if (!adult) {
            result.addProperty("guardianUrl", settings(c).get("guardianPage").getAsString() + "?uid=" + account.uid);
        }
        return result;
    }

    /** KidUpdateAge: PASS (with the login) for an adult of the country, else CHALLENGE with a check session's page. */
    private static JsonElement updateAge(SdkServerCall c) {
        Account account = owner(c);
        JsonObject result = new JsonObject();
        if (declare(c, account)) {
            result.addProperty("status", "PASS");
            PrivacyAgreementEndpoints.agreedAge(c, account);
            result.add("loginResult", loginResult(c, account));
            return result;
        }
        result.addProperty("status", "CHALLENGE");
        result.add("url", openSession(c, account).get("url"));
        result.add("closeUrl", settings(c).get("closePage"));
        return result;
    }

    /** UserAgeAuthenticityStatus: the account's country, age, check status and retries left. */
    private static JsonElement status(SdkServerCall c, Account account) {
        JsonObject settings = settings(c);
        JsonObject country = countryOf(c, account);
        JsonObject result = new JsonObject();
        result.addProperty("status", account.age.getOrDefault("status", ""));
        result.add("countryName", country.get("countryName"));
        result.addProperty("age", Integer.parseInt(account.age.getOrDefault("age", "0")));
        JsonObject current = new JsonObject();
        current.add("type", country.get("type"));
        current.add("countryCode", country.get("countryCode"));
        current.add("countryName", country.get("countryName"));
        result.add("currentCountry", current);
        result.add("ageScopeList", settings.get("ageScopeList"));
        result.addProperty("remainingRetryCount", retriesLeft(c, account));
        result.addProperty("showPersonalCenterEntry", 1);
        result.addProperty("showVerifyButton", retriesLeft(c, account) > 0 ? 1 : 0);
        result.add("collectAgeBeforeVerify", settings.get("collectAgeBeforeVerify"));
        result.addProperty("showActivateAgeAuthenticityPrompt", 0);
        return result;
    }

    /** The user centre's part of funcInfos: the age-check status of the caller. */
    static JsonElement funcInfo(SdkServerCall c) {
        return status(c, c.account());
    }

    /** AgeAuthenticityUrlResult: a new check session's page; refused when no retry is left. */
    private static JsonElement checkUrl(SdkServerCall c) {
        Account account = owner(c);
        if (retriesLeft(c, account) <= 0) {
            throw SdkServerCall.refuse(SdkServer.ERR_CODE, "no age check left");
        }
        return openSession(c, account);
    }

    private static JsonObject openSession(SdkServerCall c, Account account) {
        String session = c.state().randomHex(8);
        account.age.put("session", session);
        account.age.remove("found");
        JsonObject result = new JsonObject();
        result.addProperty("url", settings(c).get("checkPage").getAsString() + "?session=" + session);
        result.add("closeUrl", settings(c).get("closePage"));
        return result;
    }

    /** The check page: records the age found for the session (none = failed); answers the close page to go to. */
    private static JsonElement checkPage(SdkServerCall c) {
        JsonObject page = new JsonObject();
        for (Account account : c.state().getAccounts()) {
            if (!c.field("session").isEmpty() && c.field("session").equals(account.age.get("session"))) {
                account.age.put("found", c.field("age"));
                page.add("redirect", settings(c).get("closePage"));
                return page;
            }
        }
        page.addProperty("error", "no such session");
        return page;
    }

    /** AgeAuthenticityResult: PASS when the session's check found an age (now the account's), else FAIL with a retry used up. */
    private static JsonElement checkResult(SdkServerCall c) {
        Account account = owner(c);
        String found = account.age.remove("found");
        JsonObject result = new JsonObject();
        if (found == null || !found.matches("\\d+")) {
            account.age.put("retries", String.valueOf(Math.max(0, retriesLeft(c, account) - 1)));
            account.age.put("status", "FAIL");
            result.addProperty("status", "FAIL");
            result.add("ageAuthenticityFailTitle", settings(c).get("failTitle"));
            result.add("ageAuthenticityFailContent", settings(c).get("failContent"));
        } else {
            account.age.put("age", found);
            account.age.put("status", "PASS");
            result.addProperty("status", "PASS");
            result.add("loginResult", loginResult(c, account));
        }
        account.age.remove("session");
        result.addProperty("remainingRetryCount", retriesLeft(c, account));
        return result;
    }

    /** KidAgeAppeal: the appeal page of the account, once its checks failed. */
    private static JsonElement appeal(SdkServerCall c) {
        Account account = owner(c);
        if (!"FAIL".equals(account.age.get("status"))) {
            throw SdkServerCall.refuse(SdkServer.ERR_CODE, "nothing to appeal");
        }
        account.age.put("appeal", String.valueOf(c.now()));
        JsonObject result = new JsonObject();
        result.addProperty("url", settings(c).get("appealPage").getAsString() + "?uid=" + account.uid);
        return result;
    }

    /** LoginUrlBean: the sign-in page of the PlayStation stand-in, which returns to the SDK's callback url. */
    private static JsonElement playstationLoginUrl(SdkServerCall c) {
        JsonObject result = new JsonObject();
        result.addProperty("loginUrl", settings(c).get("playstationPage").getAsString() + "?state=" + c.state().randomHex(8)
                + "&redirect=" + java.net.URLEncoder.encode(c.required("loginUrlSuccess"), java.nio.charset.StandardCharsets.UTF_8));
        return result;
    }

    /** The PlayStation sign-in page: the player's account (form field account) goes back to the redirect url with fresh tokens. */
    private static JsonElement playstationPage(SdkServerCall c) {
        JsonObject page = new JsonObject();
        if (c.field("account").isEmpty() || c.field("redirect").isEmpty()) {
            page.addProperty("error", "sign in with an account");
            return page;
        }
        page.addProperty("redirect", c.field("redirect") + "?thirdId=" + c.field("account") + "&accessToken=" + c.state().randomHex(16)
                + "&thirdAuthToken=" + c.state().randomHex(16) + "&playStationCode=" + c.state().randomHex(8)
                + "&playStationEnvIssId=" + settings(c).get("playstationEnvIssId").getAsString() + "&playStationLoginOpId=" + c.field("state"));
        return page;
    }
}
