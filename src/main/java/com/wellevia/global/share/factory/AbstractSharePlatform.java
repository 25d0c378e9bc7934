/*
 * Base for share targets: share saves the context, request and callback into protected fields,
 * then dispatches on the share type to shareLink or shareImage, which read those fields.
 */
package com.wellevia.global.share.factory;

import android.content.Context;

public abstract class AbstractSharePlatform implements SharePlatform {
    protected ShareObj shareObj;
    public ShareCallback callback;
    public Context context;

    @Override
    public void share(Context context, ShareObj shareObj,
        ShareCallback iInnerShareCallback) {
        this.callback = iInnerShareCallback;
        this.context = context;
        this.shareObj = shareObj;
        // Types other than 0 and 2 return without calling either method, so no callback fires.
        int shareType = shareObj.getShareType();
        if (shareType == 0) {
            shareLink();
        } else if (shareType == 2) {
            shareImage();
        }
    }

    public abstract void release();

    protected abstract void shareImage();

    protected abstract void shareLink();
}
