/*
 * Routes each JavaScript bridge request to one JsActionHandler, an ActivityJsImpl built around the
 * ActivityHost given to the constructor. Every public method is a one-line pass-through that hands
 * its model object, its JsCallback or the bridge's PageListener and any listener to the handler, which does
 * the work and answers the page through the callback. The dispatcher keeps no state of its own
 * beyond the application context and the handler, so any state shared between calls lives in the
 * handler. Lifecycle calls such as init, reset, close, release and handleActivityResult are
 * forwarded the same way as the bridge actions.
 */
package com.wellevia.activity.js;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.wellevia.activity.ActivityHost;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.jsbridge.BaseWebViewBridge;
import com.wellevia.activity.models.ActIdInfo;
import com.wellevia.activity.models.AjaxInfo;
import com.wellevia.activity.models.AlbumPickerInfo;
import com.wellevia.activity.models.AudioInfo;
import com.wellevia.activity.models.AudioPlayInfo;
import com.wellevia.activity.models.AudioRecordingInfo;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.models.ChatPageWidthInfo;
import com.wellevia.activity.models.ConsoleInfo;
import com.wellevia.activity.models.CloudUploadInfo;
import com.wellevia.activity.models.CustomInfo;
import com.wellevia.activity.models.DatabaseInfo;
import com.wellevia.activity.models.DeeplinkInfo;
import com.wellevia.activity.models.EmojiDataInfo;
import com.wellevia.activity.models.FeedbackInfo;
import com.wellevia.activity.models.ImageBrowserInfo;
import com.wellevia.activity.models.KefuPageInfo;
import com.wellevia.activity.models.LiveSettings;
import com.wellevia.activity.models.NativeFileInfo;
import com.wellevia.activity.models.OpenInfo;
import com.wellevia.activity.models.PageCompleteInfo;
import com.wellevia.activity.models.PageTimeoutInfo;
import com.wellevia.activity.models.PermissionInfo;
import com.wellevia.activity.models.RectInfo;
import com.wellevia.activity.models.ServiceInfo;
import com.wellevia.activity.models.ShareInfo;
import com.wellevia.activity.models.SizeInfo;
import com.wellevia.activity.models.TestNetInfo;
import com.wellevia.activity.models.UploadInfo;
import com.wellevia.activity.models.UrlInfo;
import com.wellevia.activity.models.VideoPlayInfo;
import com.wellevia.activity.models.VodPlayerInfo;
import com.wellevia.activity.moment.jsaction.bean.ImagePickerBean;
import com.wellevia.jsbridge.JsCallback;

import java.util.Map;

public class JsActionDispatcher {
    /**
     * Holds the application context rather than the one passed in, so the dispatcher does not keep
     * an Activity alive; invokeAction is the only method here that uses it.
     */
    private Context context;
    /**
     * Assigned once in the constructor; volatile makes that write visible to any thread that later
     * calls into the dispatcher.
     */
    private volatile JsActionHandler handler;

    public JsActionDispatcher(Context context, ActivityHost host) {
        // context must not be null, or getApplicationContext throws before any handler is created.
        this.context = context.getApplicationContext();
        // A new handler is created for each dispatcher; the host is handed to it and not kept
        // here.
        handler = new ActivityJsImpl(host);
    }

    @SuppressLint("StaticFieldLeak")
    public void invokeAction(String actionCode, TestNetInfo info, Map<String, String> list, String url, String method, JsCallback callback) {
        // Uses the stored application context, not a caller's; info, list, url and method reach
        // sendAjax unchanged, and the result comes back only through callback.
        handler.sendAjax(context, actionCode, info, list, url, method, callback);
    }

    public void loadInfoWithListener(BaseInfo info, JsCallback callback, ActivitySDK.OnJsActionListener listener) {
        // In most methods below the public name differs from the handler method it reaches, so
        // check the target before changing a caller; here the listener travels alongside the
        // callback to callAction.
        handler.callAction(info, callback, listener);
    }

    public void stopPending(JsCallback callback) {
        handler.handleExitAll(callback);
    }

    public void startInfo(BaseInfo info, JsCallback callback) {
        handler.handleAction(info, callback);
    }

    public void finishInfo(BaseInfo info, JsCallback callback) {
        handler.handleDismiss(info, callback);
    }

    public void finish(JsCallback callback) {
        handler.handleDismissAll(callback);
    }

