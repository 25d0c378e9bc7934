/*
 * The example game's facade calls, one per script command of the example run: each makes the call
 * a game makes on OneGlobalSDK (or, after "engine", on OneGlobalBridge as an engine does) with the
 * command's arguments, and prints every callback as "[game] ...". "pack" hands an asset pack state
 * to the patcher's listener, as the store does; "dfga" prints the DFGA stand-in's events and "device"
 * the server stand-in's entry for this device. run answers false for a command it doesn't know.
 */
package com.wellevia.example;

import android.content.Context;

import com.google.android.play.core.assetpacks.AssetPackState;
import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.global.core.utils.DeviceUtil;
import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.OneGlobalSDK;
import com.wellevia.one.global.bean.AnnounceInfo;
import com.wellevia.one.global.bean.DeviceTokenInfo;
import com.wellevia.one.global.bean.IpLocationInfo;
import com.wellevia.one.global.bean.OrderInfo;
import com.wellevia.one.global.bean.ProductInfo;
import com.wellevia.one.global.bean.ShareMixData;
import com.wellevia.one.global.bean.ShareMixPlatform;
import com.wellevia.one.global.bean.ShareMixType;
import com.wellevia.one.global.bean.TrackRoleInfo;
import com.wellevia.one.global.bean.UserInfo;
import com.wellevia.one.global.bridge.OneGlobalBridge;
import com.wellevia.patcher.aab.PatcherAssetPackStateUpdateListener;
import com.wellevia.stub.server.SdkServer;
import com.wellevia.stub.server.SdkServerState;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

final class ExampleGameCommands {
    private static int orders;

    private final ExampleActivity activity;
    private final OneGlobalSDK sdk = OneGlobalSDK.getDefault();

    ExampleGameCommands(ExampleActivity activity) {
        this.activity = activity;
    }

    private static void game(String text) {
        ExampleActivity.game(text);
    }

    private static String arg(String[] args, int index, String fallback) {
        return args.length > index && !args[index].isEmpty() ? args[index] : fallback;
    }

