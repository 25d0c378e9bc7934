/*
 * The login-time agreements of the SDK server stand-in (SdkServer): a part of it with no paths of
 * its own. Settings section "userPrivacy": "agreements" gives the content of each agreement a
 * login may owe (ageAgreement terms, userMigration, ownerMigration, platformMigration with
 * content/autoAgree), "owedByNewAccounts" the names a new account owes (the system property
 * stub.server.owedByNewAccounts, names split at commas, stands in for it when set), "loginTexts" the dialog
 * texts a login owing the age agreement carries. An account owes the names in
 * Account.owedPrivacy that the settings give content for; a login answer then carries them as
 * userPrivacyMap with a new ticket, and the agreement calls of AgePrivacyEndpoints (privacy/read
 * by type, updateAge/v2 for the kid's age) take an owed agreement only with that ticket, which
 * also stands for the login's token where a call has none.
 */
package com.wellevia.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellevia.stub.server.SdkServerState.Account;
import com.wellevia.stub.server.SdkServerState.Token;

import java.util.HashMap;
import java.util.Map;

final class PrivacyAgreementEndpoints {

    /** privacy/read's type -> the agreement it accepts. */
    private static final Map<String, String> TYPES = Map.of("5", "ageAgreement", "3", "userMigration",
            "6", "ownerMigration", "4", "platformMigration");
    /** The tickets logins handed out -> the token of that login. */
    private static final Map<String, Token> TICKETS = new HashMap<>();

    private PrivacyAgreementEndpoints() {
    }

    /** Forgets the tickets (called when the server starts). */
    static void clear() {
        TICKETS.clear();
    }

    private static JsonObject settings(SdkServerCall c, String name) {
        JsonElement section = c.server.getSettings("userPrivacy").get(name);
        return section == null ? new JsonObject() : section.getAsJsonObject();
    }

    /**
     * Adds to a login answer the agreements the account owes (a new account first takes on the
     * settings' owedByNewAccounts), with the ticket given when it is this login's, else a new one.
     */
    static JsonObject owed(SdkServerCall c, Account account, JsonObject bean, String ticket) {
        String switched = System.getProperty("stub.server.owedByNewAccounts");
        JsonElement forNew = switched != null ? new Gson().toJsonTree(switched.split(","))
                : c.server.getSettings("userPrivacy").get("owedByNewAccounts");
        if (bean.get("isNewCreate").getAsInt() == 1 && forNew != null) {
            forNew.getAsJsonArray().forEach(name -> account.owedPrivacy.add(name.getAsString()));
        }
        JsonObject agreements = settings(c, "agreements");
        JsonObject map = new JsonObject();
        for (String name : account.owedPrivacy) {
            if (agreements.has(name)) {
                JsonObject content = agreements.getAsJsonObject(name).deepCopy();
                map.add(name, name.equals("ageAgreement") ? AgePrivacyEndpoints.loginAgeAgreement(c, account, content) : content);
            }
        }
        if (map.size() == 0) {
            return bean;
        }
        Token token = c.state().checkToken(account.uid, bean.get("token").getAsString());
        if (ticket == null || !TICKETS.containsKey(ticket) || !TICKETS.get(ticket).token.equals(token.token)) {
            ticket = c.state().randomHex(16);
            TICKETS.put(ticket, token);
        }
        bean.add("userPrivacyMap", map);
        bean.addProperty("ticket", ticket);
        if (map.has("ageAgreement")) {
            settings(c, "loginTexts").entrySet().forEach(text -> bean.add(text.getKey(), text.getValue()));
        }
        return bean;
    }

    /** The token of the login that handed out the request's ticket (the ticket itself when none did). */
    static String tokenOfTicket(SdkServerCall c) {
        Token token = TICKETS.get(c.field("ticket"));
        return token == null ? c.field("ticket") : token.token;
    }

    /**
     * privacy/read: the agreement of the request's type, when owed, needs the ticket a login of
     * this account handed out; it is settled, the age agreement only once the declared age is adult.
     */
    static void agreed(SdkServerCall c, Account account, boolean adult) {
        String name = TYPES.get(c.field("type"));
        settle(c, account, name, adult || !"ageAgreement".equals(name));
    }

    /** updateAge/v2 passed: the SDK reads nothing more when the age terms have nothing to agree to, so the age agreement is settled. */
    static void agreedAge(SdkServerCall c, Account account) {
        JsonObject terms = settings(c, "agreements").getAsJsonObject("ageAgreement");
        settle(c, account, "ageAgreement", terms == null || !terms.has("textCheckboxList") && !terms.has("readThenAgreeList"));
    }

    private static void settle(SdkServerCall c, Account account, String name, boolean settled) {
        if (name != null && account.owedPrivacy.contains(name)) {
            Token token = TICKETS.get(c.field("ticket"));
            if (token == null || !token.uid.equals(account.uid)) {
                throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "no agreement of this ticket");
            }
            if (settled) {
                account.owedPrivacy.remove(name);
            }
        }
    }
}
