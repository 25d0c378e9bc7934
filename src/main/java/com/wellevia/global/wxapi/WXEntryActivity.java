/*
 * Entry activity that the WeChat app starts in the app's wxapi package to answer a request the SDK
 * sent (login authorization, message share). It hands the intent to the WeChat API, which calls
 * onResp with the answer; the answer (a SendAuth.Resp for login, a BaseResp for share) is posted on
 * RxBus, where WeChatLoginPlatform and WeChatSharePlatform wait for it, and the activity finishes.
 * The app id is the "wechat_app_id" setting that the login reads too.
 */
package com.wellevia.global.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wellevia.global.base.rxbus.RxBus;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.LogUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "--WXEntryActivity--";

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, ConfigReader.getString(this, "wechat_app_id", false), false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            if (!wxApi.handleIntent(intent, this)) {
                LogUtil.logWarn(TAG + "intent is not a WeChat answer");
                finish();
            }
        } catch (Exception e) {
            LogUtil.logError(TAG + "handleIntent failed", e);
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.logDebug(TAG + "onResp type=" + resp.getType() + " errCode=" + resp.errCode);
        RxBus.getInstance().post(resp);
        finish();
    }
}
