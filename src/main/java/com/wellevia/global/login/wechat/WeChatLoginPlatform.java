/*
 * Runs WeChat OAuth login: an auth request goes to the installed WeChat app, the returned code is
 * exchanged for an access token, and the token fetches the user profile that becomes a
 * ThirdLoginResult. checkConfig must run before initThird, because initThird creates and registers
 * the API with the appId that checkConfig reads. The auth reply does not come through
 * onActivityResult, which is empty; it arrives on RxBus, where initThird subscribes for
 * SendAuth.Resp under this.toString(). logout removes that subscription with the same tag. Both
 * HTTP calls run inside Observable.create and report to the login callback from the
 * StringObserver's success or failure method.
 */
package com.wellevia.global.login.wechat;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wellevia.global.base.exception.AppUninstallException;
import com.wellevia.global.base.net.observer.StringObserver;
import com.wellevia.global.base.net.transform.LoadingTransformer;
import com.wellevia.global.base.rxbus.RxBus;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.login.ThirdLoginResult;
import com.wellevia.global.login.factory.ThirdLoginPlatform;
import com.wellevia.global.login.net.HttpClientManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class WeChatLoginPlatform extends ThirdLoginPlatform {
    public static final String LOG_TAG = "--WeiXinLoginPlatform--";

    /**
     * Read in checkConfig; used both to register the API and as the appid of the token request.
     */
    private String appId;

    /**
     * Decrypted in checkConfig; sent only as the secret parameter of the token request.
     */
    private String appSecret;

    /**
     * Stays null until initThird runs, which is why logout checks it.
     */
    private IWXAPI wxApi;

    @Override
    protected void initThird() {
        RxBus.getInstance().doSubscribe(this.toString(), SendAuth.Resp.class,
                (resp) -> handleAuthResp(resp));
        wxApi = WXAPIFactory.createWXAPI(mContext, appId, true);
        wxApi.registerApp(appId);
    }

    @Override
    protected boolean checkConfig() {
        // Returns true whenever both reads succeed; empty values are not rejected here, and only a
        // read that throws gives false.
        try {
            appId = ConfigReader.getString(mContext, "wechat_app_id", false);
            appSecret = ConfigReader.getDecryptedString(mContext, "wechat_app_secret");
            return true;
        } catch (Exception e) {
            LogUtil.logError(LOG_TAG + "wechat_app_id or wechat_app_secret is not config");
            return false;
        }
    }

    @Override
    protected void thirdLogin() {
        sendAuthRequest();
    }


    /**
     * Exchanges the one-time auth code for an access token at the oauth2 endpoint, using
     * grant_type=authorization_code.
     */
    private Request buildAccessTokenRequest(String code){
        return new Request.Builder()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appId
                        + "&secret=" + appSecret + "&code=" + code
                        + "&grant_type=authorization_code")
                .build();
    }

    /**
     * Needs both the access token and the openid from the token reply.
     */
    private Request buildUserInfoRequest(WxAccessTokenInfo wxAccessTokenInfo){
        return new Request.Builder()
                .url("https://api.weixin.qq.com/sns/userinfo?access_token=" +
                        wxAccessTokenInfo.getAccessToken() + "&openid=" + wxAccessTokenInfo.getOpenId())
                .build();
    }

    @Override
    public void logout() {
        // logout runs after every outcome, also when initThird never ran (config missing)
        if (wxApi != null) {
            wxApi.unregisterApp();
        }
        RxBus.getInstance().unRegister(this.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void handleAuthResp(SendAuth.Resp authResp) {
        LogUtil.logDebug(LOG_TAG + "handleAuthResp: code = " + authResp.errCode + " ,errStr = " + authResp.errStr);
        // Only ERR_OK goes on to the token exchange. Denied, unsupported and unknown codes fail,
        // and a user cancel is reported as a cancel.
        switch (authResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                mThirdLoginCallback.onLoginFail(new Exception("weChat login: user denied!"));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消登录
                mThirdLoginCallback.onLoginCancel();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                mThirdLoginCallback.onLoginFail(new Exception("weChat login: unSupport!"));
                break;
            case BaseResp.ErrCode.ERR_OK:
                //用户同意授权登陆
                requestAccessToken(authResp.code);
                break;
            default:
                mThirdLoginCallback.onLoginFail(new Exception("weChat login: other error!"));
                break;
        }
    }

    private void requestAccessToken(String code) {
        // An exception thrown in executeAccessTokenRequest is turned by Observable.create into an
        // error signal for the observer, rather than being thrown to the caller.
        Observable.<String>create((emitter) -> executeAccessTokenRequest(code, emitter))
                .compose(new LoadingTransformer(mContext).createTransformer(true))
                .subscribe(new StringObserver() {
                    @Override
                    protected String getTag() {
                        return mContext.toString();
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        mThirdLoginCallback.onLoginFail(new Exception(errorMsg));
                    }

                    @Override
                    protected void onSuccess(String data) {
                        WxAccessTokenInfo tokenInfo = JsonUtil.fromJson(data, WxAccessTokenInfo.class);
                        // A reply without access_token is treated as an error body and parsed
                        // again as WxErrorResponse for the failure message.
                        if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getAccessToken())) {
                            fetchUserInfo(tokenInfo);
                        } else {
                            WxErrorResponse errorResponse = JsonUtil.fromJson(data, WxErrorResponse.class);
                            mThirdLoginCallback.onLoginFail(new Exception(errorResponse.toString()));
                        }
                    }
                });

    }

    private void executeAccessTokenRequest(String code, ObservableEmitter emitter) throws Exception {
        // A blocking OkHttp call. The whole body is read and emitted as one string whatever the
        // HTTP status, leaving onSuccess to tell a token reply from an error reply.
        Call call = HttpClientManager.getInstance().call(buildAccessTokenRequest(code));
        Response response = call.execute();
        emitter.onNext(new String(response.body().bytes()));
        emitter.onComplete();
    }

    private void fetchUserInfo(WxAccessTokenInfo accessTokenInfo) {
        Observable.<String>create((emitter) -> executeUserInfoRequest(accessTokenInfo, emitter))
                .compose(new LoadingTransformer(mContext).createTransformer(true))
                .subscribe(new StringObserver() {
                    @Override
                    protected String getTag() {
                        return mContext.toString();
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        mThirdLoginCallback.onLoginFail(new Exception(errorMsg));
                    }

                    @Override
                    protected void onSuccess(String data) {
                        WxUserInfo userInfo = JsonUtil.fromJson(data, WxUserInfo.class);
                        // Success needs a unionid. The unionid, not the openid, becomes the
                        // third-party id, and the email is passed empty.
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUnionId())) {
                            String weChatId = userInfo.getUnionId();
                            String weChatToken = accessTokenInfo.getAccessToken();
                            String weChatName = userInfo.getNickname();
                            String weChatAvatar = userInfo.getHeadImgUrl();
                            LogUtil.logDebug(LOG_TAG + "weChat User Info: \nweChatId: " + weChatId
                                    + "\nweChatName: " + weChatName + "\nweChatAvatar: " + weChatAvatar);
                            ThirdLoginResult thirdLoginResult = ThirdLoginResult.create(weChatId, weChatToken, weChatName,
                                    "", weChatAvatar, "");
                            mThirdLoginCallback.onLoginSuccess(thirdLoginResult);
                        } else {
                            WxErrorResponse errorResponse = JsonUtil.fromJson(data, WxErrorResponse.class);
                            mThirdLoginCallback.onLoginFail(new Exception(errorResponse.toString()));
                        }
                    }
                });
    }

    private void executeUserInfoRequest(WxAccessTokenInfo accessTokenInfo, ObservableEmitter emitter) throws Exception {
        Call call = HttpClientManager.getInstance().call(buildUserInfoRequest(accessTokenInfo));
        Response response = call.execute();
        emitter.onNext(new String(response.body().bytes()));
        emitter.onComplete();
    }

    /**
     * When the WeChat app is not installed, this fails with AppUninstallException and sends no
     * request.
     */
    private void sendAuthRequest() {
        //询问是否安装微信
        if (!wxApi.isWXAppInstalled()) {
            mThirdLoginCallback.onLoginFail(new AppUninstallException("WeChat not install"));
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is the scope that allows the later sns/userinfo call; state is a fixed
        // string.
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        wxApi.sendReq(req);
    }
}
