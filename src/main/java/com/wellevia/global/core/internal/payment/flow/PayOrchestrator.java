/*
 * Drives one in-app purchase from the game's request to the final callback, keeping all
 * per-purchase state in PayBeanHolder so every static step and asynchronous callback reads the
 * same session. startPay picks official web pay, third-party web pay or the native path. The
 * native path consumes leftover purchases, queries the product and creates a server order,
 * possibly detouring through age collection or age authenticity. It then hands the order to the
 * channel provider, whose result arrives in PayResultCallback. Each asynchronous step re-reads the
 * session and stops silently once it is cleared, and notifyPayFail, notifyPayCancel and
 * notifySuccessPay end the session before calling the game.
 */
package com.wellevia.global.core.internal.payment.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.wellevia.gateway.core.GWSdkPlatform;
import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.bean.AndroidDeviceInfo;
import com.wellevia.gateway.core.bean.GwSdkError;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.gateway.core.bean.param.InitParam;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.net.observer.DataObserver;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.Base64Utils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.ConfirmOrderBean;
import com.wellevia.global.core.bean.CreateOrderBean;
import com.wellevia.global.core.bean.Header;
import com.wellevia.global.core.bean.PayRequestBean;
import com.wellevia.global.core.bean.WebPayUrlHeader;
import com.wellevia.global.core.bean.user_privacy.AgeAuthenticityResult;
import com.wellevia.global.core.common.Constant;
import com.wellevia.global.core.internal.payment.age.PayAgeAuthenticityFlowController;
import com.wellevia.global.core.internal.payment.age.PayAgeGateInfo;
import com.wellevia.global.core.internal.payment.error.PayErrorFactory;
import com.wellevia.global.core.internal.payment.provider.PayProvider;
import com.wellevia.global.core.internal.payment.provider.flexion.FlexionPaymentProvider;
import com.wellevia.global.core.internal.payment.provider.gateway.GatewayPaymentProvider;
import com.wellevia.global.core.internal.payment.provider.honor.HonorPaymentProvider;
import com.wellevia.global.core.internal.payment.provider.huawei.HuaweiPayManager;
import com.wellevia.global.core.internal.payment.provider.rustore.RuStorePaymentProvider;
import com.wellevia.global.core.internal.payment.provider.samsung.SamsungPayProvider;
import com.wellevia.global.core.internal.payment.provider.taptap.TapTapPayProvider;
import com.wellevia.global.core.internal.payment.provider.xsolla.XsollaPayManager;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.platform.core.BusinessPlatform;
import com.wellevia.global.core.ui.ActivityPhone;
import com.wellevia.global.core.ui.ActivityPrivacyPolicy;
import com.wellevia.global.core.ui.FragmentAgreementPay;
import com.wellevia.global.core.ui.FragmentPmtSelect;
import com.wellevia.global.core.ui.WebViewProxyActivity;
import com.wellevia.global.core.ui.view.GlobalAlertDialog;
import com.wellevia.global.core.ui.webview.CloseWebViewInterceptor;
import com.wellevia.global.core.ui.webview.WebViewInterceptor;
import com.wellevia.global.core.utils.AlertDialogUtil;
import com.wellevia.global.core.utils.DeviceUtil;
import com.wellevia.global.core.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 负责支付主链，包括渠道支付、WebView 支付、订单创建、回执确认和验年龄。
 */
public class PayOrchestrator {

    /**
     * Prefix for every log line written by this flow; it is public because PayResultCallback logs
     * with it too.
     */
    public static final String TAG = "---PayOrchestrator---";
    private static final String HUAWEI_IAP_CLASS_NAME = "com.huawei.hms.iap.Iap";
    private static final String FLEXION_CLASS_NAME = "com.solsalor.sdk.Flexion";
    private static final String HONOR_IAP_CLASS_NAME = "com.hihonor.iap.sdk.IapClient";
    private static final String XSOLLA_STORE_CLASS_NAME = "com.xsolla.android.store.XStore";
    private static final String SAMSUNG_IAP_CLASS_NAME = "com.samsung.android.sdk.iap.lib.helper.IapHelper";
    private static final String RUSTORE_PAY_CLASS_NAME = "ru.rustore.sdk.pay.PurchaseInteractor";
    private static final String TAPTAP_IAP_CLASS_NAME = "com.taptap.payment.iap.api.TapTapIAP";
    /**
     * Values of SdkSessionManager.getTwpKg: 0 turns third-party web pay off, 1 opens the
     * payment-method selection page and 2 opens the web pay URL directly; isWebPayAvailable treats
     * any other value as invalid.
     */
    private static final int THIRD_WEB_PAY_OFF = 0;
    private static final int THIRD_WEB_PAY_MODE_ONE = 1;
    private static final int THIRD_WEB_PAY_MODE_TWO = 2;

    /**
     * 通知支付取消。
     *
     * @param productId 商品 ID。
     */
    static void handleCancelPay(String productId) {
        // Package-level entry used by PayResultCallback when the channel reports a cancel; it ends
        // the session like any other cancel.
        notifyPayCancel(productId);
    }

    /**
     * 通知支付成功。
     *
     * @param productId 商品 ID。
     */
    static void handleSuccessPay(String productId) {
        // Used by ConfirmOrderObserver after the server confirms the order, and by the consume
        // step when a leftover purchase of the product is completed.
        notifySuccessPay(productId);
    }

    /**
     * gameAddCash 的主要逻辑
     */
    public static void startConsumeThenPay() {
        // Runs after startPay, continuePendingPay or an age retry has stored the session; without
        // one it returns and no game callback is invoked.
        PayBeanParam payBeanParam = requirePaySession("gameAddCash");
        if (payBeanParam == null) {
            return;
        }
        LogUtil.logDebug(TAG+payBeanParam.toString());
        RecordRegistry.getSdkTracker().recordMonitorCreateOrder(payBeanParam.productId);
        // The consume step decides the rest of the flow: a failure ends the pay, a completed
        // leftover purchase is reported as success without creating a new order, and only when
        // there is nothing to consume does the flow go on to query the product.
        IGWSdkAPICallback.ISdkConsumeCallback consumeCallback = new IGWSdkAPICallback.ISdkConsumeCallback() {

            @Override
            public void onConsumeFailure(GwSdkError error) {
                LogUtil.logDebug(PayOrchestrator.TAG+ "consumeBeforePay is failed:" + error.getSdkCode());
                // Each callback re-reads the session because a cancel or failure may have ended it
                // while the channel was working; a missing session stops the flow silently.
                PayBeanParam consumePayBeanParam = requirePaySession("consumeBeforePay onConsumeFailure");
                if (consumePayBeanParam == null) {
                    return;
                }

                // preConsumeError wraps the channel error so the game sees it as a failure of the
                // consume step rather than of the purchase.
                notifyPayFail(PayErrorFactory.preConsumeError(error));
            }

            @Override
            public void onConsumeSuccess() {
                LogUtil.logDebug(PayOrchestrator.TAG+ "consumeBeforePay is success.");
                PayBeanParam consumePayBeanParam = requirePaySession("consumeBeforePay onConsumeSuccess");
                if (consumePayBeanParam == null) {
                    return;
                }
                handleSuccessPay(consumePayBeanParam.productId);
            }

            @Override
            public void onNoConsume() {
                LogUtil.logDebug(PayOrchestrator.TAG+ "consumeBeforePay is no consume.");
                PayBeanParam consumePayBeanParam = requirePaySession("consumeBeforePay onNoConsume");
                if (consumePayBeanParam == null) {
                    return;
                }
                // Only the current product is queried; queryProductInfo creates the order from the
                // first detail returned.
                queryProductInfo(Collections.singletonList(consumePayBeanParam.productId));
            }

        };
        // The session context is cast to Activity, so the native path needs an Activity context or
        // this throws ClassCastException.
        selectPayProvider().consume((Activity) payBeanParam.context, payBeanParam.uid, payBeanParam.productId, consumeCallback);
    }

