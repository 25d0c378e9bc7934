/*
 * Serves JavaScript bridge calls from a hosted web page against one ActivityHost. Most handle*
 * methods check that the host's current activity is alive, then forward to player managers, action
 * utilities or permission helpers, and answer through a JsCallback or a nativeToJs event. A second
 * path picks, captures, compresses and uploads images. It keeps its progress in instance fields
 * (uploadInfo, uploadCallback, pickCallback, albumInfo, cameraPhotoUri), because a dialog or
 * picker starts another activity and the outcome comes back only through onActivityResult, which
 * routes by request code to the upload, pick or crop step. Slow work runs on background executors,
 * and replies are posted back through runOnUi, which drops them once the activity is gone or
 * release() has cleared the container.
 */
package com.wellevia.activity.js;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wellevia.activity.ActivityHost;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.audio.AudioRecord4Web;
import com.wellevia.activity.cache.CacheManager;
import com.wellevia.activity.emoji.EmojiManager;
import com.wellevia.activity.manager.ActivityActIdUtil;
import com.wellevia.activity.manager.ActivityManager2;
import com.wellevia.activity.manager.ErrorManager;
import com.wellevia.activity.manager.LogUploadManager;
import com.wellevia.activity.manager.PermissionManager;
import com.wellevia.activity.manager.ResourceHelper;
import com.wellevia.activity.manager.ScreenManager;
import com.wellevia.activity.media.MediaPicker;
import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.media.scanner.MediaType;
import com.wellevia.activity.media.upload.MediaUploader;
import com.wellevia.activity.media.upload.UploadException;
import com.wellevia.activity.models.ActIdInfo;
import com.wellevia.activity.models.AjaxInfo;
import com.wellevia.activity.models.AlbumPickerInfo;
import com.wellevia.activity.models.AudioInfo;
import com.wellevia.activity.models.AudioPlayInfo;
import com.wellevia.activity.models.AudioRecordingInfo;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.models.ChatPageWidthInfo;
import com.wellevia.activity.models.CloudUploadInfo;
import com.wellevia.activity.models.DeeplinkInfo;
import com.wellevia.activity.models.EmojiDataInfo;
import com.wellevia.activity.models.FeedbackInfo;
import com.wellevia.activity.models.HeaderBuilder;
import com.wellevia.activity.models.ImageBrowserInfo;
import com.wellevia.activity.models.KefuPageInfo;
import com.wellevia.activity.models.LiveSettings;
import com.wellevia.activity.models.NativeFileInfo;
import com.wellevia.activity.models.OpenInfo;
import com.wellevia.activity.models.PermissionInfo;
import com.wellevia.activity.models.RectInfo;
import com.wellevia.activity.models.ShareInfo;
import com.wellevia.activity.models.SizeInfo;
import com.wellevia.activity.models.UploadInfo;
import com.wellevia.activity.models.VideoPlayInfo;
import com.wellevia.activity.models.VodPlayerInfo;
import com.wellevia.activity.moment.core.MomentManager;
import com.wellevia.activity.moment.jsaction.bean.ImagePickerBean;
import com.wellevia.activity.moment.jsaction.bean.JsAction;
import com.wellevia.activity.moment.jsaction.bean.JsActionResult;
import com.wellevia.activity.net.HttpCallback;
import com.wellevia.activity.net.HttpRequest;
import com.wellevia.activity.open.sub.AlbumAPI;
import com.wellevia.activity.panel.view.panel.EmotionKeyBoardDialog;
import com.wellevia.activity.panel.view.panel.KeyboardHelper;
import com.wellevia.activity.panel.view.panel.emotion.Emotion;
import com.wellevia.activity.panel.view.panel.interfaces.CompositeEmotionListener;
import com.wellevia.activity.panel.view.panel.interfaces.EmotionSelectListener;
import com.wellevia.activity.thread.TaskExecutor;
import com.wellevia.activity.utils.ActivityActionUtils;
import com.wellevia.activity.utils.BaseActionUtils;
import com.wellevia.activity.utils.FileActionUtils;
import com.wellevia.activity.utils.FileHelper;
import com.wellevia.activity.utils.FilePathUtil;
import com.wellevia.activity.utils.FileUtil;
import com.wellevia.activity.utils.ImageFileUtils;
import com.wellevia.activity.utils.JsonParser2;
import com.wellevia.activity.utils.JsonUtils;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.MediaActionUtils;
import com.wellevia.activity.utils.NetUtils;
import com.wellevia.activity.utils.ShareUtils;
import com.wellevia.activity.utils.WebJsUtils;
import com.wellevia.activity.video.live.LivePlayerManager;
import com.wellevia.activity.video.vod.VodPlayerManager;
import com.wellevia.activity.widget.ActivityResultHelper;
import com.wellevia.album.AlbumManager;
import com.wellevia.album.action.SelectedAction;
import com.wellevia.album.bean.MediaInfo;
import com.wellevia.jsbridge.JsCallback;
import com.wellevia.permission.newapi.PermissionUtil;
import com.wellevia.permission.open.OnePermissionListener;
import com.wellevia.permission.open.OnePermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge implementation bound to a single ActivityHost. The image flows share the instance fields
 * below, so starting a second upload or pick before the first answers overwrites the stored
 * callback and upload settings, and the earlier flow then reports to the newer callback.
 */
final class ActivityJsImpl extends BaseJsImpl {

    /**
     * Host of the web page. release() sets it to null, after which isContainerValid() is false and
     * nearly every handler returns without acting or replying.
     */
    ActivityHost container;
    /**
     * Callback for the native upload and Android 15 album-crop flows. startImageUpload and
     * handleDevice set it. finishUpload, uploadImage, uploadImageFile and cropImageAbove34 read
     * it, and finishUpload clears it after replying.
     */
    private JsCallback uploadCallback;
    /**
     * Callback for the pick-only flow started by openFilePicker. processPickedImage reads it; no
     * shown method resets it.
     */
    private JsCallback pickCallback;
    /**
     * Clip size, size limit, target URL, file key and signing data for the current image flow.
     * finishUpload sets it back to null, and the compress steps fall back to -1 limits when it is
     * null.
     */
    private UploadInfo uploadInfo;
    /**
     * Source image for every compress step. openCamera and takePicture set it to a freshly
     * inserted MediaStore row. onActivityResult replaces it with the returned data URI whenever
     * the result carries one, so after a gallery pick it points at the picked image rather than
     * the camera row.
     */
    private Uri cameraPhotoUri;
    /**
     * Static, so it is shared by all instances. It serves as the fallback path when an activity
     * result yields no path, and deleteTempFiles removes the file it names when it is non-empty.
     */
    private static String cameraPhotoPath;
    /**
     * Event name sent through nativeToJsUseJSON just before uploadPickedMedias hands files to
     * MediaUploader, so the page can show progress before the success, fail or cancel event
     * arrives.
     */
    private static final String startUploadingEvent = "startUploadingFiles";
    /**
     * Album request stored by handleDevice on the Android 15 image branch, so that
     * cropImageAbove34 can pass the same request to MediaActionUtils.pickedMediaResult when the
     * system picker returns.
     */
    private AlbumPickerInfo albumInfo;

    public static final String finishUploadingEvent = "finishUploadingFiles";

    /**
     * Values the page sends in PermissionInfo.type. handleQueryZoom and handleZoom compare them
     * with TextUtils.equals; any other value matches none of the branches.
     */
    private static final String cameraPermission = "camera";
    private static final String recordAudioPermission = "recordAudio";
    private static final String writeExternalStoragePermission = "writeExternalStorage";
    private static final String readExternalStoragePermission = "readExternalStorage";

    /**
     * Binds this bridge to its host. The container may later be cleared by release(), so methods
     * re-check it instead of assuming it stays set.
     */
    ActivityJsImpl(ActivityHost container) {
        this.container = container;
        Logger.d("ActivityJsImpl this = " + this + ", mContainer = " + this.container);
    }

    /**
     * Runs when the bridge is initialised and turns the host's closing notice off, but only while
     * the host activity is still usable.
     */
    @Override
    public void onInit() {
        if (isContainerValid()) {
            Logger.d("cancelClosingNotice setClosingNotice.");
            container.setClosingNotice(false);
        }
    }

    /**
     * Forwards close to the host whenever the container is non-null. Unlike most handlers it does
     * not require the activity to be non-finishing.
     */
    @Override
    public void close() {
        Logger.d("close this = " + this + ", mContainer = " + this.container);
        if (container != null) {
            container.close();
        }
    }

