/*
 * Process-wide entry point for sharing. share asks SharePlatformFactory for the platform named by
 * the ShareObj, keeps it in one field, and starts the share with a callback that forwards each
 * outcome to the caller and then releases the platform. While a share is pending, the host must
 * route its onActivityResult and onNewIntent calls here so they reach that same platform.
 */
package com.wellevia.global.share;

import android.content.Context;
import android.content.Intent;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.share.factory.AbstractSharePlatform;
import com.wellevia.global.share.factory.ShareCallback;
import com.wellevia.global.share.factory.ShareObj;
import com.wellevia.global.share.factory.SharePlatformFactory;

/**
 * 包: com.wellevia.global.share
 *
 */
public class ThirdShareManager {

    private static final String LOG_TAG = "ThirdShareManager---";

    /**
     * Non-null only between a share call that found a platform and that share's first outcome or a
     * release() call.
     */
    private AbstractSharePlatform platform;


    /**
     * Holder idiom: the class loader creates INSTANCE lazily and thread-safely on the first
     * getInstance call.
     */
    private static class ThirdShareManagerHolder {
        private static ThirdShareManager INSTANCE = new ThirdShareManager();
    }

    public static ThirdShareManager getInstance() {
        return ThirdShareManagerHolder.INSTANCE;
    }

    /**
     * 分享
     *
     * @param context
     * @param shareObj
     */
    public void share(Context context, ShareObj shareObj, final ShareListener callback) {
        // Assigned before the null check, so an unsupported platform also replaces the previously
        // held one.
        final AbstractSharePlatform current = SharePlatformFactory.createPlatform(shareObj.getSharePlatform());
        platform = current;
        if (platform == null) {
            // An unsupported platform is logged and answered as a failure.
            LogUtil.logError(LOG_TAG + shareObj.getSharePlatform() + " is no support!!");
            callback.onShareError(new UnsupportedOperationException("share platform " + shareObj.getSharePlatform() + " is not supported"));
            return;
        }
        // Each outcome notifies the caller first, then drops the platform if it is still the held
        // one, so activity results arriving afterwards are ignored.
        platform.share(context, shareObj, new ShareCallback() {
            @Override
            public void onFailure(Exception e) {
                callback.onShareError(e);
                // 每次分享后执行释放资源
                releaseIfCurrent(current);
            }

            @Override
            public void onShareCancel() {
                callback.onShareCancel();
                releaseIfCurrent(current);
            }

            @Override
            public void onShareSuccess() {
                callback.onShareSuccess();
                releaseIfCurrent(current);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (platform != null) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent){
        if (platform != null) {
            platform.onNewIntent(intent);
        }
    }

    /**
     * A second call finds platform null and does nothing.
     */
    public void release() {
        if (platform != null) {
            platform.release();
            platform = null;
        }
    }

    private void releaseIfCurrent(AbstractSharePlatform owner) {
        if (platform == owner) {
            release();
        }
    }

}