    public void resumeInfo(BaseInfo info, JsCallback callback) {
        handler.handleFavorite(info, callback);
    }

    public void pause(JsCallback callback) {
        handler.handleQueryAll(callback);
    }

    public void updateInfo(BaseInfo info, JsCallback callback) {
        handler.handleShare(info, callback);
    }

    public void shareInfo(ShareInfo info, JsCallback callback, ActivitySDK.OnJsActionListener listener) {
        handler.share(info, callback, listener);
    }

    public void openWithContext(Context context, UploadInfo info, JsCallback callback) {
        // openWithContext, openUrl, shareFile and start pass on the context the caller gives,
        // which may be an Activity, rather than the stored application context.
        handler.loadFont(context, info, callback);
    }

    public void refreshInfo(BaseInfo info, JsCallback callback) {
        handler.handleHide(info, callback);
    }

    public void reload(JsCallback callback) {
        handler.handleInviteAll(callback);
    }

    public void hide(JsCallback callback) {
        handler.handleGroupAll(callback);
    }

    public void showInfo(BaseInfo info, JsCallback callback) {
        handler.handleQuery(info, callback);
    }

    public void refresh(JsCallback callback) {
        handler.handleHideAll(callback);
    }

    public void sendInfo(BaseInfo info, JsCallback callback) {
        handler.handleExit(info, callback);
    }

    public void notifyReady(JsCallback callback) {
        handler.handleShareAll(callback);
    }

    public void openInfoWithListener(BaseInfo info, JsCallback jsCallback, ActivitySDK.OnJsActionListener listener) {
        // Reaches reportEvent, with the listener forwarded just as in loadInfoWithListener and
        // shareInfo.
        handler.reportEvent(info, jsCallback, listener);
    }

    public void close() {
        // close and release take no callback, so the page gets no answer from them through this
        // class.
        handler.close();
    }

    public void release() {
        handler.release();
    }

    public void init(BaseInfo base) {
        // init and reset both reach onInit, which takes no arguments.
        handler.onInit();
    }

    public void dispatchAfterLoad(JsCallback callback) {
        // Like the other no-info methods, this reaches one of the handler's "All" variants, which
        // receive only the callback.
        handler.handleFavoriteAll(callback);
    }

    public void openUrl(Context context, UrlInfo info, JsCallback callback) {
        handler.openUrl(context, info, callback);
    }

    public void handleQueryZoom(PermissionInfo info, JsCallback callback) {
        // handleQueryZoom and handleZoom both take a PermissionInfo but reach different handler
        // methods.
        handler.handleQueryZoom(info, callback);
    }

    public void shareFile(Context context, UploadInfo info, JsCallback callback) {
        handler.shareFile(context, info, callback);
    }

    public void handleFile(AudioInfo info, JsCallback callback) {
        handler.handleFile(info, callback);
    }

    public boolean checkScheme(String uri) {
        // The only method that returns a value; the verdict on uri comes entirely from the
        // handler's isValidUrl.
        return handler.isValidUrl(uri);
    }

    public void processInfo(BaseInfo info, JsCallback callback) {
        handler.handleInvite(info, callback);
    }

    public void attachView(View view) {
        // attachView gives the view to showConsole and expects no reply.
        handler.showConsole(view);
    }

    public void handleQueryLocation(AudioRecordingInfo info, JsCallback callback) {
        // handleQueryLocation and handleLocation both take an AudioRecordingInfo and reach
        // differently named handler methods.
        handler.handleQueryLocation(info, callback);
    }

    public void selectCache(DatabaseInfo info, JsCallback jsCallback, View view) {
        handler.selectCache(info, jsCallback, view);
    }

    public void bindView(JsCallback callback, View view, String type) {
        // The argument order changes here: callback comes first, then view and type, as
        // clearCookie expects.
        handler.clearCookie(callback, view, type);
    }

    public void bindViewFull(JsCallback callback, View view, String caller, String target, String eventName) {
        // caller, target and eventName are passed in this order to getDeviceInfo, together with
        // the view.
        handler.getDeviceInfo(callback, view, caller, target, eventName);
    }

    public void start(Context context, ServiceInfo info) {
        handler.startService(context, info);
    }

    public void replyString(PageCompleteInfo info, BaseWebViewBridge.PageListener replyCallback) {
        // replyString and replyValue answer through the bridge's PageListener instead of a
        // JsCallback.
        handler.replyString(info, replyCallback);
    }