    boolean run(String command, String rest) {
        String[] args = rest.trim().isEmpty() ? new String[0] : rest.trim().split("\\s+");
        switch (command) {
            case "init":
                activity.init();
                return true;
            case "login":
                sdk.login();
                return true;
            case "logout":
                sdk.logout();
                return true;
            case "usercenter":
                sdk.openUserCenter();
                return true;
            case "userinfo":
                UserInfo user = sdk.getUserInfo();
                game("isHasLogin " + sdk.isHasLogin() + (user == null ? ", no user info" : ", uid=" + user.getUid() + " token=" + user.getToken()));
                return true;
            case "guest":
                sdk.guestLoginByGame(activity);
                return true;
            case "third":
                sdk.thirdLoginByGame(activity, Integer.parseInt(arg(args, 0, "1")), false);
                return true;
            case "bind":
                sdk.bindThirdAccount(Integer.parseInt(arg(args, 0, "7")), common("bindThirdAccount"));
                return true;
            case "tokens":
                sdk.getDeviceTokens(activity, new IOneGlobalSDKCallback.ValueCallBack<List<DeviceTokenInfo>>() {
                    @Override
                    public void onFail(int errorCode, String message) {
                        game("getDeviceTokens failed " + errorCode + " " + message);
                    }

                    @Override
                    public void onSuccess(List<DeviceTokenInfo> data) {
                        for (DeviceTokenInfo token : data) {
                            game("device token uid=" + token.getUid() + " type=" + token.getThirdType());
                        }
                        game("getDeviceTokens " + data.size());
                    }
                });
                return true;
            case "pay":
                pay(args);
                return true;
            case "products":
                sdk.getProductList(activity, new ArrayList<>(Arrays.asList(args)), new IOneGlobalSDKCallback.IGetProductsCallback() {
                    @Override
                    public void onQuerySuccess(List<ProductInfo> products) {
                        for (ProductInfo product : products) {
                            game("product " + product.getProductId() + " " + product.getPrice());
                        }
                        game("getProductList " + products.size());
                    }

                    @Override
                    public void onQueryFail() {
                        game("getProductList failed");
                    }
                });
                return true;
            case "share":
                share(args);
                return true;
            case "track":
                HashMap<String, String> params = new HashMap<>();
                for (int i = 1; i < args.length; i++) {
                    String[] pair = args[i].split("=", 2);
                    params.put(pair[0], pair.length > 1 ? pair[1] : "");
                }
                sdk.trackEvent(arg(args, 0, "example_event"), params);
                return true;
            case "role":
                role(args);
                return true;
            case "push":
                sdk.registerPush(new IOneGlobalSDKCallback.IRegisterPushCallback() {
                    @Override
                    public void onSuccess() {
                        game("registerPush succeeded");
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        game("registerPush failed " + errorCode + " " + message);
                    }
                });
                return true;
            case "pushstate":
                sdk.getPushNotificationEnabled(activity, value("getPushNotificationEnabled"));
                return true;
            case "location":
                sdk.getUserLocationInfo(activity, new IOneGlobalSDKCallback.IGetUserLocationInfoCallback() {
                    @Override
                    public void onGetLocation(HashMap<String, String> locationInfo) {
                        game("getUserLocationInfo " + locationInfo);
                    }
                });
                return true;
            case "ip":
                sdk.getIpInfo(activity, arg(args, 0, ""), new IOneGlobalSDKCallback.ValueCallBack<IpLocationInfo>() {
                    @Override
                    public void onFail(int errorCode, String message) {
                        game("getIpInfo failed " + errorCode + " " + message);
                    }

                    @Override
                    public void onSuccess(IpLocationInfo data) {
                        game("getIpInfo " + data.getIp() + " " + data.getCountry() + " " + data.getCity());
                    }
                });
                return true;
            case "announce":
                sdk.announcementBeforeLogin(activity, Integer.parseInt(arg(args, 0, "1")), new IOneGlobalSDKCallback.OnGetAnnouncementCallback() {
                    @Override
                    public void onSuccess(List<AnnounceInfo> data) {
                        for (AnnounceInfo info : data) {
                            game("announcement " + info.getTitle());
                        }
                        game("announcementBeforeLogin " + data.size());
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        game("announcementBeforeLogin failed " + errorCode + " " + message);
                    }
                });
                return true;
            case "cdkey":
                sdk.displayCDKeyDialog(activity, arg(args, 0, "1"), new IOneGlobalSDKCallback.IOpenCDKeyCallback() {
                    @Override
                    public void cdKeyPass(int rewardType, String rewardInfo) {
                        game("cdKeyPass " + rewardType + " " + rewardInfo);
                    }

                    @Override
                    public void cdKeyFail(int errorCode, String errorMsg) {
                        game("cdKeyFail " + errorCode + " " + errorMsg);
                    }
                });
                return true;
            case "redeem":
                sdk.redeemCouponCode(activity, arg(args, 0, ""), "role1", "1", "10", "0", new HashMap<String, String>(),
                        new IOneGlobalSDKCallback.IVerifyRedeemCodeCallback() {
                            @Override
                            public void onResult(boolean success, String errorMessage) {
                                game("redeemCouponCode " + success + " " + errorMessage);
                            }
                        });
                return true;
            case "review":
                sdk.inAppRequestStoreReview(activity, common("inAppRequestStoreReview"));
                return true;
            case "scan":
                sdk.scanQRCode(activity, new IOneGlobalSDKCallback.IScanResultCallback() {
                    @Override
                    public void onScanResult(String name, String data) {
                        game("onScanResult " + name + " " + data);
                    }
                });
                return true;
            case "version":
                game("version " + sdk.getVersion() + ", mainland " + sdk.isMainlandAPI() + ", appId " + sdk.getGlobalOneAppId(activity));
                return true;
            case "release":
                sdk.onRelease(ExampleActivity.complete("onRelease"));
                return true;
            case "dfga":
                for (DfgaPlatform.Event event : DfgaPlatform.getInstance().getEvents()) {
                    if (event.name.contains(arg(args, 0, ""))) {
                        System.out.println("[dfga] " + event);
                    }
                }
                return true;
            case "device":
                SdkServerState.Device device = SdkServer.getInstance().getState().getDevice(DeviceUtil.getDfgaDeviceId(activity));
                System.out.println("[sdk-server] device " + device.ndid + " gameRoleId=" + device.gameRoleId
                        + " gameServerId=" + device.gameServerId + " openPush=" + device.openPush);
                return true;
            case "engine":
                return engine(arg(args, 0, ""), rest.trim().contains(" ") ? rest.trim().split("\\s+", 2)[1] : "");
            case "pack":
                new PatcherAssetPackStateUpdateListener().onStateUpdate(new AssetPackState(arg(args, 0, "example_pack"),
                        Integer.parseInt(arg(args, 1, "4")), Long.parseLong(arg(args, 2, "0")), Long.parseLong(arg(args, 2, "0")), 100));
                return true;
            default:
                return false;
        }
    }

    /** pay &lt;productId&gt; [price] [orderId]: an order of the example role on server 1. */
    private void pay(String[] args) {
        OrderInfo order = new OrderInfo();
        order.setProductId(arg(args, 0, "example_product"));
        order.setProductName(order.getProductId());
        order.setProductCount(1);
        order.setPrice(Integer.parseInt(arg(args, 1, "100")));
        order.setOrderId(arg(args, 2, "example-order-" + (++orders)));
        order.setRoleId("role1");
        order.setRoleName("Example hero");
        order.setServerId(1);
        order.setServerName("Server 1");
        sdk.pay(order, new IOneGlobalSDKCallback.IPayCallback() {
            @Override
            public void onPaySucceed(String orderId) {
                game("onPaySucceed " + orderId);
            }

            @Override
            public void onPayFailed(String orderId, int errorCode, String msgDetail) {
                game("onPayFailed " + orderId + " " + errorCode + " " + msgDetail);
            }

            @Override
            public void onPayCancelled(String orderId) {
                game("onPayCancelled " + orderId);
            }
        });
    }