    /**
     * 从全局支付会话中读取支付参数。
     *
     * @param stage 调用方所处阶段，用于日志中定位问题。
     * @return 支付参数；缺失时返回 {@code null}。
     */
    private static PayBeanParam requirePaySession(String stage) {
        PayBeanParam payBeanParam = PayBeanHolder.getPayBeanParam();
        if (payBeanParam == null) {
            LogUtil.logWarn(TAG + stage + " pay session is null");
            // Clearing on a missing session also drops the stored pay callback, so after a null
            // return no later step can notify the game for this session.
            PayBeanHolder.clear();
        }
        return payBeanParam;
    }

    /**
     * 年龄认证服务器写入后，使用同一会话重新进入 gameAddCash。
     */
    private static void retryPayAfterAgeUpdate() {
        // Re-enters the native flow from the consume step, so the product query and order creation
        // run again and createOrder evaluates its age check on the new server reply.
        PayBeanParam payBeanParam = PayBeanHolder.getPayBeanParam();
        if (payBeanParam == null) {
            LogUtil.logWarn(TAG + "retryPayAfterAgeUpdate payBeanParam is null");
            return;
        }
        PayBeanHolder.setPayBeanParam(payBeanParam);
        startConsumeThenPay();
    }

    /**
     * 年龄认证成功的出口入口。
     */
    static void onAgeVerified() {
        // Reached from startAgeAuthenticity when the web authenticity check succeeds.
        retryPayAfterAgeUpdate();
    }
    /**
     * 将用户信息同步给当前支付渠道。
     */
    public static void syncProviderSession(Activity activity, String uid, String token) {
        // Uses whichever provider selectPayProvider resolves at call time; with the gateway
        // fallback that is a fresh instance.
        selectPayProvider().login(activity, uid, token);
    }


