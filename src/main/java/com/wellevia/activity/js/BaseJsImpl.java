/*
 * Serves web-page requests arriving over the JS bridge and answers each one by passing a JSON
 * string to its JsCallback. Each request arrives as a parsed BaseInfo model. Some handlers do the
 * work here: an HTTP call with optional encryption and signing, a cache lookup, console output, or
 * a device-info snapshot. Others hand the page's original JSON to the host app's
 * OnJsActionListener through dispatchToListener and relay its reply. Replies built locally use a
 * {code: 0, message, result} envelope, while rejected input answers with ErrorManager's error JSON
 * for a numeric code. Shared state lives only in the singletons it reads.
 */
package com.wellevia.activity.js;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.biz.BizManager;
import com.wellevia.activity.biz.SessionUtils;
import com.wellevia.activity.callback.ResultCallBack;
import com.wellevia.activity.console.ConsoleManager;
import com.wellevia.activity.dfga.DfgaManager;
import com.wellevia.activity.jsbridge.BaseWebViewBridge;
import com.wellevia.activity.manager.ActivityManager2;
import com.wellevia.activity.manager.DomainManager;
import com.wellevia.activity.manager.ErrorManager;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.models.ConsoleInfo;
import com.wellevia.activity.models.CustomInfo;
import com.wellevia.activity.models.DatabaseInfo;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.models.HeaderBuilder;
import com.wellevia.activity.models.PageCompleteInfo;
import com.wellevia.activity.models.PageTimeoutInfo;
import com.wellevia.activity.models.ServiceInfo;
import com.wellevia.activity.models.ShareInfo;
import com.wellevia.activity.models.TestNetInfo;
import com.wellevia.activity.models.UrlInfo;
import com.wellevia.activity.net.HttpCallback;
import com.wellevia.activity.net.HttpRequest;
import com.wellevia.activity.open.sub.ConfigAPI;
import com.wellevia.activity.utils.BluetoothUtils;
import com.wellevia.activity.utils.CacheUtils;
import com.wellevia.activity.utils.FileHelper;
import com.wellevia.activity.utils.GmeModuleChecker;
import com.wellevia.activity.utils.JsonUtils;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.NetUtils;
import com.wellevia.activity.utils.rsa.RsaUtils;
import com.wellevia.jsbridge.JsCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 活动中心js接口实现
 */

abstract class BaseJsImpl implements JsActionHandler {

	abstract String getActionName();

	/**
	 * dfga上报
	 */
	@Override
	public void reportEvent(BaseInfo browserInfo, final JsCallback callback, final ActivitySDK.OnJsActionListener listener) {
		// The cast assumes the request was parsed as a CustomInfo; any other BaseInfo subtype
		// throws ClassCastException here.
		CustomInfo info = (CustomInfo)browserInfo;
		// An empty type is rejected with the -2 error JSON before anything is reported or
		// forwarded.
		if (TextUtils.isEmpty(info.getmType())) {
			callback.onCallback(ErrorManager.getInstance().getErrorJson(-2));
			return;
		}
		// Only "report" and "customReport" reach DfgaManager; any other non-empty type skips
		// reporting but is still forwarded to the host listener below.
		if ("report".equals(info.getmType())) {
			DfgaManager.getInstance().reportEvent(info.getmEvent(), info.getData());
		} else if ("customReport".equals(info.getmType())) {
			DfgaManager.getInstance().reportCustom(info.getmEvent(), info.getData());
		}
		dispatchToListener(browserInfo, callback, listener);
	}

