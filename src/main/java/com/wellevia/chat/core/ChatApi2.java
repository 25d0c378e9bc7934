/*
 * Builds signed, form-encoded requests to the chat server's endpoints for app config, IM tokens,
 * group management, profile updates and silence lookups, and turns the JSON replies into calls on
 * caller-supplied callbacks. Each public method fills a string map with its own fields plus
 * deviceInfo, oneAppId, userId and a millisecond timestamp, then adds a "sign" entry computed over
 * everything already in the map. Config and token requests go through TaskManager with
 * HttpRequestTask, while the others use postForm, which also sends the stored token header. All
 * endpoint URLs are mutable static fields built from baseUrl, so resetHost must run before any
 * request that should reach another host. Replies are read as HttpResponse envelopes in which code
 * 0 means success.
 */
package com.wellevia.chat.core;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.wellevia.chat.WMChatCallBack;
import com.wellevia.chat.WMChatValueCallBack;
import com.wellevia.chat.bean.ChatConfig;
import com.wellevia.chat.bean.ChatGroupMember;
import com.wellevia.chat.bean.ChatToken;
import com.wellevia.chat.bean.ChatUserSilence;
import com.wellevia.chat.bean.HttpResponse;
import com.wellevia.chat.core.im.MxChatDelegate;
import com.wellevia.chat.net.Callback;
import com.wellevia.chat.net.FormBody;
import com.wellevia.chat.net.HttpClient;
import com.wellevia.chat.net.Request;
import com.wellevia.chat.task.HttpRequestTask;
import com.wellevia.chat.task.TaskManager;
import com.wellevia.chat.util.ChatLogUtils;
import com.wellevia.chat.util.GsonUtil;
import com.wellevia.chat.util.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unchecked"})
public class ChatApi2 {

    // Every endpoint field below is concatenated from this value once, when the class initializes,
    // so assigning baseUrl alone does not move them; resetHost rebuilds them all.
    public static String baseUrl = "https://im.mainland.example";
    public static String configUrl = baseUrl + "/app/config/get";
    public static String tokenV2Url = baseUrl + "/im/user/getToken/v2";
    public static String createGroupUrl = baseUrl + "/im/create/group";
    public static String addGroupMemberUrl = baseUrl + "/im/add/group/member";
    public static String dismissGroupUrl = baseUrl + "/im/dismiss/group";
    public static String removeGroupMemberUrl = baseUrl + "/im/remove/group/member";
    public static String updateGroupOwnerUrl = baseUrl + "/im/update/group/owner";
    public static String updateGroupNameUrl = baseUrl + "/im/update/group/name";
    public static String updateUserInfoUrl = baseUrl + "/im/update/user/info";
    public static String silenceListUrl = baseUrl + "/im/get/user/silence/list";

    // Low-level callback that receives the raw response body or a transport failure; every public
    // method adapts it to a WMChatCallBack or WMChatValueCallBack.
    public interface HttpCallback {
        void onSuccess(String result);

        void onFail(int errorCode, String errorMsg);
    }

