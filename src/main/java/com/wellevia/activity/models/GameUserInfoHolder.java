/*
 * Keeps one process-wide record of the game player's account and role as a JSON object, and
 * converts between that JSON and GameUserInfo beans. saveGameUserInfo is the only writer (and
 * clearGameUserInfo forgets the record, a logout). It fills
 * in the app id, encrypts the token, hands the bean to MomentManager and merges the bean's
 * non-empty fields into the stored JSON. buildGameUserInfo parses such JSON back into a bean, and
 * getGameUserInfoBean runs it on the stored object, so the keys written on save must match the
 * keys read on build. Until the first save the stored object is null.
 */
package com.wellevia.activity.models;

import android.content.Context;
import android.text.TextUtils;

import com.pwsdk.primekit.PrimeKit;
import com.wellevia.activity.manager.ActivityManager2;
import com.wellevia.activity.moment.core.MomentManager;
import com.wellevia.activity.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUserInfoHolder {

    /**
     * Merged record of every save. It is created by the first saveGameUserInfo and reset only by
     * clearGameUserInfo, so fields from earlier saves persist until then.
     */
    private JSONObject mGameUserInfo;

    /**
     * Skips empty values and the literal text "null", so a later save with a blank field leaves
     * the earlier value in place. For example, saving roleName "A" and then "" keeps "A".
     */
    private void checkAndSetInfo(String key, String value) throws JSONException {
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            Logger.d("wp_log_console_wellevia", "[checkAndSetInfo]: " + key + " is null");
        } else {
            mGameUserInfo.put(key, value);
        }
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialisation makes that happen only once, even across threads.
     */
    private static class SingletonHolder {
        private static final GameUserInfoHolder INSTANCE = new GameUserInfoHolder();
    }

    public static GameUserInfoHolder getInstance() {
        return GameUserInfoHolder.SingletonHolder.INSTANCE;
    }

    /**
     * Parses JSON text into a new bean. Empty input yields a bean with default fields. Malformed
     * JSON is logged and also yields that bean, because the JSONObject constructor fails before
     * any field is set. Missing keys become "" through optString, and numbers become text, e.g.
     * "roleLevel":12 gives "12".
     */
    public GameUserInfo buildGameUserInfo(String gameUserInfoStr) {

        GameUserInfo bean = new GameUserInfo();
        Logger.d("buildGameUserInfo json = " + gameUserInfoStr);
        if (TextUtils.isEmpty(gameUserInfoStr)) {
            return bean;
        }

        try {
            JSONObject jsonObject = new JSONObject(gameUserInfoStr);
            bean.appId = jsonObject.optString("appId");
            bean.uid = jsonObject.optString("uid");
            bean.token = jsonObject.optString("token");
            bean.serviceId = jsonObject.optString("serviceId");
            bean.serviceName = jsonObject.optString("serviceName");
            bean.roleId = jsonObject.optString("roleId");
            bean.roleName = jsonObject.optString("roleName");
            bean.roleLevel = jsonObject.optString("roleLevel");
            bean.roleVip = jsonObject.optString("roleVip");
            bean.gender = jsonObject.optString("gender");
            bean.occupation = jsonObject.optString("occupation");
            bean.userCharge = jsonObject.optString("userCharge");
            bean.offlineDuration = jsonObject.optString("offlineDuration");
            bean.sect = jsonObject.optString("sect");
            bean.avatar = jsonObject.optString("avatar");
            // 添加额外信息
            JSONObject extendMapObj = jsonObject.optJSONObject("extendMap");
            if (extendMapObj != null && extendMapObj.length() > 0) {
                HashMap<String, String> extendMap = new HashMap<>();
                Iterator<String> it = extendMapObj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = extendMapObj.optString(key);
                    extendMap.put(key, value);
                }
                bean.extendMap = extendMap;
            }
        } catch (JSONException e) {
            Logger.e("GameUserInfo: " + e.getMessage());
        }

        return bean;
    }

    /**
     * Returns the live stored object rather than a copy, or null before any save.
     */
    public JSONObject getGameUserInfo(Context context) {
        return mGameUserInfo;
    }

    /** Forgets the stored record (the player logged out): null again until the next save. */
    public void clearGameUserInfo() {
        mGameUserInfo = null;
    }

    /**
     * Rebuilds a fresh bean from the stored JSON on each call, so the caller can change it without
     * touching the store. The token it carries is the encrypted one saved earlier.
     */
    public GameUserInfo getGameUserInfoBean(Context context) {
        GameUserInfo bean = new GameUserInfo();
        if (mGameUserInfo != null) {
            bean = buildGameUserInfo(
                    mGameUserInfo.toString());
        }

        return bean;

    }

    /**
     * Changes the caller's bean in place: appId and token are overwritten before the bean is
     * passed on and merged.
     */
    public void saveGameUserInfo(Context context, GameUserInfo gameUserInfo) {
        if (gameUserInfo == null) {
            Logger.e("gameUserInfo is null!");
            return;
        }
        Logger.d("saveGameUserInfo gameUserInfo=" + gameUserInfo.toString());

        // A non-empty app id from ActivitySDK.init wins over the one the caller set.
        if (!TextUtils.isEmpty(ActivityManager2.getInstance().getAppId())) {
            gameUserInfo.appId = ActivityManager2.getInstance().getAppId();
        }

        // primekit加密
        String encToken = gameUserInfo.token;
        // Encryption failures, Errors included, are logged and leave encToken as the plain token,
        // so the save continues rather than aborting.
        try {
            PrimeKit primeKit = new PrimeKit();
            encToken = primeKit.primekitWebtokenEncrypt(gameUserInfo.token,
                    ActivityManager2.getInstance().getEncryptKey());
            Logger.d("saveGameUserInfo token encrypted");
        } catch (Exception e) {
            Logger.e("saveGameUserInfo primeKit exception" + e.getMessage());
        } catch (Error e) {
            Logger.e("saveGameUserInfo primeKit error" + e.getMessage());
        }
        // An empty encryption result keeps the token as it was.
        if (!TextUtils.isEmpty(encToken)) {
            gameUserInfo.setToken(encToken);
        }

        // MomentManager receives the bean after the token step, so it sees the encrypted token.
        MomentManager.getInstance().setGameUserInfo(gameUserInfo);

        if (mGameUserInfo == null) {
            mGameUserInfo = new JSONObject();
        }

        try {
            checkAndSetInfo("appId", gameUserInfo.appId);
            checkAndSetInfo("uid", gameUserInfo.uid);
            checkAndSetInfo("token", gameUserInfo.token);
            checkAndSetInfo("serviceId", gameUserInfo.serviceId);
            checkAndSetInfo("serviceName", gameUserInfo.serviceName);
            checkAndSetInfo("roleId", gameUserInfo.roleId);
            checkAndSetInfo("roleName", gameUserInfo.roleName);
            checkAndSetInfo("roleLevel", gameUserInfo.roleLevel);
            checkAndSetInfo("roleVip", gameUserInfo.roleVip);

            // Unlike the scalar fields, extendMap is always replaced, with an empty object when
            // the bean has none, so extra data from an earlier save does not carry over.
            if (gameUserInfo.extendMap != null && gameUserInfo.extendMap.size() > 0) {
                JSONObject extendMapJson = new JSONObject(gameUserInfo.extendMap);
                mGameUserInfo.put("extendMap", extendMapJson);
            } else {
                mGameUserInfo.put("extendMap", new JSONObject());
            }
            checkAndSetInfo("gender", gameUserInfo.gender);
            checkAndSetInfo("occupation", gameUserInfo.occupation);
            checkAndSetInfo("userCharge", gameUserInfo.userCharge);
            checkAndSetInfo("offlineDuration", gameUserInfo.offlineDuration);
            checkAndSetInfo("sect", gameUserInfo.sect);
            checkAndSetInfo("avatar", gameUserInfo.avatar);
        } catch (JSONException e) {
            Logger.e("saveGameUserInfo JSONException e = " + e.getMessage());
        } catch (Exception e) {
            Logger.e("saveGameUserInfo Exception e = " + e.getMessage());
        }
        Logger.d("saveGameUserInfo mGameUserInfo=" + mGameUserInfo.toString());
    }
}
