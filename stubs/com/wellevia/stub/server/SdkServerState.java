/*
 * Stand-in for the SDK server's storage: the in-memory state of SdkServer. It holds the apps the
 * server accepts (appId -> app key), the accounts it created, the tokens it issued, the
 * verification codes it sent and what each device reported (privacy agreement, push switch).
 * Everything lives for one server run; the example and the tests read it through the getters to
 * check what the SDK did. Callers hold the lock of this object (SdkServer serves one request at a
 * time under it).
 */
package com.wellevia.stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SdkServerState {

    /** Login types the SDK uses for accounts of its own: guest, phone, e-mail (third parties use their thirdType). */
    public static final int TYPE_GUEST = 0;
    public static final int TYPE_PHONE = 7;
    public static final int TYPE_EMAIL = 8;

    /** One account. Passwords are kept as the player typed them (the wire carries them RSA-encrypted). */
    public static class Account {
        public final String uid;
        public final String appId;
        public final int loginType;
        public final long createTime;
        public String username;
        public String avatar = "";
        public String password;
        public String email;
        public String countryCode;
        public String phoneNumber;
        /** Device of a guest account (its ndid), null for the others. */
        public String guestNdid;
        /** thirdType -> [thirdId, thirdUsername, thirdEmail, thirdAvatar] of the bound third-party accounts. */
        public final Map<Integer, String[]> thirds = new LinkedHashMap<>();
        /** The activation code the account activated, null before. */
        public String activateCode;
        /** When the account was deleted (seconds; recoverable for the config's maxUserRecoverDays), 0 while it lives. */
        public long deletedAt;
        /** The ticket the last login of the deleted account handed out, for recovering or deleting it now. */
        public String deleteTicket;
        /** appId -> uid of the accounts of other apps bound to this one. */
        public final Map<String, String> bindUids = new LinkedHashMap<>();
        /** "serverId|roleId" -> time (seconds) of the game roles the SDK reported for this account. */
        public final Map<String, Long> roles = new LinkedHashMap<>();
        /** "code|serverId|roleId" -> time (seconds) of the redeem codes the account's roles used. */
        public final Map<String, Long> redeemed = new LinkedHashMap<>();
        /** The contact e-mail given for activities, null before. */
        public String activityEmail;
        /** Age and privacy state (AgePrivacyEndpoints): declared country/age, check status, retries left, check session. */
        public final Map<String, String> age = new LinkedHashMap<>();
        /** Names of the login-time agreements the account still owes (PrivacyAgreementEndpoints), e.g. "ageAgreement". */
        public final java.util.Set<String> owedPrivacy = new java.util.LinkedHashSet<>();

        Account(String uid, String appId, int loginType, long createTime) {
            this.uid = uid;
            this.appId = appId;
            this.loginType = loginType;
            this.createTime = createTime;
        }
    }

    /** One issued token: who, on which device, for which login type and when. */
    public static class Token {
        public final String token;
        public final String uid;
        public final String ndid;
        public final int loginType;
        public final long issueTime;

        Token(String token, String uid, String ndid, int loginType, long issueTime) {
            this.token = token;
            this.uid = uid;
            this.ndid = ndid;
            this.loginType = loginType;
            this.issueTime = issueTime;
        }
    }

    /** What one device reported: privacy agreement (-1 never asked) and push switch (-1 never set). */
    public static class Device {
        public final String ndid;
        public int privacyAgree = -1;
        public int openPush = -1;
        public String pushToken;
        public String gameRoleId;
        public String gameServerId;
        /** Name and OS type (X-Client-Data deviceName/osType) the device last reported (share codes part: device lists). */
        public String deviceName;
        public int osType;

        Device(String ndid) {
            this.ndid = ndid;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> appKeys = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> accountIndex = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private long nextUid = 100000001L;

    public synchronized void putApp(String appId, String appKey) {
        appKeys.put(appId, appKey);
    }

    /** The app key of an accepted app, null when the server does not know the appId. */
    public synchronized String getAppKey(String appId) {
        return appKeys.get(appId);
    }

    public synchronized Account newAccount(String appId, int loginType, long now) {
        Account account = new Account(String.valueOf(nextUid++), appId, loginType, now);
        accounts.put(account.uid, account);
        return account;
    }

    public synchronized Account getAccount(String uid) {
        return accounts.get(uid);
    }

    public synchronized List<Account> getAccounts() {
        return new ArrayList<>(accounts.values());
    }

    /** Index of accounts by a login name within an app ("guest:<ndid>", "email:<addr>", "phone:<cc>-<no>", "third:<type>:<id>"). */
    public synchronized Account findAccount(String appId, String key) {
        String uid = accountIndex.get(appId + "|" + key);
        return uid == null ? null : accounts.get(uid);
    }

    public synchronized void indexAccount(String key, Account account) {
        accountIndex.put(account.appId + "|" + key, account.uid);
    }

    public synchronized void removeIndex(String appId, String key) {
        accountIndex.remove(appId + "|" + key);
    }

    /** Removes the account for good: its login names and its tokens go with it. */
    public synchronized void deleteAccount(Account account) {
        accounts.remove(account.uid);
        accountIndex.values().removeIf(account.uid::equals);
        tokens.values().removeIf(token -> token.uid.equals(account.uid));
    }

    public synchronized Token issueToken(Account account, String ndid, int loginType, long now) {
        Token token = new Token(randomHex(16), account.uid, ndid, loginType, now);
        tokens.put(token.token, token);
        return token;
    }

    /** The token when it was issued to this uid and not deleted since, else null. */
    public synchronized Token checkToken(String uid, String token) {
        Token found = token == null ? null : tokens.get(token);
        return found != null && found.uid.equals(uid) ? found : null;
    }

    public synchronized Token removeToken(String token) {
        return tokens.remove(token);
    }

    public synchronized Collection<Token> getTokens() {
        return new ArrayList<>(tokens.values());
    }

    /** Live tokens issued on one device, oldest first. */
    public synchronized List<Token> getTokensOfDevice(String ndid) {
        List<Token> list = new ArrayList<>();
        for (Token token : tokens.values()) {
            if (token.ndid.equals(ndid)) {
                list.add(token);
            }
        }
        return list;
    }

    /** Issues a 6-digit verification code for a target ("email:<addr>" or "phone:<cc>-<no>"). */
    public synchronized String issueCode(String target) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(target, code);
        return code;
    }

    /** The last code sent to a target, null when none was sent (readable for checks). */
    public synchronized String getCode(String target) {
        return codes.get(target);
    }

    /** True when the code matches the last one sent to the target; a matched code is used up. */
    public synchronized boolean useCode(String target, String code) {
        if (code == null || !code.equals(codes.get(target))) {
            return false;
        }
        codes.remove(target);
        return true;
    }

    public synchronized Device getDevice(String ndid) {
        Device device = devices.get(ndid);
        if (device == null) {
            device = new Device(ndid);
            devices.put(ndid, device);
        }
        return device;
    }

    public synchronized void clear() {
        accounts.clear();
        accountIndex.clear();
        tokens.clear();
        codes.clear();
        devices.clear();
    }

    public String randomHex(int bytes) {
        byte[] buf = new byte[bytes];
        random.nextBytes(buf);
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
            sb.append(String.format("%02x", b & 255));
        }
        return sb.toString();
    }
}