    // Serializes device, app and channel identifiers into one JSON string, which each request
    // sends as its deviceInfo parameter and so includes in the signature. If a put throws, the
    // keys added so far are still returned, so the request goes out with a partial object instead
    // of failing.
    private static String buildDeviceInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", ChatAccount.getInstance().getDeviceId());
            jsonObject.put("subAppId", MxChatDelegate.getDefault().getSubAppId());
            jsonObject.put("version", "1.10.7");
            jsonObject.put("packageName", ChatAccount.getInstance().getPackageName());
            jsonObject.put("phoneSystemVersion", Build.VERSION.RELEASE);
            jsonObject.put("device_type", ChatAccount.getInstance().getDeviceType());
            jsonObject.put("channelId", ChatAccount.getInstance().getChannelId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    // A null or empty host picks the default for the account's region, and any other value is used
    // verbatim. A region that matches no case leaves baseUrl unchanged, but the endpoint fields
    // are still rebuilt from it.
    static void resetHost(String host) {
        ChatLogUtils.debug("reset host :" + host);
        if (TextUtils.isEmpty(host)) {
            switch (ChatAccount.getInstance().getRegion()) {
                case Mainland:
                    host = "https://im.mainland.example";
                    baseUrl = host;
                    break;
                case HongKongMacauTaiwan:
                    host = "https://im.hmt.example";
                    baseUrl = host;
                    break;
                case Global:
                    host = "https://im.global.example";
                    baseUrl = host;
                    break;
                default:
                    break;
            }
        } else {
            baseUrl = host;
        }
        // Each endpoint is recomputed from the new baseUrl. An endpoint added to the field list
        // above also needs a line here, or it keeps pointing at the old host after a reset.
        configUrl = baseUrl + "/app/config/get";
        tokenV2Url = baseUrl + "/im/user/getToken/v2";
        addGroupMemberUrl = baseUrl + "/im/add/group/member";
        createGroupUrl = baseUrl + "/im/create/group";
        dismissGroupUrl = baseUrl + "/im/dismiss/group";
        removeGroupMemberUrl = baseUrl + "/im/remove/group/member";
        updateGroupOwnerUrl = baseUrl + "/im/update/group/owner";
        updateGroupNameUrl = baseUrl + "/im/update/group/name";
        updateUserInfoUrl = baseUrl + "/im/update/user/info";
        silenceListUrl = baseUrl + "/im/get/user/silence/list";
    }

    // Requests the app config. A non-zero server code goes to onFail with the server's code and
    // message, and an unparsable body gives -1. A transport failure is also reported as -1 with
    // only its message. callBack is called without a null check, so it must not be null.
    public static void fetchConfig(final WMChatValueCallBack<ChatConfig> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", ChatAccount.getInstance().getUserId());
        params.put("oneAppId", ChatAccount.getInstance().getOneAppId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("deviceInfo", buildDeviceInfo());
        // The sign must be the last entry added, because signParams covers only the keys present
        // at this point. A parameter put after this line would go out unsigned.
        params.put("sign", signParams(params));
        TaskManager.getInstance().execute(new HttpRequestTask(configUrl, params, new ChatApi2.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                HttpResponse<ChatConfig> response = GsonUtil.fromJson(result, new TypeToken<HttpResponse<ChatConfig>>() {
                }.getType());
                if (response != null) {
                    if (response.getCode() != 0) {
                        callBack.onFail(response.getCode(), response.getMessage());
                    } else {
                        callBack.onSuccess(response.getResult());
                    }
                } else {
                    callBack.onFail(-1, "json convert failed");
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                callBack.onFail(-1, errorMsg);
            }
        }));
    }

    // Fails synchronously with -1 when no role is set, so login has to come first. Otherwise it
    // sends the role's id, avatar and name, plus an ext JSON object holding gameExt and serverId.
    // A reply counts as success only when the code is 0 and a result is present. saveToken is
    // called with the result before onSuccess.
    public static void getImTokenV2(final WMChatValueCallBack<ChatToken> callBack) {
        if (ChatAccount.getInstance().getRole() == null) {
            callBack.onFail(-1, "please call the login method first");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", ChatAccount.getInstance().getUserId());
        params.put("oneAppId", ChatAccount.getInstance().getOneAppId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("deviceInfo", buildDeviceInfo());
        params.put("roleId", ChatAccount.getInstance().getRole().getRoleId());
        params.put("avatar", ChatAccount.getInstance().getRole().getAvatar());
        params.put("nickname", ChatAccount.getInstance().getRole().getRoleName());
        try {
            JSONObject ext = new JSONObject();
            ext.put("gameExt", ChatAccount.getInstance().getRole().getGameExt());
            ext.put("serverId", ChatAccount.getInstance().getRole().getServerId());
            // If building ext throws, the request is still signed and sent, just without an ext
            // entry.
            params.put("ext", ext.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sign", signParams(params));
        ChatLogUtils.debug("imTokenGetV2 :request: " + GsonUtil.toJson(params));
        TaskManager.getInstance().execute(new HttpRequestTask(tokenV2Url, params, new ChatApi2.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ChatLogUtils.debug("imTokenGetV2 :response : " + result);
                HttpResponse<ChatToken> response = GsonUtil.fromJson(result, new TypeToken<HttpResponse<ChatToken>>() {
                }.getType());
                if (response != null) {
                    // A zero code with a null result is still treated as failure. For example, a
                    // reply with code 0 and no result calls onFail(0, message).
                    if (response.getCode() != 0 || response.getResult() == null) {
                        callBack.onFail(response.getCode(), response.getMessage());
                    } else {
                        ChatAccount.getInstance().saveToken(response.getResult());
                        callBack.onSuccess(response.getResult());
                    }
                } else {
                    callBack.onFail(-1, "json convert to bean failed");
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ChatLogUtils.debug("imTokenGetV2  失败 : code" + errorCode + " msg " + errorMsg);
                callBack.onFail(-1, errorMsg);
            }
        }));
    }

    // Sorts the keys with String.compareTo, so uppercase letters sort before lowercase. It then
    // joins the raw, unencoded values as key=value pairs separated by '&'. For example,
    // {userId=u1, oneAppId=a, timestamp=5} becomes "oneAppId=a&timestamp=5&userId=u1". A null
    // value is appended as the text null. The result is then hashed with a prefix taken from the
    // sign secret.
    private static String signParams(Map<String, String> params) {
        List list = new ArrayList<>(params.keySet());
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String left, String right) {
                return left.compareTo(right);
            }
        });
        StringBuilder builder = new StringBuilder();
        for (int i = 0, size = list.size(); i < size; i++) {
            String key = (String) list.get(i);
            String value = params.get(key);
            builder.append(i != 0 ? "&" : "").append(key).append("=").append(value);
        }
        // The logged string is the canonical query only; the secret-derived prefix is joined on
        // afterwards.
        ChatLogUtils.debug(builder.toString());
        String s = ChatAccount.getInstance().getSignSecret();
        // Concatenates characters 1–2, 7–11, 15–17 and 25–30 of the sign secret into a
        // 16-character prefix. The secret must have at least 31 characters, or substring throws
        // StringIndexOutOfBoundsException and no request is sent.
        String sub = s.substring(1, 3) + s.substring(7, 12) + s.substring(15, 18) + s.substring(25, 31);
        // SHA-256 over prefix plus canonical query, Base64-encoded with NO_WRAP so the sign has no
        // line breaks to corrupt the form value.
        String sign = Base64.encodeToString(Md5Util.sha256Byte(sub + builder), Base64.NO_WRAP);
        ChatLogUtils.debug("sign = %s", sign);
        return sign;
    }

    // Returns "" rather than "[]" for a null or empty list, so groupMembers is then sent, and
    // signed, as an empty string. Each member becomes an object with roleId, nickname, type, and
    // ext taken from gameExt. An exception ends the loop silently, and the members added before it
    // are still returned.
    private static String buildGroupMembersJson(List<ChatGroupMember> members) {
        if (members == null || members.isEmpty()) {
            return "";
        } else {
            JSONArray jsonArray = new JSONArray();
            try {
                for (ChatGroupMember member : members) {
                    JSONObject item = new JSONObject();
                    item.put("roleId", member.roleId);
                    item.put("nickname", member.nickname);
                    item.put("type", member.type);
                    item.put("ext", member.gameExt);
                    jsonArray.put(item);
                }
            } catch (Exception e) {
            }
            return jsonArray.toString();
        }
    }

    // Dismisses a group. Like the other group calls, success is decided by parseVoidResponse.
    // callBack may be null, since both paths check it. Transport failures pass on postForm's code
    // (-100) unchanged.
    public static void dismissGroup(String groupId, final WMChatCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", groupId);
        params.put("deviceInfo", buildDeviceInfo());
        params.put("oneAppId", ChatAccount.getInstance().getOneAppId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("userId", ChatAccount.getInstance().getUserId());
        params.put("sign", signParams(params));
        postForm(dismissGroupUrl, params, new ChatApi2.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                parseVoidResponse(result, callBack);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }

        });
    }

