package com.wellevia.activity.jsbridge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Toast;

import com.wellevia.activity.ActivityConfig;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.callback.ResultCallBack;
import com.wellevia.activity.dfga.DfgaManager;
import com.wellevia.activity.js.JsActionDispatcher;
import com.wellevia.activity.js.WebViewManager;
import com.wellevia.activity.console.ConsoleManager;
import com.wellevia.activity.manager.ErrorManager;
import com.wellevia.activity.manager.ResourceHelper;
import com.wellevia.activity.models.ActIdInfo;
import com.wellevia.activity.models.AjaxInfo;
import com.wellevia.activity.models.AlbumPickerInfo;
import com.wellevia.activity.models.AudioInfo;
import com.wellevia.activity.models.AudioPlayInfo;
import com.wellevia.activity.models.AudioRecordingInfo;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.models.ChatPageWidthInfo;
import com.wellevia.activity.models.ClosePlayerRequest;
import com.wellevia.activity.models.CloudUploadInfo;
import com.wellevia.activity.models.ConsoleInfo;
import com.wellevia.activity.models.CustomInfo;
import com.wellevia.activity.models.DatabaseInfo;
import com.wellevia.activity.models.DeeplinkInfo;
import com.wellevia.activity.models.EmojiDataInfo;
import com.wellevia.activity.models.FeedbackInfo;
import com.wellevia.activity.models.ImageBrowserInfo;
import com.wellevia.activity.models.KefuPageInfo;
import com.wellevia.activity.models.LiveSettings;
import com.wellevia.activity.models.LiveUrlRequest;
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
import com.wellevia.activity.uniwebview.UniWebViewProxy;
import com.wellevia.activity.utils.JsonParser2;
import com.wellevia.activity.utils.JsonUtils;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.NetUtils;
import com.wellevia.activity.utils.PageLoadReporter;
import com.wellevia.activity.video.live.LiveShowHelper;
import com.wellevia.activity.video.live.LiveShowWebView;
import com.wellevia.activity.video.live.LiveVideoBridge;
import com.wellevia.jsbridge.JsBridgeUtils;
import com.wellevia.jsbridge.JsCallback;
import com.wellevia.jsbridge.JsHandler;
import com.wellevia.jsbridge.JsMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one WebView at a time. The handlers and startupMessages map and list are
 * plain collections that are read and written from the WebView callbacks without locking. The
 * callbacks map is synchronized.
 */
public class BaseWebViewBridge {

    /**
     * Used to move live-show player calls onto the main looper, whatever thread delivered the JS
     * message.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True only when the constructor receives the exact webType "unityweb". It switches close,
     * custom and the live-show branches of handleJsToNative to their uniwebview behaviour.
     */
    private boolean uniWebView = false; //标志是否为uniwebview
    private String webType = "";
    /**
     * Receives nearly every action from handleJsToNative. The subclass or caller supplies it
     * through the constructor, and it is never null-checked here.
     */
    protected JsActionDispatcher jsManager;
    protected BaseWebViewBridge.PageListener pageListener;

    WebView webView;
    ActivityConfig activityConfig;
    String currentUrl;
    JsHandler nativeCallHandler;
    /**
     * Holds one-shot reply callbacks under two kinds of key: the key evaluateJs derives from a
     * script, and the "JAVA_CB_" ids created by sendMessage. Each entry is removed once it has
     * been answered.
     */
    Map<String, JsCallback> callbacks = Collections.synchronizedMap(new HashMap<>());
    /**
     * Non-null until the first page that passes the security-domain check finishes. Until then,
     * queueMessage appends outgoing messages here. onPageFinished sends them and sets the field
     * to null for good, because attach never recreates the list.
     */
    private List<JsMessage> startupMessages = new ArrayList<>();
    /**
     * Maps a handler name carried in an incoming message to the JsHandler that handles it. attach
     * registers "callWmNative" here.
     */
    Map<String, JsHandler> handlers = new HashMap<>();

    /**
     * Only incremented, by sendMessage, so every callback id it builds is distinct within this
     * instance.
     */
    private long messageCounter = 0;
    /**
     * Gates nativeToJs and nativeToJsResponse. attach sets it false, and only onPageFinished on a
     * security-domain page sets it true.
     */
    private boolean pageLoaded = false;

    /**
     * Entry point for the "callWmNative" handler. Any exception thrown while dispatching is caught
     * and only logged, so one bad message cannot stop the flush loop that called it.
     */
    protected void handleJson(String json, JsCallback callback) {
        Logger.d("BaseWebViewBridge handle json = " + json);
        try {
            handleJsToNative(json, callback);
        } catch (Exception e) {
            Logger.d("ActWebViewBridge handle exception = " + e.getMessage());
        }
    }


    protected String getWebType() {
        return webType;
    }


