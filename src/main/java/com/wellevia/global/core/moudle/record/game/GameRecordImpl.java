/*
 * Implements the game recorder by turning role lifecycle calls and resource-loading progress calls
 * into two kinds of reports: ad events sent through AdvertiseManager and DFGA events sent through
 * DfgaPlatform. The role methods first update the shared GameInfo in SdkSessionManager, then build
 * one map per channel and upload it. The resource methods map a begin, success or error state to
 * an event name and, for error, also call gameUpdateError. A local string set in preferences
 * records which uid, role and server combinations have already been reported as created, so create
 * and login reporting happen once per role.
 */
package com.wellevia.global.core.moudle.record.game;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.dfga.sdk.IDfgaCommonCallback;
import com.wellevia.global.ad.AdvertiseManager;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.core.bean.GameInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.DfgaConfigFactory;
import com.wellevia.global.core.utils.ConfigChecker;
import com.wellevia.global.core.utils.DeviceUtil;
import org.apache.commons.validator.routines.InetAddressValidator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GameRecordImpl implements GameRecorder {

    private static final String LOG_TAG = "---GameRecordImpl---";
    /**
     * The same value is the DFGA task id in initAppInfo and the type argument on every
     * DfgaPlatform call here.
     */
    private static final int GAME_PLATFORM_TYPE = 3;

    @Override
    public void initAppInfo(Context context, @NonNull IDfgaCommonCallback<String> dfgaCallBack) {
        // The task version is the app version name, so the config follows the installed build.
        DfgaPlatform.getInstance().initAppInfo(context, DfgaConfigFactory.createConfig(
                context,
                GAME_PLATFORM_TYPE,
                DeviceUtil.getVersionName(context),
                dfgaCallBack
        ));
    }

    /**
     * Passing all nulls clears the role, server, vip and level in GameInfo. The stored ip and port
     * stay, because updateGameInfo skips null values for those two.
     */
    @Override
    public void recordRoleUpdate(Context context, String sdkUid, String roleid, String serverid, String vip, String level) {
        // 不设置ip和port
        updateGameInfo(null, null, null, null, null, null);

        // 上报广告事件
        reportRoleLogoutEvent(sdkUid, roleid, serverid, vip, level);

        // 上报dfga
        reportRoleLogout(sdkUid, roleid, serverid, vip, level);
    }

    @Override
    public void recordRoleLevel(Context context, String sdkUid, String roleid, String serverid, String vip, String level) {

        // 补齐为两位的等级，仅用于Level事件名
        String paddedLevel;
        // Examples: "5" gives "05", "12" stays "12", and null or "" gives "00". Only the Level
        // event name uses this value; roleLevelUpTo keeps the raw level.
        if (TextUtils.isEmpty(level)) {
            paddedLevel = "00";
        } else {
            if (level.length() < 2) {
                paddedLevel = "0" + level;
            } else {
                paddedLevel = level;
            }
        }

        // 不设置ip和port
        updateGameInfo(roleid, serverid, vip, level, "", "");

        reportLevelUp(sdkUid, roleid, serverid, vip, level, paddedLevel);
        reportRoleUpdate(sdkUid, roleid, serverid, vip, level);
    }

    @Override
    public void recordRoleLogin(Context context, String sdkUid, String registrationMethod, String roleid, String serverid, String vip, String level, String ip, String port) {
        // GameInfo is updated on every call, even when nothing is reported below.
        updateGameInfo(roleid, serverid, vip, level, ip, port);

        // 同一角色只在首次登录时上报创建角色和登录
        if (!checkRoleCreateCalled(context, sdkUid, roleid, serverid)) {
            // Runs only when checkRoleCreateCalled returns false, which also stores the role key.
            // A second call with the same uid, role and server therefore reports nothing. When any
            // of the three is empty, nothing is stored, so these events go out on every call.
            reportCreateRoleWithMethod(sdkUid, registrationMethod, roleid, serverid, vip, level, port);
            reportCreateRole(context, sdkUid, roleid, serverid, vip, level, ip, port);
            // A first login is reported with isAuto false, so the auto key is left out.
            recordRoleLoginAuto(context, sdkUid, registrationMethod, roleid, serverid, vip, level, ip, port, false);
        }
    }

    @Override
    public void trackGameResReq(Context context, String state, String url, String error, String debugMessage) {
        dispatchGameResReq(context, state, url, error, debugMessage);
    }

    @Override
    public void recordRoleLoginAuto(Context context, String sdkUid, String registrationMethod, String roleid, String serverid, String vip, String level, String ip, String port, boolean isAuto) {
        // Updates GameInfo before reporting; RoleLoginRecordReceiver reads these same fields on
        // its next run.
        updateGameInfo(roleid, serverid, vip, level, ip, port);
        reportRoleLoginEvent(sdkUid, registrationMethod, roleid, serverid, vip, level, port, isAuto);
        reportRoleLogin(sdkUid, roleid, serverid, vip, level, ip, port, isAuto);
    }

    /**
     * Role, server, vip and level are always overwritten, even with null. Ip and port change only
     * for non-empty input, so the last known endpoint survives logouts and level updates.
     */
    private void updateGameInfo(String roleid, String serverid, String vip, String level, String ip, String port) {
        GameInfo gameInfo = SdkSessionManager.getInstance().getGameInfo();
        gameInfo.setRoleId(roleid);
        gameInfo.setServerId(serverid);
        gameInfo.setVip(vip);
        gameInfo.setLevel(level);

        if (null != ip && !ip.isEmpty()) {
            gameInfo.setIp(ip);
        }

        if (null != port && !port.isEmpty()) {
            gameInfo.setPort(port);
        }
    }

    /**
     * GameInfo is not changed here. The same ip and port feed both the DFGA map and the domain
     * string for gameLoginError.
     */
    @Override
    public void recordRoleLoginError(Context context, String sdkUid, String roleid, String serverid, String vip, String level, String ip, String port) {
        // 上报广告事件
        reportRoleLoginErrorEvent(sdkUid, roleid, serverid, vip, level, port);

        // 上报dfga
        reportRoleLoginError(sdkUid, roleid, serverid, vip, level, ip, port);

        // 上报登录错误
        DfgaPlatform.getInstance().gameLoginError(context, GAME_PLATFORM_TYPE, buildDomain(ip, port), "", "");
    }

    /**
     * TreeMap orders the keys by their natural String order, so the ad SDK receives parameters
     * sorted by key. Null keys would throw a NullPointerException.
     */
    public Map<String, Object> toSortedMap(Map<String, Object> unsortedMap) {
        return new TreeMap<String, Object>(unsortedMap);
    }

    @Override
    public void trackGameUpdateAsset(Context context, String state, String url, String error, String debugMessage) {
        dispatchGameUpdateAsset(context, state, url, error, debugMessage);
    }

    /**
     * dfgaCreateRole
     *
     * @param context              context
     * @param sdkUid               sdkUid
     * @param roleid               roleid
     * @param serverid             serverid
     * @param vip                  vip
     * @param level                level
     * @param ip                   ip
     * @param port                 port
     */
    private void reportCreateRole(Context context, String sdkUid, String roleid, String serverid, String vip, String level,
                                  String ip, String port) {
        // The DFGA create-role map includes ip but not registration_method, unlike the ad version
        // below.
        Map<String, String> map = new HashMap<String, String>(8);
        map.put(  GameRecordKeys.KEY_UID, sdkUid);
        map.put(  GameRecordKeys.KEY_ROLE_ID, roleid);
        map.put(  GameRecordKeys.KEY_SERVER_ID, serverid);
        map.put(  GameRecordKeys.KEY_VIP, vip);
        map.put(  GameRecordKeys.KEY_LEVEL, level);
        map.put(  GameRecordKeys.KEY_IP, ip);
        map.put(  GameRecordKeys.KEY_PORT, port);
        uploadDfgaEvent(GameRecordKeys.EVENT_CREATE_ROLE, map);
    }

    /**
     * create role 广告事件
     *
     * @param sdkUid             sdkUid
     * @param registrationMethod registrationMethod
     * @param roleid             roleid
     * @param serverid           serverid
     * @param vip                vip
     * @param level              level
     * @param port               port
     */
    private void reportCreateRoleWithMethod(String sdkUid, String registrationMethod, String roleid, String serverid, String vip, String level, String port) {
        // The ad version carries registration_method and port but not ip. trackAdEvent adds the
        // common client and server parameters.
        HashMap<String, Object> map = new HashMap<String, Object>(6);
        map.put(  GameRecordKeys.KEY_UID, sdkUid);
        map.put(  GameRecordKeys.KEY_REGISTRATION_METHOD, registrationMethod);
        map.put(  GameRecordKeys.KEY_ROLE_ID, roleid);
        map.put(  GameRecordKeys.KEY_SERVER_ID, serverid);
        map.put(  GameRecordKeys.KEY_VIP, vip);
        map.put(  GameRecordKeys.KEY_LEVEL, level);
        map.put(  GameRecordKeys.KEY_PORT, port);
        trackAdEvent(GameRecordKeys.EVENT_CREATE_ROLE, map);
    }

    /**
     * level 广告事件
     *
     * @param sdkUid   sdkUid
     * @param roleid   roleid
     * @param serverid serverid
     * @param vip      vip
     * @param level    level
     * @param intLevel intLevel
     */
    private void reportLevelUp(String sdkUid, String roleid, String serverid, String vip, String level, String intLevel) {
        HashMap<String, Object> map = new HashMap<String, Object>(6);
        map.put(  GameRecordKeys.KEY_UID, sdkUid);
        map.put(  GameRecordKeys.KEY_ROLE_ID, roleid);
        map.put(  GameRecordKeys.KEY_SERVER_ID, serverid);
        map.put(  GameRecordKeys.KEY_VIP, vip);
        map.put(  GameRecordKeys.KEY_LEVEL, level);
        // The same map object goes to both calls. The first call has already added the common
        // params, and the second call overwrites them with fresh values. With level "5" and
        // intLevel "05", the events are Level05 and roleLevelUpTo5.
        trackAdEvent(GameRecordKeys.EVENT_LEVEL + intLevel, map);
        trackAdEvent(GameRecordKeys.EVENT_ROLE_LEVEL_UP_TO + level, map);
    }

    /**
     * 角色 role login sdk
     *
     * @param sdkUid             sdkUid
     * @param roleid             roleid
     * @param serverid           serverid
     * @param vip                vip
     * @param level              level
     * @param ip                 ip
     * @param port               port
     * @param isAuto             isAuto
     */
    public void reportRoleLogin(String sdkUid, String roleid, String serverid, String vip, String level, String ip, String port, boolean isAuto) {
        Map<String, String> map = new HashMap<String, String>(9);
        map.put(  GameRecordKeys.KEY_UID, sdkUid);
        map.put(  GameRecordKeys.KEY_ROLE_ID, roleid);
        map.put(  GameRecordKeys.KEY_SERVER_ID, serverid);
        map.put(  GameRecordKeys.KEY_LEVEL, level);
        map.put(  GameRecordKeys.KEY_VIP, vip);
        map.put(  GameRecordKeys.KEY_IP, ip);
        map.put(  GameRecordKeys.KEY_PORT, port);
        // The auto key is added only for automatic reports; manual logins carry no auto key at
        // all, not even "0".
        if (isAuto) {
            map.put( GameRecordKeys.KEY_AUTO, "1");
        }
        uploadDfgaEvent(GameRecordKeys.EVENT_ROLE_LOGIN_SDK, map);
    }

    /**
     * 角色 role login 广告事件
     *
     * @param sdkUid             sdkUid
     * @param registrationMethod registrationMethod
     * @param roleid             roleid
     * @param serverid           serverid
     * @param vip                vip
     * @param level              level
     * @param port               port
     * @param isAuto             isAuto
     */
    private void reportRoleLoginEvent(String sdkUid, String registrationMethod, String roleid, String serverid, String vip, String level, String port, boolean isAuto) {
        // The ad login event omits ip, matching the other ad role events.
        HashMap<String, Object> map = new HashMap<String, Object>(9);
        map.put(  GameRecordKeys.KEY_UID, sdkUid);
        map.put(  GameRecordKeys.KEY_REGISTRATION_METHOD, registrationMethod);
        map.put(  GameRecordKeys.KEY_ROLE_ID, roleid);
        map.put(  GameRecordKeys.KEY_SERVER_ID, serverid);
        map.put(  GameRecordKeys.KEY_VIP, vip);
        map.put(  GameRecordKeys.KEY_LEVEL, level);
        map.put(  GameRecordKeys.KEY_PORT, port);
        if (isAuto) {
            map.put( GameRecordKeys.KEY_AUTO, "1");
        }
        trackAdEvent(GameRecordKeys.EVENT_ROLE_LOGIN, map);
    }

    /**
     * 角色 role login error dfga
     *
     * @param sdkUid   sdkUid
     * @param roleid   roleid
     * @param serverid serverid
     * @param vip      vip
     * @param level    level
     * @param ip       ip
     * @param port     port
     */
    private void reportRoleLoginError(String sdkUid, String roleid, String serverid, String vip, String level, String ip, String port) {
        Map<String, String> map = new HashMap<String, String>(6);
        map.put(  GameRecordKeys.KEY_UID, sdkUid);
        map.put(  GameRecordKeys.KEY_ROLE_ID, roleid);
        map.put(  GameRecordKeys.KEY_SERVER_ID, serverid);
        map.put(  GameRecordKeys.KEY_VIP, vip);
        map.put(  GameRecordKeys.KEY_LEVEL, level);
        map.put(  GameRecordKeys.KEY_IP, ip);
        map.put(  GameRecordKeys.KEY_PORT, port);
        // Sent under the roleLoginErrorSDK name, which EVENT_ROLE_LOGIN_ERROR also holds.
        uploadDfgaEvent(GameRecordKeys.EVENT_ROLE_LOGIN_ERROR_SDK, map);
    }

    /**
     * 角色 role logout dfga
     *
     * @param sdkUid   sdkUid
     * @param roleid   roleid
     * @param serverid severid
     * @param vip      vip
     * @param level    level
     */
    private void reportRoleLogout(String sdkUid, String roleid, String serverid, String vip, String level) {
        Map<String, String> map = new HashMap<String, String>(6);
        map.put(  GameRecordKeys.KEY_UID, sdkUid);
        map.put(  GameRecordKeys.KEY_ROLE_ID, roleid);
        map.put(  GameRecordKeys.KEY_SERVER_ID, serverid);
        map.put(  GameRecordKeys.KEY_VIP, vip);
        map.put(  GameRecordKeys.KEY_LEVEL, level);
        uploadDfgaEvent(GameRecordKeys.EVENT_ROLE_LOGOUT_SDK, map);
    }

    /**
     * 角色 role login error 广告事件
     *
     * @param sdkUid   sdkUid
     * @param roleid   roleid
     * @param serverid serverid
     * @param vip      vip
     * @param level    level
     * @param port     port
     */
    private void reportRoleLoginErrorEvent(String sdkUid, String roleid, String serverid, String vip, String level, String port) {
        HashMap<String, Object> map = new HashMap<String, Object>(6);
        map.put(  GameRecordKeys.KEY_UID, sdkUid);
        map.put(  GameRecordKeys.KEY_ROLE_ID, roleid);
        map.put(  GameRecordKeys.KEY_SERVER_ID, serverid);
        map.put(  GameRecordKeys.KEY_VIP, vip);
        map.put(  GameRecordKeys.KEY_LEVEL, level);
        map.put(  GameRecordKeys.KEY_PORT, port);
        trackAdEvent(GameRecordKeys.EVENT_ROLE_LOGIN_ERROR, map);
    }

    /**
     * 角色 role logout 广告事件
     *
     * @param sdkUid   sdkUid
     * @param roleid   roleid
     * @param serverid serverid
     * @param vip      vip
     * @param level    level
     */
    private void reportRoleLogoutEvent(String sdkUid, String roleid, String serverid, String vip, String level) {
        HashMap<String, Object> map = new HashMap<String, Object>(6);
        map.put(  GameRecordKeys.KEY_UID, sdkUid);
        map.put(  GameRecordKeys.KEY_ROLE_ID, roleid);
        map.put(  GameRecordKeys.KEY_SERVER_ID, serverid);
        map.put(  GameRecordKeys.KEY_VIP, vip);
        map.put(  GameRecordKeys.KEY_LEVEL, level);
        trackAdEvent(GameRecordKeys.EVENT_ROLE_LOGOUT, map);
    }

    /**
     * 角色 role update 及 roleLevelUpTo dfga
     *
     * @param sdkUid   sdkUid
     * @param roleid   roleid
     * @param serverid serverid
     * @param vip      vip
     * @param level    level
     */
    private void reportRoleUpdate(String sdkUid, String roleid, String serverid, String vip, String level) {
        Map<String, String> map = new HashMap<String, String>(6);
        map.put(  GameRecordKeys.KEY_UID, sdkUid);
        map.put(  GameRecordKeys.KEY_ROLE_ID, roleid);
        map.put(  GameRecordKeys.KEY_SERVER_ID, serverid);
        map.put(  GameRecordKeys.KEY_VIP, vip);
        map.put(  GameRecordKeys.KEY_LEVEL, level);
        // Both uploads share one map. The second event name appends the raw level, for example
        // roleLevelUpTo7.
        uploadDfgaEvent(GameRecordKeys.EVENT_ROLE_UPDATE_SDK, map);
        uploadDfgaEvent(GameRecordKeys.EVENT_ROLE_LEVEL_UP + level, map);
    }

    /**
     * uid、roleid、serverid 均非空
     *
     * @param sdkUid   sdkUid
     * @param roleid   roleid
     * @param serverid serverid
     */
    private boolean hasRoleIdentity(String sdkUid, String roleid, String serverid) {
        // TextUtils.isEmpty treats null and "" alike, so either one makes the identity incomplete.
        return !TextUtils.isEmpty(sdkUid) && !TextUtils.isEmpty(roleid) && !TextUtils.isEmpty(serverid);
    }

    /**
     * 角色是否已上报过创建，未上报过则记录到本地
     *
     * @param context  context
     * @param sdkUid   sdkUid
     * @param roleid   roleid
     * @param serverid serverid
     * @return boolean
     */
    private boolean checkRoleCreateCalled(Context context, String sdkUid, String roleid, String serverid) {
        // Returns true only when this uid, role and server key was already stored. On a miss it
        // adds the key and saves the set, so calling it has a side effect.
        Set<String> roleIdSet = SpUtil.getStringSetOrEmpty(context, "preference_param_role_create_msg");
        Set<String> newRoleIdSet = null;
        if (null == roleIdSet) {
            newRoleIdSet = null;
        } else {
            // Works on a copy, because the set returned from SharedPreferences must not be
            // modified in place.
            newRoleIdSet = new HashSet<String>(roleIdSet);
        }
        boolean hasCalled = false;
        // A null stored set means this is the first role ever saved, so a one-element set is
        // written and false is returned.
        if (null == newRoleIdSet) {
            if (hasRoleIdentity(sdkUid, roleid, serverid)) {
                hasCalled = false;
                Set<String> set = new HashSet<String>(1);
                set.add(buildRoleKey(sdkUid, roleid, serverid));
                SpUtil.setStringSet(context, "preference_param_role_create_msg", set);
            }
        } else {
            if (hasRoleIdentity(sdkUid, roleid, serverid)) {
                hasCalled = newRoleIdSet.contains(buildRoleKey(sdkUid, roleid, serverid));
                if (!hasCalled) {
                    //追加角色信息
                    if (newRoleIdSet.size() > 40) {
                        newRoleIdSet.clear();
                    }
                    newRoleIdSet.add(buildRoleKey(sdkUid, roleid, serverid));
                    SpUtil.setStringSet(context, "preference_param_role_create_msg", newRoleIdSet);
                }
            }
        }
        LogUtil.logDebug(LOG_TAG + "hasCalledRoleCreate : " + hasCalled);
        return hasCalled;
    }

    private String buildRoleKey(String sdkUid, String roleid, String serverid) {
        // Example: uid "u1", role "r9", server "s2" give "u1,r9,s2".
        return sdkUid + "," + roleid + "," + serverid;
    }

    private String nullToEmpty(String content) {
        return content == null ? "" : content;
    }

    private static String buildDomain(String ip, String port) {
        String str = "";
        if (InetAddressValidator.getInstance().isValidInet6Address(ip)) {
            str = "[" + ip + "]:" + port;
        } else {
            str = ip + ":" + port;
        }
        LogUtil.logDebug(LOG_TAG + "getDomainForDFGA = " + str);
        return str;
    }

    /**
     * 上报游戏获取服列表事件
     *
     * @param context      context
     * @param state        状态：begin、success、error
     * @param url          请求地址
     * @param error        错误码
     * @param debugMessage 错误信息
     */
    @Override
    public void trackGameServerList(Context context, String state, String url, String error, String debugMessage) {
        dispatchGameServerList(context, state, url, error, debugMessage);
    }

    /**
     * 上报游戏获取服列表事件
     *
     * @param context      context
     * @param state        状态，对应上报事件：
     *                     1、begin -> gameGetServerListBegin
     *                     2、success -> gameGetServerListSuccess
     *                     3、error -> gameGetServerListError
     * @param url          请求地址
     * @param error        错误码
     * @param debugMessage 错误信息
     */
    private void dispatchGameServerList(Context context, String state, String url, String error, String debugMessage) {
        // A null or empty state reports nothing.
        if (TextUtils.isEmpty(state)) {
            return;
        }
        String reportEvent = state;
        switch (state) {
            case "begin":
                reportEvent = GameRecordKeys.EVENT_GAME_GET_SERVER_LIST_BEGIN;
                break;
            case "success":
                reportEvent = GameRecordKeys.EVENT_GAME_GET_SERVER_LIST_SUCCESS;
                break;
            case "error":
                reportEvent = GameRecordKeys.EVENT_GAME_GET_SERVER_LIST_ERROR;
                break;
            // An unknown state is only logged. reportEvent keeps the raw state string and is still
            // checked and uploaded under that name.
            default:
                LogUtil.logError("dfgaGameGetServerListEvent unknown state : " + state);
                break;
        }

        // ConfigChecker decides from the event and url whether this event is reported, and
        // returning false stops both uploads below.
        if (!ConfigChecker.checkEventUrl(context, reportEvent, url)) {
            return;
        }

        if (GameRecordKeys.EVENT_GAME_GET_SERVER_LIST_ERROR.equals(reportEvent)) {
            // Only the error state also sends gameUpdateError, which gets the numeric-style error
            // argument. The map below carries only the debug message.
            DfgaPlatform.getInstance().gameUpdateError(context, GAME_PLATFORM_TYPE, nullToEmpty(url), error, debugMessage);
        }
        Map<String, String> map = new HashMap<>(3);
        // stripWhitespace calls replaceAll on url directly, so url must be non-null here even
        // though nullToEmpty guards the call above.
        map.put( GameRecordKeys.KEY_URL, stripWhitespace(url));
        map.put( GameRecordKeys.KEY_ERROR, debugMessage);
        uploadDfgaEvent(reportEvent, map);
    }

    /**
     * 上报游戏获取资源包事件
     *
     * @param context      context
     * @param state        状态，对应上报事件：
     *                     1、begin -> gameResReqBegin
     *                     2、success -> gameResReqSuccess
     *                     3、error -> gameResReqError
     * @param url          请求地址
     * @param error        错误码
     * @param debugMessage 错误信息
     */
    private void dispatchGameResReq(Context context, String state, String url, String error, String debugMessage) {
        if (TextUtils.isEmpty(state)) {
            return;
        }
        String reportEvent = state;
        switch (state) {
            case "begin":
                reportEvent = GameRecordKeys.EVENT_GAME_RES_REQ_BEGIN;
                break;
            case "success":
                reportEvent = GameRecordKeys.EVENT_GAME_RES_REQ_SUCCESS;
                break;
            case "error":
                reportEvent = GameRecordKeys.EVENT_GAME_RES_REQ_ERROR;
                break;
            default:
                LogUtil.logError("dfgaGameResReqEvent unknown state : " + state);
                break;
        }

        // Uses a different ConfigChecker gate from the server-list and update-asset paths; each
        // resource event family has its own check.
        if (!ConfigChecker.checkEventUrlForEvent(context, reportEvent, url)) {
            return;
        }

        if (GameRecordKeys.EVENT_GAME_RES_REQ_ERROR.equals(reportEvent)) {
            // This error call uses the application context from AppContextHolder rather than the
            // caller's context.
            DfgaPlatform.getInstance().gameUpdateError(AppContextHolder.getContext(), GAME_PLATFORM_TYPE, nullToEmpty(url), error, debugMessage);
        }
        Map<String, String> map = new HashMap<String, String>(3);
        map.put( GameRecordKeys.KEY_URL, stripWhitespace(url));
        map.put( GameRecordKeys.KEY_ERROR, debugMessage);
        uploadDfgaEvent(reportEvent, map);
    }

    private String stripWhitespace(String url) {
        // Removes every whitespace run, including inner ones. For example, " a b\n" becomes "ab".
        return url.replaceAll("\\s+", "");
    }

    /**
     * 上报游戏资源更新gameUpdateAsset事件
     *
     * @param context      context
     * @param state        状态，对应上报事件：
     *                     1、begin -> gameUpdateAssetBegin
     *                     2、success -> gameUpdateAssetSuccess
     *                     3、error -> gameUpdateAssetError
     * @param url          url
     * @param error        错误码
     * @param debugMessage 错误信息
     */
    private void dispatchGameUpdateAsset(Context context, String state, String url, String error, String debugMessage) {
        if (TextUtils.isEmpty(state)) {
            return;
        }
        String reportEvent = state;
        switch (state) {
            case "begin":
                reportEvent = GameRecordKeys.EVENT_GAME_UPDATE_ASSET_BEGIN;
                break;
            case "success":
                reportEvent = GameRecordKeys.EVENT_GAME_UPDATE_ASSET_SUCCESS;
                break;
            case "error":
                reportEvent = GameRecordKeys.EVENT_GAME_UPDATE_ASSET_ERROR;
                break;
            default:
                LogUtil.logError("dfgaGameUpdateAssetEvent unknown state : " + state);
                break;
        }

        // The update-asset path is gated by checkEventUrlValid before any upload.
        if (!ConfigChecker.checkEventUrlValid(context, reportEvent, url)) {
            return;
        }

        if (GameRecordKeys.EVENT_GAME_UPDATE_ASSET_ERROR.equals(reportEvent)) {
            DfgaPlatform.getInstance().gameUpdateError(context, GAME_PLATFORM_TYPE, nullToEmpty(url), error, debugMessage);
        }
        Map<String, String> map = new HashMap<String, String>(3);
        map.put( GameRecordKeys.KEY_URL, stripWhitespace(url));
        map.put( GameRecordKeys.KEY_ERROR, debugMessage);
        uploadDfgaEvent(reportEvent, map);
    }

    /**
     * 上报游戏资源包解压相关事件
     *
     * @param context      context
     * @param state        状态：begin、success、error
     * @param debugMessage 错误信息
     */
    @Override
    public void trackGameResDecEvent(Context context, String state, String debugMessage) {
        dispatchGameResDec(context, state, debugMessage);
    }

    /**
     * Unlike the other three state dispatchers, this one has no url, no ConfigChecker gate and no
     * gameUpdateError call; every non-empty state is uploaded.
     */
    private void dispatchGameResDec(Context context, String state, String debugMessage) {
        if (TextUtils.isEmpty(state)) {
            return;
        }
        String reportEvent = state;
        switch (state) {
            case "begin":
                reportEvent = GameRecordKeys.EVENT_GAME_RES_DEC_BEGIN;
                break;
            case "success":
                reportEvent = GameRecordKeys.EVENT_GAME_RES_DEC_SUCCESS;
                break;
            case "error":
                reportEvent = GameRecordKeys.EVENT_GAME_RES_DEC_ERROR;
                break;
            default:
                LogUtil.logError("dfgaGameResDecEvent unknown state : " + state);
                break;
        }

        // Only the debug message is sent under the error key; uploadDfgaEvent then adds
        // versionCode.
        Map<String, String> map = new HashMap<String, String>(2);
        map.put( GameRecordKeys.KEY_ERROR, debugMessage);
        uploadDfgaEvent(reportEvent, map);
    }

    /**
     * Adds the common params to the caller's map itself, then passes a key-sorted copy to
     * AdvertiseManager.
     */
    private void trackAdEvent(String reportEvent, HashMap<String, Object> map) {
        if (null == map) {
            map = new HashMap<String, Object>(1);
        }
        addCommonParams(map);
        AdvertiseManager.getInstance().trackEvent(reportEvent, toSortedMap(map));
    }

    /**
     * Puts versionCode plus client timezone, timezone id, system language, game language, server
     * timezone and server id into params, replacing existing keys. Values may be null when the
     * session or device info has none.
     */
    public void addCommonParams(Map<String, Object> params) {
        Context context = AppContextHolder.getContext();

        params.put(  GameRecordKeys.KEY_VERSION_CODE, String.valueOf(DeviceUtil.getVersionCode(context)));

        // Each value is fetched from a fresh getDeviceInfo map and cast to String, so a non-String
        // entry throws ClassCastException.
        String clientTimeZone = (String) DfgaPlatform.getInstance().getDeviceInfo(context).get("ctz");
        String clientTimeZoneId = (String) DfgaPlatform.getInstance().getDeviceInfo(context).get("ctzid");
        String clientSystemLang = (String) DfgaPlatform.getInstance().getDeviceInfo(context).get("csl");
        String clientSetLang = SdkSessionManager.getInstance().getGameSetLanguage();

        //server
        String serverTimezone = SdkSessionManager.getInstance().getGameServerTimezone();
        String serverId = SdkSessionManager.getInstance().getGameServerId();

        params.put("client_timezone", clientTimeZone);
        params.put("client_timezone_id", clientTimeZoneId);
        params.put("client_system_lang", clientSystemLang);
        params.put("game_client_lang", clientSetLang);
        params.put("game_server_timezone", serverTimezone);
        params.put("game_server_id", serverId);
    }

    /**
     * Every DFGA upload in this class passes through here. versionCode is always overwritten with
     * the installed version code, and the caller's map is changed in place.
     */
    private void uploadDfgaEvent(String reportEvent, Map<String, String> map) {
        if (map == null) {
            map = new HashMap<>(1);
        }
        map.put( GameRecordKeys.KEY_VERSION_CODE, String.valueOf(DeviceUtil.getVersionCode(AppContextHolder.getContext())));
        LogUtil.logDebug(LOG_TAG + "dfga event name: " + reportEvent + ", params : " + map);
        DfgaPlatform.getInstance().uploadEvent(AppContextHolder.getContext(), GAME_PLATFORM_TYPE, reportEvent, map);
    }

    @Override
    public void sdkTrackEvent(Context context, String evtName, Map<String, String> params) {
        // Each validate call that returns true drops the event. Names that belong to the four
        // resource event families are therefore not sent through this generic path. Other names
        // are uploaded with versionCode added to the caller's map.
        if (ConfigChecker.validateGameResReqEvent(context, evtName)) {
            return;
        }

        if (ConfigChecker.validateGameServerListEvent(context, evtName)) {
            return;
        }
        if (ConfigChecker.validateGameResDecEvent(context, evtName)) {
            return;
        }
        if (ConfigChecker.validateGameUpdateAssetEvent(context, evtName)) {
            return;
        }
        uploadDfgaEvent(evtName, params);
    }

    @Override
    public void trackEventAddExtraDeviceInfo(Context context, Map<String, String> extraInfoCp) {
        DfgaPlatform.getInstance().addExtraDeviceInfo(context, extraInfoCp);
    }

    @Override
    public void trackEventEnterGameScene(Context context, String scene, int heartbeatIntervalSeconds, Map<String, String> param) {
        // A null map is replaced; otherwise versionCode is written into the caller's map before
        // the scene is entered.
        if (param == null) {
            param = new HashMap<>(1);
        }
        param.put( GameRecordKeys.KEY_VERSION_CODE, String.valueOf(DeviceUtil.getVersionCode(AppContextHolder.getContext())));
        DfgaPlatform.getInstance().enterGameScene(context, GAME_PLATFORM_TYPE, scene, heartbeatIntervalSeconds, param);
    }

    @Override
    public void trackEventExitGameScene(Context context) {
        // Uses the same platform type as enterGameScene, so the exit applies to the scene entered
        // through this recorder.
        DfgaPlatform.getInstance().exitGameScene(context, GAME_PLATFORM_TYPE);
    }
}