	@Override
	public void sendAjax(Context context, String baseUrl, BaseInfo browserInfo, Map<String, String> urls,
	                     String appId, String token, final JsCallback callback) {
		TestNetInfo info = (TestNetInfo) browserInfo;
		// The checks run in order: a bad URL answers -2 before network availability is checked
		// (-3), and only when both pass is a request built.
		if (!NetUtils.isUrlValid(info.getUrl())) {
			sendResult(callback, ErrorManager.getInstance().getErrorJson(-2));
		} else if (!NetUtils.isNetworkAvailable(context)) {
			sendResult(callback, ErrorManager.getInstance().getErrorJson(-3));
		} else {
			// Any method other than a case-insensitive "get", including null, is sent as POST.
			HttpRequest.HttpMethod method = "get".equalsIgnoreCase(info.getMethod())? HttpRequest.HttpMethod.GET : HttpRequest.HttpMethod.POST;
			String url = info.getUrl();
			// jsonToMap may return null, which is why encryption is skipped in that case and an
			// empty map is substituted afterwards.
			HashMap<String, String> params = JsonUtils.jsonToMap(info.getData());
			// Encryption runs only with a non-empty encrypt value and at least one param; the
			// call's return value is not kept, so params as left by it feeds the signature and the
			// request.
			if (!TextUtils.isEmpty(info.getEncrypt()) && params!=null && params.size()>0) {
				try {
					RsaUtils.encrypt(params, info.getEncrypt());
				} catch (IllegalStateException e) {
					sendResult(callback, ErrorManager.getInstance().getErrorJson(-2));
					return;
				}
			}
			Logger.i(info.getData());

			if (params == null)
				params = new HashMap<>();
			// ostype and sdkVersion are added after encryption, so they were not in the map the
			// encrypt call saw, yet they are covered by the signature.
			params.put("ostype", ConfigAPI.getInstance().getOSType());
			params.put("sdkVersion", "1.52.0");
			String sign = "";
			// Signing happens only with a non-empty baseUrl; t is put first so the sign covers it,
			// and with no baseUrl neither t nor sign is sent.
			if (!TextUtils.isEmpty(baseUrl)) {
				params.put("t", String.valueOf(System.currentTimeMillis()));
				sign = FileHelper.getSign(params, baseUrl);
			}
			// For GET, each pair with non-null key and value is URL-encoded as key=value& in
			// HashMap order after a leading ?, and the sign goes last unencoded; a map holding
			// only a=1 with sign S gives ?a=1&sign=S, and with no sign the query ends in &.
			if ("get".equalsIgnoreCase(info.getMethod())){
				StringBuilder urlParams = new StringBuilder();
				urlParams.append("?");
				Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					try {
						if (entry.getKey() != null && entry.getValue() != null) {
							urlParams.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
							urlParams.append("=");
							urlParams.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
							urlParams.append("&");
						}
					} catch (UnsupportedEncodingException e) {
						Logger.e("ajax UnsupportedEncodingException e ="+e.getMessage());
					}
				}
				if (!TextUtils.isEmpty(sign)) {
					urlParams.append("sign=");
					urlParams.append(sign);
				}
				url = url+urlParams.toString();
				Logger.d(url);
			}
			HttpRequest request = new HttpRequest(url, method);
			// For POST the same params, plus sign when present, travel as request params instead
			// of a query string.
			if (method == HttpRequest.HttpMethod.POST) {
				Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					request.addParam(entry.getKey(), entry.getValue());
				}
				if (!TextUtils.isEmpty(sign)) {
					request.addParam("sign", sign);
				}
			}
			// Headers from urls are copied onto the request for both methods.
			if (urls != null && urls.size() > 0) {
				for (Map.Entry<String, String> entry : urls.entrySet()) {
					request.addHeader(entry.getKey(), entry.getValue());
				}
			}

			// Device headers are added only when addDeviceInfo is exactly "1"; the built header
			// JSON is sent as text in X-Client-Data.
			if ("1".equals(info.getAddDeviceInfo())) {
				String value = HeaderBuilder.getInstance().buildHeader(context.getApplicationContext(), appId, token).toString();
				Logger.d("Header="+value);
				request.addHeader("X-Client-Data", value);
			}