    /**
     * Forwards the raw action JSON to the host's mOnJsActionListener and passes the host's answer
     * back to the page through callback. With no listener set, the page immediately receives the
     * ErrorManager error JSON for code -4.
     */
    private void dispatchJsAction(String json, JsCallback callback) {
        if (null != activityConfig.mOnJsActionListener) {
            activityConfig.mOnJsActionListener.onJsAction(json, new ResultCallBack() {
                @Override
                public void onResult(String resultJson) {
                    Logger.d("UniWebviewBridge onResult String: " + resultJson);
                    // A string result reaches the page only if JsonUtils.isJsonString accepts it.
                    // It is first passed through unescapeJson whenever isEscapedJson reports
                    // false. Anything else is replaced by the error JSON for code -2.
                    if (JsonUtils.isJson(resultJson)) {
                        if (!JsonUtils.isResultFormat(resultJson)) {
                            resultJson = JsonUtils.toResultFormat(resultJson);
                        }
                        callback.onCallback(resultJson);
                    } else {
                        Logger.e("UniWebviewBridge onJsAction() result is not valid json String.");
                        callback.onCallback(ErrorManager.getInstance().getErrorJson(-2));
                    }

                }

                @Override
                public void onResultMap(HashMap<String, Object> hashMap) {
                    // A map result is serialised with JsonUtils.toJson. A null or empty map still
                    // answers the page, with "{}", so the JS side is never left waiting.
                    if (null != hashMap && hashMap.size() > 0) {
                        Logger.d("UniWebviewBridge onResult HashMap: " + hashMap);
                        String hashMapJson = JsonUtils.mapToJson(hashMap);
                        callback.onCallback(hashMapJson);
                    } else {
                        Logger.e("UniWebviewBridge onResult HashMap: NULL");
                        callback.onCallback("{}");
                    }
                }
            });
        } else {
            callback.onCallback(ErrorManager.getInstance().getErrorJson(-4));
        }

    }

