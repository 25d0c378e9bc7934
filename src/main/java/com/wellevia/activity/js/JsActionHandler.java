/*
 * Declares the full set of JS-bridge actions a handler must serve, on top of the shared operations
 * inherited from JsBridgeBase such as sendAjax, getDeviceInfo and share. Most actions pair a typed
 * request model with a JsCallback through which the page is answered, while the ...All forms take
 * only the callback. Besides actions, implementations receive Android activity results and an
 * onInit/release pair. BaseJsImpl implements this interface and supplies handleReady and
 * handleFavoriteAll among the methods shown.
 */
package com.wellevia.activity.js;

import android.content.Intent;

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
import com.wellevia.activity.models.ImageBrowserInfo;
import com.wellevia.activity.models.KefuPageInfo;
import com.wellevia.activity.models.LiveSettings;
import com.wellevia.activity.models.NativeFileInfo;
import com.wellevia.activity.models.OpenInfo;
import com.wellevia.activity.models.PermissionInfo;
import com.wellevia.activity.models.RectInfo;
import com.wellevia.activity.models.ShareInfo;
import com.wellevia.activity.models.SizeInfo;
import com.wellevia.activity.models.VideoPlayInfo;
import com.wellevia.activity.models.VodPlayerInfo;
import com.wellevia.activity.moment.jsaction.bean.ImagePickerBean;
import com.wellevia.jsbridge.JsCallback;

/**
 * Extending JsBridgeBase lets one handler object serve both the shared bridge operations and the
 * action-specific entries below.
 */
public interface JsActionHandler extends JsBridgeBase {

	/**
	 * Each handle method receives the model its request was parsed into and answers the page only
	 * through callback, so the implementation has to call it for the page to get a reply.
	 */
	void handleAction(BaseInfo action, JsCallback callback);

	void handleInvite(BaseInfo action, JsCallback callback);

	/**
	 * The ...All variants get no model, so their answer cannot depend on request fields;
	 * BaseJsImpl's handleFavoriteAll, for instance, reports only GmeModuleChecker.canPlayVod().
	 */
	void handleInviteAll(JsCallback callback);

	void handleJoin(DeeplinkInfo info, JsCallback callback);

	void handleJoinAll(JsCallback callback);

	/**
	 * BaseJsImpl answers this with a code 0 reply whose result.canPlay is a string.
	 */
	void handleReady(JsCallback callback);

	void handleShare(BaseInfo action, JsCallback callback);

	void handleShareAll(JsCallback callback);

	void handleHide(BaseInfo action, JsCallback callback);

	void handleHideAll(JsCallback callback);

	void handleDismiss(BaseInfo action, JsCallback callback);

	void handleDismissAll(JsCallback callback);

	void handleExit(BaseInfo action, JsCallback callback);

	void handleExitAll(JsCallback callback);

	void handleImage(RectInfo action, JsCallback callback);

	void handleMediaAll(JsCallback callback);

	void handleBrowser(ShareInfo action, JsCallback callback);

	void handleInput(KefuPageInfo info, JsCallback callback);

	void handleEvent(VideoPlayInfo action, JsCallback callback);

	void handleGame(ChatPageWidthInfo action, JsCallback callback);

	void handleJump(OpenInfo action, JsCallback callback);

	void handleFile(AudioInfo action, JsCallback callback);

	void handleKey(NativeFileInfo action, JsCallback callback);

	void handleKeyAll(JsCallback callback);

	void handleZoom(PermissionInfo action, JsCallback callback);

	void handleHistory(AudioPlayInfo action, JsCallback callback);

	void handleNotify(ImageBrowserInfo action, JsCallback callback);

	void handleLocation(AudioRecordingInfo action, JsCallback callback);

	void handleLocationAll(JsCallback callback);

	void handleDevice(AlbumPickerInfo action, JsCallback callback);

	void handleCamera(AjaxInfo action, JsCallback callback);

	/**
	 * Takes a bean type from the moment package rather than a models type like the neighbouring
	 * methods.
	 */
	void handlePickImage(ImagePickerBean action, JsCallback callback);

	void handleKeyValue(SizeInfo action, JsCallback callback);

	void handleWindow(LiveSettings action, JsCallback callback);

	void handleHttp(VodPlayerInfo action, JsCallback callback);

	void handleRecord(EmojiDataInfo action, JsCallback callback);

	void handleDownload(CloudUploadInfo action, JsCallback callback);

	void handleContact(FeedbackInfo action, JsCallback callback);

	void handleAppInfo(ActIdInfo action, JsCallback callback);

	void handleFavorite(BaseInfo action, JsCallback callback);

	void handleFavoriteAll(JsCallback callback);

	void handleQuery(BaseInfo action, JsCallback callback);

	void handleQueryLocation(AudioRecordingInfo action, JsCallback callback);

	void handleQueryAll(JsCallback callback);

	void handleQueryFile(AudioInfo action, JsCallback callback);

	void handleQueryZoom(PermissionInfo action, JsCallback callback);

	void handleGroup(BaseInfo action, JsCallback callback);

	void handleGroupAll(JsCallback callback);

	/**
	 * Carries the requestCode, resultCode and data Intent triple of Android's
	 * Activity.onActivityResult to the handler.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onInit();

	/**
	 * Separate from the inherited close(), which BaseJsImpl leaves empty.
	 */
	void release();

}
