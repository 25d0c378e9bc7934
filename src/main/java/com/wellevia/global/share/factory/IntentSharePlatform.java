/*
 * Shares through Android ACTION_SEND intents aimed at another app. Subclasses name one default
 * package or a list of candidates, and resolvePackageIntent picks the first installed one. The
 * share methods then confirm that some activity can take the intent and open a chooser with
 * startActivityForResult, and onActivityResult turns the returned code into a callback. The
 * context stored by share must be an Activity, since both share methods cast it to start the
 * chooser.
 */
package com.wellevia.global.share.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.wellevia.global.base.exception.AppUninstallException;
import com.wellevia.global.base.utils.LogUtil;

import java.io.File;
import java.util.List;

public abstract class IntentSharePlatform extends AbstractSharePlatform {

    public final static String INSTAGRAM_PACKAGE = "com.instagram.android";
    public final static String VK_PACKAGE = "com.vkontakte.android";
    public final static String TWITTER_PACKAGE = "com.twitter.android";
    public final static String LINE_PACKAGE = "jp.naver.line.android";
    public final static String DISCORD_PACKAGE = "com.discord";
    public final static String TELEGRAM_PACKAGE = "org.telegram.messenger";

    /**
     * Lets onActivityResult ignore results from other activity launches.
     */
    private static final int REQUEST_CODE_SHARE = 1001;


    protected abstract String getLogTag();

    protected abstract String getDefaultPackage();

    protected String[] getCandidatePackages() {
        String defaultPackage = getDefaultPackage();
        // A null or empty default gives an empty array, which leaves the intent without a target
        // package.
        if (TextUtils.isEmpty(defaultPackage)) {
            return new String[0];
        }
        return new String[] {defaultPackage};
    }

    @Override
    protected void shareImage() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        Uri uri = shareObj.getImgUri();
        // A missing image logs an error and returns without calling the callback.
        if (uri == null) {
            LogUtil.logError(getLogTag() + " imgUri = null");
            return;
        }
        if ("file".equals(uri.getScheme())) {
            LogUtil.logDebug(getLogTag() + " Uri is file scheme, convert by FileProvider auto : " + uri.getPath());
            // The authority is the host app's package name plus ".globalSDK.fileProvider", so the
            // app must declare a provider with that authority; the file path comes from the
            // original Uri.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".globalSDK.fileProvider", new File(uri.getPath()));
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent = resolvePackageIntent(intent);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // When no activity matches, as when the targeted app is not installed, the callback gets
        // an AppUninstallException.
        if (!apps.isEmpty()) {
            Intent chooserIntent = Intent.createChooser(intent, "Share");
            // Lets the receiving app read a content Uri placed in the stream extra.
            chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ((Activity)context).startActivityForResult(chooserIntent, REQUEST_CODE_SHARE);
        } else {
            callback.onFailure(new AppUninstallException("not install"));
        }
    }

    // Targets the first installed candidate package, falling back to the first candidate
    private Intent resolvePackageIntent(Intent share) {
        // Each candidate is tried on a copy, so the input intent stays untargeted, and empty
        // entries are skipped. With TikTok's two packages, if only the second is installed its
        // copy is returned; if neither is, the copy targets the first, the caller's query finds
        // nothing and the share fails.
        String[] packages = getCandidatePackages();
        if (packages.length == 0) return share;
        final PackageManager manager = context.getPackageManager();
        for (String packageName : packages) {
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            Intent packageIntent = new Intent(share);
            packageIntent.setPackage(packageName);
            List<ResolveInfo> apps = manager.queryIntentActivities(
                packageIntent,
                PackageManager.MATCH_DEFAULT_ONLY
            );
            if (!apps.isEmpty()) {
                return packageIntent;
            }
        }
        Intent defaultPackageIntent = new Intent(share);
        defaultPackageIntent.setPackage(packages[0]);
        return defaultPackageIntent;
    }

    @Override
    public void release() {
        // no need
    }

    @Override
    protected void shareLink() {
        // An empty link logs and returns with no callback.
        if (TextUtils.isEmpty(shareObj.getWebLink())) {
            LogUtil.logError(getLogTag() + "webLink is empty!!");
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareObj.getWebLink());
        intent.setType("text/plain");

        intent = resolvePackageIntent(intent);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!apps.isEmpty()) {
            Intent chooserIntent = Intent.createChooser(intent, "Share");
            chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ((Activity)context).startActivityForResult(chooserIntent, REQUEST_CODE_SHARE);
        } else {
            callback.onFailure(new AppUninstallException("not install"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SHARE) {
            // Any result other than RESULT_CANCELED is reported as success.
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onShareCancel();
            } else {
                callback.onShareSuccess();
            }
        }

    }

}
