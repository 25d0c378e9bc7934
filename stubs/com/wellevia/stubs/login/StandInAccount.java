/*
 * Stand-in support for the sign-in SDK stand-ins (Huawei, Honor, LINE, Naver, VK, Yandex): the
 * account a stand-in signs in is the one the example names in the system property
 * "example.login.<platform>" as "id[,display name[,e-mail]]"; with no such property the sign-in
 * answers cancelled. The sign-in intents of the stand-ins carry the account they will answer, so
 * the host hands the started intent back as the activity result (what the vendor's screen would
 * do). Tokens and codes are made fresh from the account id for each sign-in.
 */
package com.wellevia.stubs.login;

import android.content.Intent;
import android.text.TextUtils;

import java.util.UUID;

public final class StandInAccount {
    public static final String PROPERTY_PREFIX = "example.login.";
    private static final String EXTRA_ACCOUNT = "com.wellevia.stubs.login.account";

    public final String platform;
    public final String id;
    public final String name;
    public final String email;

    private StandInAccount(String platform, String id, String name, String email) {
        this.platform = platform;
        this.id = id;
        this.name = name;
        this.email = email;
    }

    /** The account the example names for the platform, or null when none is named. */
    public static StandInAccount named(String platform) {
        return parse(platform, System.getProperty(PROPERTY_PREFIX + platform));
    }

    private static StandInAccount parse(String platform, String value) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.split(",", -1)[0].trim())) {
            return null;
        }
        String[] parts = value.split(",", 3);
        String id = parts[0].trim();
        String name = parts.length > 1 ? parts[1].trim() : id;
        String email = parts.length > 2 ? parts[2].trim() : "";
        return new StandInAccount(platform, id, name, email);
    }

    /** A sign-in intent of the platform that carries the named account (or none). */
    public static Intent signInIntent(String platform) {
        Intent intent = new Intent("com.wellevia.stubs.login.SIGN_IN." + platform);
        String value = System.getProperty(PROPERTY_PREFIX + platform);
        if (!TextUtils.isEmpty(value)) {
            intent.putExtra(EXTRA_ACCOUNT, value);
        }
        return intent;
    }

    /** The account a sign-in result carries, or null when it carries none (cancelled). */
    public static StandInAccount fromResult(String platform, Intent data) {
        if (data == null || !("com.wellevia.stubs.login.SIGN_IN." + platform).equals(data.getAction())) {
            return null;
        }
        return parse(platform, data.getStringExtra(EXTRA_ACCOUNT));
    }

    /** A fresh token or code of the given kind for this account. */
    public String newToken(String kind) {
        return platform + "-" + kind + "-" + id + "-" + UUID.randomUUID();
    }
}
