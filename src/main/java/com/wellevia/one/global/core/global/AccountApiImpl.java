/*
 * Implements the account and payment API for the global build over GlobalSDKUIPlatform (the SDK's
 * own login and user-centre screens) and GlobalSDKGamePlatform. init keeps the game's activity in
 * CurrentActivityProvider and starts the SDK with adapters that turn the platform's init, login and
 * logout callbacks into the game's; the calls that take no activity (login, logout, user centre,
 * pay, bind) run on the activity CurrentActivityProvider holds. Platform beans are copied into the
 * game-facing UserInfo, ProductInfo and RoleInfo. The signed-in uid and token are also kept in
 * SdkEnvironment's role info, as the other regions do.
 */
package com.wellevia.one.global.core.global;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.common.Constant;
import com.wellevia.global.core.GlobalSDKGamePlatform;
import com.wellevia.global.core.GlobalSDKUIPlatform;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.RoleBean;
import com.wellevia.global.core.utils.ConvertUtil;
import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.api.AccountApi;
import com.wellevia.one.global.bean.OrderInfo;
import com.wellevia.one.global.bean.ProductInfo;
import com.wellevia.one.global.bean.RoleInfo;
import com.wellevia.one.global.bean.UserActiveInfo;
import com.wellevia.one.global.bean.UserInfo;
import com.wellevia.one.global.core.SdkEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no state of its own: each call fetches the platform singleton and the current activity
 * afresh, and each adapter checks the game's callback for null before forwarding, so the game may
 * pass null for any callback.
 */
public class AccountApiImpl implements AccountApi {
    /**
     * Prefix for this class's LogUtil lines; the trailing space keeps it apart from the message.
     */
    private static final String TAG = "AccountApiImpl ";
    /** The login type number of a phone account: binding it opens the SDK's phone screens. */
    private static final int TYPE_PHONE = 7;

    /**
     * The singleton is looked up on every call rather than cached in a field.
     */
    private GlobalSDKUIPlatform platform() {
        return GlobalSDKUIPlatform.getInstance();
    }

    /**
     * Gives whatever activity CurrentActivityProvider holds at the moment of the call, so login,
     * logout, user centre, pay and bind act on that activity rather than on one passed by the
     * game.
     */
    private Activity activity() {
        return CurrentActivityProvider.getInstance().getActivity();
    }

    @Override
    public void init(Activity activity, int channelId, String appId,
                     final IOneGlobalSDKCallback.IInitCallback initCallback,
                     final IOneGlobalSDKCallback.ILoginCallback loginCallback,
                     final IOneGlobalSDKCallback.ILogoutCallback logoutCallback) {
        // Both the app context and the activity are stored before initSdk, so the calls that read
        // activity() have an activity once init has run.
        CurrentActivityProvider.getInstance().setAppContext(activity);
        CurrentActivityProvider.getInstance().setActivity(activity);
        // The channel id is kept in SdkEnvironment; appId is only written to the log here and is
        // not handed to the platform.
        SdkEnvironment.getInstance().setChannelId(channelId);
        LogUtil.logDebug(TAG + "init channel " + channelId + " app " + appId);
        // These three adapters are the only route by which login and logout results reach the
        // game, because login() and logout() below pass no callbacks of their own.
        platform().initSdk(activity, new IGlobalSdkAPICallback.IInitCallback() {
            @Override
            public void finish() {
                // The platform's finish always maps to success; the game's init callback has no
                // failure path from here.
                if (initCallback != null) {
                    initCallback.onInitSucceed();
                }
            }
        }, new IGlobalSdkAPICallback.ILoginCallback() {
            @Override
            public void onLoginSuccess(String userId, String token, String loginMethod) {
                // The environment is updated before the game's callback runs, so a game reading
                // SdkEnvironment inside onLoginSucceed already sees the new uid and token;
                // loginMethod is dropped.
                SdkEnvironment.getInstance().getUserRoleInfo().setUid(userId);
                SdkEnvironment.getInstance().getUserRoleInfo().setToken(token);
                if (loginCallback != null) {
                    loginCallback.onLoginSucceed(userId, token);
                }
            }

            @Override
            public void onLoginFail(int code, String msg, String serviceCode) {
                // The platform's serviceCode is dropped; the game gets only the code and the
                // message.
                if (loginCallback != null) {
                    loginCallback.onLoginFailed(code, msg);
                }
            }

            @Override
            public void onLoginCancel() {
                if (loginCallback != null) {
                    loginCallback.onLoginCancelled();
                }
            }

            @Override
            public void onDisagreePrivacy() {
                // The player declined the privacy terms: the login ends without an account.
                if (loginCallback != null) {
                    // This is the same call as a plain cancel, so the game cannot tell a declined
                    // privacy prompt from a cancelled login.
                    loginCallback.onLoginCancelled();
                }
            }
        }, new IGlobalSdkAPICallback.ILogoutCallback() {
            @Override
            public void onLogoutSuccess(String message) {
                // The uid and token are reset to empty strings, not null, so readers of the
                // environment get "" after a logout.
                SdkEnvironment.getInstance().getUserRoleInfo().setUid("");
                SdkEnvironment.getInstance().getUserRoleInfo().setToken("");
                if (logoutCallback != null) {
                    logoutCallback.onLogoutSucceed();
                }
            }

            @Override
            public void onLogoutFail(int code, String msg) {
                if (logoutCallback != null) {
                    // Only the message is forwarded; the platform's failure code is lost.
                    logoutCallback.onLogoutFailed(msg);
                }
            }
        });
    }