    public void setPageListener(BaseWebViewBridge.PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Returns true when the URL was consumed by the bridge or handed to an external app, and false
     * to let the WebView load it. The URL is decoded first, so percent-encoded bridge data is
     * matched and parsed in plain form.
     */
    public boolean shouldOverrideUrl(WebView view, String url) {
        // If UTF-8 decoding throws, url keeps its original undecoded value, because the assignment
        // never happens.
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e("shouldOverrideUrlLoading UnsupportedEncodingException e =" + e.getMessage());
        }
        if (url.startsWith("yy://return/")) {
            handleReturnData(url);
            return true;
        } else if (url.startsWith("yy://")) {
            Logger.d("shouldOverrideUrlLoading webView = " + (webView != null ? webView.toString() : null) + ", url = " + url);
            // A flush is only started for pages whose current URL passes
            // NetUtils.isSecurityDomain. Bridge URLs from any other page are still swallowed by
            // returning true, but nothing runs.
            if (isBridgePage(view)) {
                flushMessageQueue();
            } else {
                Logger.e("shouldOverrideUrlLoading bridge message ignored, page = " + (view != null ? view.getUrl() : null));
            }
            return true;
        } else if (url.startsWith("line://") ||
                url.startsWith("grab://") ||
                url.startsWith("shopee://") ||
                url.startsWith("gopay://") ||
                url.startsWith("gojek://")) {
            // For the five listed app schemes, an ACTION_VIEW intent is started from the view's
            // context. If no app can take it, or view is null, the exception is caught and false
            // lets the WebView handle the URL itself.
            try {
                Logger.e("shouldOverrideUrlLoading schemeIntent. url = " + url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                Logger.e("shouldOverrideUrlLoading schemeIntent. exception msg = " + e.getMessage());
                return false;
            }
        }

        return false;
    }

    private List<JsMessage> getStartupMessages() {
        return this.startupMessages;
    }

    private void setStartupMessages(List<JsMessage> startupMessages) {
        this.startupMessages = startupMessages;
    }

    /**
     * Must be called before any bridge traffic, because evaluateJs and dispatchMessage throw when
     * webView is null. It binds the view and config, copies the starting URL, and resets
     * pageLoaded so native-to-JS sends wait for the next finished page.
     */
    public void attach(WebView uniWebView, ActivityConfig activityConfig) {
        this.webView = uniWebView;
        this.activityConfig = activityConfig;
        this.currentUrl = activityConfig.mUrl;
        this.pageLoaded = false;

        // Every JS message whose handler name is "callWmNative" ends up in handleJson and then in
        // handleJsToNative, with the flush loop's reply callback.
        nativeCallHandler = new JsHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                handleJson(data, callback);
            }
        };
        // Registering again under the same name replaces the earlier handler in the map.
        this.registerHandler("callWmNative", nativeCallHandler);

    }

    /**
     * The view argument is not used. The URL must contain both "wmwebsources/font/" and ".ttf":
     * ".../wmwebsources/font/a.ttf" gives true, while ".../font/a.ttf" or an empty URL gives
     * false.
     */
    public boolean isFontRequest(WebView view, String url) {
        if (!TextUtils.isEmpty(url) && url.contains("wmwebsources/font/") && url.contains(".ttf")) {
            return true;
        }
        return false;
    }

    private void handleReturnData(String url) {
        String functionName = JsBridgeUtils.parseFunctionName(url);
        JsCallback f = this.callbacks.get(functionName);
        String data = JsBridgeUtils.parseData(url);

        Logger.d("handlerReturnData functionName = " + functionName + ", data=" + data + ", url=" + url);
        if (null != f) {
            f.onCallback(data);

            // Callbacks are one-shot. Removing the entry means a repeated return URL with the same
            // name finds nothing and does nothing.
            this.callbacks.remove(functionName);
        }
    }

    public void removeHandler(String handlerName) {
        if (handlerName != null) {
            handlers.remove(handlerName);
        }
    }


    public void resetJsState() {
        jsManager.close();
    }


    /**
     * Before the first bridge-enabled page has finished, the message is only buffered. Afterwards
     * startupMessages is null and the message is evaluated at once.
     */
    private void queueMessage(JsMessage message) {
        if (null != this.getStartupMessages()) {
            Logger.d("BaseWebViewBridge queueMessage() :: startupMessage");
            this.getStartupMessages().add(message);
        } else {
            this.dispatchMessage(message);
        }
    }

    public boolean handleLoadUrl(String url) {
        return jsManager.checkScheme(url);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        jsManager.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes one JS action by the exact, case-sensitive function name parsed from the JSON. Each
     * branch builds the matching model from info and gives it, with the reply callback, to
     * jsManager, LiveVideoBridge or the host listener. Unknown names are answered with the error
     * JSON for code -1.
     */
    private void handleJsToNative(final String json, final JsCallback callback) {
        Logger.d("JsToNative --> " + json + ", BaseWebviewBridge this : " + this);

        // The raw json is kept alongside info, because several uniwebview branches forward the
        // original text unchanged through dispatchJsAction.
        BaseInfo info = new BaseInfo(json);
        Logger.d(info.toString() + "-" + info.getFuncname());
        if (isAction(info, "ajax")) {
            try {
                TestNetInfo testNetInfo = new TestNetInfo(info);
                Map<String, String> mSignatureInfo;
                String signature = null;
                // The request names a signature key, and the actual value is looked up in
                // activityConfig.mSignatureInfo. If the config, the map or the key is missing,
                // signature stays null and the call goes ahead without it. Any exception in this
                // branch is only logged, and callback is not invoked.
                if (null != activityConfig && null != (mSignatureInfo = activityConfig.mSignatureInfo)) {
                    signature = mSignatureInfo.get(testNetInfo.getSignature());
                }

                jsManager.invokeAction(signature, testNetInfo, activityConfig.mHeaderInfo, activityConfig.mChannelId, activityConfig.mMediaId, callback);
            } catch (Exception exception) {
                Logger.e(exception.getMessage());
            }
        } else if (isAction(info, "close")) {
            // For uniwebview, the host's close listener is told first. A live-show view is then
            // closed through LiveShowHelper. Otherwise the console is closed, the page is blanked,
            // history is cleared, the proxy closes the view, and the JSON is forwarded to the
            // host, which answers callback.
            if (uniWebView) {
                if (null != activityConfig.mOnWebCloseListener) {
                    Logger.d("onWebClose");
                    activityConfig.mOnWebCloseListener.onWebClose();
                }
                if (isLiveShow()) {
                    LiveShowHelper.closeLiveShow();
                } else {
                    ConsoleManager.getInstance().close();
                    Logger.d("UniWebviewBridge FUN_CLOSE");
                    if (null != webView) {
                        Logger.d("clear webview");
                        // The page is stopped and history cleared before closeUniWebView, so the
                        // closed view keeps no page to go back to. Failures are logged and the
                        // close still proceeds.
                        try {
                            //加载空白页，停止当前页面
                            webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", "about:blank");
                            //清除历史记录
                            webView.clearHistory();
                        } catch (Exception e) {
                            Logger.e("UniWebviewBridge FUN_CLOSE error: " + e.getMessage());
                        }
                    }
                    UniWebViewProxy.getInstance().closeUniWebView(webView);
                    dispatchJsAction(json, callback);
                }
            } else {
                jsManager.close();
            }
        } else if (isAction(info, "safariOpen")) {
            // The URL open is always done by jsManager. A uniwebview also forwards the same JSON
            // to the host, so callback can be answered from both paths.
            jsManager.openUrl(webView.getContext(), new UrlInfo(info), callback);
            if (uniWebView) {
                dispatchJsAction(json, callback);
            }
        } else if (isAction(info, "share")) {
            jsManager.shareInfo(new ShareInfo(info), callback, activityConfig.mOnJsActionListener);
        } else if (isAction(info, "getUserMes")) {
            jsManager.loadInfoWithListener(info, callback, activityConfig.mOnJsActionListener);
        } else if (isAction(info, "uploadImg")) {
            jsManager.openWithContext(webView.getContext(), new UploadInfo(info), callback);
        } else if (isAction(info, "uploadImgPicker")) {
            jsManager.openWithContext(webView.getContext(), new UploadInfo(info), callback);
        } else if (isAction(info, "imgPicker")) {
            jsManager.shareFile(webView.getContext(), new UploadInfo(info), callback);
        } else if (isAction(info, "custom")) {
            // In uniwebview mode, a "custom" action may report analytics by type and may close the
            // view, and it is always forwarded to the host afterwards. In other modes, it is
            // matched against a few known types before falling back to jsManager.
            final CustomInfo customInfo = new CustomInfo(info);
            if (uniWebView) {
                // An empty type answers the error JSON for code -2. Types "report" and
                // "customReport" differ only in which DfgaManager method receives the event and
                // data.
                if (TextUtils.isEmpty(customInfo.getmType())) {
                    callback.onCallback(ErrorManager.getInstance().getErrorJson(-2));
                } else {
                    if ("report".equals(customInfo.getmType())) {
                        DfgaManager.getInstance().reportEvent(customInfo.getmEvent(), customInfo.getData());
                    } else if ("customReport".equals(customInfo.getmType())) {
                        DfgaManager.getInstance().reportCustom(customInfo.getmEvent(), customInfo.getData());
                    }
                }
                // "webviewClose" is checked independently of the report types, and a failure to
                // close is only logged so the forward below still happens.
                try {
                    if ("webviewClose".equals(customInfo.getmType())) {
                        Logger.d("UniWebView webviewClose");
                        UniWebViewProxy.getInstance().closeUniWebView(webView);
                    }
                } catch (Exception e) {
                    Logger.e("UniWebView webviewClose e = " + e.getMessage());
                }
                dispatchJsAction(json, callback);
            } else {
                // The survey callback fires only when a listener is set and the type is exactly
                // "finished-surveys". It needs both "survey_id" and "answerId" in data. If either
                // is missing, getString throws a JSONException, which is logged, and the listener
                // is not called.
                if (null != activityConfig.mOnSurveyFinishListener && "finished-surveys".equals(customInfo.getmType())) {
                    Logger.d("Survey data is: " + customInfo.toString());
                    JSONObject jsonObject = customInfo.getData();
                    if (jsonObject != null) {
                        try {
                            activityConfig.mOnSurveyFinishListener.onSurveyFinish(jsonObject.getString("survey_id"), jsonObject.getString("answerId"));
                            Logger.d("mOnSurveyFinishListener " + jsonObject.getString("survey_id") + " " + jsonObject.getString("answerId"));
                        } catch (JSONException e) {
                            Logger.e(e.getMessage());
                        }
                    } else {
                        Logger.e("Survey data is null!");
                    }
                } else if (TextUtils.equals("openImagePicker", customInfo.getmType())) {
                    // The custom data object is converted back to text and parsed into an
                    // ImagePickerBean for jsManager.pickImage.
                    if (null == customInfo.getData()) {
                        callback.onCallback(ErrorManager.getInstance().getErrorJson(-2));
                        return;
                    }
                    ImagePickerBean imagePickerBean = (ImagePickerBean) JsonParser2.fromJson(customInfo.getData().toString(), ImagePickerBean.class);
                    jsManager.pickImage(imagePickerBean, callback);
                } else if (TextUtils.equals("getLoginData", customInfo.getmType())) {
                    jsManager.notifyReady(callback);
                } else {
                    jsManager.openInfoWithListener(customInfo, callback, activityConfig.mOnJsActionListener);
                }
            }

        } else if (isAction(info, "log")) {
            jsManager.logConsole(new ConsoleInfo(info));
        } else if (isAction(info, "showConsole")) {
            jsManager.attachView(webView);
        } else if (isAction(info, "database")) {
            jsManager.selectCache(new DatabaseInfo(info), callback, webView);
        } else if (isAction(info, "clearCookie")) {
            jsManager.bindView(callback, webView, activityConfig.mUrl);
        } else if (isAction(info, "getDeviceInfo")) {
            jsManager.bindViewFull(callback, webView, activityConfig.mUrl, activityConfig.mChannelId, activityConfig.mMediaId);
        } else if (isAction(info, "notifyNextShow")) {
            jsManager.start(webView.getContext(), new ServiceInfo(info));
        } else if (isAction(info, "requestPermission")) {
            jsManager.handleQueryZoom(new PermissionInfo(info), callback);
        } else if (isAction(info, "queryPermission")) {
            jsManager.handleZoom(new PermissionInfo(info), callback);
        } else if (isAction(info, "renderPageComplete")) {
            jsManager.replyString(new PageCompleteInfo(info), pageListener);
        } else if (isAction(info, "renderPageTimeout")) {
            jsManager.replyValue(new PageTimeoutInfo(info), pageListener);
        } else if (isAction(info, "canPlayVideo")) {
            jsManager.attach(callback);
        } else if (isAction(info, "canPlayVod")) {
            jsManager.dispatchAfterLoad(callback);
        } else if (isAction(info, "setPlayerBackground")) {
            // The same pattern repeats for every player action: in a uniwebview whose view is a
            // LiveShowWebView, LiveVideoBridge handles the action on the main looper. Everything
            // else goes to the matching jsManager method, which runs on the current thread.
            if (uniWebView && isLiveShow()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LiveVideoBridge.openLiveUrl(new LiveUrlRequest(info), callback);
                    }
                });
            } else {
                jsManager.detach(callback);
            }
        } else if (isAction(info, "createVideoPlayer")) {
            if (uniWebView && isLiveShow()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LiveVideoBridge.createVideoPlayer(webView.getContext(), new VideoPlayInfo(info), callback);
                    }
                });
            } else {
                jsManager.handleEvent(new VideoPlayInfo(info), callback);
            }
        } else if (isAction(info, "controlVideoPlayer")) {
            if (uniWebView && isLiveShow()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LiveVideoBridge.getPlayerVolume(new AudioInfo(info), callback);
                    }
                });
            } else {
                jsManager.handleQueryFile(new AudioInfo(info), callback);
            }
        } else if (isAction(info, "screenRotate")) {
            jsManager.handleJump(new OpenInfo(info), callback);
        } else if (isAction(info, "openNativeWebview")) {
            jsManager.sendInfo(info, callback);
        } else if (isAction(info, "savePhoto")) {
            jsManager.finishInfo(info, callback);
        } else if (isAction(info, "screenShots")) {
            jsManager.handleImage(new RectInfo(info), callback);
        } else if (isAction(info, "getWebViewState")) {
            if (uniWebView && isLiveShow()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LiveVideoBridge.getLiveShowState(callback);
                    }
                });
            } else {
                jsManager.pause(callback);
            }
        } else if (isAction(info, "closeVideoPlayer")) {
            if (uniWebView && isLiveShow()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LiveVideoBridge.closeLive(new ClosePlayerRequest(info), callback);
                    }
                });
            } else {
                jsManager.stopPending(callback);
            }
        } else if (isAction(info, "updateWebViewProperty")) {
            if (uniWebView && isLiveShow()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LiveVideoBridge.applyLiveSettings(new LiveSettings(info), callback);
                    }
                });
            } else {
                jsManager.handleWindow(new LiveSettings(info), callback);
            }
        } else if (isAction(info, "closeVodPlayer")) {
            if (uniWebView && isLiveShow()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LiveVideoBridge.closeVodPlayer(callback);
                    }
                });
            } else {
                jsManager.handleInfo(info, callback);
            }
        } else if (isAction(info, "controlVodPlayer")) {
            if (uniWebView && isLiveShow()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LiveVideoBridge.controlVideoPlayer(new AudioInfo(info), callback);
                    }
                });
            } else {
                jsManager.handleFile(new AudioInfo(info), callback);
            }
        } else if (isAction(info, "createVodPlayer")) {
            if (uniWebView && isLiveShow()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LiveVideoBridge.createVideoPlayerFromConfig(webView.getContext(), new VodPlayerInfo(info), callback);
                    }
                });
            } else {
                jsManager.handleHttp(new VodPlayerInfo(info), callback);
            }
        } else if (isAction(info, "showAlbumPicker")) {
            jsManager.handleDevice(new AlbumPickerInfo(info), callback);
        } else if (isAction(info, "sharePageComplete")) {
            jsManager.updateInfo(info, callback);
        } else if (isAction(info, "editNativeFile")) {
            jsManager.handleKey(new NativeFileInfo(info), callback);
        } else if (isAction(info, "uploadNativeFile2Cloud")) {
            jsManager.handleDownload(new CloudUploadInfo(info), callback);
        } else if (isAction(info, "actSDKShare")) {
            jsManager.handleBrowser(new ShareInfo(info), callback);
        } else if (isAction(info, "openImageBrowser")) {
            jsManager.handleNotify(new ImageBrowserInfo(info), callback);
        } else if (isAction(info, "downloadKeyboardEmojiData")) {
            jsManager.handleRecord(new EmojiDataInfo(info), callback);
        } else if (isAction(info, "keyboardInputText")) {
            jsManager.destroy(callback);
        } else if (isAction(info, "cancelClosingNotice")) {
            jsManager.reset();
        } else if (isAction(info, "vipCustomerServiceDownloadFile")) {
            jsManager.processInfo(info, callback);
        } else if (isAction(info, "vipCustomerServiceGetLocalMsg")) {
            jsManager.startInfo(info, callback);
        } else if (isAction(info, "resendVipCustomerServiceMsg")) {
            jsManager.resumeInfo(info, callback);
        } else if (isAction(info, "vipCustomerServiceGetKeFuInfo")) {
            jsManager.reload(callback);
        } else if (isAction(info, "vipCustomerServiceEvaluate")) {
            jsManager.refreshInfo(info, callback);
        } else if (isAction(info, "vipCustomerServicePlayAudioFile")) {
            jsManager.handleHistory(new AudioPlayInfo(info), callback);
        } else if (isAction(info, "vipCustomerServiceStopPlayAudioFile")) {
            jsManager.hide(callback);
        } else if (isAction(info, "renderKefuPageComplete")) {
            jsManager.handleInput(new KefuPageInfo(info), callback);
        } else if (isAction(info, "getKeyboardInputHeight")) {
            jsManager.refresh(callback);
        } else if (isAction(info, "changeDatabaseActIdStatus")) {
            jsManager.handleAppInfo(new ActIdInfo(info), callback);
        } else if (isAction(info, "openDeeplink")) {
            jsManager.handleJoin(new DeeplinkInfo(info), callback);
        } else if (isAction(info, "setChatPageLeftPicWidth")) {
            jsManager.handleGame(new ChatPageWidthInfo(info), callback);
        } else if (isAction(info, "ajaxJsonCache")) {
            jsManager.handleCamera(new AjaxInfo(info), callback);
        } else if (isAction(info, "getChatPageLeftPicWidth")) {
            jsManager.finish(callback);
        } else if (isAction(info, "querySupportReportDebugSDKLogFiles")) {
            jsManager.rebind(callback);
        } else if (isAction(info, "reportDebugSDKLogFiles")) {
            jsManager.showInfo(info, callback);
        } else if (isAction(info, "removeCloseNumView")) {
            jsManager.unbindAll(callback);
        } else if (isAction(info, "webViewInfo")) {
            // For a live show, the SizeInfo is given the display density of the view's context as
            // its scale before LiveVideoBridge applies it. Other views pass the SizeInfo to
            // jsManager.unbind without that scale.
            if (uniWebView && isLiveShow()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SizeInfo sizeInfo = new SizeInfo(info);
                        // If reading the density throws, the SizeInfo keeps whatever scale its
                        // constructor set.
                        try {
                            sizeInfo.scale = webView.getContext().getResources().getDisplayMetrics().density;
                        } catch (Exception e) {
                            //获取失败时保留默认值
                        }
                        LiveVideoBridge.updateLiveConfig(sizeInfo, callback);
                    }
                });
            } else {
                jsManager.unbind(new SizeInfo(info), callback);
            }
        } else if (isAction(info, "startGMEAudioRecording")) {
            jsManager.handleLocation(new AudioRecordingInfo(info), callback);
        } else if (isAction(info, "stopGMEAudioRecording")) {
            jsManager.handleQueryLocation(new AudioRecordingInfo(info), callback);
        } else if (isAction(info, "uploadLogFile")) {
            jsManager.handleContact(new FeedbackInfo(info), callback);
        } else {
            // Every function name not matched above reaches this branch, so the page always gets
            // an answer for an unsupported action.
            String errorJson = ErrorManager.getInstance().getErrorJson(-1);
            callback.onCallback(errorJson);
        }

    }

    /**
     * Pulls the page's pending message queue and handles each message in order. It only runs on
     * the main thread, and calls from any other thread do nothing.
     */
    private void flushMessageQueue() {
        Logger.d("flushMessageQueue() :: ");
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // The queue text arrives later, in the callback stored by evaluateJs, not in
            // evaluateJavascript's own result, which is only logged.
            String script = "javascript:WebViewJavascriptBridge._fetchQueue();";
            evaluateJs(script, new JsCallback() {
                public void onCallback(String data) {
                    List<JsMessage> list;

                    try {
                        // Text that JsMessage.parseList cannot parse ends the flush with nothing
                        // handled. An empty or null list also returns early.
                        list = JsMessage.parseList(data);
                    } catch (Exception e) {
                        Logger.e("flushMessageQueue Exception e =" + e.getMessage());
                        return;
                    }
                    Logger.d("flushMessageQueue() :: list = " + list);

                    if (null == list || list.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < list.size(); ++i) {
                        JsMessage msg = list.get(i);
                        String responseId = msg.getResponseId();
                        JsCallback f;
                        // A message with a responseId is the page's reply to an earlier
                        // sendMessage. Its data goes to the callback stored under that "JAVA_CB_"
                        // id, and the entry is then removed.
                        if (!TextUtils.isEmpty(responseId)) {
                            f = callbacks.get(responseId);
                            String responseData = msg.getResponseData();
                            f.onCallback(responseData);
                            callbacks.remove(responseId);
                        } else {
                            // A message with a callbackId expects an answer. The wrapper sends the
                            // handler's result back as a new message whose responseId is that id,
                            // going through queueMessage like any other outgoing message.
                            final String callbackId = msg.getCallbackId();
                            if (!TextUtils.isEmpty(callbackId)) {
                                f = new JsCallback() {
                                    public void onCallback(String data) {
                                        JsMessage responseMsg = new JsMessage();
                                        responseMsg.setResponseId(callbackId);
                                        responseMsg.setResponseData(data);
                                        queueMessage(responseMsg);
                                    }
                                };
                            } else {
                                // Without a callbackId, the page expects no answer, so the handler
                                // gets a callback that discards its result.
                                f = new JsCallback() {
                                    public void onCallback(String data) {
                                    }
                                };
                            }

                            JsHandler handler;
                            // A message with an empty handler name, or a name that is not
                            // registered, is dropped without any reply.
                            if (!TextUtils.isEmpty(msg.getHandlerName())) {
                                handler = handlers.get(msg.getHandlerName());
                            } else {
                                handler = null;
                            }

                            if (null != handler) {
                                handler.handle(msg.getData(), f);
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Sends json to the page's "nativeToJs" handler. The page's answer is passed on to the host's
     * mOnJsActionListener, and the host's results are only logged. Before pageLoaded is true, the
     * call is logged and nothing is sent or queued.
     */
    public void nativeToJs(final String json) {
        Logger.d("nativeToJs json: " + json);
        if (pageLoaded) {
            sendMessage("nativeToJs", json, new JsCallback() {
                @Override
                public void onCallback(final String data) {
                    Logger.d("nativeToJs onCallBack data: " + data);
                    if (null != activityConfig && null != activityConfig.mOnJsActionListener) {
                        activityConfig.mOnJsActionListener.onJsAction(data, new ResultCallBack() {
                            @Override
                            public void onResult(String resultJson) {
                                Logger.d("BaseWebViewBridge onResult String: " + resultJson);
                            }

                            @Override
                            public void onResultMap(HashMap<String, Object> hashMap) {

                                if (null != hashMap && hashMap.size() > 0) {
                                    Logger.d("BaseWebViewBridge onResult HashMap: " + hashMap);
                                    String hashMapJson = JsonUtils.mapToJson(hashMap);
                                } else {
                                    Logger.e("BaseWebViewBridge onResult HashMap: NULL");
                                }
                            }
                        });
                    }
                }
            });
        } else {
            Logger.e("activity url is loading... please invoke nativeToJs OR nativeToJsUseJSON after onPageFinished()!!!");
        }

    }

    /**
     * Evaluates a script and stores callback under a key derived from the script text. Because the
     * key depends only on the text, a second call with the same script replaces the earlier
     * pending callback.
     */
    private void evaluateJs(String jsUrl, JsCallback callback) {
        if (null == this.webView) {
            throw new NullPointerException("UniWebView can't be null!!!");
        }
        Logger.d("loadUrl() :: jsUrl=" + jsUrl);
        webView.evaluateJavascript(jsUrl, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Logger.d("loadUrl() :: value=" + value);
            }
        });
        this.callbacks.put(JsBridgeUtils.toCallbackKey(jsUrl), callback);
    }

    /**
     * Exact, case-sensitive match. A null function name in info never matches, so such a message
     * falls through to the unknown-action error.
     */
    private boolean isAction(BaseInfo info, String functionName) {
        return functionName.equals(info.getFuncname());
    }

    /**
     * 仅在注入桥接脚本的同类域名页面上处理桥接消息
     */
    private boolean isBridgePage(WebView view) {
        // A null view, or a view with no URL yet, counts as not a bridge page.
        String pageUrl = view != null ? view.getUrl() : null;
        return !TextUtils.isEmpty(pageUrl) && NetUtils.isSecurityDomain(pageUrl);
    }

    /**
     * Follows the same rules as shouldOverrideUrl, but takes the URL from a WebResourceRequest. If
     * decoding fails, it explicitly falls back to the raw request URL.
     */
    public boolean shouldOverrideRequest(WebView view, WebResourceRequest request) {
        String url;
        String recordUrl = request.getUrl().toString();
        Logger.d("shouldOverrideUrlLoading request = " + recordUrl);
        try {
            url = URLDecoder.decode(recordUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e("shouldOverrideUrlLoading UnsupportedEncodingException e =" + e.getMessage());
            url = recordUrl;
        }
        if (url.startsWith("yy://return/")) {
            handleReturnData(url);
            return true;
        } else if (url.startsWith("yy://")) {
            Logger.d("shouldOverrideUrlLoading webView = " + (webView != null ? webView.toString() : null));
            Logger.d("shouldOverrideUrlLoading url = " + url);
            if (isBridgePage(view)) {
                flushMessageQueue();
            } else {
                Logger.e("shouldOverrideUrlLoading bridge message ignored, page = " + (view != null ? view.getUrl() : null));
            }
            return true;
        } else if (url.startsWith("line://") ||
                url.startsWith("grab://") ||
                url.startsWith("shopee://") ||
                url.startsWith("gopay://") ||
                url.startsWith("gojek://")) {
            try {
                Logger.e("shouldOverrideUrlLoading schemeIntent. url = " + url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                Logger.e("shouldOverrideUrlLoading schemeIntent. exception msg = " + e.getMessage());
                return false;
            }
        }

        return false;
    }

    /**
     * Logs each load error and reports it to DfgaManager with this bridge's web type.
     */
    @SuppressLint("NewApi")
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger.e("code = " + error.getErrorCode());
        Logger.e("description = " + error.getDescription());
        Logger.e("url = " + request.getUrl().toString());
        String url = request.getUrl().toString();
        // The "__bridge_loaded__" URL is excluded from reporting. Other errors produce params such
        // as {"code":-2, "description":"X"} for code -2 and description "X".
        if (!url.equals("https://__bridge_loaded__/")) {
            String params = "{\"code\":" + error.getErrorCode() + ", " +
                    "\"description\":\"" + error.getDescription().toString() + "\"}";
            DfgaManager.getInstance().reportError(request.getUrl().toString(), getWebType(), params);
        }
    }

    /**
     * Reports the start, tells the page listener, and then, only when the network is available,
     * checks the URL against the configured domains.
     */
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        DfgaManager.getInstance().reportPageStarted(view.getContext(), url, getWebType());
        Logger.d("onPageStarted url = " + url);
        if (pageListener != null) {
            pageListener.onPageStarted(url);
        }
        if (NetUtils.isNetworkAvailable(view.getContext())) {
            // The toast appears only when the URL passes NetUtils.isSecurityDomain but is not
            // among activityConfig.mWebSecurityDomains. With no network, neither check runs.
            if (!NetUtils.isAllowedDomain(url, activityConfig.mWebSecurityDomains) && NetUtils.isSecurityDomain(url)) {
                //非安全域的域名 Toast提示
                Toast.makeText(view.getContext(), ResourceHelper.getString(view.getContext(), "wp_act_security_domain_tip"), Toast.LENGTH_SHORT).show();
            } else {
                NetUtils.isSecurityDomain(url);
            }
        }

    }

    /**
     * The config URL and the listener are updated for every finished page, including pages outside
     * the security domain.
     */
    public void onPageFinished(WebView view, String url) {
        if (null != this.activityConfig) {
            this.activityConfig.mUrl = url;
        }
        if (null != this.pageListener) {
            this.pageListener.onPageFinished();
        }
        // Pages that fail the security-domain check stop here. pageLoaded stays as it was, no
        // bridge script is injected, and buffered startup messages stay queued.
        if (!NetUtils.isSecurityDomain(url)) {
            return;
        }

        // Set before the buffered messages are sent, so nativeToJs calls made from here on are no
        // longer refused.
        pageLoaded = true;
        DfgaManager.getInstance().reportPageFinished(url, getWebType());

        Logger.d("onPageFinished url = " + url);
        // The bridge script is injected before buffered messages are flushed, so
        // _handleMessageFromNative exists when they are evaluated.
        JsBridgeUtils.injectJs(view, "");

        // After the flush, the list is set to null, so queueMessage never buffers again for this
        // instance.
        if (null != this.getStartupMessages()) {
            for (JsMessage mq : this.getStartupMessages()) {
                this.dispatchMessage(mq);
            }
            setStartupMessages(null);
        }

        // In debug mode, the console is attached, and 1000 ms later an "openJsConsole" message is
        // sent through nativeToJs. The delay gives the freshly injected script time before the
        // message arrives.
        if (null != this.webView && activityConfig.mDebug) {
            jsManager.attachView(this.webView);
            this.webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nativeToJs("{\"type\":\"openJsConsole\",\"data\":{}}");
                }
            }, 1000);
        }
        // Reports the loaded URL together with the view's id and its back and forward state at
        // this moment.
        PageLoadReporter.report(activityConfig, url, WebViewManager.getInstance().getWebViewId(view), view.canGoBack(), view.canGoForward());
    }

    /**
     * Works like nativeToJs, but hands the page's answer straight to the given listener. A null
     * listener means the answer is dropped. Nothing is sent before pageLoaded is true.
     */
    public void nativeToJsResponse(final String json, final ActivitySDK.OnJsResponseListener onJsResponseListener) {
        Logger.d("nativeToJs json: " + json);
        if (pageLoaded) {
            sendMessage("nativeToJs", json, new JsCallback() {
                @Override
                public void onCallback(final String data) {
                    Logger.d("nativeToJs onCallBack data: " + data);
                    if (null != onJsResponseListener) {
                        Logger.d("nativeToJs onCallBack onJsAction data: " + data);
                        onJsResponseListener.onJsResponse(data);
                    }
                }
            });
        } else {
            Logger.e("activity url is loading... please invoke nativeToJs OR nativeToJsUseJSON after onPageFinished()!!!");
        }
    }

    /**
     * Builds a message for handlerName. Data is left unset when empty, and the handler name is
     * left unset when empty. When a reply is wanted, the callback is registered under a fresh id
     * first, so a reply cannot arrive before it can be matched.
     */
    private void sendMessage(String handlerName, String data, JsCallback callback) {
        JsMessage msg = new JsMessage();
        if (!TextUtils.isEmpty(data)) {
            msg.setData(data);
        }

        if (null != callback) {
            // The id joins the incremented counter with the thread's CPU time in milliseconds. For
            // example, counter 0 and thread time 250 give "JAVA_CB_1_250".
            String callbackStr;
            synchronized (this) {
                callbackStr = String.format("JAVA_CB_%s", ++messageCounter + "_" + SystemClock.currentThreadTimeMillis());
            }
            this.callbacks.put(callbackStr, callback);
            msg.setCallbackId(callbackStr);
        }

        if (!TextUtils.isEmpty(handlerName)) {
            msg.setHandlerName(handlerName);
        }

        queueMessage(msg);
    }

    /**
     * Turns the message into JSON and passes it to the page's _handleMessageFromNative as a
     * single-quoted JS string literal.
     */
    private void dispatchMessage(JsMessage message) {
        String messageJson = message.toJson();
        Logger.d("dispatchMessage() messageJson= " + messageJson);
        // The escaping has three steps. A backslash followed by anything other than u, t, r or n
        // is tripled. A double quote not already after a backslash gets one. A single quote gets
        // one. So {"a":"x'y"} becomes {\"a\":\"x\'y\"}, and an embedded \" becomes \\\", which the
        // JS literal decodes back to \".
        String messageJs = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", new Object[]{messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2").replaceAll("(?<=[^\\\\])(\")", "\\\\\"").replaceAll("(?<=[^\\\\])(')", "\\\\'")});
        Logger.d("dispatchMessage() 1:: " + messageJs);
        // The script is only evaluated on the main thread. Called from any other thread, the
        // message is posted to the main thread and dispatched there.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (null == this.webView) {
                throw new NullPointerException("UniWebView can't be null!!!");
            }
            this.webView.evaluateJavascript(messageJs, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Logger.d("evaluateJavascript() value :: " + value);
                }
            });
            Logger.d("dispatchMessage() :: main thread" + messageJs);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> dispatchMessage(message));
        }
        Logger.d("dispatchMessage() :: " + messageJs);

    }

    /**
     * A null handler is ignored. The same name registered twice keeps only the latest handler.
     */
    public void registerHandler(String handlerName, JsHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }


    /**
     * The dispatcher is stored as given. webType is kept for analytics reports, and only the exact
     * value "unityweb" enables uniwebview behaviour.
     */
    public BaseWebViewBridge(JsActionDispatcher dispatcher, String webType) {
        this.jsManager = dispatcher;
        this.uniWebView = TextUtils.equals("unityweb", webType);
        this.webType = webType;
        Logger.d("BaseWebViewBridge jsManager = " + this.jsManager + ", mIsUniWebView = " + uniWebView + ", mWebType = " + webType);
    }

    /**
     * 检测直播间
     */
    private boolean isLiveShow() {
        // True only for an attached view that is a LiveShowWebView. Before attach, webView is
        // null, so this is false.
        return (null != webView && webView instanceof LiveShowWebView);
    }

    /**
     * Resuming keeps the handler: the dispatcher is released only when its page goes away.
     */
    public void onResume() {
        Logger.d("BaseWebViewBridge onResume " + this);
    }

    /**
     * Host hooks for page lifecycle. This bridge calls onPageStarted from onPageStarted and calls
     * onPageFinished for every finished page. renderPageComplete and renderPageTimeout actions
     * also receive the listener through jsManager.
     */
    public interface PageListener {
        void onPageStarted(String url);

        void onUrlChanged(String url);

        void onPageError(String error);

        void onPageFinished();

        /** The page reports it has rendered (renderPageComplete), with its data. */
        void onPageComplete(String data);

        /** The page reports its rendering timed out (renderPageTimeout), with its data. */
        void onPageTimeout(String data);
    }
}
