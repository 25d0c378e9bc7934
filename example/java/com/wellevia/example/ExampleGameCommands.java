/*
 * The example game's facade calls, one per script command of the example run: each makes the call
 * a game makes on OneGlobalSDK (or, after "engine", on OneGlobalBridge as an engine does) with the
 * command's arguments, and prints every callback as "[game] ...". "pack" hands an asset pack state
 * to the patcher's listener, as the store does; chat, cos, voice, live and block call the parts a game
 * calls directly (ChatApi2, object storage, VoiceAPI, LiveShowHelper, BlockCrashHandler); "dfga"
 * prints the DFGA stand-in's events and "device" the server stand-in's entry for this device. run
 * answers false for a command it doesn't know.
 */
package com.wellevia.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.gson.Gson;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.audio.IAudioMicCallback;
import com.wellevia.activity.audio.IAudioPlayCallback;
import com.wellevia.activity.audio.IAudioRecognizeCallback;
import com.wellevia.activity.audio.IAudioRecordCallback;
import com.wellevia.activity.audio.IAudioRoomCallback;
import com.wellevia.activity.audio.IAudioRoomExitCallback;
import com.wellevia.activity.audio.IAudioRoomInitCallback;
import com.wellevia.activity.audio.IAudioRoomUserCountCallback;
import com.wellevia.activity.audio.IAudioUploadCallback;
import com.wellevia.activity.open.sub.VoiceAPI;
import com.wellevia.activity.video.live.LiveShowHelper;
import com.wellevia.activity.video.live.LiveShowView;
import com.wellevia.android.library.crashsdk.block.BlockCrashHandler;
import com.wellevia.android.library.crashsdk.utils.FileUtils;
import com.wellevia.chat.WMChatCallBack;
import com.wellevia.chat.WMChatValueCallBack;
import com.wellevia.chat.bean.ChatConfig;
import com.wellevia.chat.bean.ChatGroupMember;
import com.wellevia.chat.bean.ChatToken;
import com.wellevia.chat.bean.ChatUserSilence;
import com.wellevia.chat.core.ChatAccount;
import com.wellevia.chat.core.ChatApi2;
import com.wellevia.cos.api.CosEncodeCallBack;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.request.DownloadRequestParam;
import com.wellevia.cos.api.request.EncodeResult;
import com.wellevia.cos.api.result.UploadResult;
import com.wellevia.cos.core.CosSdkSettings;
import com.wellevia.cos.download.DownloadImp;
import com.wellevia.cos.download.EncodeUploader;
import com.wellevia.cos.download.ImageInfoFetcher;
import com.wellevia.cos.util.CosUrlUtils;
import com.wellevia.global.base.update.config.ConfigReader;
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

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

/**
 * One instance serves one activity, but the counter, LAST, cosUid and blocks are static, so they
 * outlive the instance and carry over between commands in the same process. For example, "voice
 * upload" reads what "voice record" stored, and "block 3000" needs an earlier "block register".
 */
final class ExampleGameCommands {
    /**
     * Advanced by every pay command, whether or not an order id is given; it only names orders
     * that have no id of their own.
     */
    private static int orders;
    /** The first value of each call's last success (answer), e.g. "voice record" → the recorded file. */
    private static final Map<String, Object> LAST = new HashMap<>();
    /** The player uid of the storage lines (cos init). */
    private static String cosUid = "player";
    /** The UI-block detection of the block lines (block register). */
    private static BlockCrashHandler blocks;

    private final ExampleActivity activity;
    /**
     * Taken once, when the object is built, so every command goes through the same default facade.
     */
    private final OneGlobalSDK sdk = OneGlobalSDK.getDefault();

    ExampleGameCommands(ExampleActivity activity) {
        this.activity = activity;
    }

    private static void game(String text) {
        ExampleActivity.game(text);
    }

    /**
     * Gives the fallback when the index is past the end or the word is empty. For example, with
     * args ["a"], index 0 gives "a" and index 1 gives the fallback. Java evaluates the fallback
     * expression before the call, even when it is not used.
     */
    private static String arg(String[] args, int index, String fallback) {
        return args.length > index && !args[index].isEmpty() ? args[index] : fallback;
    }