    // Transfers group ownership to newOwnerRoleId, sent as ownerRoleId alongside the group id.
    public static void updateGroupOwner(String gid, String newOwnerRoleId, final WMChatCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid);
        params.put("ownerRoleId", newOwnerRoleId);
        params.put("deviceInfo", buildDeviceInfo());
        params.put("oneAppId", ChatAccount.getInstance().getOneAppId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("userId", ChatAccount.getInstance().getUserId());
        params.put("sign", signParams(params));
        postForm(updateGroupOwnerUrl, params, new ChatApi2.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                parseVoidResponse(result, callBack);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }

        });
    }

    // Renames the group. A null groupName is signed as the text null but dropped from the posted
    // form by postForm.
    public static void updateGroupName(String gid, String groupName, final WMChatCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid);
        params.put("groupName", groupName);
        params.put("deviceInfo", buildDeviceInfo());
        params.put("oneAppId", ChatAccount.getInstance().getOneAppId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("userId", ChatAccount.getInstance().getUserId());
        params.put("sign", signParams(params));
        postForm(updateGroupNameUrl, params, new ChatApi2.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                parseVoidResponse(result, callBack);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    // getRole() is dereferenced without the login check that getImTokenV2 has, so a role must
    // already be set. avatar and nickName are sent as given rather than taken from the role.
    public static void updateUserInfo(final String nickName, String avatar, String extra2, String extra4, final WMChatCallBack callBack) {

        Map<String, String> params = new HashMap<>();
        params.put("userId", ChatAccount.getInstance().getUserId());
        params.put("oneAppId", ChatAccount.getInstance().getOneAppId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("deviceInfo", buildDeviceInfo());
        params.put("roleId", ChatAccount.getInstance().getRole().getRoleId());
        params.put("avatar", avatar);
        params.put("nickname", nickName);
        try {
            // ext is sent only when extra4 is non-empty, pairing it with the role's serverId.
            // Otherwise the request carries no ext entry at all.
            if (!TextUtils.isEmpty(extra4)) {
                JSONObject ext = new JSONObject();
                ext.put("gameExt", extra4);
                ext.put("serverId", ChatAccount.getInstance().getRole().getServerId());
                params.put("ext", ext.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sign", signParams(params));
        ChatLogUtils.debug("UpdateUserInfo :request: " + GsonUtil.toJson(params));
        postForm(updateUserInfoUrl, params, new ChatApi2.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ChatLogUtils.debug("UpdateUserInfo :response: " + result);
                parseVoidResponse(result, callBack);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }
        });
    }


    // serverId comes from ChatAccount rather than from the role, and gameExt is a top-level
    // parameter here rather than nested in ext. Members are serialized by buildGroupMembersJson,
    // so an empty list is sent as "".
    public static void createGroup(String gid, String groupName, String ownerRoleId, String gameExt, List<ChatGroupMember> members, final WMChatCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid);
        params.put("name", groupName);
        params.put("ownerRoleId", ownerRoleId);
        params.put("gameExt", gameExt);
        params.put("serverId", ChatAccount.getInstance().getServerId());
        params.put("deviceInfo", buildDeviceInfo());
        params.put("oneAppId", ChatAccount.getInstance().getOneAppId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("userId", ChatAccount.getInstance().getUserId());
        params.put("groupMembers", buildGroupMembersJson(members));
        params.put("sign", signParams(params));
        postForm(createGroupUrl, params, new ChatApi2.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                parseVoidResponse(result, callBack);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    // isInvited is encoded as "1" for true and "0" for false. The group name is sent together with
    // the members being added.
    public static void addGroupMember(String gid, String groupName, boolean isInvited, List<ChatGroupMember> members, final WMChatCallBack callBack) {

        Map<String, String> params = new HashMap<>();
        params.put("gid", gid);
        params.put("groupName", groupName);
        params.put("isInvited", isInvited ? "1" : "0");
        params.put("deviceInfo", buildDeviceInfo());
        params.put("oneAppId", ChatAccount.getInstance().getOneAppId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("userId", ChatAccount.getInstance().getUserId());
        params.put("groupMembers", buildGroupMembersJson(members));
        params.put("sign", signParams(params));
        postForm(addGroupMemberUrl, params, new ChatApi2.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                parseVoidResponse(result, callBack);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    // Posts the map as a form to url, asynchronously, with ChatAccount's token in the "token"
    // header. Each call builds a new HttpClient. A transport error reaches the callback as code
    // -100 with the exception message. A completed response is passed on as its raw body, and the
    // callers parse the envelope.
    public static void postForm(String url, Map<String, String> params, final ChatApi2.HttpCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            try {
                // Null values are skipped and logged, so the posted form can have fewer fields
                // than were signed.
                if (params.get(key) == null) {
                    ChatLogUtils.debug("key 为：%s 的value为null 被过滤了", key);
                } else {
                    // Values are URL-encoded here and added with addEncoded so the form builder
                    // does not encode them a second time. For example, "a b&c" is posted as
                    // "a+b%26c". The signature covers the unencoded value.
                    String value = URLEncoder.encode(params.get(key), "UTF-8");
                    builder.addEncoded(key, value);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Request request = new Request.Builder().url(url).addHeader("token", ChatAccount.getInstance().getToken()).post(builder.build()).build();
        ChatLogUtils.debug("url = %s params= %s", request.url(), GsonUtil.toJson(params));
        HttpClient client = new HttpClient.Builder().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onError(Exception error) {
                callback.onFail(-100, error.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                ChatLogUtils.debug("response : " + result);
                callback.onSuccess(result);
            }
        });
    }

    // roleIdList must be non-null, since its length is read directly. The ids are sent as a JSON
    // array string; for example, {"r1","r2"} becomes ["r1","r2"].
    public static void removeGroupMember(String gid, String[] roleIdList, boolean isKicked, final WMChatCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid);
        params.put("deviceInfo", buildDeviceInfo());
        params.put("oneAppId", ChatAccount.getInstance().getOneAppId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("userId", ChatAccount.getInstance().getUserId());
        JSONArray roleIds = new JSONArray();
        for (int i = 0; i < roleIdList.length; i++) {
            roleIds.put(roleIdList[i]);
        }
        params.put("roleIds", roleIds.toString());
        params.put("isKicked", isKicked ? "1" : "0");
        params.put("sign", signParams(params));
        postForm(removeGroupMemberUrl, params, new ChatApi2.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                parseVoidResponse(result, callBack);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    // A null callBack returns before any parsing. The raw HttpResponse type is used because only
    // the code and message are read. Code 0 calls onSuccess(), any other code calls onFail with
    // the server's code and message, and an unparsable body gives -1.
    private static void parseVoidResponse(String result, WMChatCallBack callBack) {
        if (callBack == null) {
            return;
        }
        HttpResponse response = GsonUtil.fromJson(result, new TypeToken<HttpResponse>() {
        }.getType());
        if (response != null) {
            if (response.getCode() == 0) {
                callBack.onSuccess();
            } else {
                callBack.onFail(response.getCode(), response.getMessage());
            }
        } else {
            callBack.onFail(-1, "json convert failed");
        }
    }


    // Rejects a null or empty roleIdList synchronously with -1 before any request is made.
    // functionType is sent as its decimal string. On success, the parsed list from the envelope is
    // passed to onSuccess.
    public static void getUserSilenceList(int functionType, List<String> roleIdList, final WMChatValueCallBack<List<ChatUserSilence>> callBack) {
        if (roleIdList == null || roleIdList.isEmpty()) {
            if (callBack != null) {
                callBack.onFail(-1, "roleIdList is empty");
            }
            return;
        }

        // Unlike removeGroupMember, the ids are joined with commas rather than as a JSON array;
        // for example, [r1, r2, r3] becomes "r1,r2,r3".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < roleIdList.size(); i++) {
            sb.append(roleIdList.get(i));
            if (i < roleIdList.size() - 1) {
                sb.append(",");
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("deviceInfo", buildDeviceInfo());
        params.put("oneAppId", ChatAccount.getInstance().getOneAppId());
        params.put("functionType", String.valueOf(functionType));
        params.put("roleIds", sb.toString());
        params.put("userId", ChatAccount.getInstance().getUserId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", signParams(params));
        postForm(silenceListUrl, params, new ChatApi2.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (callBack == null) {
                    return;
                }
                // Only a non-empty body is parsed. A code of 0 delivers the result list, even when
                // that list is null.
                if (!TextUtils.isEmpty(result)) {
                    HttpResponse<List<ChatUserSilence>> httpResponse = GsonUtil
                            .fromJson(result, new TypeToken<HttpResponse<List<ChatUserSilence>>>() {
                            }.getType());
                    if (httpResponse != null) {
                        if (httpResponse.getCode() == 0) {
                            callBack.onSuccess(httpResponse.getResult());
                        } else {
                            callBack.onFail(httpResponse.getCode(), httpResponse.getMessage());
                        }
                    } else {
                        callBack.onFail(-1, "json convert to bean failed");
                    }
                } else {
                    callBack.onFail(-1, "empty response");
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }
        });
    }
}
