/*
 * Shares an image or a web link through Facebook's ShareDialog after checking that the Facebook
 * app is installed and the input is usable. Both paths create the dialog and CallbackManager
 * lazily, register a callback that maps Facebook results onto the inherited callback, then show
 * content. Remote http(s) images are shared by URL, while other URIs are decoded off the main
 * thread by ImageDecodeRunnable and brought back by PhotoShareRunnable to sharePhoto. The host
 * must forward onActivityResult so the CallbackManager can deliver the result; context must be an
 * Activity.
 */
package com.wellevia.global.share.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.wellevia.global.base.exception.AppUninstallException;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.PackageUtils;
import com.wellevia.global.base.utils.ThreadPoolUtil;
import com.wellevia.global.share.factory.AbstractSharePlatform;
import com.wellevia.global.share.factory.ShareObj;

/**
 * 包: com.wellevia.global.share.facebook
 */
public class FacebookSharePlatform extends AbstractSharePlatform {

    private static final String LOG_TAG = "FacebookSharePlatform---";

    /**
     * Package name checked through PackageUtils before either kind of share.
     */
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    /**
     * A hashtag is attached only when it starts with this prefix.
     */
    public static final String HASHTAG_PREFIX = "#";

    private ShareDialog shareDialog;

    private CallbackManager callbackManager;


    /**
     * Nothing is freed here; the dialog and callback manager are dropped in onActivityResult
     * instead.
     */
    @Override
    public void release() {
    }

    /**
     * 设置Facebook SDK使用的线程池
     */
    private void initSdk() {
        // Called at the start of every share, so the executor is set again each time.
        FacebookSdk.setExecutor(ThreadPoolUtil.getExecutor());
    }

    @Override
    protected void shareImage() {
        initSdk();
        // 判断是否安装facebook客户端
        if (!PackageUtils.isPackageInstalled(context, FACEBOOK_PACKAGE)) {
            callback.onFailure(new AppUninstallException("Facebook not install"));
            return;
        }
        // Checked after the install check, so a missing app is reported even when the image URI is
        // also missing.
        if (shareObj == null || shareObj.getImgUri() == null) {
            callback.onFailure(new IllegalArgumentException("Facebook share image uri is null"));
            return;
        }

        // Reused when a previous share left it in place because no activity result has cleared it
        // yet.
        if (shareDialog == null) {
            shareDialog = new ShareDialog((Activity) context);
            callbackManager = CallbackManager.Factory.create();
        }
        // Each Facebook outcome is logged and passed on to the share callback; success also logs
        // the post ID.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                LogUtil.logDebug(LOG_TAG + "分享成功：" + result.getPostId());
                callback.onShareSuccess();
            }

            @Override
            public void onCancel() {
                LogUtil.logError(LOG_TAG + "分享取消：");
                callback.onShareCancel();
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.logError(LOG_TAG + "分享失败：" + error.getMessage());
                callback.onFailure(error);
            }

        });
        // Check if the ShareDialog can show the ShareContent
        if (!ShareDialog.canShow(SharePhotoContent.class)) {
            callback.onFailure(new IllegalStateException("Facebook ShareDialog cannot show " +
                    "SharePhotoContent"));
            return;
        }

        Uri imgUri = shareObj.getImgUri();
        ShareHashtag hashtag = createHashtag();
        // For example, an https image URI is handed straight to Facebook as an image URL, while a
        // content or file URI is decoded locally first.
        if (isHttpUri(imgUri)) {
            SharePhoto photo = new SharePhoto.Builder().setImageUrl(imgUri).build();
            sharePhoto(photo, hashtag);
        } else {
            // 非网络图片，在子线程解码后再分享
            ThreadPoolUtil.execute(new ImageDecodeRunnable(this, imgUri, hashtag));
        }


    }

    @Override
    protected void shareLink() {
        initSdk();
        // 判断是否安装facebook客户端
        if (!PackageUtils.isPackageInstalled(context, FACEBOOK_PACKAGE)) {
            callback.onFailure(new AppUninstallException("Facebook not install"));
            return;
        }
        // A null or empty link fails here before any dialog is created.
        if (TextUtils.isEmpty(shareObj.getWebLink())) {
            callback.onFailure(new IllegalArgumentException("Facebook share link is null"));
            return;
        }

        if (shareDialog == null) {
            shareDialog = new ShareDialog((Activity) context);
            callbackManager = CallbackManager.Factory.create();
        }
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                LogUtil.logDebug(LOG_TAG + "分享成功：" + result.getPostId());
                callback.onShareSuccess();
            }

            @Override
            public void onCancel() {
                LogUtil.logError(LOG_TAG + "分享取消：");
                callback.onShareCancel();
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.logError(LOG_TAG + "分享失败：" + error.getMessage());
                callback.onFailure(error);
            }

        });
        // Check if the ShareDialog can show the ShareContent
        if (!ShareDialog.canShow(ShareLinkContent.class)) {
            callback.onFailure(new IllegalStateException("Facebook ShareDialog cannot show " +
                    "ShareLinkContent"));
            return;
        }

        // The link is parsed as given; only emptiness was checked above.
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareObj.getWebLink()));
        // 设置tag
        ShareHashtag hashtag = createHashtag();
        if (hashtag != null) {
            LogUtil.logDebug(LOG_TAG + "set HashTag：" + hashtag);
            builder.setShareHashtag(hashtag);
        }
        ShareLinkContent content = builder.build();
        shareDialog.show(content);
    }

    /**
     * Returns a hashtag only when it is non-empty and starts with the prefix: "#game" is attached,
     * while "game" yields null and the share goes out without a tag.
     */
    public ShareHashtag createHashtag() {
        // 设置tag
        if (!TextUtils.isEmpty(shareObj.getHashTag()) && shareObj.getHashTag().startsWith(HASHTAG_PREFIX)) {
            return new ShareHashtag.Builder().setHashtag(shareObj.getHashTag()).build();
        }
        return null;
    }

    private boolean isHttpUri(Uri imgUri) {
        if (imgUri == null) {
            return false;
        }
        String scheme = imgUri.getScheme();
        // The scheme comparison ignores case, so an uppercase HTTPS scheme also counts; a URI
        // without a scheme is treated as local.
        return !TextUtils.isEmpty(scheme) && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }


    /**
     * 分享图片的核心逻辑在这里
     *
     * @param photo
     * @param hashtag
     */
    final void sharePhoto(SharePhoto photo, ShareHashtag hashtag) {
        // Guards the asynchronous path: by the time a decoded bitmap arrives, onActivityResult may
        // already have cleared shareDialog.
        if (photo == null || shareDialog == null) {
            callback.onFailure(new IllegalStateException("Facebook ShareDialog not ready"));
            return;
        }
        SharePhotoContent.Builder builder = new SharePhotoContent.Builder().addPhoto(photo);
        if (hashtag != null) {
            LogUtil.logDebug(LOG_TAG + "set HashTag：" + hashtag);
            builder.setShareHashtag(hashtag);
        }
        SharePhotoContent content = builder.build();
        shareDialog.show(content);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The null check skips results when no dialog was set up. After forwarding, the dialog and
        // manager are dropped whatever the request code, so the next share creates new ones.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            shareDialog = null;
            callbackManager = null;
        }
    }

}