			// On success the body reaches the page unchanged; any failure answers -3, the same
			// code as no network.
			request.execute(new HttpCallback<String>() {
				@Override
				public void onSuccess(String s) {
					sendResult(callback, s);
				}
				@Override
				public void onFailure(Throwable throwable) {
					Logger.e(throwable.getMessage());
					sendResult(callback, ErrorManager.getInstance().getErrorJson(-3));
				}
			});
		}
	}

	@Override
	public void callAction(BaseInfo browserInfo, JsCallback callback, ActivitySDK.OnJsActionListener listener) {
		// No validation: the host listener alone decides the answer.
		dispatchToListener(browserInfo, callback, listener);
	}

	/**
	 * Pages may load in the web view over http(s) only.
	 */
	@Override
	public boolean isValidUrl(String url) {
		return NetUtils.isUrlValid(url);
	}

	@Override
	public void printConsole(BaseInfo browserInfo) {
		// The generic model is rewrapped as ConsoleInfo to read type, content and funcname.
		ConsoleInfo info = new ConsoleInfo(browserInfo);
		ConsoleManager.getInstance().print(info.getType(), info.getContent(), info.getFuncname());
	}

	@Override
	public void openUrl(Context context, UrlInfo info, JsCallback callback) {
		String url = info.getUrl();
		// The callback is used only for the -2 answer on an invalid URL; a valid URL with openType
		// "openOuter" goes to an external ACTION_VIEW activity, and any other openType does
		// nothing.
		if (!NetUtils.isUrlValid(url)) {
			callback.onCallback(ErrorManager.getInstance().getErrorJson(-2));
		} else if ("openOuter".equals(info.getOpenType())) {
			Intent intent = new Intent(Intent.ACTION_VIEW);  // 启动另一个浏览器
			intent.setData(Uri.parse(url));
			Logger.d("BaseJsImpl safariOpen url="+url);
			// startActivity throws ActivityNotFoundException when no app handles the URL; that and
			// any other exception is only logged.
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				Logger.e("BaseJsImpl safariOpen"+e.getMessage());
			}
		}
	}

	/**
	 * Does not check callback for null, so callers that may receive null check first, as
	 * handleReady does.
	 */
	private void sendResult(JsCallback callback, String result) {
		callback.onCallback(result);
	}

	@Override
	public void showConsole(View webView) {
		boolean isShowing = ConsoleManager.getInstance().isShowing();
		Logger.i("isShowing = "+isShowing+", webView "+(webView == null ? "= null" : "!= null"));
		// If the console is already showing or the view is null nothing happens; otherwise Logger
		// is re-initialised with true before the console attaches to the view.
		if (!isShowing && webView != null) {
			Logger.init(true);
			ConsoleManager.getInstance().show(webView, 150);
		}
	}

	@Override
	public void selectCache(DatabaseInfo info, JsCallback callback, View webView) {
		Logger.d("cache = " + info != null ? info.getOriginalJson()
				: info + ", webView " + (webView == null ? "= null" : "!= null"));
		// handleCache runs for every type, with a null Context when webView is null; only "select"
		// sends a reply, with null or empty content becoming "" in result.value, and other types
		// answer nothing.
		String content = CacheUtils.handleCache(info, webView==null? null : webView.getContext());
		if ("select".equals(info.getType())) {
			// 查询
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("code", 0);
				jsonObject.put("message", "成功");
				JSONObject result = new JSONObject();
				result.put("value", TextUtils.isEmpty(content)? "" : content);
				jsonObject.putOpt("result", result);
			} catch (JSONException e) {
				Logger.e("cache IOException e ="+e.getMessage());
			}
			Logger.d("cache result="+jsonObject.toString());
			sendResult(callback, jsonObject.toString());
		}
	}

	@Override
	public void clearCookie(JsCallback callback, View webView, String ext) {
		Logger.d("clearCookie "+" webView "+(webView == null ? "= null" : "!= null"));
		Logger.d("url = "+ext);
		// ext goes to CacheUtils.clearCookie as is; callback and webView serve only the log lines.
		CacheUtils.clearCookie(ext);

	}

	@Override
	public void getDeviceInfo(JsCallback callback, View webView, String ext, String dfgaAppkey,
							  String dfgaSecretkey) {
		// result is filled in order from the header JSON, then game user info, then fixed fields;
		// later puts overwrite earlier keys, so a game key equal to a header key wins.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", 0);
			jsonObject.put("message", "成功");
			JSONObject result = new JSONObject();

			// webView must be non-null: its context is dereferenced here and below without a
			// check.
			JSONObject headerInfo = HeaderBuilder.getInstance().buildHeader(webView.getContext().getApplicationContext(),
					dfgaAppkey, dfgaSecretkey);
			if (headerInfo != null && headerInfo.length() > 0) {
				Iterator keys = headerInfo.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					// getString stores every header value in string form.
					result.put(key, headerInfo.getString(key));
				}
			}
			// 添加游戏用户信息
			JSONObject gameInfo = GameUserInfoHolder.getInstance().getGameUserInfo(webView.getContext());
			if (gameInfo != null && gameInfo.length() > 0) {
				Iterator keys = gameInfo.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					// Nested JSONObject values are kept as objects; every other value is stored in
					// string form.
					if (gameInfo.get(key) instanceof JSONObject) {
						result.putOpt(key, gameInfo.get(key));
					} else {
						result.put(key, gameInfo.getString(key));
					}
				}
			}

			// appId falls back to the initialised app id only when neither header nor game info
			// supplied a non-empty one.
			if (TextUtils.isEmpty(result.optString("appId")) && !TextUtils.isEmpty(ActivityManager2.getInstance().getAppId())) {
				//游戏没有传 以初始化为准
				result.put("appId", ActivityManager2.getInstance().getAppId());
			}
			// session and portrait are put on every reply, overwriting any same-named key copied
			// above.
			result.put("session", SessionUtils.getSession());
			result.put("portrait", SessionUtils.getPortrait());
			// gameLanguage and boardMaterialHost are added only when non-empty.
			if (!TextUtils.isEmpty(ConfigAPI.getInstance().getLanguage())) {
				result.put("gameLanguage", ConfigAPI.getInstance().getLanguage());
			}
			if (!TextUtils.isEmpty(DomainManager.getInstance().getBoardMaterialHost())) {
				result.put("boardMaterialHost", DomainManager.getInstance().getBoardMaterialHost());
			}
			List l = BluetoothUtils.getBluetoothNames(webView.getContext().getApplicationContext());
			Logger.d("SessionManager.getDeviceName() = "+l);
			// Only the first Bluetooth name is reported; an empty list omits bluetoothName.
			if (l.size() > 0) {
				result.put("bluetoothName", l.get(0));
			}
			jsonObject.putOpt("result", result);
		} catch (JSONException e) {
			Logger.e("getDeviceInfo JSONException e ="+e.getMessage());
		}
		Logger.d("getHeaderInfo ="+jsonObject.toString());
		sendResult(callback, jsonObject.toString());
	}

	@Override
	public void startService(Context context, ServiceInfo browserInfo) {
		BizManager.getInstance().startService(context, browserInfo);
	}

	@Override
	public void replyString(PageCompleteInfo info, BaseWebViewBridge.PageListener listener) {
		// A null info reports "" to onPageComplete; a null listener drops the event.
		if (listener != null) {
			listener.onPageComplete(info == null? "" : info.data);
		}
	}

	@Override
	public void replyValue(PageTimeoutInfo info, BaseWebViewBridge.PageListener listener) {
		if (listener != null) {
			// Same rule as replyString, reported through onPageTimeout.
			listener.onPageTimeout(info == null? "" : info.data);
		}
	}

	/**
	 * JS 可用性
	 * @param callback
	 */
	@Override
	public void handleReady(JsCallback callback) {
		if (null == callback) {
			return;
		}
		JSONObject rspBody = new JSONObject();
		try {
			JSONObject retParams = new JSONObject();
			// canPlay is sent here as the string "true" or "false", whereas handleFavoriteAll
			// sends a JSON boolean, so pages reading both must allow for either form.
			retParams.put("canPlay", String.valueOf(GmeModuleChecker.canPlayVideo()));
			rspBody.put("code", 0);
			rspBody.put("message", "成功");
			rspBody.put("result", retParams);
		} catch (JSONException e) {
			Logger.e("canPlayVideo error msg = " +e.getMessage());
		}

		sendResult(callback, rspBody.toString());
	}

	/**
	 * 点播可用性
	 * @param callback
	 */
	@Override
	public void handleFavoriteAll(JsCallback callback) {
		if (null == callback) {
			return;
		}
		JSONObject rspBody = new JSONObject();
		try {
			JSONObject retParams = new JSONObject();
			// canPlay is a JSON boolean here.
			retParams.put("canPlay", GmeModuleChecker.canPlayVod());

			rspBody.put("code", 0);
			rspBody.put("message", "成功");
			rspBody.put("result", retParams);
		} catch (JSONException e) {
			Logger.e("canPlayVod error msg = " +e.getMessage());
		}

		sendResult(callback, rspBody.toString());
	}

	@Override
	public void share(BaseInfo browserInfo, final JsCallback callback, final ActivitySDK.OnJsActionListener listener) {
		ShareInfo info = (ShareInfo)browserInfo;
		// Rejected with -2 only when all three are missing: no valid URL, no img and no content;
		// any one of them is enough to forward to the host listener.
		if (!NetUtils.isUrlValid(info.getUrl())
				&& TextUtils.isEmpty(info.getImg()) && TextUtils.isEmpty(info.getContent())) {
			callback.onCallback(ErrorManager.getInstance().getErrorJson(-2));
		} else {
			dispatchToListener(info, callback, listener);
		}

	}

	@Override
	public void close() {

	}

	/**
	 * Hands the page's original request JSON to the host app and adapts its reply: a String must
	 * be valid JSON and is wrapped by toResultFormat unless already in result format, non-JSON
	 * answers -2, a map is serialised with null or empty giving "{}", and with no listener the
	 * page gets -4.
	 */
	private void dispatchToListener(BaseInfo browserInfo, final JsCallback callback,
									ActivitySDK.OnJsActionListener listener) {
		Logger.w("mOnJsActionListener "+(listener == null? "= null" : "!= null"));
		if (listener != null) {
			try {
				JSONObject jsonObject = new JSONObject(browserInfo.getOriginalJson());
				jsonObject.put("webViewId", "");
			} catch (JSONException e) {
				//ignore
			}
			// The listener may answer through either onResult or onResultMap, and the page is
			// answered once per call it makes.
			listener.onJsAction(browserInfo.getOriginalJson(), new ResultCallBack() {
				@Override
				public void onResult(String result) {
					Logger.d("BaseJsImpl onJsAction() onResult String: "+result);
					if (JsonUtils.isJson(result)) {
						if (!JsonUtils.isResultFormat(result)) {
							result = JsonUtils.toResultFormat(result);
						}
						sendResult(callback, result);
					} else {
						Logger.e("BaseJsImpl onJsAction() result is not valid json String.");
						sendResult(callback, ErrorManager.getInstance().getErrorJson(-2));
					}
				}

				@Override
				public void onResultMap(HashMap<String, Object> params) {
					if (params != null && params.size() > 0) {
						Logger.d("BaseJsImpl onJsAction onResult HashMap: "+params);
						String json = JsonUtils.mapToJson(params);
						sendResult(callback, json);
					} else {
						Logger.e("BaseJsImpl onResult HashMap: NULL");
						sendResult(callback, "{}"); // 返回空json
					}
				}
			});
		} else {
			try {
				sendResult(callback, ErrorManager.getInstance().getErrorJson(-4));
			} catch (NullPointerException e) {
				Logger.e(e.getMessage());
			} catch (Exception e) {
				Logger.e(e.getMessage());
			}
		}
	}
}