    public void replyValue(PageTimeoutInfo info, BaseWebViewBridge.PageListener replyCallback) {
        handler.replyValue(info, replyCallback);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode, resultCode and data pass through unchanged; any matching against request
        // codes happens in the handler.
        handler.onActivityResult(requestCode, resultCode, data);
    }

    public void attach(JsCallback callback) {
        handler.handleReady(callback);
    }

    public void handleEvent(VideoPlayInfo info, JsCallback jsCallback) {
        handler.handleEvent(info, jsCallback);
    }

    public void handleQueryFile(AudioInfo info, JsCallback jsCallback) {
        handler.handleQueryFile(info, jsCallback);
    }

    public void handleWindow(LiveSettings info, JsCallback jsCallback) {
        handler.handleWindow(info, jsCallback);
    }

    public void pickImage(ImagePickerBean bean, JsCallback jsCallback) {
        handler.handlePickImage(bean, jsCallback);
    }

    public void handleZoom(PermissionInfo info, JsCallback jsCallback) {
        handler.handleZoom(info, jsCallback);
    }

    public void handleImage(RectInfo info, JsCallback jsCallback) {
        handler.handleImage(info, jsCallback);
    }

    public void handleJump(OpenInfo info, JsCallback jsCallback) {
        handler.handleJump(info, jsCallback);
    }

    public void handleHttp(VodPlayerInfo info, JsCallback jsCallback) {
        handler.handleHttp(info, jsCallback);
    }

    public void handleInfo(BaseInfo info, JsCallback jsCallback) {
        handler.handleGroup(info, jsCallback);
    }

    public void handleDevice(AlbumPickerInfo info, JsCallback jsCallback) {
        handler.handleDevice(info, jsCallback);
    }

    public void handleDownload(CloudUploadInfo info, JsCallback jsCallback) {
        handler.handleDownload(info, jsCallback);
    }

    public void handleKey(NativeFileInfo info, JsCallback jsCallback) {
        handler.handleKey(info, jsCallback);
    }

    public void handleCustomInfo(CustomInfo info, JsCallback jsCallback) {
        handler.reportEvent(info, jsCallback, null);
    }

    public void handleNotify(ImageBrowserInfo info, JsCallback jsCallback) {
        handler.handleNotify(info, jsCallback);
    }

    public void handleRecord(EmojiDataInfo info, JsCallback jsCallback) {
        handler.handleRecord(info, jsCallback);
    }

    public void reset() {
        // reset reaches onInit, not init, so no BaseInfo is supplied.
        handler.onInit();
    }

    public void handleHistory(AudioPlayInfo info, JsCallback jsCallback) {
        handler.handleHistory(info, jsCallback);
    }

    public void handleInput(KefuPageInfo info, JsCallback jsCallback) {
        handler.handleInput(info, jsCallback);
    }

    public void handleAppInfo(ActIdInfo info, JsCallback jsCallback) {
        handler.handleAppInfo(info, jsCallback);
    }

    public void handleJoin(DeeplinkInfo info, JsCallback jsCallback) {
        handler.handleJoin(info, jsCallback);
    }

    public void handleGame(ChatPageWidthInfo info, JsCallback jsCallback) {
        handler.handleGame(info, jsCallback);
    }

    public void handleCamera(AjaxInfo info, JsCallback jsCallback) {
        handler.handleCamera(info,jsCallback);
    }

    public void unbind(SizeInfo info, JsCallback jsCallback) {
        handler.handleKeyValue(info, jsCallback);
    }

    public void logConsole(ConsoleInfo info) {
        handler.printConsole(info);
    }

    public void handleBrowser(ShareInfo info, JsCallback jsCallback) {
        handler.handleBrowser(info, jsCallback);
    }

    public void handleLocation(AudioRecordingInfo info, JsCallback jsCallback) {
        handler.handleLocation(info,jsCallback);
    }

    public void handleContact(FeedbackInfo info, JsCallback jsCallback) {
        handler.handleContact(info,jsCallback);
    }

    public void rebind(JsCallback callback) {
        // rebind, detach and destroy each reach a different "All" handler method that receives
        // only the callback.
        handler.handleLocationAll(callback);
    }

    public void unbindAll(JsCallback callback) {
        handler.handleMediaAll(callback);
    }

    public void detach(JsCallback callback) {
        handler.handleJoinAll(callback);
    }

    public void destroy(JsCallback callback) {
        handler.handleKeyAll(callback);
    }
}