    /**
     * Returns true for every command it knows as soon as the call is made, whatever the callbacks
     * report later. Only the engine command can pass on a different answer, and it too returns
     * true in every case.
     */
    boolean run(String command, String rest) {
        // A blank rest gives zero words, because splitting an empty string would give one empty
        // word instead. Trimming first keeps leading spaces from making an empty first word.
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
                // getUserInfo may give null before a login, so that case prints "no user info"
                // instead of reading uid and token.
                game("isHasLogin " + sdk.isHasLogin() + (user == null ? ", no user info" : ", uid=" + user.getUid() + " token=" + user.getToken()));
                return true;
            case "guest":
                sdk.guestLoginByGame(activity);
                return true;
            case "third":
                // Word 0 is parsed as an int (default 1). A non-numeric word throws
                // NumberFormatException out of run before the SDK is called.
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
                // Every word is a product id. The words are copied into a new ArrayList, so the
                // call gets its own growable list and not the fixed-size view from Arrays.asList.
                // No words means an empty list.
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
                // Word 0 is the event name and every later word is a key=value pair. With limit 2,
                // only the first "=" splits the pair, and a word with no "=" maps to "". For
                // example, "lvl a=1 b c=x=y" gives event lvl and {a=1, b=, c=x=y}. A repeated key
                // keeps its last value.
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
                // The one-argument value overload: a Boolean callback that prints the answer after
                // the call name.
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
                // With no word, an empty string is passed as the address; what the facade does
                // with it is up to the facade.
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
                // Only the code comes from the command. The role, server and remaining fields are
                // fixed, and the extra map is empty.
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
                // Prints in one line the facade's version, whether it uses the mainland API, and
                // the appId it reads for this activity.
                game("version " + sdk.getVersion() + ", mainland " + sdk.isMainlandAPI() + ", appId " + sdk.getGlobalOneAppId(activity));
                return true;
            case "release":
                // Uses the same completion printer as the activity's lifecycle forwards, so it
                // prints "onRelease complete".
                sdk.onRelease(ExampleActivity.complete("onRelease"));
                return true;
            case "chat":
                chat(arg(args, 0, ""), args);
                return true;
            case "cos":
                cos(arg(args, 0, ""), args);
                return true;
            case "voice":
                voice(arg(args, 0, ""), args);
                return true;
            case "live":
                // Any first word other than close opens the show. That word is otherwise ignored.
                // Word 1 is the URL, word 2 an int (default 60), and words 3 and 4 are booleans
                // that are true only for the word "true" in any case.
                if ("close".equals(arg(args, 0, ""))) {
                    LiveShowHelper.closeLiveShow();
                    // Prints whether a show view is still registered after the close.
                    game("live close: shown " + (LiveShowHelper.getLiveShowView() != null));
                } else {
                    LiveShowView show = LiveShowHelper.show(activity, arg(args, 1, "about:blank"), Integer.parseInt(arg(args, 2, "60")),
                            Boolean.parseBoolean(arg(args, 3, "false")), Boolean.parseBoolean(arg(args, 4, "false")));
                    // The size printed is that of the layout params the show view holds right
                    // after show returns.
                    game("live show " + arg(args, 1, "about:blank") + " at " + show.getLayoutParams().width + "x" + show.getLayoutParams().height);
                }
                return true;
            case "block":
                block(arg(args, 0, "register"));
                return true;
            case "dfga":
                // With no filter word, the filter is "", which every event name contains, so all
                // recorded events print.
                for (DfgaPlatform.Event event : DfgaPlatform.getInstance().getEvents()) {
                    if (event.name.contains(arg(args, 0, ""))) {
                        System.out.println("[dfga] " + event);
                    }
                }
                return true;
            case "device":
                // The entry is looked up by the device id that DeviceUtil derives from this
                // activity, so it shows what the SDK calls have sent for this device so far.
                SdkServerState.Device device = SdkServer.getInstance().getState().getDevice(DeviceUtil.getDfgaDeviceId(activity));
                System.out.println("[sdk-server] device " + device.ndid + " gameRoleId=" + device.gameRoleId
                        + " gameServerId=" + device.gameServerId + " openPush=" + device.openPush);
                return true;
            case "engine":
                // The method name is the first word. Its arguments are the rest of the trimmed
                // line after the first whitespace, and they are not split again, so JSON with
                // spaces arrives whole. For example, "engine pay {"a": 1}" gives method pay and
                // rest {"a": 1}.
                return engine(arg(args, 0, ""), rest.trim().contains(" ") ? rest.trim().split("\\s+", 2)[1] : "");
            case "pack":
                // A new listener is made for each command. Word 0 names the pack (default
                // example_pack) and word 1 is an int (default 4). Word 2 is parsed twice and
                // passed as both long arguments, and the last argument is always 100.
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
        // The product name repeats the product id; the count is always 1.
        order.setProductName(order.getProductId());
        order.setProductCount(1);
        // Word 1 must be a whole number (default 100), or parseInt throws before any order is
        // sent.
        order.setPrice(Integer.parseInt(arg(args, 1, "100")));
        // Order ids default to example-order-1, -2 and so on. Because arg evaluates its fallback
        // first, a pay with an explicit id still uses up a number. For example, "pay p x" then
        // "pay p" gives the second order example-order-2.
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
        // valueOf matches the enum constant name exactly and is case-sensitive. A misspelt type,
        // such as "link", throws IllegalArgumentException before anything is shared.
        ShareMixType type = ShareMixType.valueOf(arg(args, 1, "LINK"));
        ShareMixData data = new ShareMixData();
        if (type == ShareMixType.IMAGE) {
            data.setImagePath(arg(args, 2, ""));
        } else {
            data.setLink(arg(args, 2, "https://example.org/"));
        }
        data.setHashTag(arg(args, 3, ""));
        // The platform word also goes through valueOf, with Facebook as the default when none is
        // given.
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
        // Words 1 to 5 fill the role, with defaults role1, server 1, level 1 and empty ip and
        // port. The vip level is always "0".
        TrackRoleInfo role = new TrackRoleInfo();
        role.setRoleId(arg(args, 1, "role1"));
        role.setServerId(arg(args, 2, "1"));
        role.setLevel(arg(args, 3, "1"));
        role.setVip("0");
        role.setIp(arg(args, 4, ""));
        role.setPort(arg(args, 5, ""));
        // Any action word the switch does not list, as well as "login" itself, falls to
        // trackEventRoleLogin. For example, "role foo" reports a role login.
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
     * chat login &lt;uid&gt; &lt;roleId&gt; [roleName] [channel] | config | token | create &lt;gid&gt; &lt;name&gt; [roleId...] |
     * add &lt;gid&gt; &lt;roleId...&gt; | remove &lt;gid&gt; &lt;roleId...&gt; | rename &lt;gid&gt; &lt;name&gt; | dismiss &lt;gid&gt; |
     * silence &lt;functionType&gt; &lt;roleId...&gt;: the chat API (ChatAccount, ChatApi2) for the logged-in role.
     */
    private void chat(String step, String[] args) {
        // One proxy implements both chat callback types, so each branch can cast it to the type
        // its ChatApi2 call takes. With no then given, successes print their values as JSON.
        Object done = answer("chat " + step, null, WMChatCallBack.class, WMChatValueCallBack.class);
        ChatAccount.Role role = ChatAccount.getInstance().getRole();
        // Before any chat login there is no role, and the own role id is empty.
        String own = role == null ? "" : role.getRoleId();
        // Role words start after the group id, and for create also after the name. Math.min keeps
        // subList from starting past the end. For example, "create g1 Team r2 r3" gives [r2, r3],
        // and "add g1" gives subList(2, 2), which is empty.
        List<String> roles = Arrays.asList(args).subList(Math.min(args.length, "create".equals(step) ? 3 : 2), args.length);
        List<ChatGroupMember> members = new ArrayList<>();
        for (String roleId : roles) {
            // Each listed role becomes a member whose first two fields are the role id and whose
            // third field is 0. Create then puts the own role in front with 1 instead.
            members.add(new ChatGroupMember(roleId, roleId, 0, ""));
        }
        switch (step) {
            case "login":
                // init must come before login. Word 4 is the channel (default CHANNEL_ID). The
                // role name, word 3, defaults to the role id given as word 2.
                ChatAccount.getInstance().init(activity, ChatAccount.Region.Global, arg(args, 4, String.valueOf(ExampleActivity.CHANNEL_ID)));
                ChatAccount.getInstance().login(arg(args, 1, "player"), new ChatAccount.Role(arg(args, 2, "role1"), arg(args, 3, arg(args, 2, "role1")), "", "1", "{}"));
                // Reads the user and role back after login, so it prints what ChatAccount holds
                // and not the words as typed.
                game("chat login " + ChatAccount.getInstance().getUserId() + " as " + ChatAccount.getInstance().getRole().getRoleName());
                break;
            case "config":
                // The casts are unchecked, because one proxy serves every callback type, so the
                // generic value types are not checked at runtime.
                ChatApi2.fetchConfig((WMChatValueCallBack<ChatConfig>) done);
                break;
            case "token":
                ChatApi2.getImTokenV2((WMChatValueCallBack<ChatToken>) done);
                break;
            case "create":
                members.add(0, new ChatGroupMember(own, own, 1, ""));
                ChatApi2.createGroup(arg(args, 1, ""), arg(args, 2, ""), own, "{}", members, (WMChatCallBack) done);
                break;
            case "add":
                // Word 1 is passed both as the group id and as the next argument.
                ChatApi2.addGroupMember(arg(args, 1, ""), arg(args, 1, ""), true, members, (WMChatCallBack) done);
                break;
            case "remove":
                // The third argument is false only when the listed roles are exactly the own role
                // alone. For example, with own role role1, "remove g1 role1" passes false and
                // "remove g1 role2" passes true.
                ChatApi2.removeGroupMember(arg(args, 1, ""), roles.toArray(new String[0]), !roles.equals(Arrays.asList(own)), (WMChatCallBack) done);
                break;
            case "rename":
                ChatApi2.updateGroupName(arg(args, 1, ""), arg(args, 2, ""), (WMChatCallBack) done);
                break;
            case "dismiss":
                ChatApi2.dismissGroup(arg(args, 1, ""), (WMChatCallBack) done);
                break;
            case "silence":
                // Word 1 is the function type, parsed as an int (default 1). The roles to check
                // start at word 2.
                ChatApi2.getUserSilenceList(Integer.parseInt(arg(args, 1, "1")), roles, (WMChatValueCallBack<List<ChatUserSilence>>) done);
                break;
            default:
                game("chat has no step " + step);
                break;
        }
    }

    /**
     * cos init &lt;uid&gt; [mediaId] [channel] | put &lt;path&gt; &lt;text...&gt; | get &lt;path&gt; | image &lt;path&gt; &lt;width&gt; &lt;height&gt;:
     * object storage for the player uid, on the SDK server (sdk_domain). put encodes the text
     * (EncodeUploader) and stores the result on the server stand-in as an upload would (the tree has
     * no upload step); get downloads and decodes it (DownloadImp); image stores a PNG of that size and
     * asks its image info (ImageInfoFetcher).
     */
    private void cos(String step, String[] args) {
        // For init, word 1 is the player uid; for every other step it is the storage path.
        final String path = arg(args, 1, "");
        // Each step builds the storage URL from the SDK server's base URL, even init, which does
        // not use it.
        String url = SdkServer.getInstance().getBaseUrl() + "/storage/" + path;
        DownloadRequestParam param = new DownloadRequestParam().setUniqueIdentifier(path);
        // The app credentials come from the decrypted config. The user is the cosUid in effect
        // before this command, so an init builds its param with the previous uid.
        param.setApp(ConfigReader.getDecryptedString(activity, "appId"), ConfigReader.getDecryptedString(activity, "game_key"))
                .setUser(cosUid, "").setBusiness(4, "example");
        switch (step) {
            case "init":
                // Kept in a static field, so later put, get and image commands use this uid until
                // the next init.
                cosUid = path;
                // The host is the config's sdk_domain. Words 2 and 3 default to media1 and the
                // game's channel.
                CosSdkSettings.getInstance().init(new CosSdkSettings.InitConfig(ConfigReader.getDecryptedString(activity, "sdk_domain"),
                        arg(args, 2, "media1"), arg(args, 3, String.valueOf(ExampleActivity.CHANNEL_ID))));
                game("cos init for " + cosUid + " on " + CosSdkSettings.getInstance().getInitConfig().getHost());
                break;
            case "put":
                // Words from index 2 are joined with single spaces, so extra spacing is lost. For
                // example, "put a.txt hello   world" encodes "hello world", which is 11
                // characters.
                final String text = String.join(" ", Arrays.asList(args).subList(Math.min(args.length, 2), args.length));
                // The success hands its first value to the lambda as an EncodeResult. The encoded
                // bytes are stored under the path with the key that CosUrlUtils derives for
                // business 4, "example" and the current uid, which is what a later get downloads.
                new EncodeUploader<>(activity, text.getBytes(StandardCharsets.UTF_8), answer("cos put", value -> {
                    byte[] bytes = ((EncodeResult) value).getFileBytes();
                    SdkServer.getInstance().getChatStorage().putObject(path, bytes, CosUrlUtils.getConfigKey(4, "example", cosUid));
                    game("cos put " + text.length() + " characters, encoded to " + bytes.length + " bytes at " + url);
                }, CosEncodeCallBack.class)).startEncode(param, true);
                break;
            case "get":
                // The success value is read as a path string, and the saved file is printed as
                // text. The download target is cos/<path> under the activity's files directory.
                new DownloadImp<>(activity, param, answer("cos get", saved -> game("cos get saved " + saved + ": "
                        + FileUtils.readText(new File((String) saved))), CosTaskCallBack.class), null)
                        .downloadByUrl(url, new File(activity.getFilesDir(), "cos/" + path).getPath(), true);
                break;
            case "image":
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // Width and height default to 1 pixel each. PNG is lossless, so Android ignores
                // the quality argument of 100.
                Bitmap.createBitmap(Integer.parseInt(arg(args, 2, "1")), Integer.parseInt(arg(args, 3, "1")), Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.PNG, 100, png);
                // Unlike put, this object is stored with a null key.
                SdkServer.getInstance().getChatStorage().putObject(path, png.toByteArray(), null);
                final UploadResult result = new UploadResult();
                // The success prints the jsonInfo of the UploadResult handed to getImageInfo, and
                // not the callback's value, so the output depends on the fetcher filling that same
                // object.
                new ImageInfoFetcher<>(activity, answer("cos image", value -> game("cos image info " + result.jsonInfo), CosTaskCallBack.class))
                        .getImageInfo(result, url, param);
                break;
            default:
                game("cos has no step " + step);
                break;
        }
    }

    /**
     * voice setup &lt;openId&gt; &lt;userId&gt; | enter &lt;roomId&gt; [maxUser] | mic &lt;on|off&gt; | count &lt;roomId&gt; |
     * record &lt;ms&gt; | upload [file] | play [fileId] | text [fileId] | exit: voice rooms and push-to-talk
     * (VoiceAPI over the GME stand-in). setup first starts the activity SDK with the game's settings;
     * upload takes the last recording, play and text the last upload when no argument names one.
     */
    private void voice(String step, String[] args) {
        VoiceAPI voice = VoiceAPI.getInstance();
        // This call name is also the key in LAST. That is why upload can find "voice record" and
        // play and text can find "voice upload".
        String call = "voice " + step;
        switch (step) {
            case "setup":
                ActivitySDK.getInstance().init(activity, ConfigReader.getDecryptedString(activity, "appId"),
                        ConfigReader.getDecryptedString(activity, "game_key"), ConfigReader.getDecryptedString(activity, "sdk_domain"), "", false);
                // Word 1 is the open id (default open1) and word 2 the user id (default user1).
                voice.setUp(arg(args, 1, "open1"), "", arg(args, 2, "user1"), 0, answer(call, null, IAudioRoomInitCallback.class));
                break;
            case "enter":
                voice.enterAudioRoom(arg(args, 1, "room1"), Integer.parseInt(arg(args, 2, "4")), answer(call, null, IAudioRoomCallback.class));
                break;
            case "mic":
                // Any word other than "off", or no word at all, turns the microphone on.
                voice.setMicEnable(activity, !"off".equals(arg(args, 1, "on")), answer(call, null, IAudioMicCallback.class));
                break;
            case "count":
                voice.getUserNumberInChatRoom(arg(args, 1, "room1"), answer(call, null, IAudioRoomUserCountCallback.class));
                break;
            case "record":
                voice.startRecording(activity, true, answer(call, null, IAudioRecordCallback.class));
                // Robolectric's idleFor moves the paused main looper's clock forward by that many
                // milliseconds and runs what falls due meanwhile. The recording therefore spans
                // virtual time and takes no real wait (default 1000 ms).
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg(args, 1, "1000"))));
                voice.stopRecording(false);
                break;
            case "upload":
                // With no word and no earlier recording, String.valueOf(null) gives the text
                // "null", which is then passed as the file.
                voice.uploadAudioFile(arg(args, 1, String.valueOf(LAST.get("voice record"))), answer(call, null, IAudioUploadCallback.class));
                break;
            case "play":
                // Without a file id word, this uses the first value of the last upload success, or
                // "null" if there was none.
                voice.playAudioFile(arg(args, 1, String.valueOf(LAST.get("voice upload"))), answer(call, null, IAudioPlayCallback.class));
                break;
            case "text":
                voice.recognizeAudioUrl(arg(args, 1, String.valueOf(LAST.get("voice upload"))), answer(call, null, IAudioRecognizeCallback.class));
                break;
            case "exit":
                voice.exitAudioRoom(answer(call, null, IAudioRoomExitCallback.class));
                break;
            default:
                game("voice has no step " + step);
                break;
        }
    }

    /**
     * block register | block &lt;ms&gt;: UI-block (ANR) detection. register starts the watchdog
     * (BlockCrashHandler); block holds the main thread for ms while its clock moves on, then lets it
     * run through one watchdog round (5 s) and prints the block and env files written meanwhile.
     */
    private void block(String word) {
        // Each register makes a new handler and replaces the earlier one. The register's answer is
        // printed.
        if ("register".equals(word)) {
            blocks = new BlockCrashHandler();
            game("block register " + blocks.register());
            return;
        } else if (blocks == null) {
            game("block: no block register yet");
            return;
        }
        // The directory is listed before the hold, so only files that appear during this command
        // are counted.
        File dir = new File(blocks.getCrashDir());
        List<File> before = FileUtils.listFiles(dir);
        // The hold goes in 50 ms steps. Each step moves Robolectric's system clock 50 ms and parks
        // the thread for 50 ms of real time. For example, 120 runs for held = 0, 50 and 100, which
        // is 150 ms. A word that is not a number throws NumberFormatException here.
        for (long held = 0; held < Long.parseLong(word); held += 50) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            LockSupport.parkNanos(50_000_000L);
        }
        // 60 rounds of idling the main looper with 100 ms parks give about 6 s of real time. That
        // is longer than the 5 s watchdog round, so its tasks get to run and its files are
        // written.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(100_000_000L);
        }
        List<File> written = FileUtils.listFiles(dir);
        // removeAll compares File objects by path, so the list keeps only files that were not
        // listed before.
        written.removeAll(before);
        for (File file : written) {
            // Prints the first line of each new block file, then the full text of the data file
            // whose path FileUtils derives from it.
            game("block file " + file.getName() + ": " + FileUtils.readText(file).split("\\n")[0]);
            game("block env " + FileUtils.readText(new File(FileUtils.getDataFilePath(file))));
        }
        game("block " + word + " ms: " + written.size() + " block file(s) written");
    }

    /**
     * A callback of the given kinds (a proxy): a success prints "[game] &lt;call&gt; [values as JSON]", or
     * goes to then with its first value when then is given; a failure prints "[game] &lt;call&gt; failed
     * &lt;code&gt; &lt;message&gt;". The first value of each call's last success is kept in LAST.
     */
    @SuppressWarnings("unchecked")
    private static <T> T answer(final String call, final Consumer<Object> then, Class<?>... kinds) {
        // Proxy requires every kind to be an interface visible from this class's loader. The proxy
        // implements all of them at once.
        return (T) Proxy.newProxyInstance(ExampleGameCommands.class.getClassLoader(), kinds, (proxy, method, values) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object methods are answered here: equals is identity, hashCode is the identity
                // hash and toString is the call name. Without this they would get null, and
                // unboxing null for hashCode or equals throws NullPointerException.
                return method.getName().equals("equals") ? proxy == values[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : call;
            } else if (method.getName().equals("onFail")) {
                game(call + " failed " + values[0] + " " + values[1]);
            } else if (method.getName().equals("onSuccess")) {
                // A proxy gets null values for a method with no arguments, so a success with no
                // arguments stores null and prints "succeeded".
                LAST.put(call, values == null ? null : values[0]);
                if (then != null) {
                    // With then given, values[0] is read, so the success method of such a kind
                    // must carry at least one argument.
                    then.accept(values[0]);
                } else {
                    // Gson prints the whole argument array. For example, a single file id "f1"
                    // prints as ["f1"].
                    game(call + (values == null ? " succeeded" : " " + new Gson().toJson(values)));
                }
            }
            // Any other callback method, such as progress or cancel, is ignored, and every handled
            // call returns null.
            return null;
        });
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
        // The search prefers an overload whose count of non-Context parameters equals the number
        // of words, and stops at the first one. Otherwise it keeps the largest count that is above
        // zero and below the word count. For example, with 3 words and overloads of 1 and 2, it
        // picks 2. A method with no parameters is chosen only when no words are given.
        for (Method candidate : OneGlobalBridge.class.getDeclaredMethods()) {
            int n = 0;
            for (Class<?> type : candidate.getParameterTypes()) {
                // Context parameters, including Activity ones, are filled with the activity and
                // take no word.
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
        // The word index moves only on non-Context parameters, so Context parameters in any
        // position leave the words in order.
        for (int i = 0, word = 0; i < types.length; i++) {
            values[i] = Context.class.isAssignableFrom(types[i]) ? activity : value(types[i], given[word++]);
        }
        try {
            // Needed so that package-private and private bridge methods can be invoked from this
            // package.
            chosen.setAccessible(true);
            // Called on the bridge's default instance. For a static method, Java ignores the
            // receiver.
            Object result = chosen.invoke(OneGlobalBridge.getDefault(), values);
            if (chosen.getReturnType() != void.class) {
                System.out.println("[engine] " + method + " -> " + result);
            }
        } catch (ReflectiveOperationException e) {
            // InvocationTargetException wraps what the bridge method threw, so its cause is
            // printed. Access errors have no cause and print themselves.
            game("engine " + method + " failed: " + (e.getCause() != null ? e.getCause() : e));
        }
        return true;
    }

    private static Object value(Class<?> type, String word) {
        // "_" stands for an empty string. For int, long and float, that empty text makes the parse
        // throw NumberFormatException.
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
        // Every other parameter type is given the text as a String.
        return text;
    }

    /**
     * Prints the call name with "succeeded", or with "failed" followed by the code and message.
     */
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

    /**
     * Not the same as the two-argument value overload above, which converts engine words. This one
     * makes a Boolean callback for facade calls such as the push state.
     */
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
