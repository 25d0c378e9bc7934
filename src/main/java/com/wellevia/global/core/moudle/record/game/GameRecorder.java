package com.wellevia.global.core.moudle.record.game;

import android.content.Context;

import androidx.annotation.NonNull;

import com.wellevia.dfga.sdk.IDfgaCommonCallback;

import java.util.Map;

/**
 * 游戏数据上报接口
 */
public interface GameRecorder {

    /**
     * 初始化dfga
     *
     * @param context      context
     * @param dfgaCallBack 获取uuid的回调
     */
    void initAppInfo(Context context, @NonNull IDfgaCommonCallback<String> dfgaCallBack);

    /**
     * 上报角色登出RoleLogout，并清空角色信息
     *
     * @param context  context
     * @param sdkUid   sdkUid
     * @param roleid   roleid
     * @param serverid serverid
     * @param vip      vip
     * @param level    level
     */
    void recordRoleUpdate(Context context, String sdkUid, String roleid, String serverid, String vip, String level);


    /**
     * 上报Level
     *
     * @param context  context
     * @param sdkUid   sdkUid
     * @param roleid   roleid
     * @param serverid serverid
     * @param vip      vip
     * @param level    level
     */
    void recordRoleLevel(Context context, String sdkUid, String roleid, String serverid, String vip, String level);

    /**
     * 上报RoleLogin
     *
     * @param context           context
     * @param sdkUid            sdkUid
     * @param registrationMethod registrationMethod
     * @param roleid            roleid
     * @param serverid          serverid
     * @param vip               vip
     * @param level             level
     * @param ip                ip
     * @param port              port
     */
    void recordRoleLogin(Context context, String sdkUid, String registrationMethod, String roleid, String serverid, String vip, String level, String ip, String port);


    /**
     * 上报RoleLogin，isAuto为true时附带auto标记
     *
     * @param context           context
     * @param sdkUid            sdkUid
     * @param registrationMethod registrationMethod
     * @param roleid            roleid
     * @param serverid          serverid
     * @param vip               vip
     * @param level             level
     * @param ip                ip
     * @param port              port
     * @param isAuto            是否自动上报
     */
    void recordRoleLoginAuto(Context context, String sdkUid, String registrationMethod, String roleid, String serverid, String vip, String level, String ip, String port, boolean isAuto);


    /**
     * 上报RoleLoginError
     *
     * @param context  context
     * @param sdkUid   sdkUid
     * @param roleid   roleid
     * @param serverid serverid
     * @param vip      vip
     * @param level    level
     * @param ip       ip
     * @param port     port
     */
    void recordRoleLoginError(Context context, String sdkUid, String roleid, String serverid, String vip, String level, String ip, String port);


    /**
     * 上报游戏资源更新gameUpdateAsset事件
     *
     * @param context      context
     * @param state        状态：begin、success、error
     * @param url          请求地址
     * @param error        错误码
     * @param debugMessage 错误信息
     */
    void trackGameUpdateAsset(Context context, String state, String url, String error, String debugMessage);


    /**
     * 上报游戏获取服列表事件gameGetServerListBegin、gameGetServerListSuccess、gameGetServerListError
     *
     * @param context      context
     * @param state        状态：begin、success、error
     * @param url          请求地址
     * @param error        错误码
     * @param debugMessage 错误信息
     */
    void trackGameServerList(Context context, String state, String url, String error, String debugMessage);


    /**
     * 上报游戏获取资源包事件gameResReqBegin、gameResReqSuccess、gameResReqError
     *
     * @param context      context
     * @param state        状态：begin、success、error
     * @param url          请求地址
     * @param error        错误码
     * @param debugMessage 错误信息
     */
    void trackGameResReq(Context context, String state, String url, String error, String debugMessage);


    /**
     * 上报游戏资源包解压相关事件gameResDecBegin，gameResDecSuccess，gameResDecError
     *
     * @param context      context
     * @param state        状态：begin、success、error
     * @param debugMessage 错误信息
     */
    void trackGameResDecEvent(Context context, String state, String debugMessage);


    /**
     * SDK 打点
     *
     * @param context 上下文
     * @param evtName 打点事件
     * @param params  自定义埋点事件
     */
    void sdkTrackEvent(Context context, String evtName, Map<String, String> params);

    /**
     * 添加额外的设备信息
     *
     * @param context     context
     * @param extraInfoCp extraInfoCp
     */
    void trackEventAddExtraDeviceInfo(Context context, Map<String, String> extraInfoCp);

    /**
     * 埋点：进入游戏场景
     *
     * @param context                  context
     * @param scene                    scene
     * @param heartbeatIntervalSeconds 周期
     * @param param                    param
     */
    void trackEventEnterGameScene(Context context, String scene, int heartbeatIntervalSeconds, Map<String, String> param);

    /**
     * 埋点：退出游戏场景
     *
     * @param context context
     */
    void trackEventExitGameScene(Context context);


}
