package com.wellevia.activity.js;

import android.content.Context;
import android.view.View;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.jsbridge.BaseWebViewBridge;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.models.DatabaseInfo;
import com.wellevia.activity.models.PageCompleteInfo;
import com.wellevia.activity.models.PageTimeoutInfo;
import com.wellevia.activity.models.ServiceInfo;
import com.wellevia.activity.models.UploadInfo;
import com.wellevia.activity.models.UrlInfo;
import com.wellevia.jsbridge.JsCallback;

import java.util.Map;

public interface JsBridgeBase {

	String FONT_EXTENSION = ".ttf";
	String FONT_PATH = "wmwebsources/font/";


	/**
	 * 网络请求
	 * 方法名称：sendAjax
	 * @param context
	 * @param baseUrl 非空时参与签名
	 * @param browserInfo 请求参数
	 * @param urls 请求头
	 * @param dfgaAppkey dfgaAppkey
	 * @param dfgaSecretkey dfgaSecretkey
	 * @param callback 接口回调
	 */
	void sendAjax(Context context, String baseUrl, BaseInfo browserInfo, Map<String, String> urls,
	              String dfgaAppkey, String dfgaSecretkey, JsCallback callback);

	/**
	 * 展示控制台接口
	 * 方法名称：showConsole
	 */
	void showConsole(View webView);

	/**
	 * 日志接口
	 * 方法名称：printConsole
	 * @param browserInfo 自定义log日志
	 */
	void printConsole(BaseInfo browserInfo);

	/**
	 * js主动调用Java的接口
	 * 方法名称：callAction
	 * @param browserInfo web请求参数
	 * @param callback 接口回调
	 */
	void callAction(BaseInfo browserInfo, final JsCallback callback, ActivitySDK.OnJsActionListener listener);

	/**
	 * 网址是否有效
	 * 方法名称：isValidUrl
	 */
	boolean isValidUrl(String url);

	/**
	 * dfga上报
	 * 方法名称：reportEvent
	 * @param browserInfo web请求参数
	 * @param callback 接口回调
	 */
	void reportEvent(BaseInfo browserInfo, final JsCallback callback, ActivitySDK.OnJsActionListener listener);

	/**
	 * 分享
	 * @param browserInfo 分享参数
	 * @param callback 接口回调
	 */
	void share(BaseInfo browserInfo, JsCallback callback, ActivitySDK.OnJsActionListener listener);

	/**
	 * 启动对应模块服务
	 * 方法名称：startService
	 * @param context activity上下文
	 * @param browserInfo 对应模块服务参数
	 */
	void startService(Context context, ServiceInfo browserInfo);

	/**
	 * 打开链接接口
	 * 方法名称：openUrl
	 * @param context activity上下文
	 * @param urlInfo 需要打开的url参数
	 * @param jsCallback 接口回调
	 */
	void openUrl(Context context, UrlInfo urlInfo, JsCallback jsCallback);

	void replyString(PageCompleteInfo info, BaseWebViewBridge.PageListener listener);

	void replyValue(PageTimeoutInfo info, BaseWebViewBridge.PageListener listener);


	/**
	 * js查询缓存
	 * 方法名称：selectCache
	 * @param info 缓存数据
	 * @param callback 接口回调
	 * @param webView 上下文环境
	 */
	void selectCache(DatabaseInfo info, JsCallback callback, View webView);

	/**
	 * 清除cookie信息
	 * 方法名称：clearCookie
	 * @param callback 接口回调
	 * @param webView 上下文环境
	 */
	void clearCookie(JsCallback callback, View webView, String ext);

	/**
	 * js获取header信息
	 * 方法名称 getDeviceInfo
	 * @param callback 接口回调
	 * @param webView web请求参数
	 * @param dfgaAppkey dfgaAppkey
	 * @param dfgaSecretkey dfgaSecretkey
	 */
	void getDeviceInfo(JsCallback callback, View webView, String ext, String dfgaAppkey,
					   String dfgaSecretkey);


	/**
	 * 方法名称：loadFont
	 * @param context 上下文环境
	 * @param uploadInfo web上传文件
	 * @param jsCallback 接口回调
	 */
	void loadFont(Context context, UploadInfo uploadInfo, JsCallback jsCallback);

	/**
	 *
	 * @param context 上下文环境
	 * @param upLoadInfo web上传文件
	 * @param callback 接口回调
	 */
	void saveFile(Context context, UploadInfo upLoadInfo, JsCallback callback);

	/**
	 * 方法名称：shareFile
	 * @param context 上下文环境
	 * @param info web上传文件
	 * @param jsCallback 接口回调
	 */
	void shareFile(Context context, UploadInfo info, JsCallback jsCallback);


	/**
	 * 关闭资源
	 * 方法名称：close
	 */
	void close();
}
