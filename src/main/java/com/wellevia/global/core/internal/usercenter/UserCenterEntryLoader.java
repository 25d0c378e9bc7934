/*
 * Builds the Bundle that the user center receives on entry. From the session config and the user's
 * account type it decides which of four feature queries (unbind, share code, age authenticity,
 * wallet) are needed. It sends one combined request only when at least one query is needed, then
 * copies the answered parts into the Bundle. The callback gets a Bundle on every path, and it is
 * empty when inputs are missing, nothing is needed or the request fails. When the unbind query is
 * made, its result (or null) is also pushed into UnbindConfigRepository.
 */
package com.wellevia.global.core.internal.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.GameInfo;
import com.wellevia.global.core.bean.GetConfigBean;
import com.wellevia.global.core.bean.UnbindConfigBean;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.bean.user_privacy.UserAgeAuthenticityStatus;
import com.wellevia.global.core.bean.usercenter.UserCenterFuncInfosResult;
import com.wellevia.global.core.internal.account.bind.config.UnbindConfigRepository;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

/**
 * Holds only static methods and keeps no state; the private constructor stops instances from being
 * made.
 */
public final class UserCenterEntryLoader {
    private static final String LOG_TAG = "---UserCenterEntryContextLoader---";

    private UserCenterEntryLoader() {
    }

    /**
     * A null context or user skips every query and reports an empty Bundle at once, on the
     * caller's thread.
     */
    public static void loadUserCenterEntry(Context context, UserInfo userInfo, EntryCallback callback) {
        Bundle entryBundle = new Bundle();
        if (context == null || userInfo == null) {
            notifyCallback(callback, entryBundle);
            return;
        }
        queryEntryInfo(context, userInfo, callback);
    }

    private static void queryEntryInfo(Context context, UserInfo userInfo,
                                       EntryCallback callback) {
        // A fresh Bundle filled only by this request's outcome; the observer below captures it,
        // and every branch passes it to the callback.
        Bundle entryBundle = new Bundle();
        SdkSessionManager sessionManager = SdkSessionManager.getInstance();
        GameInfo gameInfo = sessionManager.getGameInfo();
        GetConfigBean configBean = sessionManager.getConfigBean();
        String accountType = userInfo.getType();
        // Account type "0" counts as guest; the check compares strings, so a null type counts as
        // non-guest.
        boolean isGuest = String.valueOf(0).equals(accountType);
        boolean shouldQueryUnbindKg = sessionManager.isKgUnbind();
        // Guest existence is asked only for non-guest accounts, and only when the unbind query is
        // on. Example: kgUnbind true with type "0" gives unbind=true and guestExist=false.
        boolean shouldQueryGuestExist = shouldQueryUnbindKg && !isGuest;
        // Needs the share-code switch set to 1 and is skipped for account type "18"; a null config
        // bean turns off this flag and the next two.
        boolean shouldQueryShareCodeExist = configBean != null && configBean.getKgShareCode() == 1
                && !String.valueOf(18).equals(accountType);
        boolean shouldQueryAgeAuthenticity = configBean != null
                && configBean.getPersonalCenterAgeAuthenticitySwitch() == 1;
        // Server id and role id are sent with the request, so an empty or null value for either
        // one turns the wallet query off.
        boolean shouldQueryWallet = configBean != null && configBean.getWalletKg() == 1
                && !TextUtils.isEmpty(gameInfo.getServerId())
                && !TextUtils.isEmpty(gameInfo.getRoleId());
        LogUtil.logDebug(LOG_TAG + "shouldQueryShareCodeExist=" + shouldQueryShareCodeExist
                + " shouldQueryUnbindKg=" + shouldQueryUnbindKg
                + " shouldQueryGuestExist=" + shouldQueryGuestExist
                + " shouldQueryAgeAuthenticity=" + shouldQueryAgeAuthenticity
                + " shouldQueryWallet=" + shouldQueryWallet);
        // With no query needed, the network call is skipped and an empty Bundle is delivered.
        if (!shouldQueryUnbindKg && !shouldQueryShareCodeExist && !shouldQueryAgeAuthenticity
                && !shouldQueryWallet) {
            notifyCallback(callback, entryBundle);
            return;
        }
        // One request carries all five flags, and the same flags are used again in fillEntryBundle
        // to decide which answers to read.
        ApiServiceManager2.getUserCenterFuncInfos(context, userInfo.getUid(), userInfo.getToken(),
                gameInfo.getServerId(), gameInfo.getRoleId(), shouldQueryUnbindKg,
                shouldQueryGuestExist, shouldQueryShareCodeExist, shouldQueryAgeAuthenticity,
                shouldQueryWallet,
                new BaseGameObserver<UserCenterFuncInfosResult>(context) {
            @Override
            protected void onSuccess(UserCenterFuncInfosResult data) {
                // A null result is only logged, and fillEntryBundle still runs because it
                // null-checks data. The unbind config is then reset to null, and the guest flag
                // comes out false.
                if (data == null) {
                    LogUtil.logWarn(setTag() + "getUserCenterFuncInfos returned no result");
                }
                fillEntryBundle(entryBundle, data, isGuest, shouldQueryUnbindKg,
                        shouldQueryGuestExist, shouldQueryShareCodeExist,
                        shouldQueryAgeAuthenticity, shouldQueryWallet);
                notifyCallback(callback, entryBundle);
            }

            @Override
            protected void onError(int code, String errorMsg) {
                // The unbind config is cleared only when it was queried, which matches a null
                // success result; an empty Bundle is still delivered.
                if (shouldQueryUnbindKg) {
                    UnbindConfigRepository.applyConfig(null);
                }
                LogUtil.logError(setTag() + "getUserCenterFuncInfos failed before enter user center, code=" + code
                        + " errorMsg=" + errorMsg);
                notifyCallback(callback, entryBundle);
            }

            @Override
            protected String setTag() {
                return "---GameObserver---";
            }
        });
    }

