/*
 * Shares an image to Naver through the NNGLink SDK's writeFeed, passing the image Uri as a string
 * with empty text fields. Success is reported as soon as writeFeed returns, not from any later
 * result; a non-Activity context fails instead, and link sharing always fails.
 */
package com.wellevia.global.share.naver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.navercorp.nng.android.sdk.NNGLink;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.share.factory.AbstractSharePlatform;

public class NaverSharePlatform extends AbstractSharePlatform {
    private final static String TAG = "---NaverGameSharePlatform---";

    public NaverSharePlatform(){ }

    @Override
    public void release() {
    }

    @Override
    protected void shareImage() {
        boolean shareSuccess = true;
        // The SDK call needs an Activity, so any other context fails through the callback, which
        // is null-checked here.
        if (this.context instanceof Activity){
            Uri uri = shareObj.getImgUri();
            String imageInfo = uri.toString();
            LogUtil.logDebug(TAG + " uri:" + imageInfo);
            NNGLink.writeFeed((Activity)this.context, 0, "", "", imageInfo);
        }else{
            shareSuccess = false;
            LogUtil.logError(TAG + " mContext is not activity:" + this.context.getClass().getName());
            if (null != callback){
                callback.onFailure(new Exception("caller error:Context valid"));
            }
        }
        if (shareSuccess){
            if (null != callback){
                callback.onShareSuccess();
            }
        }
    }

    @Override
    protected void shareLink() {
        LogUtil.logError(TAG + " do not support shareLink");
        // Unlike shareImage, the callback is used here without a null check.
        callback.onFailure(new Exception("Share type error:naver game do not support share link"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