    @Override
    public void login() {
        // Opens the SDK's login screen on the stored activity; the result arrives through the
        // login adapter registered in init.
        platform().loginBySdkView(activity());
    }

    @Override
    public void logout() {
        // The outcome arrives through the logout adapter registered in init, which also clears the
        // environment's uid and token on success.
        platform().logout(activity());
    }

    @Override
    public boolean isHasLogin() {
        // Signed in means the platform returns a user for the stored activity; the token is not
        // checked here.
        return platform().getUserInfo(activity()) != null;
    }

    @Override
    public UserInfo getUserInfo() {
        com.wellevia.global.core.bean.UserInfo sdkUser = platform().getUserInfo(activity());
        // Never returns null: with no signed-in user the game gets a UserInfo whose strings are
        // null, newCreated false and prevLoginTime 0, and prevLoginTime is not set even for a
        // signed-in user.
        UserInfo userInfo = new UserInfo();
        if (sdkUser != null) {
            userInfo.setUid(sdkUser.getUid());
            userInfo.setToken(sdkUser.getToken());
            userInfo.setPhoneNumber(sdkUser.getPhoneNumber());
            userInfo.setNewCreated(sdkUser.isNewCreate());
        }
        return userInfo;
    }

    @Override
    public void openUserCenter() {
        // The outcome is only logged; the game receives no callback either way.
        platform().openUserCenterBySdkView(activity(), new IGlobalSdkAPICallback.IOpenUserCenterCallback() {
            @Override
            public void onOpenSuccess() {
                LogUtil.logDebug(TAG + "user center opened");
            }

            @Override
            public void onOpenFail() {
                LogUtil.logError(TAG + "user center not opened");
            }
        });
    }

    @Override
    public void killProcess(Activity activity) {
        platform().killProcess();
    }

    @Override
    public boolean isDebug() {
        return platform().isDebugMode();
    }

    @Override
    public void setDebug(boolean debug) {
        platform().setDebug(debug);
    }

    @Override
    public void setShowActivationResultToast(boolean isShow) {
    }

    @Override
    public void requestStoreReview(Activity activity) {
        // Passes straight through to the platform with the game's activity.
        platform().requestStoreReview(activity);
    }

    @Override
    public void inAppRequestStoreReview(Activity activity, final IOneGlobalSDKCallback.ICommonCallback callback) {
        // The platform's result data is dropped by commonCallback; the game hears only success, or
        // failure with code and message.
        platform().inAppRequestStoreReview(activity, commonCallback(callback));
    }