    /** share &lt;platform&gt; &lt;LINK|IMAGE|TEXT&gt; &lt;link or image path&gt; [hashtag]. */
    private void share(String[] args) {
        ShareMixType type = ShareMixType.valueOf(arg(args, 1, "LINK"));
        ShareMixData data = new ShareMixData();
        if (type == ShareMixType.IMAGE) {
            data.setImagePath(arg(args, 2, ""));
        } else {
            data.setLink(arg(args, 2, "https://example.org/"));
        }
        data.setHashTag(arg(args, 3, ""));
        sdk.share(activity, ShareMixPlatform.valueOf(arg(args, 0, "Facebook")), type, data, new IOneGlobalSDKCallback.IShareCallback() {
            @Override
            public void onSuccess() {
                game("share succeeded");
            }

            @Override
            public void onFail(int errorCode, String message) {
                game("share failed " + errorCode + " " + message);
            }

            @Override
            public void onCancel() {
                game("share cancelled");
            }
        });
    }

    /** role &lt;create|login|error|update|logout&gt; [roleId] [serverId] [level] [ip] [port]: ip and port of the game server. */
    private void role(String[] args) {
        TrackRoleInfo role = new TrackRoleInfo();
        role.setRoleId(arg(args, 1, "role1"));
        role.setServerId(arg(args, 2, "1"));
        role.setLevel(arg(args, 3, "1"));
        role.setVip("0");
        role.setIp(arg(args, 4, ""));
        role.setPort(arg(args, 5, ""));
        switch (arg(args, 0, "login")) {
            case "create":
                sdk.trackEventRoleCreate(role, "", "");
                break;
            case "error":
                sdk.trackEventRoleLoginError(role, "", "", "1", "example error");
                break;
            case "update":
                sdk.trackEventRoleUpdate(role);
                break;
            case "logout":
                sdk.trackEventRoleLogout(role);
                break;
            default:
                sdk.trackEventRoleLogin(role, "", "");
                break;
        }
    }

    /**
     * engine &lt;method&gt; [args...]: the OneGlobalBridge method of that name, called as an engine
     * does through JNI (package-private ones too). It takes the method whose count of non-Context
     * parameters matches the words given, the last parameter taking the rest of the line (JSON);
     * Context and Activity parameters get the game activity, "_" is an empty string, and a
     * return value prints as "[engine] &lt;method&gt; -&gt; &lt;value&gt;".
     */
    private boolean engine(String method, String rest) {
        String[] words = rest.trim().isEmpty() ? new String[0] : rest.trim().split("\\s+");
        Method chosen = null;
        int count = 0;
        for (Method candidate : OneGlobalBridge.class.getDeclaredMethods()) {
            int n = 0;
            for (Class<?> type : candidate.getParameterTypes()) {
                n += Context.class.isAssignableFrom(type) ? 0 : 1;
            }
            if (candidate.getName().equals(method) && (n == words.length || n > 0 && n < words.length && (chosen == null || n > count))) {
                chosen = candidate;
                count = n;
                if (n == words.length) {
                    break;
                }
            }
        }
        if (chosen == null) {
            game("engine has no " + method + " taking " + words.length + " words");
            return true;
        }
        String[] given = count == 0 ? new String[0] : rest.trim().split("\\s+", count);
        Class<?>[] types = chosen.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0, word = 0; i < types.length; i++) {
            values[i] = Context.class.isAssignableFrom(types[i]) ? activity : value(types[i], given[word++]);
        }
        try {
            chosen.setAccessible(true);
            Object result = chosen.invoke(OneGlobalBridge.getDefault(), values);
            if (chosen.getReturnType() != void.class) {
                System.out.println("[engine] " + method + " -> " + result);
            }
        } catch (ReflectiveOperationException e) {
            game("engine " + method + " failed: " + (e.getCause() != null ? e.getCause() : e));
        }
        return true;
    }

    private static Object value(Class<?> type, String word) {
        String text = "_".equals(word) ? "" : word;
        if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == float.class) {
            return Float.parseFloat(text);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        }
        return text;
    }

    private static IOneGlobalSDKCallback.ICommonCallback common(final String call) {
        return new IOneGlobalSDKCallback.ICommonCallback() {
            @Override
            public void onSuccess() {
                game(call + " succeeded");
            }

            @Override
            public void onFail(int errorCode, String message) {
                game(call + " failed " + errorCode + " " + message);
            }
        };
    }

    private static IOneGlobalSDKCallback.ValueCallBack<Boolean> value(final String call) {
        return new IOneGlobalSDKCallback.ValueCallBack<Boolean>() {
            @Override
            public void onFail(int errorCode, String message) {
                game(call + " failed " + errorCode + " " + message);
            }

            @Override
            public void onSuccess(Boolean data) {
                game(call + " " + data);
            }
        };
    }
}