    /**
     * Destroys the live player attached to this host, then replies code 0 with an empty result
     * object. Nothing is replied when the container is invalid, or when building the JSON throws.
     * The callback must be non-null, because it is called without a check.
     */
    @Override
    public void handleExitAll(JsCallback callback) {
        if (isContainerValid()) {
            LivePlayerManager.getInstance().destroyPlayer(container);
            JSONObject jsonObjRet = new JSONObject();
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObjRet.put("code", 0);
                jsonObjRet.put("message", "success");
                jsonObjRet.put("result", jsonObj);
                callback.onCallback(jsonObjRet.toString());
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Sets the live player's black background even when the container is invalid, then replies an
     * empty JSON object if a callback was given.
     */
    @Override
    public void handleJoinAll(JsCallback callback) {
        LivePlayerManager.getInstance().setBlackBackground();
        if (null != callback) {
            callback.onCallback("{}");
        }
    }

    /**
     * Shows the emotion keyboard dialog. Each send replies code 0 with the typed text, so one
     * request may answer the callback several times. Emoji data is requested in parallel and
     * handed to a CompositeEmotionListener wrapping the dialog; on failure the listener gets the
     * message text instead. Both outcomes are posted through runOnUi and are dropped if the
     * activity has gone.
     */
    @Override
    public void handleKeyAll(final JsCallback callback) {
        if (isContainerValid()) {
            EmotionKeyBoardDialog inputDialog = EmotionKeyBoardDialog.newInstance(EmojiManager.getInstance().getEmotionList());
            final EmotionSelectListener listener = new CompositeEmotionListener(inputDialog);
            inputDialog.setAttachedFromActivity(container.isCurrentCutOutAdapt());
            inputDialog.show(container.getCurrentActivity().getFragmentManager(), "emotion-keyboard");
            inputDialog.setEmotionCallback(new KeyboardHelper.EmotionCallback() {
                @Override
                public void onSend(String content) {
                    Logger.d("EmotionDemoActivity content=" + content);
                    JSONObject jsonObjRet = new JSONObject();
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObjRet.put("code", 0);
                        jsonObjRet.put("message", "成功");
                        jsonObj.put("text", content);
                        jsonObjRet.put("result", jsonObj);
                    } catch (Exception e) {
                        // Even if adding a field fails, the partly built object is still sent, so
                        // the page may receive an object without its result field.
                        Logger.e("onUploadNativeFile catch :" + e.getMessage());
                    }
                    callback.onCallback(jsonObjRet.toString());
                }
            });
            EmojiManager.getInstance().requestEmojiData(new EmojiManager.EmojiCallback() {
                @Override
                public void onSuccess(final Emotion emotion) {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d("showInputDialog. onSuccess zipItemInfo = " + emotion + "");
                            listener.onEmotionSelected(emotion);
                        }
                    });
                }

                @Override
                public void onFail(final Emotion emotion, final String msg) {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d("showInputDialog. onFail zipItemInfo = " + emotion + ", msg = " + msg);
                            listener.onEmotionSelectedWithText(emotion, msg);
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns without any reply when the callback is null. Otherwise a missing info or an invalid
     * container is reported through reportInvalidWebView instead of creating a player, so the page
     * still gets an answer.
     */
    @Override
    public void handleEvent(VideoPlayInfo info, JsCallback callback) {
        if (null == callback) {
            return;
        }
        if (isContainerValid() && info != null) {
            LivePlayerManager.getInstance().createPlayer(container, info, callback);
        } else {
            LivePlayerManager.getInstance().reportInvalidWebView(container, callback);
        }
    }

    /**
     * Ignores the settings and replies an empty JSON object on the UI thread.
     */
    @Override
    public void handleWindow(LiveSettings info, JsCallback callback) {
        String resultJson = "{}";
        sendResult(callback, resultJson);
    }

    @Override
    public void handleAction(BaseInfo info, JsCallback callback) {
        if (isContainerValid()) {
            ActivityActionUtils.action(info, callback);
        }
    }


    /**
     * Starts loading emoji data described by info. The JS callback is not answered here; both load
     * outcomes are only logged.
     */
    @Override
    public void handleRecord(EmojiDataInfo info, JsCallback callback) {
        Logger.d("getEmojiDataInfo.");
        EmojiManager.getInstance().loadEmojiData(info, new EmojiManager.EmojiCallback() {
            @Override
            public void onSuccess(Emotion zipItemInfo) {
                Logger.d("getEmojiDataInfo. onSuccess zipItemInfo = " + zipItemInfo);
            }

            @Override
            public void onFail(Emotion zipItemInfo, String msg) {
                Logger.d("getEmojiDataInfo. onFail zipItemInfo = " + zipItemInfo + ", msg = " + msg);
            }
        });

    }

    /**
     * Starts recording into info.fileName with the current activity. info must be non-null.
     * Replies are left to AudioRecord4Web.
     */
    @Override
    public void handleLocation(AudioRecordingInfo info, JsCallback callback) {
        if (isContainerValid()) {
            AudioRecord4Web.getInstance().startRecord(container.getCurrentActivity(), info.fileName, callback);
        }
    }


    /**
     * Stops the recording. The info argument is not read; the callback goes to AudioRecord4Web,
     * which answers it.
     */
    @Override
    public void handleQueryLocation(AudioRecordingInfo info, JsCallback callback) {
        if (isContainerValid()) {
            AudioRecord4Web.getInstance().stopRecord(callback);
        }
    }

    @Override
    public void handleLocationAll(JsCallback callback) {
        BaseActionUtils.queryAll(callback);
    }

    /**
     * Accepts the call and answers nothing, so a page waiting on this callback gets no reply.
     */
    @Override
    public void handleFile(AudioInfo info, JsCallback callback) {
        //do nothing
    }


    /**
     * Passes the command to the live player manager and echoes playerId back with code 0. When
     * playerInfo is null, nothing is sent at all.
     */
    @Override
    public void handleQueryFile(AudioInfo playerInfo, JsCallback callback) {
        if (playerInfo != null) {
            LivePlayerManager.getInstance().handleCommand(playerInfo);
            JSONObject jsonObjRet = new JSONObject();
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("playerId", playerInfo.playerId);
                jsonObjRet.put("code", 0);
                jsonObjRet.put("message", "成功");
                jsonObjRet.put("result", jsonObj);
            } catch (JSONException e) {
            }
            sendResult(callback, jsonObjRet.toString());
        }
    }

    /**
     * Replies a fixed scale of 100 percent, whatever the real zoom, posted on the UI thread.
     */
    @Override
    public void handleQueryAll(JsCallback callback) {
        JSONObject jsonObjRet = new JSONObject();
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("scalePercent", 100);
            jsonObjRet.put("code", 0);
            jsonObjRet.put("message", "success");
            jsonObjRet.put("result", jsonObj);
        } catch (JSONException e) {
        }
        sendResult(callback, jsonObjRet.toString());
    }

    /**
     * Creates a VOD player for this host. Replies are left to VodPlayerManager, and an invalid
     * container gets no reply.
     */
    @Override
    public void handleHttp(VodPlayerInfo info, JsCallback callback) {
        if (isContainerValid()) {
            VodPlayerManager.getInstance().createPlayer(container, info, callback);
        }
    }

    /**
     * Tears down this host's VOD player whenever the container is non-null, even while the
     * activity is finishing. No reply is sent.
     */
    @Override
    public void handleGroup(BaseInfo info, JsCallback callback) {
        if (container != null) {
            VodPlayerManager.getInstance().destroyPlayer(container);
        }
    }

    /**
     * Forwards to ActivityActionUtils.groupAll with the host, which owns the reply.
     */
    @Override
    public void handleGroupAll(JsCallback callback) {
        if (isContainerValid()) {
            ActivityActionUtils.groupAll(container, callback);
        }

    }

    /**
     * Deprecated entry point that logs and runs isContainerValid only for its logging. It performs
     * no action and sends no reply.
     */
    @Override
    @Deprecated
    public void handleJump(OpenInfo info, JsCallback callback) {
        Logger.d("webViewRotate start.");
        isContainerValid();
    }

    /**
     * Both hide variants forward to ActivityActionUtils once the container is valid. The single
     * variant receives the call data, and the all variant receives the host.
     */
    @Override
    public void handleHide(BaseInfo info, JsCallback callback) {
        if (isContainerValid()) {
            ActivityActionUtils.hide(info, callback);
        }

    }

    @Override
    public void handleHideAll(JsCallback callback) {
        if (isContainerValid()) {
            ActivityActionUtils.hideAll(container, callback);
        }
    }

    /**
     * 保存网络图片
     */
    @Override
    public void handleDismiss(final BaseInfo baseInfo, final JsCallback callback) {
        // Saves the image at data.url. It first asks PermissionManager for permission; when
        // nothing is granted, when the JSON or its "data" object is absent (data is dereferenced
        // without a check), or when the URL is empty, it returns without replying. Code 0 is sent
        // on the UI thread only after a successful save. A failed download, a null bitmap or a
        // failed save produce no reply.
        Logger.d("savePhoto start.");
        if (!isContainerValid()) {
            Logger.d("isActivityValid savePhoto fail.");
            return;
        }
        PermissionManager.getInstance().requestPermission(container.getCurrentActivity(),
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionResult(List<String> permitList,
                                                   List<String> disablePermissions,
                                                   List<String> deniedPermissions) {
                        if (!isContainerValid() || baseInfo == null || permitList == null || permitList.size() <= 0) {
                            return;
                        }
                        if (baseInfo.getJsonObject() == null) {
                            return;
                        }
                        JSONObject data = baseInfo.getJsonObject().optJSONObject("data");
                        final String url = data.optString("url");
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Logger.d("savePhoto url = " + url);
                        // The download and the disk write run on a TaskExecutor thread, keeping
                        // network and bitmap compression off the UI thread. Only the final reply
                        // is posted back through runOnUi.
                        TaskExecutor.execute(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpRequest.getBitmap(url, new HttpCallback<Bitmap>() {
                                            @Override
                                            public void onSuccess(Bitmap bitmap) {
                                                if (bitmap == null) {
                                                    return;
                                                }
                                                // The query string is cut before the file name is
                                                // taken. For a URL ending "/img/b.PNG?v=2", cutUrl
                                                // ends "b.PNG" and fileName becomes "b.PNG".
                                                String cutUrl = url;
                                                if (cutUrl.contains("?")) {
                                                    cutUrl = cutUrl.substring(0, cutUrl.lastIndexOf("?"));
                                                }
                                                String fileName = cutUrl.substring(cutUrl.lastIndexOf("/") + 1);    //包含后缀名
                                                // PNG is kept only for names ending ".png" in any
                                                // case, and everything else is written as JPEG.
                                                // "b.PNG" becomes "<millis>b.PNG" in PNG format,
                                                // while "photo.webp" becomes "JPEG_<millis>.jpg" in
                                                // JPEG format. The timestamp prefix keeps repeated
                                                // saves of the same URL apart.
                                                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                                                if (!TextUtils.isEmpty(fileName) && fileName.toLowerCase().endsWith(".png")) {
                                                    format = Bitmap.CompressFormat.PNG;
                                                }
                                                if (!TextUtils.isEmpty(fileName) && (fileName.toLowerCase().endsWith(".png") || fileName.toLowerCase().endsWith(".jpg"))) {
                                                    fileName = System.currentTimeMillis() + fileName;
                                                } else {
                                                    fileName = "JPEG_" + System.currentTimeMillis() + ".jpg";
                                                }

                                                // The target lives in the "savePhoto" cache folder,
                                                // and any leftover file with the same name is
                                                // deleted first so saveBitmap writes a fresh file.
                                                final File downloadFile = ImageFileUtils.getCacheFile(container.getCurrentActivity(), "savePhoto", fileName);
                                                FileUtil.deleteIfExists(downloadFile);
                                                boolean isSaveSuccess = ImageFileUtils.saveBitmap(container.getCurrentActivity(), bitmap, format, downloadFile, true);
                                                if (isSaveSuccess) {
                                                    final JSONObject jsonObj = new JSONObject();
                                                    try {
                                                        jsonObj.put("code", 0);
                                                        jsonObj.put("message", "成功");
                                                    } catch (Exception e) {
                                                        Logger.e("json catch :" + e.getMessage());
                                                    }
                                                    runOnUi(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (null != callback) {
                                                                callback.onCallback(jsonObj.toString());
                                                            }
                                                        }
                                                    });

                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable throwable) {
                                                Logger.e("savePhoto onError.");
                                            }
                                        });
                                    }
                                }
                        );
                    }
                });
    }

    /**
     * 在新的 webView 中打开 data.url
     */
    @Override
    public void handleExit(BaseInfo info, JsCallback callback) {
        // Opens data.url in a new web view through ActivitySDK. It requires the call JSON to
        // contain a "data" object, which is dereferenced without a check. An empty URL is ignored,
        // and no reply is sent in any case.
        Logger.d("innerOpenWebView ActivityJsImpl this = " + this);
        if (isContainerValid() && info != null && info.getJsonObject() != null) {
            String url = info.getJsonObject().optJSONObject("data").optString("url");
            Logger.d("innerOpenWebView url = " + url);

            if (!TextUtils.isEmpty(url)) {
                ActivitySDK.getInstance().showWebViewWithUrl(container.getCurrentActivity(), url);
            }
        }

    }

    /**
     * Returns true as soon as the script is queued, not once it runs. The script runs later on the
     * UI thread, and is silently skipped if the container becomes invalid before then. It returns
     * false when there is no usable web view.
     */
    public boolean evaluateJs(final String js) {
        if (isContainerValid() && container.getBrower() != null && container.getBrower().getWebView() != null) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    WebJsUtils.evaluateJs(container, js);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Hands the call data and the host to MediaActionUtils.sharePage. No reply is sent from here.
     */
    @Override
    public void handleShare(BaseInfo baseInfo, JsCallback callback) {
        Logger.d("sharePageComplete.");
        if (isContainerValid()) {
            MediaActionUtils.sharePage(container.getCurrentActivity(), baseInfo, container);
        }
        Logger.d("sharePageComplete end.");
    }

    /**
     * Falls back to the context held by ActivityManager2 when the host is invalid, so the page
     * still receives the login data result even while the activity is finishing.
     */
    @Override
    public void handleShareAll(JsCallback callback) {
        Context context = isContainerValid() ? container.getCurrentActivity().getApplicationContext() : ActivityManager2.getInstance().getContext();
        String loginDataResult = JsonParser2.toJson(JsActionResult.createGetLoginDataResult(MomentManager.getInstance().getLoginData(context)));
        sendResult(callback, loginDataResult);
    }


    /**
     * Requires a non-empty imageUrls list. setPreViewList returning false answers -9, and bad or
     * missing data answers -7. A successful open sends no reply from here.
     */
    @Override
    public void handleNotify(ImageBrowserInfo info, JsCallback callback) {
        Logger.d("openImageListPreView.");
        if (isContainerValid() && info != null) {
            Logger.d("openImageListPreView setPreViewList.");
            if (info.imageUrls != null && info.imageUrls.size() > 0) {
                boolean isSuccess = container.setPreViewList(info);
                if (!isSuccess) {
                    FileActionUtils.sendError(-9, "ImageListPreView exists.", callback);
                }
            } else {
                FileActionUtils.sendError(-7, "openImageListPreView imageUrls data error.", callback);
            }
        } else {
            Logger.d("openImageListPreView ERROR_INNER.");
            FileActionUtils.sendError(-7, "openImageListPreView error.", callback);
        }

    }

    /**
     * Removes the host's close area when the container is valid. The callback is never answered.
     */
    @Override
    public void handleMediaAll(JsCallback callback) {
        if (isContainerValid()) {
            container.removeCloseArea();
        }
    }

    @Override
    public void handleInput(KefuPageInfo info, JsCallback callback) {
        if (isContainerValid()) {
            ActivityActionUtils.kefuPage(container, info, callback);
        }
    }

    /**
     * Serves the JSON at info.url from CacheManager's local file when that file exists, and
     * otherwise downloads it with a GET. Both sources answer under the key "json". An empty
     * download or a failed request answers -502. An invalid container, a null info or an empty URL
     * gets no reply.
     */
    @Override
    public void handleCamera(AjaxInfo info, final JsCallback callback) {
        if (isContainerValid() && info != null && !TextUtils.isEmpty(info.url)) {
            String path = CacheManager.getInstance().getLocalPath(info.url);
            Logger.d("ajaxJsonCache localPath = " + path);
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                String json = FileUtil.readFileToString(path);
                FileActionUtils.sendResult("json", json, callback);
            } else {
                new HttpRequest(info.url, HttpRequest.HttpMethod.GET).execute(
                        new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                if (!TextUtils.isEmpty(s)) {
                                    FileActionUtils.sendResult("json", s, callback);
                                } else {
                                    FileActionUtils.sendError(-502, "info.url content is empty.", callback);
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                FileActionUtils.sendError(-502, "get cacheFile and download failed. throwable = " + throwable.getMessage(), callback);
                            }
                        });
            }

        }
    }

    /**
     * The invite handlers and the favorite handler below forward to ActivityActionUtils when the
     * container is valid, and leave the reply to it.
     */
    @Override
    public void handleInvite(BaseInfo info, JsCallback callback) {
        if (isContainerValid()) {
            ActivityActionUtils.invite(info, callback);

        }
    }

    @Override
    public void handleInviteAll(JsCallback callback) {
        if (isContainerValid()) {
            ActivityActionUtils.inviteAll(callback);

        }
    }

    /**
     * Opens info.url as a deeplink through FileActionUtils. info must be non-null, since its url
     * is read right after the container check.
     */
    @Override
    public void handleJoin(DeeplinkInfo info, JsCallback callback) {
        if (isContainerValid() && !TextUtils.isEmpty(info.url)) {
            FileActionUtils.openDeeplink(container.getCurrentActivity(), info.url, callback);
        }
    }

    /**
     * Forwards audio playback with the host so that ActivityActionUtils can find its views. The
     * reply is left to that helper.
     */
    @Override
    public void handleHistory(AudioPlayInfo info, JsCallback callback) {
        if (isContainerValid()) {
            ActivityActionUtils.audioPlay(container, info, callback);
        }
    }

    /**
     * Before anything else, tells the page through nativeToJs whether AlbumAPI holds a license
     * ("1" or "0"). Apps targeting Android 15 that ask for mediaType 1 get the system content
     * picker; the request and callback are saved for cropImageAbove34. This branch reads container
     * without a validity check. Other cases need a valid container, a successful AlbumAPI.init and
     * storage permission before the album opens.
     */
    @Override
    public void handleDevice(final AlbumPickerInfo info, final JsCallback callback) {
        Logger.d("showAlbumPicker.");
        JSONObject data = new JSONObject();
        JSONObject dataResult = new JSONObject();
        try {
            data.put("type", "onSupportCropVideo");
            dataResult.put("status", AlbumAPI.getInstance().ismHasLicense() ? "1" : "0");
            data.put("data", dataResult);
        } catch (JSONException e) {
        }
        ActivitySDK.getInstance().nativeToJs(data.toString());

        if (info.mediaType == 1 && container.getCurrentActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            this.albumInfo = info;//用于打开相册后，返回进来的处理
            this.uploadCallback = callback;
            openAlbum(REQUEST_OPEN_ALBUMV2_CODE);
            return;
        }

        if (isContainerValid() && AlbumAPI.getInstance().init(container.getCurrentActivity())) {
            PermissionManager.getInstance().requestStoragePermission(container.getCurrentActivity(), new PermissionUtil.PermissionCallback() {
                @Override
                public void onPermissionResult(List<String> granted, List<String> needRequest, List<String> permissions) {
                    if (container == null || info == null || granted == null || granted.size() <= 0) {
                        return;
                    }
                    Activity activity = container.getCurrentActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // Initialises AlbumAPI again with the activity that is current when the
                    // permission result arrives, which may differ from the one used before the
                    // request.
                    AlbumAPI.getInstance().init(activity);
                    final String timestamp = String.valueOf(System.currentTimeMillis());
                    SelectedAction action = AlbumManager.doSelected();
                    action.setShowGif(false);
                    action.setShowCamera(false);
                    action.setUseCrop(false);
                    // A landscape activity makes the album open in landscape too, so the picker
                    // does not rotate the screen.
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        action.useScreenOrientationLandscape();
                    }
                    Logger.d("showAlbumPicker. baseInfo.mediaType = " + info.mediaType);
                    // Type codes used here: 1 opens the image album, 2 video, 3 audio and 4 mixed.
                    // Any other value sends a cancel event carrying -502 and the request id, and
                    // returns before action.start, so no album opens.
                    if (info.mediaType == 1) { //图片
                        MediaActionUtils.openImageAlbum(activity, action, info, callback, timestamp);
                    } else if (info.mediaType == 2) { //视频
                        MediaActionUtils.openVideoAlbum(activity, action, info, callback, timestamp);
                    } else if (info.mediaType == 4) {
                        MediaActionUtils.openMixedAlbum(activity, action, info, callback, timestamp);
                    } else if (info.mediaType == 3) {
                        MediaActionUtils.openAudioAlbum(activity, action, info, callback, timestamp);
                    } else {
                        JsAction<JsActionResult<JsActionResult.AlbumUploadBean>> albumResult = JsActionResult.cancelAlbumStartUploading(timestamp, info.mediaType, info.id, -502, "not support this mediaType.");
                        ActivitySDK.getInstance().nativeToJs(JsonParser2.toJson(albumResult));
                        return;
                    }
                    action.start(activity);
                }
            });
        } else {
            Logger.d("showAlbumPicker ERROR_INNER.");
        }
    }

    /**
     * The next two handlers pass the host to ActivityActionUtils, which both acts on its views and
     * answers the callback.
     */
    @Override
    public void handleDismissAll(JsCallback callback) {
        if (isContainerValid()) {
            ActivityActionUtils.dismissAll(container, callback);
        }
    }

    @Override
    public void handleGame(ChatPageWidthInfo info, JsCallback callback) {
        if (isContainerValid()) {
            ActivityActionUtils.chatPageWidth(container, info, callback);
        }
    }

    /**
     * Branches on shareType. 1 shares title and description; 2 also passes imageUrl; 3 asks
     * PermissionManager first and shares the base64 image with width and height cut to int; any
     * other value answers -2. An invalid container or a null shareInfo answers -7. Successful
     * shares send no reply here.
     */
    @Override
    public void handleBrowser(final ShareInfo shareInfo, final JsCallback callback) {
        Logger.d("actSDKShare.");
        if (!isContainerValid()) {
            Logger.d("actSDKShare ERROR_INNER.");
            FileActionUtils.sendError(-7, "share inner error.", callback);
            return;
        }
        final Activity activity = container.getCurrentActivity();
        if (shareInfo == null) {
            Logger.d("actSDKShare ERROR_INNER.");
            FileActionUtils.sendError(-7, "share inner error.", callback);
            return;
        } else {
            if (shareInfo.shareType == 1) {
                ShareUtils.share(activity, shareInfo.title, shareInfo.description);
            } else if (shareInfo.shareType == 3) {
                PermissionManager.getInstance().requestPermission(activity, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionResult(List<String> granted, List<String> needRequest, List<String> permissions) {
                        if (isContainerValid() && granted != null && granted.size() > 0) {
                            ShareUtils.shareImageFile(activity, shareInfo.title, (int) shareInfo.width, (int) shareInfo.height, shareInfo.base64, shareInfo.extra);
                        }
                    }
                });
            } else if (shareInfo.shareType == 2) {
                ShareUtils.shareWithExtra(activity, shareInfo.title, shareInfo.description, shareInfo.imageUrl);
            } else {
                FileActionUtils.sendError(-2, "baseInfo.shareType is illegal.", callback);
            }
        }
    }

    /**
     * Passes the call data to BaseActionUtils.queryInfo. The callback is not passed on and gets no
     * reply from here.
     */
    @Override
    public void handleQuery(BaseInfo baseInfo, JsCallback callback) {
        BaseActionUtils.queryInfo(baseInfo);
    }

    /**
     * Maps info.type to one or two runtime permissions, fills in default dialog texts, then
     * requests them one after the other. On Android 13 or higher with a target of 13 or higher,
     * both storage types become READ_MEDIA_IMAGES plus READ_MEDIA_VIDEO. An unknown type leaves
     * PERMISSION empty, so nothing is requested and no reply is sent. The default texts are
     * written into the caller's PermissionInfo object.
     */
    @Override
    public void handleQueryZoom(final PermissionInfo info, final JsCallback callback) {
        if (!isContainerValid() || info == null) {
            return;
        }

        final Activity activity = container.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        String PERMISSION = "";
        String PERMISSION2 = "";
        if (TextUtils.equals(cameraPermission, info.type)) {
            PERMISSION = Manifest.permission.CAMERA;
        } else if (TextUtils.equals(recordAudioPermission, info.type)) {
            PERMISSION = Manifest.permission.RECORD_AUDIO;
        } else if (TextUtils.equals(readExternalStoragePermission, info.type)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                PERMISSION = Manifest.permission.READ_MEDIA_IMAGES;
                PERMISSION2 = Manifest.permission.READ_MEDIA_VIDEO;
            } else {
                PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
            }
        } else if (TextUtils.equals(writeExternalStoragePermission, info.type)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                PERMISSION = Manifest.permission.READ_MEDIA_IMAGES;//SDK33以上读写合为读
                PERMISSION2 = Manifest.permission.READ_MEDIA_VIDEO;//SDK33以上读写合为读
            } else {
                PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
        }

        //设置默认值
        if (TextUtils.equals(cameraPermission, info.type)) {
            if (TextUtils.isEmpty(info.permissionName)) {
                info.permissionName = ResourceHelper.getString(activity, ResourceHelper.CAMERA_PERMISSION_NAME);
            }
            if (TextUtils.isEmpty(info.explainMessage)) {
                info.explainMessage = ResourceHelper.getString(activity, "wp_act_tip_open_camera_permission");
            }
            if (TextUtils.isEmpty(info.settingMessage)) {
                info.settingMessage = ResourceHelper.getString(activity, "wp_act_tip_open_camera_permission");
            }
            if (TextUtils.isEmpty(info.retryMessage)) {
                info.retryMessage = ResourceHelper.getString(activity, "wp_act_tip_retry_permission");
            }
        } else if (TextUtils.equals(recordAudioPermission, info.type)) {
            if (TextUtils.isEmpty(info.permissionName)) {
                info.permissionName = ResourceHelper.getString(activity, ResourceHelper.RECORD_AUDIO_PERMISSION_NAME);
            }
            if (TextUtils.isEmpty(info.explainMessage)) {
                info.explainMessage = ResourceHelper.getString(activity, "wp_act_tip_mic_permission");
            }
            if (TextUtils.isEmpty(info.settingMessage)) {
                info.settingMessage = ResourceHelper.getString(activity, "wp_act_tip_mic_permission");
            }
            if (TextUtils.isEmpty(info.retryMessage)) {
                info.retryMessage = ResourceHelper.getString(activity, "wp_act_tip_retry_permission");
            }

        } else if (TextUtils.equals(readExternalStoragePermission, info.type)) {
            if (TextUtils.isEmpty(info.permissionName)) {
                // secondPermissionName is filled only when the page sent no permissionName and the
                // config flag isOpenAndroid13PermissionName is on. It decides below whether
                // READ_MEDIA_VIDEO is also requested. For example, API 34, target 34, an empty
                // name and the flag on request images and then video; with the flag off, only
                // images are requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && ActivitySDK.getInstance().configAPI().isOpenAndroid13PermissionName()) {
                    info.permissionName = ResourceHelper.getString(activity, ResourceHelper.MEDIA_IMAGES_PERMISSION_NAME);
                    info.secondPermissionName = ResourceHelper.getString(activity, ResourceHelper.MEDIA_VIDEO_PERMISSION_NAME);
                } else {
                    info.permissionName = ResourceHelper.getString(activity, ResourceHelper.READ_STORAGE_PERMISSION_NAME);
                }
            }
            if (TextUtils.isEmpty(info.explainMessage)) {
                info.explainMessage = ResourceHelper.getString(activity, "wp_act_tip_read_write_storage");
            }
            if (TextUtils.isEmpty(info.settingMessage)) {
                info.settingMessage = ResourceHelper.getString(activity, "wp_act_tip_read_write_storage");
            }
            if (TextUtils.isEmpty(info.retryMessage)) {
                info.retryMessage = ResourceHelper.getString(activity, "wp_act_tip_retry_permission");
            }
        } else if (TextUtils.equals(writeExternalStoragePermission, info.type)) {
            if (TextUtils.isEmpty(info.permissionName)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && ActivitySDK.getInstance().configAPI().isOpenAndroid13PermissionName()) {
                    info.permissionName = ResourceHelper.getString(activity, ResourceHelper.MEDIA_IMAGES_PERMISSION_NAME);
                    info.secondPermissionName = ResourceHelper.getString(activity, ResourceHelper.MEDIA_VIDEO_PERMISSION_NAME);
                } else {
                    info.permissionName = ResourceHelper.getString(activity, ResourceHelper.WRITE_STORAGE_PERMISSION_NAME);
                }
            }
            if (TextUtils.isEmpty(info.explainMessage)) {
                info.explainMessage = ResourceHelper.getString(activity, "wp_act_tip_read_write_storage");
            }
            if (TextUtils.isEmpty(info.settingMessage)) {
                info.settingMessage = ResourceHelper.getString(activity, "wp_act_tip_read_write_storage");
            }
            if (TextUtils.isEmpty(info.retryMessage)) {
                info.retryMessage = ResourceHelper.getString(activity, "wp_act_tip_retry_permission");
            }
        }

        Logger.d("[jsRequestPermission] PERMISSION = " + PERMISSION);
        if (!TextUtils.isEmpty(PERMISSION)) {
            // 权限弹窗的三段提示
            final String[] msg = {info.explainMessage, info.retryMessage, info.settingMessage};
            final String finalPERMISSION = PERMISSION;
            final String finalPERMISSION2 = PERMISSION2;
            OnePermissionUtil.requestPermission(activity, new String[]{PERMISSION}, msg, new OnePermissionListener() {
                @Override
                public void onPermissionResult(String permission, boolean success) {
                    // One result object serves both stages. The first stage replies directly when
                    // no second permission applies. Otherwise the second request's outcome alone
                    // sets the code: 0 when it is granted, -7 when it is denied.
                    final JSONObject jsonObj = new JSONObject();
                    if (success) {
                        Logger.d("[jsRequestPermission] finalPERMISSION onPermissionResult granted: " + finalPERMISSION);
                        if (TextUtils.isEmpty(finalPERMISSION2) || TextUtils.isEmpty(info.secondPermissionName)) {
                            try {
                                jsonObj.put("code", 0);
                                jsonObj.put("message", "成功");
                            } catch (Exception e) {
                                Logger.e("[jsRequestPermission] onPermissionResult list catch :" + e.getMessage());
                            }
                            if (null != callback) {
                                callback.onCallback(jsonObj.toString());
                            }
                            return;
                        }

                        OnePermissionUtil.requestPermission(activity, new String[]{finalPERMISSION2}, msg, new OnePermissionListener() {
                            @Override
                            public void onPermissionResult(String request, boolean result) {
                                if (result) {
                                    Logger.d("[jsRequestPermission] finalPERMISSION2 onPermissionResult granted: " + finalPERMISSION2);
                                    try {
                                        jsonObj.put("code", 0);
                                        jsonObj.put("message", "成功");
                                    } catch (Exception e) {
                                        Logger.e("[jsRequestPermission] onPermissionResult list catch :" + e.getMessage());
                                    }

                                } else {
                                    Logger.d("[jsRequestPermission] finalPERMISSION2 onPermissionResult deniedPermissions: " + finalPERMISSION2);
                                    try {
                                        jsonObj.put("code", -7);
                                        jsonObj.put("message", "失败");
                                    } catch (Exception e) {
                                        Logger.e("[jsRequestPermission] onPermissionResult catch :" + e.getMessage());
                                    }
                                }
                                if (null != callback) {
                                    callback.onCallback(jsonObj.toString());
                                }
                            }
                        });
                    } else {
                        // Denial of the first permission answers -7 at once, so a second
                        // permission is never requested in that case.
                        Logger.d("[jsRequestPermission] finalPERMISSION onPermissionResult deniedPermissions: " + finalPERMISSION);
                        try {
                            jsonObj.put("code", -7);
                            jsonObj.put("message", "失败");
                        } catch (Exception e) {
                            Logger.e("[jsRequestPermission] onPermissionResult catch :" + e.getMessage());
                        }
                        if (null != callback) {
                            callback.onCallback(jsonObj.toString());
                        }
                    }
                }
            });
        }
    }

    /**
     * Checks a permission without requesting it and replies the value from checkPermissionStatus
     * as the code. An unrecognised type replies -1. The reply is sent on the calling thread rather
     * than through runOnUi.
     */
    @Override
    public void handleZoom(PermissionInfo info, JsCallback callback) {
        if (!isContainerValid() || info == null) {
            return;
        }

        Activity activity = container.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        JSONObject jsonObj = new JSONObject();
        int status = -1;
        if (TextUtils.equals(cameraPermission, info.type)) {
            status = ActivitySDK.getInstance().checkPermissionStatus(activity, 11);
        } else if (TextUtils.equals(recordAudioPermission, info.type)) {
            status = ActivitySDK.getInstance().checkPermissionStatus(activity, 10);
        } else if (TextUtils.equals(writeExternalStoragePermission, info.type)) {
            status = ActivitySDK.getInstance().checkPermissionStatus(activity, 101);// 文件写入权限
        } else if (TextUtils.equals(readExternalStoragePermission, info.type)) {
            status = ActivitySDK.getInstance().checkPermissionStatus(activity, 102);// 文件读取权限
        }

        try {
            jsonObj.put("code", status);
            jsonObj.put("message", "queryPermission done.");
        } catch (Exception e) {
            Logger.e("onPermissionResult catch :" + e.getMessage());
        }
        if (null != callback) {
            callback.onCallback(jsonObj.toString());
        }
    }


    /**
     * Captures the web view as a bitmap, crops it if asked, and saves it as a JPEG. An invalid
     * container or no granted permission answers -7. A null info, or an activity that has gone by
     * the time permission returns, ends without a reply. The capture runs in the permission
     * callback because it reads the view's drawing cache; cropping and saving move to an AsyncTask
     * thread.
     */
    @Override
    public void handleImage(final RectInfo info, final JsCallback callback) {
        Logger.d("webViewCapture start.");
        if (!isContainerValid()) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("code", -7);
                jsonObj.put("message", "失败");
            } catch (Exception e) {
                Logger.e("json list catch :" + e.getMessage());
            }
            if (null != callback) {
                callback.onCallback(jsonObj.toString());
            }
            return;
        }
        PermissionManager.getInstance().requestPermission(container.getCurrentActivity(), new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List<String> list1, List<String> list2, List<String> list3) {
                if (container == null || info == null) {
                    return;
                } else {
                    if (list1 == null || list1.size() <= 0) {
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("code", -7);
                            jsonObj.put("message", "失败");
                        } catch (Exception e) {
                            Logger.e("json catch :" + e.getMessage());
                        }
                        if (null != callback) {
                            callback.onCallback(jsonObj.toString());
                        }
                        return;
                    }
                }

                Activity activity = container.getCurrentActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                final JSONObject jsonObj = new JSONObject();
                // Cropping applies only when the origin is non-negative and both sizes are
                // positive. x=0, y=0, width=0 saves the whole view; x=10, y=20, width=100,
                // height=50 (in dp) crops.
                final boolean needCut = info.x >= 0 && info.y >= 0 && info.width > 0 && info.height > 0;
                final ActivityHost infoContainer = container;
                final Bitmap bitmap;
                try {
                    long part_cost = System.currentTimeMillis();
                    View webView = infoContainer.getBrower().getWebView();
                    webView.buildDrawingCache();
                    webView.setDrawingCacheEnabled(true);
                    webView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    webView.setDrawingCacheBackgroundColor(Color.WHITE);
                    Bitmap webViewBitmap = webView.getDrawingCache();
                    // A null drawing cache returns without calling the callback, so the page gets
                    // no answer in that case.
                    if (webViewBitmap == null) {
                        Logger.d("html webview bitmap is null");
                        return;
                    }
                    // Bitmap.createBitmap(source) returns a separate immutable bitmap. It is
                    // converted to a mutable ARGB_8888 copy if its config differs, and
                    // destroyDrawingCache then frees the cache without touching the kept bitmap.
                    Bitmap copyBitmap = Bitmap.createBitmap(webViewBitmap);
                    if (Bitmap.Config.ARGB_8888 != copyBitmap.getConfig()) {
                        copyBitmap = copyBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    }
                    bitmap = copyBitmap;
                    webView.destroyDrawingCache();
                    Logger.d("html cost2 = " + (System.currentTimeMillis() - part_cost));
                } catch (Exception e) {
                    Logger.d("html error:" + e.getMessage());
                    try {
                        jsonObj.put("code", -7);
                        jsonObj.put("message", "失败");
                    } catch (JSONException e2) {
                        Logger.e("json catch exception :" + e2.getMessage());
                    }
                    if (null != callback) {
                        callback.onCallback(jsonObj.toString());
                    }
                    return;
                }

                AsyncTask.execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                captureWebViewBitmap(infoContainer, needCut, bitmap, info, jsonObj, callback);
                            }
                        }
                );
            }
        });
    }


    /**
     * 按需裁剪截图并保存，结果回调给 h5
     */
    final void captureWebViewBitmap(final ActivityHost hostContainer, final Boolean needCut, Bitmap tmpBitmap, RectInfo info, final JSONObject jsonObj, final JsCallback callback) {
        // Converts the requested rectangle with ScreenManager.dip2px, then clamps it to the
        // bitmap. With a 1080 by 1920 pixel capture, x=900 and width=300 give 900+300 > 1080, so
        // width becomes 180. An x of 1080 or more gives width 0, which makes createBitmap throw;
        // that is caught and answered with -7. Negative x or y were excluded when needCut was
        // computed.
        Bitmap bitmap;
        if (needCut) {
            int x = ScreenManager.getInstance().dip2px(hostContainer.getCurrentActivity(), info.x);
            int y = ScreenManager.getInstance().dip2px(hostContainer.getCurrentActivity(), info.y);
            int height = ScreenManager.getInstance().dip2px(hostContainer.getCurrentActivity(), info.height);
            int width = ScreenManager.getInstance().dip2px(hostContainer.getCurrentActivity(), info.width);
            int tmpWidth = tmpBitmap.getWidth();
            int tmpHight = tmpBitmap.getHeight();
            if (x >= tmpWidth) {
                width = 0;
            } else if (x + width > tmpWidth) {
                width = tmpWidth - x;
            }
            if (y >= tmpHight) {
                height = 0;
            } else if (y + height > tmpHight) {
                height = tmpHight - y;
            }
            bitmap = tmpBitmap;
            try {
                bitmap = Bitmap.createBitmap(tmpBitmap, x, y, width, height);
            } catch (Exception e) {
                try {
                    jsonObj.put("code", -7);
                    jsonObj.put("message", "失败");
                } catch (JSONException e2) {
                    Logger.e("json catch exception :" + e2.getMessage());
                }
                if (null != callback) {
                    sendResult(callback, jsonObj.toString());
                }
                return;
            }
        } else {
            bitmap = tmpBitmap;
        }

        Logger.d("webViewCapture save image. needCut = " + needCut + ", tmpBitmap = " + bitmap);
        // The save target is a timestamped JPEG in the "capture" cache folder, and any same-named
        // file is removed first. The JSON code follows the boolean returned by saveBitmap, 0 on
        // success and -7 on failure.
        String fileName = "JPEG_" + System.currentTimeMillis() + ".jpg";
        File downloadFile = ImageFileUtils.getCacheFile(hostContainer.getCurrentActivity(), "capture", fileName);
        FileUtil.deleteIfExists(downloadFile);
        Logger.d("webViewCapture downloadFile = " + downloadFile.getAbsolutePath());
        try {
            if (ImageFileUtils.saveBitmap(hostContainer.getCurrentActivity(), bitmap, Bitmap.CompressFormat.JPEG, downloadFile, false)) {
                jsonObj.put("code", 0);
                jsonObj.put("message", "成功");
            } else {
                jsonObj.put("code", -7);
                jsonObj.put("message", "失败");
            }
        } catch (JSONException e) {

        }

        // The reply is posted through runOnUi, so it is lost if the activity finishes while the
        // bitmap is being written.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    callback.onCallback(jsonObj.toString());
                }
            }
        });
    }


    /**
     * Picks one media file and uploads it, reporting through nativeToJs events rather than the
     * callback argument. A null bean or an invalid container ends with only a log line. On targets
     * below Android 15 storage permission is requested first, and a denial sends the
     * cancel-uploading event.
     */
    @Override
    public void handlePickImage(final ImagePickerBean imagePickerBean, JsCallback callback) {
        if (imagePickerBean == null) {
            Logger.e("openImagePicker data format error");
            return;
        }

        if (!isContainerValid()) {
            Logger.e("openImagePicker openImagePicker");
            return;
        }

        Logger.v("openImagePicker requestPermission");
        final MediaPicker.ResultCallback pickerCallback = new MediaPicker.ResultCallback() {
            @Override
            public void onResult(List<String> pathList) {
                Logger.d("[openImagePicker] pathList = " + JsonParser2.toJson(pathList));
                // Only the first returned path is used. Its extension decides the type: "a.HEIC"
                // counts as an image, while "clip.mp4" or a name without an extension counts as
                // video. An empty result leads to the cancel event in uploadPickedMedias.
                if (pathList != null && pathList.size() > 0) {
                    String path = pathList.get(0);
                    MediasInfo info = new MediasInfo();
                    info.setPath(path);
                    info.setMediaType(isImageFile(path) ? MediaType.IMAGE : MediaType.VIDEO);
                    List<MediasInfo> mediasInfoList = new ArrayList<>();
                    mediasInfoList.add(info);
                    uploadPickedMedias(imagePickerBean, mediasInfoList);
                } else {
                    uploadPickedMedias(imagePickerBean, null);
                }
            }
        };
        if (container.getCurrentActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            //Android 15 后，使用系统选择器
            Logger.v("[openImagePicker] start SystemMediaPicker");
            // This branch asks for no storage permission before opening the picker.
            MediaPicker.create().setMediaType(toMediaType(imagePickerBean.getShowMediaType())).setCallback(pickerCallback).openAlbum(container.getCurrentActivity());
            return;
        }

        PermissionManager.getInstance().requestStoragePermission(container.getCurrentActivity(), new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List<String> list, List<String> list1, List<String> list2) {
                if (!isContainerValid() || list == null || list.size() <= 0) {
                    Logger.e("openImagePicker not get storage permission");
                    ActivitySDK.getInstance().nativeToJs(JsonParser2.toJson(JsActionResult.cancelUploadingFiles()));
                    return;
                }
                MediaPicker.create().setMediaType(toMediaType(imagePickerBean.getShowMediaType())).setCallback(pickerCallback).openAlbum(container.getCurrentActivity());
            }
        });

    }

    /**
     * Validates filePath with FileActionUtils.isImageFile before looking at fileType, for every
     * fileType. Paths that fail get -2, and an unknown fileType also gets -2. An invalid container
     * gets -7. baseInfo must be non-null, because filePath is logged before any check.
     */
    @Override
    public void handleKey(NativeFileInfo baseInfo, JsCallback callback) {
        Logger.d("editNativeFile.");
        if (isContainerValid()) {
            Activity mActivity = container.getCurrentActivity();
            Logger.d("editNativeFile. baseInfo.filePath = " + baseInfo.filePath);
            if (FileActionUtils.isImageFile(baseInfo.filePath)) {
                if (baseInfo.fileType == 1) {
                    MediaActionUtils.editImage(mActivity, baseInfo, callback);
                } else if (baseInfo.fileType == 2) {
                    MediaActionUtils.editVideo(mActivity, baseInfo, callback);
                } else if (baseInfo.fileType == 3) {
                    MediaActionUtils.editAudio(mActivity, baseInfo, callback);
                } else {
                    FileActionUtils.sendError(-2, "baseInfo.fileType is illegal.  baseInfo.fileType : " + baseInfo.fileType, callback);
                }
            } else {
                FileActionUtils.sendError(-2, "baseInfo.filePath is non-compliant.", callback);
            }
        } else {
            Logger.d("editNativeFile ERROR_INNER.");
            FileActionUtils.sendError(-7, "Not meet the criteria", callback);
        }
    }

    /**
     * Needs a valid container and a non-empty files list; files must be non-null, because its size
     * is read directly. Unless uploadType is 1, an upload already in progress answers -9 with that
     * task's identifier, so the page can follow the running task. uploadType 1 skips this busy
     * check.
     */
    @Override
    public void handleDownload(CloudUploadInfo cloudUploadInfo, JsCallback callback) {
        Logger.d("onUploadNativeFile.");
        if (!isContainerValid() || cloudUploadInfo == null || cloudUploadInfo.files.size() <= 0) {
            Logger.d("onUploadNativeFile ERROR_INNER.");
            FileActionUtils.sendError(-7, "Not meet the criteria", callback);
            return;
        }
        if (cloudUploadInfo.uploadType != 1 && FileActionUtils.isUploading()) {
            Logger.d("onUploadNativeFile isUploading");
            JSONObject jsonObj = new JSONObject();
            JSONObject dataJson = new JSONObject();
            try {
                jsonObj.put("code", -9);
                jsonObj.put("message", "Current task is uploading.");
                dataJson.put("identifier", FileActionUtils.getIdentifier());
                jsonObj.put("result", dataJson);
            } catch (Exception e) {
                Logger.e("onUploadNativeFile catch :" + e.getMessage());
            }
            if (null != callback) {
                callback.onCallback(jsonObj.toString());
            }
            return;
        }

        FileActionUtils.uploadNativeFile(container.getCurrentActivity(), cloudUploadInfo, callback);
    }

    @Override
    public void handleFavorite(BaseInfo info, JsCallback callback) {
        if (isContainerValid()) {
            ActivityActionUtils.favorite(info, callback);
        }
    }

    /**
     * Passes the current activity to ActivityActIdUtil, which processes the act id info and
     * answers the callback.
     */
    @Override
    public void handleAppInfo(ActIdInfo info, JsCallback callback) {
        if (isContainerValid()) {
            ActivityActIdUtil.handleActId(container.getCurrentActivity(), info, callback);
        }
    }

    /**
     * Uploads logs with the application context rather than the activity. An invalid container
     * only logs and sends no reply.
     */
    @Override
    public void handleContact(FeedbackInfo info, JsCallback callback) {
        Logger.d("uploadLogFile info=" + JsonParser2.toJson(info));
        if (isContainerValid()) {
            LogUploadManager.getInstance().uploadLog(container.getCurrentActivity().getApplicationContext(), info, callback);
        } else {
            Logger.e("uploadLogFile activity invalid.");
        }
    }

    /**
     * saveFile and loadFont both start the native upload flow, while shareFile only picks and
     * compresses an image and returns its local path. None of the three reads the Context
     * argument.
     */
    @Override
    public void saveFile(Context context, UploadInfo uploadInfo, JsCallback callback) {
        Logger.d("uploadImgPicker mContainer = " + container);
        startImageUpload(uploadInfo, callback);
    }

    @Override
    public void shareFile(Context context, UploadInfo uploadInfo, JsCallback callback) {
        Logger.d("imgPicker mContainer = " + container);
        openFilePicker(uploadInfo, callback);
    }

    @Override
    public void loadFont(Context context, UploadInfo uploadInfo, JsCallback callback) {
        Logger.d("uploadImg mContainer = " + container);
        startImageUpload(uploadInfo, callback);
    }

    /**
     * Turns a string setting into an int. null, "" and "abc" all give -1, while "800" gives 800.
     * The same -1 is what the compress steps use when uploadInfo is absent.
     */
    private int parseIntSafe(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return -1;
    }

    /**
     * Rejects an invalid upload URL, an empty imgKey, or an empty img when funcname is
     * "uploadImg", answering -2 directly on the calling thread. uploadInfo must be non-null. The
     * callback and info are saved before branching, because the dialog branch finishes later in
     * onActivityResult.
     */
    private void startImageUpload(UploadInfo uploadInfo, JsCallback callback) {
        if (!NetUtils.isUrlValid(uploadInfo.getUrl()) || TextUtils.isEmpty(uploadInfo.getImgKey()) || (TextUtils.isEmpty(uploadInfo.getImg()) && "uploadImg".equals(uploadInfo.getFuncname()))) {
            callback.onCallback(ErrorManager.getInstance().getErrorJson(-2));
            return;
        }

        if (!isContainerValid()) {
            Logger.e("activity dialog is null, can't create temp picture");
            return;
        }

        uploadCallback = callback;
        this.uploadInfo = uploadInfo;

        // An empty img reaching this point means funcname was not "uploadImg", so the user chooses
        // a camera or file source. Otherwise img is compressed at once with the parsed clip and
        // size limits. A thrown error is replied as its raw toString text, not as JSON.
        if (TextUtils.isEmpty(uploadInfo.getImg())) {
            showImageSourceDialog(REQUEST_TAKE_PICTURE_CODE, callback);
        } else {
            int clipWidth = parseIntSafe(uploadInfo.getClipWidth());
            int clipHeight = parseIntSafe(uploadInfo.getClipHeight());
            int limit = parseIntSafe(uploadInfo.getMaxSize());
            File image = null;
            try {
                image = ImageFileUtils.compressImage(container.getCurrentActivity(), uploadInfo.getImg(), clipWidth, clipHeight, limit);
            } catch (Exception e) {
                Logger.e(e.toString());
                sendResult(callback, e.toString());
                return;
            }
            Logger.d("image = " + (image == null ? "null" : image.getAbsolutePath()));
            if (image != null) {
                uploadImageFile(image);
            } else {
                sendResult(callback, "image is null");
            }
        }
    }

    /**
     * Item 0 of the dialog goes to the camera and item 1 to the file picker, matching the indexes
     * that ImageSourceClickListener tests. Dismissing the dialog answers -5. The request code
     * passes through, so the later result reaches the upload or the pick step.
     */
    private void showImageSourceDialog(int requestCode, final JsCallback callback) {
        if (!isContainerValid()) {
            Logger.e("activityDialog is null!!!");
            return;
        }
        String[] items = {getLocalString("wp_act_tip_open_type_camera"), getLocalString("wp_act_tip_open_files")};
        AlertDialog dialog = new AlertDialog.Builder(container.getCurrentActivity())
                .setTitle(getLocalString("wp_act_img_select"))
                .setItems(items, new ImageSourceClickListener(requestCode, callback))
                .setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Logger.d("chooseImg onCancel");
                                if (callback != null) {
                                    callback.onCallback(ErrorManager.getInstance().getErrorJson(-5));
                                }
                            }
                        })
                .create();
        dialog.show();
    }

    @Override
    public void handleKeyValue(final SizeInfo info, final JsCallback callback) {
        // webViewInfo: the page sets its web view's size (dp; 0 keeps that side) and is answered.
        if (!isContainerValid() || container.getBrower() == null || container.getBrower().getWebView() == null) {
            FileActionUtils.sendError(-7, "webViewInfo: no web view.", callback);
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                WebView webView = container.getBrower().getWebView();
                // Sizes are converted from dp at the view's density and cast to int. 360 dp at
                // density 2.75 gives 990 px, and 0 leaves that side unchanged. The reply echoes
                // the requested width rather than a measured one, and is still sent when the view
                // has no layout params to change.
                float density = webView.getResources().getDisplayMetrics().density;
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                if (params != null) {
                    if (info.width > 0) {
                        params.width = (int) (info.width * density);
                    }
                    if (info.height > 0) {
                        params.height = (int) (info.height * density);
                    }
                    webView.setLayoutParams(params);
                }
                FileActionUtils.sendResult("width", String.valueOf(info.width), callback);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Resolves a file path from the returned data URI, and also stores that URI in
        // cameraPhotoUri, because the compress steps read cameraPhotoUri. A camera result carrying
        // no data keeps the MediaStore URI created before launch. On Android Q a still-empty path
        // is retried from cameraPhotoUri.
        Logger.v("onActivityResult resultCode = " + resultCode + ", requestCode = " + requestCode + ", data = " + (intent != null ? intent.getDataString() : "null"));
        String path = "";
        if (intent != null && !TextUtils.isEmpty(intent.getDataString()) && container != null) {
            try {
                path = FilePathUtil.getPath(container.getCurrentActivity(), Uri.parse(intent.getDataString()));
            } catch (Exception e) {
                Logger.d("onActivityResult getPath e = " + e.getMessage());
            }
            cameraPhotoUri = Uri.parse(intent.getDataString());
        }
        Logger.d("onActivityResult imgPath = " + path);
        Logger.d("onActivityResult uri = " + cameraPhotoUri);
        if (TextUtils.isEmpty(path) && ImageFileUtils.isAndroidQ() && cameraPhotoUri != null && container != null) {
            try {
                path = FilePathUtil.getPath(container.getCurrentActivity(), cameraPhotoUri);
            } catch (Exception e) {
                Logger.d("onActivityResult AndroidQ getPath e = " + e.getMessage());
            }
            Logger.d("onActivityResult AndroidQ imgPath = " + path);
        }

        // Routes by request code: pick-only goes to processPickedImage, take-picture to
        // uploadImage, and album-v2 to cropImageAbove34. Other codes fall through.
        if (requestCode == REQUEST_PICK_CODE) {
            processPickedImage(path, resultCode == Activity.RESULT_OK);
        } else if (requestCode == REQUEST_TAKE_PICTURE_CODE) {
            uploadImage(path, resultCode == Activity.RESULT_OK);
        } else if (requestCode == REQUEST_OPEN_ALBUMV2_CODE) { //Android 15 后，打开相册裁剪
            cropImageAbove34(path, resultCode == Activity.RESULT_OK);
        }
        // Every result, including the ones handled above, is also forwarded to the browser's two
        // result hooks, so the web view's own handlers see it as well.
        if (container != null && container.getBrower() != null) {
            container.getBrower().onActivityResult(requestCode, resultCode, intent);
            container.getBrower().onActivityResultInternal(resultCode, intent);
        }
    }

    /**
     * Drops the host reference. Callbacks still pending then fail isContainerValid and return
     * quietly, and queued runOnUi work is discarded.
     */
    @Override
    public void release() {
        Logger.d("release this = " + this + ", mContainer = " + container);
        container = null;
    }

    /**
     * Used below Android Q. After PermissionManager grants at least one permission, it creates a
     * MediaStore row and asks the camera to write into it. The result comes back through the
     * fragment when the host has one, or else through ActivityResultHelper, which calls
     * onActivityResult here. A refusal answers -6.
     */
    private void openCamera(final int requestCode, final JsCallback callback) {
        PermissionManager.getInstance().requestPermission(container.getCurrentActivity(), new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List<String> list1, List<String> list2, List<String> list3) {
                if (list1 != null && list1.size() > 0) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraPhotoUri = createImageUri(container.getCurrentActivity().getApplicationContext());
                    Logger.d("chooseCamera mCameraPhotoPath uri= " + cameraPhotoUri.toString());
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Logger.w("[requestWpStorage] " + takePictureIntent);
                    if (container.getCurrentFragment() != null) {
                        try {
                            container.getCurrentFragment().startActivityForResult(takePictureIntent, requestCode);
                        } catch (Exception e) {
                            Logger.d("chooseCamera exception = " + e.getMessage());
                        }
                    } else {
                        ActivityResultHelper.getInstance().startActivityForResult(container.getCurrentActivity(), takePictureIntent, requestCode, new ActivityResultHelper.ActivityResultCallback2() {
                            @Override
                            public void onActivityResult(int type, int resultCode, Intent data) {
                                ActivityJsImpl.this.onActivityResult(type, resultCode, data);
                            }
                        });
                    }
                } else {
                    Logger.e("requestWpStorage onPermissionResult reject");
                    callback.onCallback(ErrorManager.getInstance().getErrorJson(-6));
                }
            }
        });
    }

    /**
     * 不申请权限直接拍照
     */
    private void takePicture(int requestCode, JsCallback callback) {
        // Same launch as openCamera but with no permission request, chosen on Android Q and later.
        // It also keeps the inserted row in cameraPhotoUri so a data-less result can still be
        // compressed.
        if (isContainerValid()) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraPhotoUri = createImageUri(container.getCurrentActivity().getApplicationContext());
            Logger.d("chooseCamera mCameraPhotoPath uri= " + cameraPhotoUri.toString());
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Logger.w("takePictureIntent " + takePictureIntent);
            if (container.getCurrentFragment() != null) {
                try {
                    container.getCurrentFragment().startActivityForResult(takePictureIntent, requestCode);
                } catch (Exception e) {
                    Logger.d("chooseCamera exception = " + e.getMessage());
                }
            } else {
                ActivityResultHelper.getInstance().startActivityForResult(container.getCurrentActivity(), takePictureIntent, requestCode, new ActivityResultHelper.ActivityResultCallback2() {
                    @Override
                    public void onActivityResult(int type, int resultCode, Intent data) {
                        ActivityJsImpl.this.onActivityResult(type, resultCode, data);
                    }
                });
            }
        }
    }

    /**
     * Opens an openable image chooser with the given request code. On the fragment path, the
     * result is delivered through the fragment's own result handling rather than the helper
     * callback below. With a null container nothing is launched.
     */
    private void openAlbum(int requestCode) {
        Logger.w("chooseAlbum requestCode=" + requestCode);
        Intent pickImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickImageIntent.setType("image/*");
        if (container != null) {
            if (container.getCurrentFragment() != null) {
                try {
                    container.getCurrentFragment().startActivityForResult(pickImageIntent, requestCode);
                } catch (Exception e) {
                    Logger.d("chooseAlbum exception = " + e.getMessage());
                }
            } else {
                ActivityResultHelper.getInstance().startActivityForResult(container.getCurrentActivity(), pickImageIntent, requestCode, new ActivityResultHelper.ActivityResultCallback2() {
                    @Override
                    public void onActivityResult(int type, int resultCode, Intent data) {
                        ActivityJsImpl.this.onActivityResult(type, resultCode, data);
                    }
                });
            }
        }
    }

    /**
     * Saves the settings and the pick callback, but not uploadCallback, so the REQUEST_PICK_CODE
     * result is answered through pickCallback with a local path and nothing is uploaded.
     */
    private void openFilePicker(UploadInfo uploadInfo, JsCallback callback) {
        this.uploadInfo = uploadInfo;
        pickCallback = callback;
        showImageSourceDialog(REQUEST_PICK_CODE, callback);
    }

    /**
     * Builds the pick reply. An empty path gives code -1, the failure text, and img set to the
     * error string. A path such as "/cache/x.jpg" gives code 0, the success text, and img equal to
     * that path.
     */
    private JSONObject resultJson(String path, String error) {
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("code", TextUtils.isEmpty(path) ? -1 : 0);
            resultObj.put("message", getLocalString(TextUtils.isEmpty(path) ? "wp_act_img_js_failed" : "wp_act_img_js_success"));
            JSONObject obj = new JSONObject();
            obj.put("img", TextUtils.isEmpty(path) ? error : path);
            resultObj.putOpt("result", obj);
        } catch (JSONException e) {
            Logger.e(e.toString());
        }
        return resultObj;
    }

    /**
     * Looks up a string resource by key. It returns "" when the container is null or the lookup
     * throws, so dialog texts can come out blank.
     */
    private String getLocalString(String key) {
        ActivityHost contain = container;
        String result = "";
        try {
            result = ResourceHelper.getString(contain.getCurrentActivity().getApplicationContext(), key);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return result;
    }

    //----------------------------------------------------------------------------------------------

    final boolean isContainerValid() {
        // A container counts as valid only when it is non-null and its current activity exists and
        // is not finishing. Each call logs, so it is also called by handlers whose only action is
        // logging.
        Logger.d("mContainer = " + container);
        if (container == null || container.getCurrentActivity() == null || container.getCurrentActivity().isFinishing()) {
            return false;
        }
        Logger.d("isActivityValid");
        return true;
    }

    /**
     * Inserts a JPEG row named "JPEG_<millis>.jpg" into MediaStore and returns its content URI for
     * the camera to write into. External storage is used when it is mounted, the internal volume
     * otherwise.
     */
    private Uri createImageUri(Context context) {
        String status = Environment.getExternalStorageState();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "JPEG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
        }
    }


    /**
     * onActivityResult uses these codes to send results to uploadImage, processPickedImage and
     * cropImageAbove34. They only need to differ from each other and from codes the browser
     * handles.
     */
    private static final int REQUEST_TAKE_PICTURE_CODE = 10001; //选图或拍照后原生上传
    private static final int REQUEST_PICK_CODE = 10000; //仅选择图片，不做原生上传
    private static final int REQUEST_OPEN_ALBUMV2_CODE = 10002; //选择图片后裁剪


    /**
     * 原生上传结束，回调结果并清理
     */
    private void finishUpload(String resultMsg, File imgFile) {
        // Replies first, then deletes temporary files, then clears uploadInfo and uploadCallback,
        // so the next flow starts without stale settings. With no callback set, the result is only
        // logged.
        Logger.w("uploadResult mUploadCallback = " + uploadCallback);
        if (uploadCallback != null) {
            sendResult(uploadCallback, resultMsg);
        }
        Logger.i(resultMsg);
        deleteTempFiles(imgFile);
        uploadInfo = null;
        uploadCallback = null;
    }

    /**
     * 删除临时文件，包括：结果文件、拍照文件
     */
    private void deleteTempFiles(File imgFile) {
        // Deletes the given result file and the file named by cameraPhotoPath when present. The
        // MediaStore row behind cameraPhotoUri is not removed here.
        if (imgFile != null) {
            Logger.d("deleteTempImageFile imgFile = " + imgFile.getAbsolutePath());
            Logger.v("delete = " + imgFile.delete());
        }
        if (!TextUtils.isEmpty(cameraPhotoPath)) {
            Logger.d("deleteTempImageFile mCameraPhotoPath = " + cameraPhotoPath);
            Logger.v("delete = " + new File(cameraPhotoPath).delete());
        }
    }

    /**
     * Posts the reply to the UI thread through runOnUi, so it is dropped if the activity finishes
     * first. The callback must be non-null at run time.
     */
    private void sendResult(final JsCallback callback, final String result) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(result);
            }
        });
    }

    /**
     * Uses the current activity's runOnUiThread, which runs the task at once if already on the UI
     * thread and queues it otherwise. With an invalid container the runnable is discarded.
     */
    private void runOnUi(Runnable runnable) {
        if (isContainerValid()) {
            container.getCurrentActivity().runOnUiThread(runnable);
        }

    }

    private void runInBackground(Runnable runnable) {
        TaskExecutor.execute(runnable);
    }

    /**
     * Identifies the bridge by the WebViewManager id of its web view, or "" when there is no host
     * or browser.
     */
    @Override
    String getActionName() {
        if (container != null && container.getBrower() != null) {
            return WebViewManager.getInstance().getWebViewId(container.getBrower().getWebView());
        }
        return "";
    }


    /**
     * 压缩拍照或选中的图片后原生上传
     */
    private void uploadImage(String path, boolean isSuccess) {
        // A cancelled capture or pick ends the flow at once with -5 through finishUpload.
        // Otherwise the file at cameraPhotoUri is compressed on a background thread, using
        // uploadInfo's limits or -1 when uploadInfo is null.
        Logger.v("uploadImg begin uploadImg path = " + cameraPhotoPath);
        if (!isSuccess) {
            finishUpload(ErrorManager.getInstance().getErrorJson(-5), null);
            return;
        }

        final String filePath = TextUtils.isEmpty(path) ? cameraPhotoPath : path;
        Logger.v("path = " + filePath);

        runInBackground(new Runnable() {
            @Override
            public void run() {
                Logger.v("uploadImg begin compress path = " + filePath);
                int clipWidth = uploadInfo == null ? -1 : parseIntSafe(uploadInfo.getClipWidth());
                int clipHeight = uploadInfo == null ? -1 : parseIntSafe(uploadInfo.getClipHeight());
                int maxSize = uploadInfo == null ? -1 : parseIntSafe(uploadInfo.getMaxSize());
                if (!isContainerValid()) {
                    Logger.e("activity dialog is null, can't create temp picture");
                    return;
                }
                final File file = ImageFileUtils.compressImage(container.getCurrentActivity(), cameraPhotoUri, clipWidth, clipHeight, maxSize);
                Logger.d("uploadImg compressImgPath: " + (file == null ? "null" : file.getAbsolutePath()));
                Logger.v("uploadImg end compress path = " + filePath);

                // The upload starts back on the UI thread. A null compression result answers -7
                // without calling finishUpload, so uploadInfo and uploadCallback remain set.
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null) {
                            uploadImageFile(file);
                        } else {
                            if (uploadCallback != null) {
                                sendResult(uploadCallback, ErrorManager.getInstance().getErrorJson(-7));
                            }
                        }
                    }
                });
            }
        });

    }


    /**
     * 上传图片文件到 uploadInfo 指定的地址
     */
    private void uploadImageFile(final File imgFile) {
        // No network answers -3. An empty path, missing uploadInfo, an invalid URL or an empty
        // imgKey answers -2 directly. Otherwise the file is posted under imgKey, and the raw
        // server response (or -3 on failure) goes through finishUpload, which also deletes the
        // compressed file.
        if (!isContainerValid()) {
            return;
        }
        String path = imgFile != null ? imgFile.getAbsolutePath() : "";
        Logger.v("path = " + path);
        if (!NetUtils.isNetworkAvailable(container.getCurrentActivity())) {
            if (uploadCallback != null) {
                sendResult(uploadCallback, ErrorManager.getInstance().getErrorJson(-3));
            }
            return;
        }

        final String filePath = TextUtils.isEmpty(path) ? cameraPhotoPath : path;
        Logger.d("path = " + filePath);
        if (TextUtils.isEmpty(filePath) || uploadInfo == null || !NetUtils.isUrlValid(uploadInfo.getUrl()) || TextUtils.isEmpty(uploadInfo.getImgKey())) {
            if (uploadCallback != null) {
                uploadCallback.onCallback(ErrorManager.getInstance().getErrorJson(-2));
            }
            return;
        }

        Logger.v("uploadImg begin requestImageNet path = " + filePath);
        String sign = "";
        // The signing key is looked up in the host config by uploadInfo's signature name. Without
        // a config or a matching key, the data map is neither signed nor sent.
        HashMap<String, String> query = JsonUtils.jsonToMap(uploadInfo.getData());
        String key;
        if (container.getConfig() != null) {
            key = container.getConfig().mSignatureInfo.get(uploadInfo.getSignature());
        } else {
            key = "";
        }

        Logger.d("key is empty = " + TextUtils.isEmpty(key));
        // Signing covers appId (unless data already has one) and the timestamp t, both added
        // before getSign runs. For data {"uid":"7"} with appId "a1", the posted params are uid=7,
        // appId=a1, t=<millis> and sign.
        if (!TextUtils.isEmpty(key)) {
            //原生上传时，如果有 appId的话是不需要加上的
            if (!query.containsKey("appId")) {
                query.put("appId", uploadInfo.getAppId());
            }
            query.put("t", String.valueOf(System.currentTimeMillis()));
            sign = FileHelper.getSign(query, key);
        }

        HttpRequest request = new HttpRequest(uploadInfo.getUrl(), HttpRequest.HttpMethod.POST);
        if (!TextUtils.isEmpty(sign) && query != null) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                request.addParam(entry.getKey(), entry.getValue());
            }
            request.addParam("sign", sign);
        }
        request.uploadFile(uploadInfo.getImgKey(), filePath);

        // Config headers are copied onto the request. X-Client-Data, built by HeaderBuilder from
        // the channel and media ids, is added only when addDeviceInfo is exactly "1".
        if (container.getConfig() != null && container.getConfig().mHeaderInfo != null && container.getConfig().mHeaderInfo.size() > 0) {
            for (Map.Entry<String, String> entry : container.getConfig().mHeaderInfo.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        if ("1".equals(uploadInfo.getAddDeviceInfo())) {
            String channelId = null, mediaId = null;
            if (container.getConfig() != null) {
                channelId = container.getConfig().mChannelId;
                mediaId = container.getConfig().mMediaId;
            }
            String header = HeaderBuilder.getInstance().buildHeader(container.getCurrentActivity().getApplicationContext(), channelId, mediaId).toString();
            Logger.d("uploadImg Header=" + header);
            request.addHeader("X-Client-Data", header);
        }

        request.execute(new HttpCallback<String>() {

            @Override
            public void onSuccess(String resultMsg) {
                Logger.v("uploadImg onResponse end uploadImg success! path = " + resultMsg);
                finishUpload(resultMsg, imgFile);
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.v("uploadImg onError end uploadImg error! throwable = " + error.toString());
                finishUpload(ErrorManager.getInstance().getErrorJson(-3), imgFile);
            }
        });
    }


    /**
     * Compresses on a background thread and replies through pickCallback on the UI thread. Nothing
     * is uploaded in this flow.
     */
    private void processPickedImage(final String path, final boolean isSuccess) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                final String result = resolveImageResult(path, isSuccess);
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (pickCallback != null) {
                            pickCallback.onCallback(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns -5 when the host is gone or the pick was cancelled. On success it compresses the
     * image at cameraPhotoUri to a path with uploadInfo's limits and wraps the path or the error
     * through resultJson. An empty path is replaced by cameraPhotoPath, and when either is set the
     * camera temp file is deleted afterwards.
     */
    private String resolveImageResult(String path, boolean isSuccess) {
        if (!isContainerValid()) {
            Logger.e("activity dialog is null, can't create temp picture");
            return ErrorManager.getInstance().getErrorJson(-5);
        }
        String result;
        if (isSuccess) {
            if (TextUtils.isEmpty(path)) {
                path = cameraPhotoPath;
            }
            int clipWidth = uploadInfo == null ? -1 : parseIntSafe(uploadInfo.getClipWidth());
            int clipHeight = uploadInfo == null ? -1 : parseIntSafe(uploadInfo.getClipHeight());
            int maxSize = uploadInfo == null ? -1 : parseIntSafe(uploadInfo.getMaxSize());
            String img = "";
            String error = "";
            try {
                img = ImageFileUtils.compressToPath(container.getCurrentActivity(), cameraPhotoUri, clipWidth, clipHeight, maxSize);
                Logger.i("img = " + img);
            } catch (Exception e) {
                Logger.e(e.toString());
                error = e.toString();
            }
            result = resultJson(img, error).toString();
        } else {
            result = ErrorManager.getInstance().getErrorJson(-5);
        }
        if (!TextUtils.isEmpty(path)) {
            deleteTempFiles(null);
        }
        Logger.d("result = " + result);
        return result;
    }


    /**
     * Case-insensitive extension test: "IMG.JPG" and "x.heif" match, while "clip.mp4", null and ""
     * do not.
     */
    private boolean isImageFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String type = url.toLowerCase();
        if (type.endsWith(".jpg") || type.endsWith(".jpeg") || type.endsWith(".png") || type.endsWith(".webp") || type.endsWith(".heic") || type.endsWith(".heif") || type.endsWith(".gif") || type.endsWith(".bmp")) {
            return true;
        }
        return false;
    }


    /**
     * Answers the image source dialog and carries the request code through to the launched
     * activity, so the later result still routes to the right flow. Index 0 opens the camera, 1
     * opens the album, and any other index answers -5.
     */
    final class ImageSourceClickListener implements DialogInterface.OnClickListener {
        final int requestCode;
        final JsCallback callback;

        ImageSourceClickListener(int requestCode, JsCallback callback) {
            this.requestCode = requestCode;
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
                if (ImageFileUtils.isAndroidQ()) {
                    takePicture(requestCode, callback);
                } else {
                    openCamera(requestCode, callback);
                }

            } else if (which == 1) {
                openAlbum(requestCode);
            } else {
                if (callback != null) {
                    callback.onCallback(ErrorManager.getInstance().getErrorJson(-5));
                }
            }
        }
    }

    /**
     * android 15 后，打开相册裁剪
     */
    private void cropImageAbove34(String path, final boolean isSuccess) {
        // A cancelled pick answers -5 through finishUpload, which also clears uploadCallback.
        // Otherwise the image at cameraPhotoUri is compressed with no clip or size limits, then
        // recompressed in place through compressImageTo.
        Logger.d("[selectImgAbove34] begin cropImage path = " + path);
        if (!isSuccess) {
            finishUpload(ErrorManager.getInstance().getErrorJson(-5), null);
            return;
        }

        runInBackground(new Runnable() {
            @Override
            public void run() {
                if (!isContainerValid()) {
                    Logger.e("[selectImgAbove34] activity dialog is null, can't create temp picture");
                    return;
                }
                final File file = ImageFileUtils.compressImage(container.getCurrentActivity(), cameraPhotoUri, -1, -1, -1);
                Logger.d("[selectImgAbove34] compressImgPath: " + (file == null ? "null" : file.getAbsolutePath()));
                if (file != null) {
                    String ccPath = file.getAbsolutePath();
                    ImageFileUtils.compressImageTo(container.getCurrentActivity(), ccPath, 0, 0, 0, ccPath, false);
                }
                // On the UI thread the result is wrapped as an image MediaInfo and passed to
                // MediaActionUtils.pickedMediaResult together with the albumInfo and
                // uploadCallback saved by handleDevice. A failed compression answers -7 instead.
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null) {
                            Logger.d("[selectImgAbove34] compressImg path = " + file.getAbsolutePath());
                            Logger.d("[selectImgAbove34] isActuallyLandscape = " + isLandscape(container.getCurrentActivity()) + ", isLandscapeCrop=" + (container.getCurrentActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE));
                            final String timestamp = String.valueOf(System.currentTimeMillis());
                            MediaInfo mediaInfo = new MediaInfo();
                            mediaInfo.path = file.getAbsolutePath();
                            mediaInfo.mediaType = com.wellevia.album.bean.MediaType.IMAGE.mediaType;

                            MediaActionUtils.pickedMediaResult(container.getCurrentActivity(), mediaInfo, albumInfo, uploadCallback, timestamp);
                        } else {
                            if (uploadCallback != null) {
                                sendResult(uploadCallback, ErrorManager.getInstance().getErrorJson(-7));
                            }
                        }
                    }
                });

            }
        });


    }

    /**
     * 当前窗口是否宽大于高
     */
    public boolean isLandscape(Activity activity) {
        // From Android 11 the current window's bounds are compared, which reflects split-screen
        // sizes. Earlier versions use the default display metrics. A 1080 by 2400 window returns
        // false, and a square window also returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 在 Android 11及更高版本中
            Rect bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
            return bounds.width() > bounds.height();
        } else {
            // 在 Android 11以下版本中
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels > displayMetrics.heightPixels;
        }
    }

    /**
     * 上传选中的媒体文件，结果通过 nativeToJs 通知 h5
     */
    private void uploadPickedMedias(ImagePickerBean pickerBean, final List<MediasInfo> mediasInfoList) {
        // A null or empty media list, or a null bean, sends the cancel-uploading event and stops.
        // The start event is sent only after these checks pass.
        if (mediasInfoList == null || mediasInfoList.isEmpty()) {
            Logger.d("[openImagePickerResult] user canceled? because medias is null or empty");
            ActivitySDK.getInstance().nativeToJs(JsonParser2.toJson(JsActionResult.cancelUploadingFiles()));
            return;
        }

        if (pickerBean == null) {
            Logger.d("[openImagePickerResult] pickerBean is null or empty");
            ActivitySDK.getInstance().nativeToJs(JsonParser2.toJson(JsActionResult.cancelUploadingFiles()));
            return;
        }

        Logger.v("[openImagePickerResult] mediasInfoList = " + JsonParser2.toJson(mediasInfoList));

        final ImagePickerBean bean = pickerBean;
        MediaUploader.UploadListener listener = new MediaUploader.UploadListener() {
            @Override
            public void onSuccess() {
                String resultJson;
                try {
                    // The success event reports the first item for avatar or video uploads and the
                    // whole list for images. Video is decided by bean.isVideo on the first item.
                    // If building the event throws, a failure event with -10001 is sent instead.
                    if (bean.isAvatar()) {
                        resultJson = JsonParser2.toJson(JsActionResult.createAvatarResult(mediasInfoList.get(0)));
                    } else if (bean.isVideo(mediasInfoList.get(0))) {
                        resultJson = JsonParser2.toJson(JsActionResult.createVideoResult(mediasInfoList.get(0)));
                    } else {
                        resultJson = JsonParser2.toJson(JsActionResult.createImagesResult(mediasInfoList));
                    }
                    Logger.v("[openImagePickerResult] nativeToJs onSuccess resultJson = " + resultJson);
                } catch (Exception e) {
                    resultJson = JsonParser2.toJson(JsActionResult.createFailFinishResult(-10001, "upload onSuccess. code exception."));
                }

                Logger.v("[openImagePickerResult] nativeToJs onSuccess resultJson = " + resultJson);
                ActivitySDK.getInstance().nativeToJs(resultJson);
            }

            @Override
            public void onFail(int code, String msg) {
                String resultJson;
                try {
                    // Avatar and video failures report the first item's exception. For images, the
                    // first item whose result is not a success supplies the code and message; if
                    // none failed, the default -1 exception is used. A thrown error while building
                    // falls back to -10000.
                    if (bean.isAvatar()) { // 头像
                        UploadException e = mediasInfoList.get(0).getMediaResult().getException();
                        resultJson = JsonParser2.toJson(JsActionResult.createFailFinishResult(e.getCode(), e.getMessage()));
                    } else if (bean.isVideo(mediasInfoList.get(0))) {//视频
                        UploadException e = mediasInfoList.get(0).getMediaResult().getException();
                        resultJson = JsonParser2.toJson(JsActionResult.createFailFinishResult(e.getCode(), e.getMessage()));
                    } else { //图片
                        UploadException firstException = new UploadException(-1, "not found exception from uploadResult", null);
                        for (MediasInfo item : mediasInfoList) {
                            if (!item.getMediaResult().isSuccess()) {
                                firstException = item.getMediaResult().getException();
                                break;
                            }
                        }
                        resultJson = JsonParser2.toJson(JsActionResult.createFailFinishResult(firstException.getCode(), firstException.getMessage()));
                    }
                } catch (Exception e) {
                    resultJson = JsonParser2.toJson(JsActionResult.createFailFinishResult(-10000, "upload onFail. code exception. "));
                }

                Logger.v("[openImagePickerResult] nativeToJs onFail resultJson = " + resultJson);
                ActivitySDK.getInstance().nativeToJs(resultJson);
            }
        };

        // The start event goes out before the container check, so a null container produces a
        // start event followed by a cancel event.
        ActivitySDK.getInstance().nativeToJsUseJSON(startUploadingEvent, null);
        if (container != null) {
            if (pickerBean.isAvatar()) {
                MediaUploader.uploadAvatar(container.getCurrentActivity(), mediasInfoList.get(0), listener);
            } else if (pickerBean.isVideo(mediasInfoList.get(0))) {
                MediaUploader.uploadVideo(container.getCurrentActivity(), mediasInfoList.get(0), listener);
            } else {
                MediaUploader.uploadImages(container.getCurrentActivity(), mediasInfoList, listener);
            }

        } else {
            Logger.e("[openImagePickerResult] mContainer is null");
            ActivitySDK.getInstance().nativeToJs(JsonParser2.toJson(JsActionResult.cancelUploadingFiles()));
        }

    }

    /**
     * Maps the page's showMediaType to the picker filter: 1 gives images and 2 gives video. Any
     * other value, such as 0 or 3, gives ALL.
     */
    private MediaType toMediaType(int mediaType) {

        if (mediaType == 1) {
            return MediaType.IMAGE;
        }

        if (mediaType == 2) {
            return MediaType.VIDEO;
        }

        return MediaType.ALL;
    }


}