    /**
     * Turns the server result into Bundle keys. Each key is written only when its query was
     * requested and the matching part exists, so a missing key means the entry stays hidden. data
     * may be null.
     */
    private static void fillEntryBundle(Bundle entryBundle,
                                        UserCenterFuncInfosResult data,
                                        boolean isGuest,
                                        boolean shouldQueryUnbindKg,
                                        boolean shouldQueryGuestExist,
                                        boolean shouldQueryShareCodeExist,
                                        boolean shouldQueryAgeAuthenticity,
                                        boolean shouldQueryWallet) {
        if (shouldQueryUnbindKg) {
            UnbindConfigBean unbindConfigBean = data == null ? null : data.getUnbindKg();
            UnbindConfigRepository.applyConfig(unbindConfigBean);
            // Guests get true when getKgUnbind is non-zero; other users get true when
            // guestExist.exist equals 1. Example: a non-guest with exist=1 gets true, and a guest
            // with kgUnbind=0 gets false.
            entryBundle.putBoolean("isExistGuestCode",
                    isGuest ? unbindConfigBean != null && unbindConfigBean.getKgUnbind() != 0
                            : shouldQueryGuestExist && data != null
                            && data.getGuestExist() != null
                            && data.getGuestExist().getExist() == 1);
        }
        if (shouldQueryShareCodeExist && data != null
                && data.getShareCodeExist() != null) {
            // True only when exist is exactly 1; the key is absent if the share-code part is
            // missing.
            entryBundle.putBoolean("isExitShareCode",
                    data.getShareCodeExist().getExist() == 1);
        }
        if (shouldQueryAgeAuthenticity && data != null) {
            UserAgeAuthenticityStatus ageAuthenticityStatus = data.getAgeAuthenticityStatus();
            // The flag and the status object are added together only when
            // shouldShowPersonalCenterEntry accepts the status; otherwise neither key is present.
            if (UserAgeAuthenticityStatus.shouldShowPersonalCenterEntry(ageAuthenticityStatus)) {
                entryBundle.putBoolean("showAgeAuthenticityEntry", true);
                entryBundle.putParcelable("extra_user_age_authenticity_status",
                        ageAuthenticityStatus);
            }
        }
        // The wallet is attached only when hasAsset is true, so a wallet with no assets leaves the
        // key absent.
        if (shouldQueryWallet && data != null && data.getWallet() != null && data.getWallet().hasAsset()) {
            entryBundle.putParcelable("userCenterWallet", data.getWallet());
        }
    }

    /**
     * A null callback is allowed, and the result is then dropped.
     */
    private static void notifyCallback(EntryCallback callback, Bundle entryBundle) {
        if (callback != null) {
            callback.onResult(entryBundle);
        }
    }

    /**
     * Receives the entry Bundle; every path in this class ends in one call to it.
     */
    public interface EntryCallback {
        void onResult(Bundle entryBundle);
    }
}