    /**
     * Picks the channel provider from the configured pay type in a fixed order, so the first
     * matching type wins. Each store type also requires its store class to load via
     * Class.forName; if it is missing, the stack trace is printed and the remaining
     * checks run. For example, pay type seven without its store class ends in a new
     * GatewayPaymentProvider.
     */
    private static PayProvider selectPayProvider() {
        if (Constant.isPayTypeSix(AppContextHolder.getContext())) {
            try {
                Class.forName(HONOR_IAP_CLASS_NAME);
                return HonorPaymentProvider.getInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (Constant.isPayTypeThree(AppContextHolder.getContext())) {
            try {
                Class.forName(HUAWEI_IAP_CLASS_NAME);
                return HuaweiPayManager.getInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (Constant.isPayTypeFour(AppContextHolder.getContext())) {
            try {
                Class.forName(FLEXION_CLASS_NAME);
                return FlexionPaymentProvider.getInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (Constant.isPayTypeSeven(AppContextHolder.getContext())) {
            try {
                Class.forName(XSOLLA_STORE_CLASS_NAME);
                return XsollaPayManager.getInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (Constant.isPayTypeEight(AppContextHolder.getContext())) {
            try {
                Class.forName(SAMSUNG_IAP_CLASS_NAME);
                return SamsungPayProvider.getInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (Constant.isPayTypeNine(AppContextHolder.getContext())) {
            try {
                Class.forName(RUSTORE_PAY_CLASS_NAME);
                return RuStorePaymentProvider.getInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (Constant.isPayTypeTen(AppContextHolder.getContext())) {
            try {
                Class.forName(TAPTAP_IAP_CLASS_NAME);
                return TapTapPayProvider.getInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Created anew on every call, unlike the singleton providers above, so it carries no
        // instance state from one call to the next.
        return new GatewayPaymentProvider();
    }

    /**
     * Third-party web pay is offered only when the switch is 1 or 2, the gateway pay type is
     * neither 4 nor 5, and isKgPublish is false. Example: switch 2, pay type 0 and isKgPublish
     * false give true; switch 3 logs an error and gives false.
     */
    public static boolean isWebPayAvailable(Context context) {
        int thirdWebPayKg = SdkSessionManager.getInstance().getTwpKg();
        if (thirdWebPayKg == THIRD_WEB_PAY_OFF) {
            return false;
        }

        if (thirdWebPayKg != THIRD_WEB_PAY_MODE_ONE && thirdWebPayKg != THIRD_WEB_PAY_MODE_TWO) {
            LogUtil.logError(TAG + "invalid thirdWebPayKg= " + thirdWebPayKg);
            return false;
        }

        int pType = Constant.getGatewayPayType(context);
        // Gateway pay types 4 and 5 never get third-party web pay, even with the switch on.
        if (pType == 4 || pType == 5) {
            LogUtil.logError(TAG + "pType not support webp= " + pType);
            return false;
        }

        return !SdkSessionManager.getInstance().isKgPublish();
    }

    /**
     * Returns an empty string instead of null, so tracking still gets a product id when no session
     * is stored.
     */
    private static String getCurrentProductId() {
        PayBeanParam payBeanParam = PayBeanHolder.getPayBeanParam();
        return payBeanParam == null ? "" : payBeanParam.productId;
    }

    /**
     * Rewrites the values of known query keys in the web pay template with session data, keeping
     * the body, unknown keys and the fragment. Example: body?user=&zone=&foo=1#f becomes
     * body?user=U&zone=S&foo=1#f, where U is the session uid and S its gameServerId. Keys match
     * case-sensitively, and only headerdata is URL-encoded; the other values are appended as they
     * are.
     */
    private static String buildIwPlayUrl(String twpUrl) {
        PayBeanParam payBeanParam = requirePaySession("getIwPlayUrl");
        if (payBeanParam == null) {
            return twpUrl;
        }

        int questionIndex = twpUrl.indexOf('?');
        // A '?' at index 0 or as the last character leaves no usable body or query, and a URL
        // without '?' gives -1; in all three cases the template is returned unchanged.
        if (questionIndex <= 0 || questionIndex == twpUrl.length() - 1) {
            LogUtil.logError(TAG + "twpUrl is invalid=" + twpUrl);
            return twpUrl;
        }

        int queryStart = questionIndex + 1;
        int fragmentIndex = twpUrl.indexOf('#', queryStart);
        String urlBody = twpUrl.substring(0, questionIndex);
        String queryString = fragmentIndex < 0 ? twpUrl.substring(queryStart) : twpUrl.substring(queryStart, fragmentIndex);
        String fragment = fragmentIndex < 0 ? "" : twpUrl.substring(fragmentIndex);
        // The limit -1 keeps empty segments, such as one after a trailing '&'; those segments, and
        // any whose '=' is missing or first, are logged and dropped rather than copied.
        String[] existingParams = queryString.split("&", -1);
        List<String> resultParams = new ArrayList<>(existingParams.length);
        for (int i = 0; i < existingParams.length; i++) {
            int separatorIndex = existingParams[i].indexOf('=');
            if (separatorIndex <= 0) {
                LogUtil.logWarn(TAG + "invalid existingParams[" + i + "] =" + existingParams[i]);
            } else {
                String key = existingParams[i].substring(0, separatorIndex);
                String value;
                switch (key) {
                    case "user":
                        value = payBeanParam.uid;
                        break;
                    case "game":
                        value = ConfigReader.getDecryptedString(payBeanParam.context, "appId");
                        break;
                    case "zone":
                        value = payBeanParam.gameServerId;
                        break;
                    case "roleid":
                        value = payBeanParam.gameRoleId;
                        break;
                    // wtype is always sent as 1, whatever value the template holds.
                    case "wtype":
                        value = "1";
                        break;
                    case "headerdata":
                        value = Base64Utils.urlEncode(WebPayUrlHeader.getHeaderJson());
                        break;
                    case "orderNum":
                        value = payBeanParam.gameOrderId;
                        break;
                    case "goodsType":
                        value = payBeanParam.productId;
                        break;
                    case "productId":
                        value = payBeanParam.productId;
                        break;
                    // Unrecognised keys are kept verbatim, template value included.
                    default:
                        resultParams.add(existingParams[i]);
                        LogUtil.logWarn(TAG + "no handle param existingParams[" + i + "] =" + existingParams[i]);
                        continue;
                }
                // A null session value becomes an empty string, so the key is still sent; for
                // example, a null gameRoleId yields roleid=.
                resultParams.add(key + "=" + (value == null ? "" : value));
            }
        }

        // Empty only when every segment was dropped, as in body?&&; the original template is then
        // returned.
        if (resultParams.isEmpty()) {
            LogUtil.logError(TAG + "twpUrl has no valid params=" + twpUrl);
            return twpUrl;
        }
        return urlBody + "?" + TextUtils.join("&", resultParams) + fragment;
    }

    /**
     * 在继续支付前，将服务端年龄要求展示给用户。
     *
     * @param context         订单创建时使用的 Activity 属组件。
     * @param createOrderBean 包含年龄认证要求的订单。
     */
    private static void showAgeAuthenticityPrompt(Context context, CreateOrderBean createOrderBean) {
        // Marks the session not pending before any early return. The dialog needs an Activity, so
        // any other context ends the pay with COMMON_CONTEXT_INVALID.
        PayBeanHolder.markNotPending();
        if (!(context instanceof Activity)) {
            LogUtil.logError(TAG + "showActivateAgeAuthenticityPrompt context is not activity");
            notifyPayFail(PayErrorFactory.fromSdkError(ErrorCode.SdkError.COMMON_CONTEXT_INVALID));
            return;
        }

        Activity activity = (Activity) context;
        // Button labels are looked up in a context with the locale from LanguageUtil.resolveLocale
        // applied.
        Context localizedContext = resolveActivityContext(activity);
        CreateOrderBean.CollectPayAge needCollectPayAge = createOrderBean == null
                ? null
                : createOrderBean.getNeedCollectPayAge();
        GlobalAlertDialog.Builder builder = new GlobalAlertDialog.Builder(activity)
                .setNegativeButton(ResourceHelper.getString(localizedContext, "global_lib_cancel"), it -> {
                    PayOrchestrator.onAgeCancelClicked(it);
                });
        // The confirm button appears when there is no server age data or a retry is still allowed;
        // otherwise the dialog offers only cancel, which ends the pay.
        if (needCollectPayAge == null || needCollectPayAge.canRetryAgeAuthenticity()) {
            builder.setPositiveButton(ResourceHelper.getString(localizedContext, "global_lib_alert_ok"),
                    it -> {
                        PayOrchestrator.onAgeVerifyClicked(activity, createOrderBean, it);
                    });
        }
        // Title and message are set only when the server sent non-empty text; otherwise they are
        // left unset.
        if (needCollectPayAge != null && !TextUtils.isEmpty(needCollectPayAge.getActivateAgeAuthenticityTitle())) {
            builder.setTitle(needCollectPayAge.getActivateAgeAuthenticityTitle());
        }

        if (needCollectPayAge != null && !TextUtils.isEmpty(needCollectPayAge.getActivateAgeAuthenticityContent())) {
            builder.setMessage(needCollectPayAge.getActivateAgeAuthenticityContent());
        }
        builder.build().show();
        RecordRegistry.getSdkTracker().recordNoticeAgeVerifyKid();
    }

    /**
     * Asks the current provider for product details and, on success, creates the server order from
     * the first returned product; later products and notFoundSkuIds are ignored.
     */
    private static void queryProductInfo(List<String> list) {
        PayBeanParam payBeanParam = requirePaySession("queryProductInfo");
        if (payBeanParam == null) {
            return;
        }
        Context context = payBeanParam.context;
        IGWSdkAPICallback.ISdkSkuDetailsCallback isSkuDetailsCallback = new IGWSdkAPICallback.ISdkSkuDetailsCallback() {

            @Override
            public void onQueryFailure(GwSdkError error) {
                PayBeanParam queryPayBeanParam = requirePaySession("queryProductInfo onQueryFailure");
                if (queryPayBeanParam == null) {
                    return;
                }
                // A null error is mapped with code 0.
                int sdkCode = error != null ? error.getSdkCode() : 0;

                PayErrorFactory.ErrorDetail errorDetail = PayErrorFactory.fromCode(queryPayBeanParam.context, sdkCode);
                // The game's fail callback fires only after the user confirms the error dialog, so
                // the session stays stored until then.
                AlertDialogUtil.showErrorWithCallback(queryPayBeanParam.context, errorDetail.code, errorDetail.message, new AlertDialogUtil.ConfirmCallback() {

                    @Override
                    public void onConfirmed() {
                        notifyPayFail(PayErrorFactory.fromQueryProductError(error));
                    }

                });
            }

            @Override
            public void onQuerySuccess(List<Product> skuDetailsList, List<String> notFoundSkuIds) {
                if (requirePaySession("queryProductInfo onQuerySuccess") == null) {
                    return;
                }
                // An empty result counts as a failure even though the query itself succeeded; the
                // tracker receives the requested ids.
                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    RecordRegistry.getSdkTracker().recordMonitorInvalidProductId(list.toString(), "", "");
                    notifyPayFail(PayErrorFactory.queryProductEmpty());
                    LogUtil.logError(PayOrchestrator.TAG+ "gameAddCash:QueryProducts is null or empty");
                } else {
                    createOrder(skuDetailsList.get(0));
                }
            }

        };

        // Passes true for showLoading, whereas queryProducts lets its caller choose.
        selectPayProvider().querySkuDetails((Activity) context, list, true, isSkuDetailsCallback);
    }

    /**
     * 正常工作的主体进入点
     */
    public static void startPay(PayBeanParam payBeanParam) {
        // The session is stored first because every later step, including those run from
        // asynchronous callbacks, reads it back from PayBeanHolder instead of taking parameters.
        PayBeanHolder.setPayBeanParam(payBeanParam);
        // Pay type five uses only the official web pay URL from the session manager; an empty URL
        // ends the pay with PAY_INVALID_PARAM.
        if (Constant.isPayTypeFive(payBeanParam.context)) {
            String officialWebPayUrl = SdkSessionManager.getInstance().getOfficialWebPayUrl();
            if (TextUtils.isEmpty(officialWebPayUrl)) {
                notifyPayFail(PayErrorFactory.fromSdkError(ErrorCode.SdkError.PAY_INVALID_PARAM));
            } else {
                payForUrl(payBeanParam.productId, officialWebPayUrl);
            }
        } else if (isWebPayAvailable(payBeanParam.context)) {
            // Mode 2 opens the third-party web pay page straight away; mode 1 shows
            // FragmentPmtSelect, and this method starts nothing else.
            if (SdkSessionManager.getInstance().getTwpKg() == THIRD_WEB_PAY_MODE_TWO) {
                payForUrl(payBeanParam.productId, SdkSessionManager.getInstance().getTwpUrl());
            } else {
                Intent intent = ActivityPhone.getIntent(payBeanParam.context, FragmentPmtSelect.class, null);
                payBeanParam.context.startActivity(intent);
            }
        } else {
            // When neither web route applies, the native channel flow runs.
            startConsumeThenPay();
        }
    }

    /**
     * Creates the server order for the queried product through the endpoint for the current pay
     * type. skuDetails is captured by the observer, so the channel pay later uses the same product
     * details that were queried.
     */
    private static void createOrder(Product skuDetails) {
        PayBeanParam payBeanParam = requirePaySession("createOrder");
        if (payBeanParam == null) {
            return;
        }
        Context context = payBeanParam.context;
        DataObserver observer;
        // isUI chooses between a BaseUIObserver and a BaseGameObserver; both send errors to
        // handleCreateOrderError, but only the UI one checks the reply's age requirements.
        if (payBeanParam.isUI) {
            observer = new BaseUIObserver<CreateOrderBean>(context) {

                @Override
                protected String setTag() {
                    return context.toString();
                }

                @Override
                protected void onError(int code, String errorMsg) {
                    handleCreateOrderError(context, code, errorMsg);
                }

                @Override
                protected void onSuccess(CreateOrderBean data) {
                    // The session is read again because the request can outlive it; the age pages
                    // then use the context stored in that session.
                    PayBeanParam latestPayBeanParam = requirePaySession("createOrder onSuccess");
                    if (latestPayBeanParam == null) {
                        return;
                    }
                    // needAge 1 opens the age input page, 2 shows the authenticity prompt, and
                    // anything else pays. In the first two cases no channel pay starts here.
                    switch (resolveAgeFlowAction(data)) {
                        case OPEN_AGE_INPUT_PAGE:
                            openAgeUpdatePage(latestPayBeanParam.context, data);
                            break;
                        case PROMPT_AGE_AUTHENTICITY:
                            showAgeAuthenticityPrompt(latestPayBeanParam.context, data);
                            break;
                        default:
                            handleCreateOrderSuc(data, skuDetails);
                            break;
                    }
                }

            };
        } else {
            observer = new BaseGameObserver<CreateOrderBean>(context) {

                @Override
                protected String setTag() {
                    return context.toString();
                }

                @Override
                protected void onError(int code, String errorMsg) {
                    handleCreateOrderError(context, code, errorMsg);
                }

                @Override
                protected void onSuccess(CreateOrderBean data) {
                    // This observer never inspects age data in the reply and always continues to
                    // the channel pay.
                    if (requirePaySession("createOrder onSuccess") == null) {
                        return;
                    }
                    handleCreateOrderSuc(data, skuDetails);
                }

            };
        }
        // Every branch sends the same session fields and the product price, currency, id and
        // title; only the endpoint differs by pay type.
        if (Constant.isPayTypeThree(context)) {
            ApiServiceManager2.createHuaweiOrder(context, payBeanParam.uid, payBeanParam.gameOrderId, payBeanParam.gameRoleId, payBeanParam.gameServerId, payBeanParam.gamePaySuccessUrl, skuDetails.getPrice(), skuDetails.getCurrency(), skuDetails.getProductId(), skuDetails.getTitle(), payBeanParam.token, payBeanParam.gameExtraInfo, observer);
        } else if (Constant.isPayTypeSix(context)) {
            ApiServiceManager2.createHonorOrder(context, payBeanParam.uid, payBeanParam.gameOrderId, payBeanParam.gameRoleId, payBeanParam.gameServerId, payBeanParam.gamePaySuccessUrl, skuDetails.getPrice(), skuDetails.getCurrency(), skuDetails.getProductId(), skuDetails.getTitle(), payBeanParam.token, payBeanParam.gameExtraInfo, observer);
        } else if (Constant.isPayTypeFour(context)) {
            ApiServiceManager2.createFlexionOrder(context, payBeanParam.uid, payBeanParam.gameOrderId, payBeanParam.gameRoleId, payBeanParam.gameServerId, payBeanParam.gamePaySuccessUrl, skuDetails.getPrice(), skuDetails.getCurrency(), skuDetails.getProductId(), skuDetails.getTitle(), payBeanParam.token, payBeanParam.gameExtraInfo, observer);
        } else if (Constant.isPayTypeSeven(context)) {
            ApiServiceManager2.createXsollaOrder(context, payBeanParam.uid, payBeanParam.gameOrderId, payBeanParam.gameRoleId, payBeanParam.gameServerId, payBeanParam.gamePaySuccessUrl, skuDetails.getPrice(), skuDetails.getCurrency(), skuDetails.getProductId(), skuDetails.getTitle(), payBeanParam.token, payBeanParam.gameExtraInfo, observer);
        } else if (Constant.isPayTypeEight(context)) {
            ApiServiceManager2.createSamsungOrder(context, payBeanParam.uid, payBeanParam.gameOrderId, payBeanParam.gameRoleId, payBeanParam.gameServerId, payBeanParam.gamePaySuccessUrl, skuDetails.getPrice(), skuDetails.getCurrency(), skuDetails.getProductId(), skuDetails.getTitle(), payBeanParam.token, payBeanParam.gameExtraInfo, observer);
        } else if (Constant.isPayTypeNine(context)) {
            ApiServiceManager2.createRuStoreOrder(context, payBeanParam.uid, payBeanParam.gameOrderId, payBeanParam.gameRoleId, payBeanParam.gameServerId, payBeanParam.gamePaySuccessUrl, skuDetails.getPrice(), skuDetails.getCurrency(), skuDetails.getProductId(), skuDetails.getTitle(), payBeanParam.token, payBeanParam.gameExtraInfo, observer);
        } else if (Constant.isPayTypeTen(context)) {
            ApiServiceManager2.createTapTapOrder(context, payBeanParam.uid, payBeanParam.gameOrderId, payBeanParam.gameRoleId, payBeanParam.gameServerId, payBeanParam.gamePaySuccessUrl, skuDetails.getPrice(), skuDetails.getCurrency(), skuDetails.getProductId(), skuDetails.getTitle(), payBeanParam.token, payBeanParam.gameExtraInfo, observer);
        } else {
            // The fallback uses the gateway endpoints, chosen by gateway pay type 0 or 1.
            if (Constant.getGatewayPayType(context) == 0) {
                ApiServiceManager2.createGatewayOrder(context, payBeanParam.uid, payBeanParam.gameOrderId, payBeanParam.gameRoleId, payBeanParam.gameServerId, payBeanParam.gamePaySuccessUrl, skuDetails.getPrice(), skuDetails.getCurrency(), skuDetails.getProductId(), skuDetails.getTitle(), payBeanParam.token, payBeanParam.gameExtraInfo, observer);
            } else if (Constant.getGatewayPayType(context) == 1) {
                ApiServiceManager2.createGatewayTypeOneOrder(context, payBeanParam.uid, payBeanParam.gameOrderId, payBeanParam.gameRoleId, payBeanParam.gameServerId, payBeanParam.gamePaySuccessUrl, skuDetails.getPrice(), skuDetails.getCurrency(), skuDetails.getProductId(), skuDetails.getTitle(), payBeanParam.token, payBeanParam.gameExtraInfo, observer);
            }
        }
    }

    /**
     * 构建 Web 支付页面使用的拦截器。
     *
     * @param productId 已支付商品 ID。
     * @return 用于控制 Web 支付页面导航的拦截器。
     */
    private static List<WebViewInterceptor> buildWebViewInterceptors(final String productId) {
        // The close interceptor ends the web pay session through onWebPayClosed, using the product
        // id captured here.
        List<WebViewInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new CloseWebViewInterceptor(() -> onWebPayClosed(productId)));
        return interceptors;
    }

    /**
     * 继续当前会话中的待处理支付。
     *
     * @param localPay true 表示走本地支付，false 表示走 WebView 支付。
     */
    public static void continuePendingPay(boolean localPay) {
        // Logs before the null check, so a missing session still shows up in the log together with
        // the requested route.
        PayBeanParam payBeanParam = requirePaySession("continuePendingPay");
        LogUtil.logDebug(TAG + "continuePendingPay isLocalPay=" + localPay
                + " payBeanParam=" + payBeanParam);
        if (payBeanParam == null) {
            return;
        }

        if (localPay) {
            // The native path needs a product id; an empty one fails the pay with
            // PAY_INVALID_PARAM instead of querying an empty list.
            if (TextUtils.isEmpty(payBeanParam.productId)) {
                notifyPayFail(PayErrorFactory.fromSdkError(ErrorCode.SdkError.PAY_INVALID_PARAM));
                return;
            }
            startConsumeThenPay();
        } else {
            // The web route takes the third-party URL from SdkSessionManager.
            payForUrl(payBeanParam.productId, SdkSessionManager.getInstance().getTwpUrl());
        }
    }

    /**
     * 打开原生年龄输入页，并保留创建订单返回的现有年龄数据。
     *
     * @param context         支付链路使用的 Activity 属组件。
     * @param createOrderBean 当前年龄收集状态。
     */
    private static void openAgeUpdatePage(Context context, CreateOrderBean createOrderBean) {
        // Like the authenticity prompt, this marks the session not pending and requires an
        // Activity; any other context fails the pay with COMMON_CONTEXT_INVALID.
        PayBeanHolder.markNotPending();
        if (!(context instanceof Activity)) {
            LogUtil.logError(TAG + "openAgeUpdatePage context is not activity");
            notifyPayFail(PayErrorFactory.fromSdkError(ErrorCode.SdkError.COMMON_CONTEXT_INVALID));
            return;
        }

        Bundle mBundle = new Bundle();
        // A null order leaves the extra_create_order_bean entry out, so the page gets an empty
        // bundle.
        if (createOrderBean != null) {
            mBundle.putParcelable("extra_create_order_bean", createOrderBean);
        }
        // The session is not cleared here, so a later onAgeVerified or cancelPay still finds its
        // product id and callback.
        context.startActivity(ActivityPrivacyPolicy.getIntent(context, FragmentAgreementPay.class, mBundle));
    }

    /**
     *初始化支付渠道 SDK
     *
     * @param activity	调用支付的上下文。
     * @param initParam	初始化信息。
     */
    public static void init(Activity activity, InitParam initParam) {
        // Skips initialization when the resolved provider already reports itself initialized.
        if (selectPayProvider().isInitialized()) {
            LogUtil.logDebug(TAG + "is init");
            return;
        }
        selectPayProvider().init(activity, initParam);
    }

    public static AndroidDeviceInfo getDeviceInfo(Activity activity) {
        // Delegates straight to the gateway platform, whatever provider is selected.
        return GWSdkPlatform.getInstance().getGWAndroidDeviceInfo(activity);
    }

    /**
     * Product lookup for the game outside any purchase: it neither reads nor changes the pay
     * session, passes only the found products to the caller and logs the ids not found.
     */
    public static void queryProducts(Activity activity, List<String> productIds, boolean showLoading, IGlobalSdkAPICallback.IGetProductsCallback callback) {
        IGWSdkAPICallback.ISdkSkuDetailsCallback listener = new IGWSdkAPICallback.ISdkSkuDetailsCallback() {
            @Override
            public void onQueryFailure(GwSdkError error) {
                LogUtil.logError(TAG + "onQueryFailure result:"+ PayErrorFactory.fromQueryProductError(error));
                callback.onQueryFail();
            }

            @Override
            public void onQuerySuccess(List<Product> skuDetailsList, List<String> notFoundSkuIds) {
                LogUtil.logDebug(TAG + "onQuerySuccess validProductIds:"+ skuDetailsList.toString());
                LogUtil.logDebug(TAG + "onQuerySuccess invalidProductIds:"+ notFoundSkuIds.toString());
                callback.onQuerySuccess(skuDetailsList);
            }
        };
        selectPayProvider().querySkuDetails(activity, productIds, showLoading, listener);
    }

    /**
     * Opens a web pay page after filling the template URL with session data. The start is tracked
     * before the URL is checked, so an empty URL produces both a start event and a fail event.
     */
    public static void payForUrl(String productId, String targetPayUrl){
        RecordRegistry.getSdkTracker().recordMonitorCreateOrder(productId);
        LogUtil.logDebug(TAG + "payUrl=" + targetPayUrl);
        if (TextUtils.isEmpty(targetPayUrl)) {
            LogUtil.logError(TAG + "payUrl is null,please check the config");
            notifyPayFail(PayErrorFactory.fromSdkError(ErrorCode.SdkError.PAY_INVALID_PARAM));
            return;
        }
        // When isMapItwDomain is true, buildIwPlayUrl's key set is used; otherwise
        // buildGlobalUrl's, which also needs a country abbreviation. Every branch re-reads the
        // session and casts its context to Activity before opening the page.
        if (Constant.isMapItwDomain()) {
            PayBeanParam payBeanParam = requirePaySession("payForUrl before open iwplay url");
            if (payBeanParam == null) {
                return;
            }
            openPayWebPage((Activity) payBeanParam.context, buildIwPlayUrl(targetPayUrl), productId);
        } else {
            String countryAbbr = SdkSessionManager.getInstance().getCountryAbbr();
            // With no cached country, it is fetched from the location service first; a non-empty
            // answer is cached in SdkSessionManager for later pays, and an empty one is sent as an
            // empty channelGroup.
            if (TextUtils.isEmpty(countryAbbr)) {
                PayBeanParam payBeanParam = requirePaySession("payForUrl before query user location");
                if (payBeanParam == null) {
                    return;
                }
                BusinessPlatform.getUserLocationInfo(payBeanParam.context, new IGlobalSdkAPICallback.IGetUserLocationInfoCallback() {
                    @Override
                    public void onFinish(HashMap<String, String> userLocationInfo) {
                        String countryAbbrByNet = userLocationInfo.get("countryAbbr");
                        LogUtil.logDebug(TAG + "countryAbbrByNet = " + countryAbbrByNet);
                        String countryAbbrTemp = countryAbbrByNet;
                        if (TextUtils.isEmpty(countryAbbrByNet)) {
                            LogUtil.logError(TAG + "getUserLocationInfo countryAbbr=null");
                            countryAbbrTemp = "";
                        } else {
                            SdkSessionManager.getInstance().setCountryAbbr(countryAbbrByNet);
                        }
                        // The session is read again because the location lookup answers
                        // asynchronously.
                        PayBeanParam callbackPayBeanParam = requirePaySession("payForUrl before open global url");
                        if (callbackPayBeanParam == null) {
                            return;
                        }
                        openPayWebPage((Activity) callbackPayBeanParam.context, buildGlobalUrl(targetPayUrl, countryAbbrTemp),
                                productId);
                    }
                });
            } else {
                PayBeanParam payBeanParam = requirePaySession("payForUrl before open global url");
                if (payBeanParam == null) {
                    return;
                }
                openPayWebPage((Activity) payBeanParam.context, buildGlobalUrl(targetPayUrl, countryAbbr), productId);
            }
        }
    }

    /**
     * 将年龄数据中的 needAge 值映射为运行时年龄流程动作。
     *
     * @param createOrderBean 包含收集年龄数据的订单创建回复。
     * @return 当前创建订单回复需要的流程动作。
     */
    static PayAgeFlowAction resolveAgeFlowAction(CreateOrderBean createOrderBean) {
        // A missing reply or missing age data means no age step. Example: needAge 2 gives
        // PROMPT_AGE_AUTHENTICITY; needAge 0 or 3 gives CONTINUE_PAYMENT.
        if (createOrderBean == null || createOrderBean.getNeedCollectPayAge() == null) {
            return PayAgeFlowAction.CONTINUE_PAYMENT;
        }

        int needAge = createOrderBean.getNeedCollectPayAge().getNeedAge();
        if (needAge == 1) {
            return PayAgeFlowAction.OPEN_AGE_INPUT_PAGE;
        }

        if (needAge == 2) {
            return PayAgeFlowAction.PROMPT_AGE_AUTHENTICITY;
        }

        return PayAgeFlowAction.CONTINUE_PAYMENT;
    }

    /**
     * Copies the session values into a PayResultCallback at launch, so the later order
     * confirmation uses them even if the holder changes. orderInfo is the order id chosen in
     * handleCreateOrderSuc and travels as gatewayOrderId in both the request and the callback.
     */
    private static void launchChannelPay(Product skuDetails, String orderInfo, int sandbox) {
        PayBeanParam payBeanParam = requirePaySession("launchChannelPay");
        if (payBeanParam == null) {
            return;
        }
        // Here too the session context must be an Activity.
        Activity activity = (Activity) payBeanParam.context;
        String productId = skuDetails.getProductId();
        String uid = payBeanParam.uid;
        String token = payBeanParam.token;
        String gameOrderId = payBeanParam.gameOrderId;
        String gatewayOrderId = orderInfo;
        String gameRoleId = payBeanParam.gameRoleId;
        String gameServerId = payBeanParam.gameServerId;
        PayResultCallback payResultCallback = new PayResultCallback(productId, activity, uid, gameOrderId, gatewayOrderId, gameRoleId, gameServerId, token);
        PayRequestBean payRequestBean = new PayRequestBean(uid, productId, gatewayOrderId,
                gameRoleId, gameServerId, sandbox);
        // The channel reports cancel, failure or success to PayResultCallback, which continues the
        // flow from there.
        selectPayProvider().pay(activity, payRequestBean, payResultCallback);
    }

    private static void openPayWebPage(Activity activity, String twpUrl, String productId) {
        WebViewProxyActivity.openUrl(activity, twpUrl, true, buildWebViewInterceptors(productId));
    }

    /**
     * Cancel on the authenticity prompt is tracked and then ends the pay as a cancel.
     */
    private static void onAgeCancelClicked(View view) {
        RecordRegistry.getSdkTracker().recordCancelNoticeAgeVerifyKid();
        cancelPay();
    }

    private static void onAgeVerifyClicked(Activity activity, CreateOrderBean order, View view) {
        RecordRegistry.getSdkTracker().recordConfirmNoticeAgeVerifyKid("2");
        startAgeAuthenticity(activity, order);
    }

    /**
     * Runs the web-based authenticity check and maps each outcome onto the pay: a user cancel ends
     * it as a cancel, an error fails it with COMMON_NETWORK_ERROR, success restarts the native
     * flow, and a failed check shows the failure dialog with the server's result.
     */
    private static void startAgeAuthenticity(Activity activity, CreateOrderBean createOrderBean) {
        PayAgeAuthenticityFlowController flowController = new PayAgeAuthenticityFlowController();
        flowController.verifyByWebView(activity, new PayAgeAuthenticityFlowController.VerificationCallback() {
            @Override
            public void onCancelPay() {
                cancelPay();
            }

            @Override
            public void onError() {
                notifyPayFail(PayErrorFactory.fromSdkError(ErrorCode.SdkError.COMMON_NETWORK_ERROR));
            }

            @Override
            public void onVerified() {
                onAgeVerified();
            }

            @Override
            public void onVerifyFailed(AgeAuthenticityResult result) {
                showAgeAuthenticityFailDialog(activity, createOrderBean, result);
            }
        });
    }

    private static void onAgeRetryClicked(CreateOrderBean createOrderBean, AgeAuthenticityResult result, Activity activity, View view) {
        RecordRegistry.getSdkTracker().recordRetryVerifyKid("2");
        // 重试前先把服务端返回的最新规则写回本次订单，再切到年龄输入页
        applyAgeAuthenticityResult(createOrderBean, result);
        openAgeUpdatePage(activity, createOrderBean);
    }

    /**
     * Code -1 counts as a network failure and also shows a short toast; any other code is reported
     * as a server failure with that code and message. Example: -1 gives createOrderNetworkFailed,
     * while 500 gives createOrderServerFailed(500, errorMsg).
     */
    private static void handleCreateOrderError(Context context, int errorCode, String errorMsg) {
        if (errorCode == -1) {
            Context localizedContext = resolveActivityContext(context);
            ToastUtil.showShort(ResourceHelper.getString(localizedContext, "global_lib_warm_prompt_hint"));
            notifyPayFail(PayErrorFactory.createOrderNetworkFailed());
        } else {
            notifyPayFail(PayErrorFactory.createOrderServerFailed(errorCode, errorMsg));
        }
    }

    /**
     * Applies the locale from LanguageUtil.resolveLocale; this class uses the result only for
     * string lookups.
     */
    private static Context resolveActivityContext(Context context) {
        return LanguageUtil.applyLocale(context, LanguageUtil.resolveLocale(context));
    }

    /**
     * 将年龄验证响应合并回原始订单，再重新打开年龄输入页时，
     * 页面初始化拿到各个主体变量的信息
     *
     * @param createOrderBean  支付使用的订单对象。
     * @param authenticityResult  最新年龄验证响应。
     */
    static void applyAgeAuthenticityResult(CreateOrderBean createOrderBean, AgeAuthenticityResult authenticityResult) {
        // When the order carries no age data there is no CollectPayAge to update, so nothing is
        // merged.
        if (createOrderBean == null || createOrderBean.getNeedCollectPayAge() == null) {
            return;
        }

        PayAgeGateInfo ageGateInfo = PayAgeGateInfo.fromResult(authenticityResult);
        CreateOrderBean.CollectPayAge collectPayAge = createOrderBean.getNeedCollectPayAge();
        // Each field is overwritten only when the new result provides it, so values from the
        // original create-order reply survive a partial result. Example: a result with a country
        // code and an empty age scope list updates the country and keeps the old scope list.
        if (ageGateInfo.hasCountryCode()) {
            collectPayAge.setCountryCode(ageGateInfo.getCountryCode());
        }
        // The age type changes only when PayAgeGateInfo says the pay age page supports the
        // result's input type.
        if (ageGateInfo.isSupportedByPayAgePage()) {
            collectPayAge.setAgeType(ageGateInfo.getAgeInputType());
        }
        if (authenticityResult != null
                && !isEmptyText(authenticityResult.getConfirmAgeTitle())) {
            collectPayAge.setConfirmAgeTitle(authenticityResult.getConfirmAgeTitle());
        }
        if (authenticityResult != null
                && !isEmptyText(authenticityResult.getConfirmAgeContent())) {
            collectPayAge.setConfirmAgeContent(authenticityResult.getConfirmAgeContent());
        }
        if (authenticityResult != null
                && authenticityResult.getAgeScopeList() != null
                && !authenticityResult.getAgeScopeList().isEmpty()) {
            collectPayAge.setAgeScopeList(authenticityResult.getAgeScopeList());
        }
        if (authenticityResult != null
                && !isEmptyText(authenticityResult.getPayPolicyContent())) {
            collectPayAge.setPayPolicyContent(authenticityResult.getPayPolicyContent());
        }
        // Country type 3 needs an age scope list. When neither the result nor the order has one,
        // this only logs, and the order is still reopened as it is.
        if (authenticityResult != null
                && authenticityResult.getCurrentCountry() != null
                && authenticityResult.getCurrentCountry().getType() != null
                && authenticityResult.getCurrentCountry().getType() == 3
                && collectPayAge.getAgeScopeList() == null) {
            LogUtil.logWarn(TAG + "age authenticity retry requires age scope but ageScopeList is empty");
        }
    }

    /**
     * 创建订单成功后执行的处理操作.
     *
     * @param createOrderBean 包括, 需要收集的年龄等数据。
     * @param skuDetails     本地查询到的商品的信息。
     */
    private static void handleCreateOrderSuc(CreateOrderBean createOrderBean, Product skuDetails) {
        PayBeanParam payBeanParam = requirePaySession("handleCreateOrderSuc");
        if (payBeanParam == null) {
            return;
        }
        Context context = payBeanParam.context;
        // Pay types six and seven pay against the SDK order id, all others against the gateway
        // order id. Either one becomes gatewayOrderId in PayResultCallback, and type seven later
        // sends it to its own confirm endpoint.
        if (Constant.isPayTypeSix(context) || Constant.isPayTypeSeven(context)) {
            launchChannelPay(skuDetails, createOrderBean.getSdkOrderId(), createOrderBean.getSandbox());
        } else {
            launchChannelPay(skuDetails, createOrderBean.getGatewayOrderId(), createOrderBean.getSandbox());
        }
    }

    /**
     * 展示年龄真实性失败弹窗，重试时会先把最新结果写回订单，再重新打开年龄输入页。
     *
     * @param activity            支付链路使用的 Activity 属组件。
     * @param createOrderBean 支付使用的订单对象。
     * @param authenticityResult  最近一次失败的年龄验证响应。
     */
    private static void showAgeAuthenticityFailDialog(Activity activity, CreateOrderBean createOrderBean,
                                                      AgeAuthenticityResult authenticityResult) {
        Context localizedContext = resolveActivityContext(activity);
        // Without a result, title and content stay null, so the dialog shows no title and the
        // default message.
        String title = authenticityResult == null ? null : authenticityResult.getAgeAuthenticityFailTitle();
        String content = authenticityResult == null ? null : authenticityResult.getAgeAuthenticityFailContent();
        GlobalAlertDialog.Builder builder = new GlobalAlertDialog.Builder(activity)
                .setNegativeButton(ResourceHelper.getString(localizedContext, "global_lib_cancel"), it -> {
                    PayOrchestrator.onAgeFailCancelClicked(it);
                });
        // A null result still offers retry; a result that forbids retry leaves only cancel.
        if (authenticityResult == null || authenticityResult.canRetryAgeAuthenticity()) {
            builder.setPositiveButton(ResourceHelper.getString(localizedContext, "global_lib_retry"),
                    it -> {
                        PayOrchestrator.onAgeRetryClicked(createOrderBean, authenticityResult, activity, it);
                    });
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Without server text, the message falls back to the global_lib_agreement_correct_age
        // string.
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        } else {
            builder.setMessage(ResourceHelper.getString(localizedContext, "global_lib_agreement_correct_age"));
        }
        builder.build().show();
        RecordRegistry.getSdkTracker().recordNoticeAgeVerifyFail();
    }

    /**
     * Null-tolerant emptiness check used for the server strings merged in
     * applyAgeAuthenticityResult.
     */
    private static boolean isEmptyText(CharSequence content) {
        return content == null || content.length() == 0;
    }

    /**
     * 将 Activity 结果转发给当前支付渠道。
     */
    public static void onProviderActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The provider is resolved at call time, so the result goes to whichever provider matches
        // the current pay type.
        selectPayProvider().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Cancel on the failure dialog ends the pay as a cancel; unlike cancel on the prompt, it is
     * not tracked separately.
     */
    private static void onAgeFailCancelClicked(View view) {
        cancelPay();
    }

    /**
     * 将收到的意图转发给当前支付渠道。
     */
    public static void onProviderNewIntent(Intent intent) {
        selectPayProvider().handleIntent(intent);
    }

    public static void cancelPay() {
        // Works even without a session, falling back to an empty product id.
        PayBeanParam payBeanParam = PayBeanHolder.getPayBeanParam();
        notifyPayCancel(payBeanParam == null ? "" : payBeanParam.productId);
    }

    /**
     *确认订单回调
     */
    static void recordConfirmOrderLogs(ConfirmOrderBean confirmOrderBean, String uid, String sdkOrderId, String orderId, String roleId, String zone) {
        // Forwards purchase analytics only for flags equal to 1 in the confirm reply; a null reply
        // records nothing. firstConfirm 1 records two first-pay events, and every other flag
        // records one purchase event with the amount and currency from the reply.
        if (confirmOrderBean != null) {
            if (confirmOrderBean.getFirstConfirm() == 1) {
                RecordRegistry.getSdkRecorder().trackFirstPay(uid, roleId, zone);
                RecordRegistry.getSdkRecorder().trackPurchase(uid, roleId, zone, confirmOrderBean.getProductId(), confirmOrderBean.getFacebookLogCurrency());
            }
            if (confirmOrderBean.getAddAfLog() == 1) {
                RecordRegistry.getSdkRecorder().trackRevenue(uid, roleId, zone, confirmOrderBean.getProductId(), sdkOrderId, orderId, confirmOrderBean.getAfLogAmount(), confirmOrderBean.getAfLogCurrency());
            }
            if (confirmOrderBean.getAddFacebookLog() == 1) {
                RecordRegistry.getSdkRecorder().trackPurchaseConfirmed(uid, roleId, zone, confirmOrderBean.getProductId(), sdkOrderId, orderId, confirmOrderBean.getFacebookLogAmount(), confirmOrderBean.getFacebookLogCurrency());
            }
            if (confirmOrderBean.getAddAdjustLog() == 1) {
                RecordRegistry.getSdkRecorder().trackFbPurchase(uid, roleId, zone, confirmOrderBean.getProductId(), sdkOrderId, orderId, confirmOrderBean.getAdjustLogAmount(), confirmOrderBean.getAdjustLogCurrency());
            }
            if (confirmOrderBean.getAddTiktokLog() == 1) {
                RecordRegistry.getSdkRecorder().trackAdPurchase(uid, roleId, confirmOrderBean.getProductId(), zone, sdkOrderId, orderId, confirmOrderBean.getAdjustLogAmount(), confirmOrderBean.getAdjustLogCurrency());
            }
        }
    }

    /**
     * Reads the product id and callback, then clears the holder before calling the game, so a game
     * that starts a new pay inside onPayFail keeps its new session. With no stored callback, the
     * failure is only logged and nothing is tracked.
     */
    static void notifyPayFail(PayErrorFactory.PayErrorResult errorResult) {
        LogUtil.logWarn(TAG + "payFail " + errorResult.toString());
        String productId = getCurrentProductId();
        IGlobalSdkAPICallback.IPayCallback payCallback = PayBeanHolder.getPayCallback();
        PayBeanHolder.clear();
        if (payCallback != null) {
            // payType is the gateway pay type as text, for example "0", whatever provider was
            // selected.
            String payType = String.valueOf(Constant.getGatewayPayType(AppContextHolder.getContext()));
            RecordRegistry.getSdkTracker().recordMonitorPayError(productId, payType, String.valueOf(errorResult.sdkError.code), errorResult.toString());
            payCallback.onPayFail(errorResult.sdkError.code, errorResult.sdkError.message);
        }
    }

    /**
     * Same parsing and replacement rules as buildIwPlayUrl, applied to the global key set; for
     * example channelGroup receives countryAbbr, which may be empty.
     */
    private static String buildGlobalUrl(String twpUrl, String countryAbbr) {
        PayBeanParam payBeanParam = requirePaySession("getGlobalUrl");
        if (payBeanParam == null) {
            return twpUrl;
        }

        int questionIndex = twpUrl.indexOf('?');
        if (questionIndex <= 0 || questionIndex == twpUrl.length() - 1) {
            LogUtil.logError(TAG + "global is invalid=" + twpUrl);
            return twpUrl;
        }

        int queryStart = questionIndex + 1;
        int fragmentIndex = twpUrl.indexOf('#', queryStart);
        String urlBody = twpUrl.substring(0, questionIndex);
        String queryString = fragmentIndex < 0 ? twpUrl.substring(queryStart) : twpUrl.substring(queryStart, fragmentIndex);
        String fragment = fragmentIndex < 0 ? "" : twpUrl.substring(fragmentIndex);
        String[] existingParams = queryString.split("&", -1);
        List<String> resultParams = new ArrayList<>(existingParams.length);
        for (int i = 0; i < existingParams.length; i++) {
            int separatorIndex = existingParams[i].indexOf('=');
            if (separatorIndex <= 0) {
                LogUtil.logWarn(TAG + "invalid existingParams[" + i + "] =" + existingParams[i]);
            } else {
                String key = existingParams[i].substring(0, separatorIndex);
                String value;
                switch (key) {
                    case "uid":
                        value = payBeanParam.uid;
                        break;
                    case "appid":
                        value = ConfigReader.getDecryptedString(payBeanParam.context, "appId");
                        break;
                    case "productid":
                        value = payBeanParam.productId;
                        break;
                    case "token":
                        value = payBeanParam.token;
                        break;
                    case "appOrderId":
                        value = payBeanParam.gameOrderId;
                        break;
                    case "extraInfo":
                        value = payBeanParam.gameExtraInfo;
                        if (TextUtils.isEmpty(value)) {
                            LogUtil.logWarn(TAG + "gameExtraInfo is empty");
                        }
                        break;
                    case "serverid":
                        value = payBeanParam.gameServerId;
                        break;
                    case "roleid":
                        value = payBeanParam.gameRoleId;
                        break;
                    case "headerData":
                        value = Base64Utils.urlEncode(Header.getHeaderJson());
                        LogUtil.logError(TAG + "headerData=" + value);
                        break;
                    case "local":
                        // local carries the locale code from the same resolveLocale used for the
                        // dialogs.
                        value = LanguageUtil.toLocaleCode(LanguageUtil.resolveLocale(payBeanParam.context));
                        break;
                    case "channelGroup":
                        value = countryAbbr;
                        break;
                    case "packageName":
                        value = payBeanParam.context.getPackageName();
                        break;
                    case "osType":
                        value = String.valueOf(DeviceUtil.getPlatformType());
                        break;
                    case "ndid":
                        value = DeviceUtil.getCurrentDeviceId(payBeanParam.context);
                        break;
                    default:
                        resultParams.add(existingParams[i]);
                        LogUtil.logWarn(TAG + "no handle param existingParams[" + i + "] =" + existingParams[i]);
                        continue;
                }
                resultParams.add(key + "=" + (value == null ? "" : value));
            }
        }

        if (resultParams.isEmpty()) {
            LogUtil.logError(TAG + "global has no valid params=" + twpUrl);
            return twpUrl;
        }
        String resultUrl = urlBody + "?" + TextUtils.join("&", resultParams) + fragment;
        // 结果地址带有用户 token，日志中只输出不含参数的部分
        LogUtil.logDebug(TAG + "resultUrl=" + urlBody);
        return resultUrl;
    }

    /**
     * Closing the web page counts as a successful web pay in tracking and for the game, whose pay
     * callback (taken before the session is cleared) gets onPaySuccess.
     */
    private static void onWebPayClosed(String productId) {
        IGlobalSdkAPICallback.IPayCallback payCallback = PayBeanHolder.getPayCallback();
        PayBeanHolder.clear();
        RecordRegistry.getSdkTracker().recordMonitorPaySuccess(productId, "webPay");
        if (payCallback != null) {
            payCallback.onPaySuccess();
        }
    }

    /**
     * Same read-then-clear order as notifyPayFail; tracking gets the gateway pay type, whatever
     * provider was selected.
     */
    private static void notifyPayCancel(String productId) {
        IGlobalSdkAPICallback.IPayCallback payCallback = PayBeanHolder.getPayCallback();
        PayBeanHolder.clear();
        if (payCallback != null) {
            String pType = String.valueOf(Constant.getGatewayPayType(AppContextHolder.getContext()));
            RecordRegistry.getSdkTracker().recordMonitorPayCancel(productId, pType);
            payCallback.onPayCancel();
        }
    }

    /**
     * Same read-then-clear order for success: the callback is taken before the holder is cleared,
     * and it is tracked only when present.
     */
    private static void notifySuccessPay(String productId) {
        IGlobalSdkAPICallback.IPayCallback payCallback = PayBeanHolder.getPayCallback();
        PayBeanHolder.clear();
        if (payCallback != null) {
            String pType = String.valueOf(Constant.getGatewayPayType(AppContextHolder.getContext()));
            RecordRegistry.getSdkTracker().recordMonitorPaySuccess(productId, pType);
            payCallback.onPaySuccess();
        }
    }

    /**
     * 表示运行时年龄状态需要产生的流程动作。
     */
    enum PayAgeFlowAction {
        /**
         * Outcome of resolveAgeFlowAction; the UI observer in createOrder switches on it.
         */
        CONTINUE_PAYMENT,
        OPEN_AGE_INPUT_PAGE,
        PROMPT_AGE_AUTHENTICITY
    }
}
