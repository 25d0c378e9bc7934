/*
 * Wraps the Naver game community SDK (NNGLink) behind static calls guarded by one shared
 * initialized flag. initNaverSdk must run first. It checks that the SDK class is present, decrypts
 * the client id, secret and lounge id from the account config, and calls NNGLink.initModule. It
 * then sets screenshot detection from a separate config value. openCommunity and openHome do
 * nothing until the flag is set. openCommunity can also forward the SDK's load and unload events
 * to a caller's callback.
 */
package com.wellevia.global.core.moudle.navercafe;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.navercorp.nng.android.sdk.NNGCallbackListener;
import com.navercorp.nng.android.sdk.NNGLink;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.login.ThirdAccountConfigBean;
import com.wellevia.global.login.ThirdLoginManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class NaverCafeManager {

    private static final String TAG = "---NaverCafeManager---";
    private static final String ENABLED = "1";

    /**
     * Set by compareAndSet before initialization starts, so concurrent or repeated calls run the
     * setup at most once; failure paths set it back to false so a later call can retry.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void initNaverSdk(Activity activity) {
        if (initialized.compareAndSet(false, true)) {
            LogUtil.logDebug(TAG + "naver game sdk init");
            try {
                // Probes at runtime for the Naver SDK, so a build without it logs an error and
                // leaves the manager uninitialized instead of crashing on the first NNGLink call.
                Class.forName("com.navercorp.nng.android.sdk.NNGLink");
            } catch (Exception e) {
                LogUtil.logError(TAG + "NaverGame does not exits", e);
                initialized.set(false);
                return;
            }

            ThirdLoginManager mgr = ThirdLoginManager.getInstance();
            ThirdAccountConfigBean.NaverConfig cfg = mgr.getAccountConfig().getNaverConfig();
            if (cfg == null) {
                LogUtil.logWarn(TAG + "naver is not configured");
                initialized.set(false);
                return;
            }

            try {
                String encryptedClientId = cfg.getClientId();
                String encryptedSecret = cfg.getAppSecret();
                String encryptedLoungeId = cfg.getLoungeId();
                // All three config values are stored encrypted and decrypted with the default key;
                // any exception here, such as a missing value, lands in the catch below and resets
                // the flag.
                String naverClientId = CryptoUtils.decryptWithDefaultKey(encryptedClientId);
                String naverSecret = CryptoUtils.decryptWithDefaultKey(encryptedSecret);
                String loungeId = CryptoUtils.decryptWithDefaultKey(encryptedLoungeId);

                LogUtil.logDebug(TAG + "naver cafe naverClientId:" + naverClientId
                        + " naverSecret:***" + " loungeId:" + loungeId);

                // All three values are required; an empty one aborts initialization before
                // initModule is called.
                if (TextUtils.isEmpty(naverClientId) || TextUtils.isEmpty(naverSecret) || TextUtils.isEmpty(loungeId)) {
                    LogUtil.logError(TAG + "naver config error: empty config");
                    initialized.set(false);
                    return;
                }

                // Argument order is lounge id, client id, secret, which differs from the order the
                // values are read in.
                NNGLink.initModule(activity, loungeId, naverClientId, naverSecret);
            } catch (Exception e) {
                LogUtil.logError(TAG + "naver_oauth_client_id，naver_oauth_client_secret and  naver_cafe_id does not config in globalsdk_config", e);
                initialized.set(false);
                return;
            }

            // Runs only after initModule succeeded. Failures here do not undo initialization; they
            // just leave screenshot detection off.
            try {
                final String encrypted = cfg.getCanWriteFeedByScreenShot();
                final String enabled = CryptoUtils.decryptWithDefaultKey(encrypted);
                // Only a decrypted value of exactly "1" enables the detector; any other text,
                // including "true", disables it.
                boolean can_write_feed_by_screen_shot = ENABLED.equals(enabled);

                LogUtil.logDebug(TAG + "can_write_feed_by_screen_shot=" + enabled);
                NNGLink.enableScreenShotDetector(can_write_feed_by_screen_shot);
            } catch (Exception ignore) {
                // treat this condition as disable
                LogUtil.logDebug(TAG + "can_write_feed_by_screen_shot empty set to disable");
                NNGLink.enableScreenShotDetector(false);
            }
        }
    }

    public static void openCommunity(Activity context, int showType, long contentId, boolean isTempFeedId, final IGlobalSdkAPICallback.INaverGameCallBack callback) {
        // Checks only the flag, so it relies on initNaverSdk having set it before this call.
        if (!initialized.get()) {
            LogUtil.logError(TAG + "invalid status: call openCommunityByGameWithType before sdk init!");
            return;
        }

        // The listener is registered only when a callback is supplied and simply relays each SDK
        // event to it.
        if(callback != null) {
            NNGLink.setSdkLoadListener(new NNGCallbackListener() {
                @Override
                public void onCallInGameMenuCode(@NonNull String inGameMenuCode) {
                    callback.onCallInGameMenuCode(inGameMenuCode);
                }

                @Override
                public void onSdkDidLoaded() {
                    callback.onSdkDidLoaded();
                }

                @Override
                public void onSdkDidUnloaded() {
                    callback.onSdkDidUnloaded();
                }
            });
        }

        // showType values 0 to 3 select home, sorry, board and feed; anything else is logged and
        // opens nothing.
        switch (showType) {
            case 0:                 //NaverCommunityType.HOME
                NNGLink.startHome(context);
                break;
            case 1:                 //NaverCommunityType.SORRY
                NNGLink.startSorry(context);
                break;
            case 2:                 //NaverCommunityType.BOARD
                // The board id is narrowed from long to int, so only ids within int range reach
                // the SDK unchanged, while the feed branch passes the full long.
                NNGLink.startBoard(context, (int) contentId);
                LogUtil.logDebug(TAG + "NaverCommunityType.BOARD contentId=" + contentId);
                break;
            case 3:                 //NaverCommunityType.FEED
                NNGLink.startFeed(context, contentId, isTempFeedId);
                LogUtil.logDebug(TAG + "NaverCommunityType.FEED contentId=" + contentId + " and isTempFeedId=" + isTempFeedId);
                break;
            default:
                LogUtil.logError(TAG + "showType is invalid showType=" + showType);
                break;
        }
    }

    /**
     * Calls finishSdk without checking the initialized flag and does not reset it.
     */
    public static void terminateCommunity() {
        LogUtil.logDebug(TAG + "terminateCommunity call");
        NNGLink.finishSdk();
    }

    @Deprecated
    public static void openHome(Activity context) {
        // Unlike openCommunity, this returns silently when not initialized.
        if (initialized.get()) {
            NNGLink.startHome(context);
        }
    }
}