    @Override
    public void scanQRCode(Activity activity, final IOneGlobalSDKCallback.IScanResultCallback callback) {
        // The game hears the scanned text, or an empty result with the reason.
        GlobalSDKGamePlatform.getInstance().scanQRCode(activity, new IGlobalSdkAPICallback.IQrScanResultCallback() {
            @Override
            public void onSuccess(String qrResult) {
                if (callback != null) {
                    // On success the reason is the empty string, so the game can test for an empty
                    // reason to detect success.
                    callback.onScanResult(qrResult, "");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onScanResult("", msg);
                }
            }

            @Override
            public void cancel() {
                if (callback != null) {
                    // A cancel is reported like a failure whose reason is the literal "cancel".
                    callback.onScanResult("", "cancel");
                }
            }
        });
    }

    @Override
    public void redeemCouponCode(Activity activity, String couponCode, String roleId, String serverId, String level,
                                 String vip, HashMap<String, String> ext,
                                 final IOneGlobalSDKCallback.IVerifyRedeemCodeCallback callback) {
        // The platform takes the values in another order (roleId, level, vip, serverId,
        // couponCode), and the ext map is sent as one JSON string; a null map is passed as null
        // rather than "{}".
        platform().redeemCodeVerifyWithRoleId(activity, roleId, level, vip, serverId, couponCode,
                ext == null ? null : JsonUtil.toJson(ext), new IGlobalSdkAPICallback.ICommonCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        if (callback != null) {
                            // Any data the platform returns is ignored; success is reported as
                            // true with an empty message.
                            callback.onResult(true, "");
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onResult(false, msg);
                        }
                    }
                });
    }

    @Override
    public void bindThirdAccount(int channelWay, final IOneGlobalSDKCallback.ICommonCallback callback) {
        // One adapter serves both branches below, so the game hears the same success and failure
        // calls whichever binding runs; plateType and openId are not passed on.
        IGlobalSdkAPICallback.IThirdBindCallback bindCallback = new IGlobalSdkAPICallback.IThirdBindCallback() {
            @Override
            public void onBindSuccess(String plateType, String openId) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onBindFail(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFail(code, errorMsg);
                }
            }
        };
        // Type 7 (TYPE_PHONE) opens the phone binding screens, which take no user; any other
        // number goes to bindThirdByGame with the current uid and token ("" for both when no one
        // is signed in) and the number turned into a login type name by ConvertUtil.
        if (channelWay == TYPE_PHONE) {
            GlobalSDKGamePlatform.getInstance().bindMobilePhone(activity(), bindCallback);
            return;
        }
        com.wellevia.global.core.bean.UserInfo user = platform().getUserInfo(activity());
        GlobalSDKGamePlatform.getInstance().bindThirdByGame(activity(), user == null ? "" : user.getUid(),
                user == null ? "" : user.getToken(), ConvertUtil.toLoginTypeName(channelWay), false, bindCallback);
    }

    @Override
    public String getGlobalOneAppId(Context context) {
        // The context is used only when it is an Activity; for example, an application context
        // falls back to the stored activity.
        return platform().getAppID(context instanceof Activity ? (Activity) context : activity());
    }

    @Override
    public void exchangeActCode(Activity activity, String activeCode, String serverId,
                                final IOneGlobalSDKCallback.ICommonCallback callback) {
        // The activation code is checked and used by the platform without its screen.
        GlobalSDKGamePlatform.getInstance().activeNoUIUserActivate(activity, activeCode,
                new IGlobalSdkAPICallback.IActivateCodeCallback() {
                    @Override
                    public void finish() {
                        if (callback != null) {
                            // A finish carries no data, so the game gets a bare success.
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void cancel() {
                        if (callback != null) {
                            // A cancel is turned into a failure with code -1 and message "cancel",
                            // the same pair activateDevice and displayCDKeyDialog use.
                            callback.onFail(-1, "cancel");
                        }
                    }

                    @Override
                    public void onFail(int code, String errMsg) {
                        if (callback != null) {
                            callback.onFail(code, errMsg);
                        }
                    }
                });
    }

    @Override
    public void getUserRoleInfoList(Activity activity, int serverId,
                                    final IOneGlobalSDKCallback.IGetUserRoleInfoCallback callback) {
        // The game's numeric server id goes out as text, for example 1001 becomes "1001".
        platform().getRolesWithServerId(activity, String.valueOf(serverId),
                new IGlobalSdkAPICallback.ICommonCallBack<List<RoleBean>>() {
                    @Override
                    public void onSuccess(List<RoleBean> roles) {
                        // The server's roles carry the same names as the game's RoleInfo.
                        List<RoleInfo> list = roles == null ? null : JsonUtil.<List<RoleInfo>>fromJson(
                                JsonUtil.toJson(roles), new TypeToken<List<RoleInfo>>() {
                                }.getType());
                        // A null role list from the server, or a null conversion result, becomes
                        // an empty list, so the game never receives null; success is reported with
                        // code 0 and an empty message.
                        if (callback != null) {
                            callback.onGetUserRoleInfo(0, "", list == null ? new ArrayList<RoleInfo>() : list);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            // On failure the game still gets an empty list alongside the
                            // platform's code and message.
                            callback.onGetUserRoleInfo(code, msg, new ArrayList<RoleInfo>());
                        }
                    }
                });
    }

    @Override
    public void pay(final OrderInfo orderInfo, final IOneGlobalSDKCallback.IPayCallback callback) {
        // The order id is read once, so all three outcomes report the id the game sent; a null
        // orderInfo fails here with a NullPointerException before anything reaches the platform.
        final String orderId = orderInfo.getOrderId();
        // The server id is sent as text and ext is passed as given; the payment runs on the stored
        // activity.
        platform().gameAddCash(activity(), orderInfo.getProductId(), orderId, orderInfo.getRoleId(),
                String.valueOf(orderInfo.getServerId()), orderInfo.getCallbackUrl(), orderInfo.getExt(),
                new IGlobalSdkAPICallback.IPayCallback() {
                    @Override
                    public void onPaySuccess() {
                        if (callback != null) {
                            // The platform's success carries no order data, so the game's own
                            // order id is echoed back.
                            callback.onPaySucceed(orderId);
                        }
                    }

                    @Override
                    public void onPayFail(int code, String msg) {
                        if (callback != null) {
                            callback.onPayFailed(orderId, code, msg);
                        }
                    }

                    @Override
                    public void onPayCancel() {
                        if (callback != null) {
                            callback.onPayCancelled(orderId);
                        }
                    }
                });
    }

    @Override
    public void getProductList(Context context, ArrayList<String> productIds,
                               final IOneGlobalSDKCallback.IGetProductsCallback callback) {
        // Every Product is copied into a new ProductInfo, and the list handed to the game is never
        // null, only empty when the store returns nothing.
        platform().getProductList(context, productIds, new IGlobalSdkAPICallback.IGetProductsCallback() {
            @Override
            public void onQuerySuccess(List<Product> products) {
                List<ProductInfo> list = new ArrayList<>();
                if (products != null) {
                    for (Product product : products) {
                        ProductInfo info = new ProductInfo();
                        info.setProductId(product.getProductId());
                        info.setTitle(product.getTitle());
                        info.setDescription(product.getDesc());
                        info.setCurrency(product.getCurrency());
                        // The display price with its currency symbol goes to price, while the
                        // numeric amount is worked out from the raw price below.
                        info.setPrice(product.getSymbolPrice());
                        try {
                            // the store's price is in micros, OneStore's (pay type 1) in the currency's units
                            info.setPriceAmountMicros(new java.math.BigDecimal(product.getPrice())
                                    .movePointRight(Constant.getGatewayPayType(context) == 1 ? 6 : 0).longValue());
                        } catch (RuntimeException e) {
                            // When the raw price cannot be read as a number, priceAmountMicros is
                            // left unset, but the product is still added to the list; a truncating
                            // example: with a shift of 0, "1.5" would give 1, since longValue
                            // drops the fraction.
                            LogUtil.logError(TAG + "no price for " + product.getProductId(), e);
                        }
                        list.add(info);
                    }
                }
                if (callback != null) {
                    callback.onQuerySuccess(list);
                }
            }

            @Override
            public void onQueryFail() {
                // The platform's failure carries no reason, so none can be passed on.
                if (callback != null) {
                    callback.onQueryFail();
                }
            }
        });
    }

    @Override
    public int getPayChannelId() {
        // Asks the platform for the pay channel on the stored activity.
        return platform().getPayChannelId(activity());
    }

    @Override
    public void queryUserActiveQualification(Activity activity, String roleId,
                                             final IOneGlobalSDKCallback.IQueryUserActiveQualificationCallback callback) {
        // The user is read once, before the asynchronous check, so the reported userId is the
        // account signed in when the query started.
        final com.wellevia.global.core.bean.UserInfo user = platform().getUserInfo(activity);
        GlobalSDKGamePlatform.getInstance().activeNoUICheckUser(activity, roleId,
                new IGlobalSdkAPICallback.ICommonCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer status) {
                        if (callback != null) {
                            // Only appId, userId and status are filled; whitelist, deviceLogged
                            // and deviceTotal stay 0.
                            UserActiveInfo info = new UserActiveInfo();
                            info.setAppId(platform().getAppID(activity));
                            info.setUserId(user == null ? "" : user.getUid());
                            // A null status from the platform is reported as 0.
                            info.setStatus(status == null ? 0 : status);
                            callback.onQuerySuccess(info);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });
    }

    @Override
    public void activateDevice(Activity activity, String activeCode, final IOneGlobalSDKCallback.IQueryCDKeyCallback callback) {
        // Uses the same platform call as exchangeActCode but reports through the CD-key callback.
        GlobalSDKGamePlatform.getInstance().activeNoUIUserActivate(activity, activeCode,
                new IGlobalSdkAPICallback.IActivateCodeCallback() {
                    @Override
                    public void finish() {
                        if (callback != null) {
                            // Success is reported as valid with status 0, echoing the code the
                            // game sent.
                            callback.onQuerySuccess(true, 0, activeCode);
                        }
                    }

                    @Override
                    public void cancel() {
                        if (callback != null) {
                            // A cancel becomes a query failure with code -1 and message "cancel".
                            callback.onQueryFail(-1, "cancel");
                        }
                    }

                    @Override
                    public void onFail(int code, String errMsg) {
                        if (callback != null) {
                            callback.onQueryFail(code, errMsg);
                        }
                    }
                });
    }

    @Override
    public void queryActCode(Activity activity, String activeCode, final IOneGlobalSDKCallback.IQueryCDKeyCallback callback) {
        // The code the game sent is what the platform checks, and the reply echoes it back
        // unchanged.
        GlobalSDKGamePlatform.getInstance().activeNoUICheckUser(activity, activeCode,
                new IGlobalSdkAPICallback.ICommonCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer status) {
                        if (callback != null) {
                            // The platform's status becomes the second value, with null reported
                            // as 0.
                            callback.onQuerySuccess(true, status == null ? 0 : status, activeCode);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onQueryFail(code, msg);
                        }
                    }
                });
    }

    @Override
    public void displayCDKeyDialog(Activity activity, String serverId, final IOneGlobalSDKCallback.IOpenCDKeyCallback callback) {
        // The platform's activation screen; a pass carries no reward information.
        platform().loginByCDKey(activity, serverId, new IGlobalSdkAPICallback.IActivateCodeCallback() {
            @Override
            public void finish() {
                if (callback != null) {
                    callback.cdKeyPass(0, "");
                }
            }

            @Override
            public void cancel() {
                if (callback != null) {
                    // A cancel is reported as a failure with code -1 and message "cancel", as in
                    // the other activation calls.
                    callback.cdKeyFail(-1, "cancel");
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                if (callback != null) {
                    callback.cdKeyFail(code, errMsg);
                }
            }
        });
    }

    /**
     * Adapts the game's plain callback to the platform's generic one, dropping the success data;
     * it is static and keeps no state, and a null game callback is allowed.
     */
    private static IGlobalSdkAPICallback.ICommonCallBack<Object> commonCallback(final IOneGlobalSDKCallback.ICommonCallback callback) {
        return new IGlobalSdkAPICallback.ICommonCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        };
    }
}
