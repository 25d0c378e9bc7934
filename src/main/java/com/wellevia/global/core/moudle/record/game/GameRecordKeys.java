/*
 * Holds the event names and parameter keys that GameRecordImpl uses for ad and DFGA uploads. Some
 * event names are also prefixes that get a level appended.
 */
package com.wellevia.global.core.moudle.record.game;

/**
 * 上传事件key
 * */
public class GameRecordKeys {

    // 用户数据上传
    public static final String EVENT_ROLE_LOGIN = "RoleLogin";
    /**
     * Holds the same string as EVENT_ROLE_LOGIN_ERROR, so both constants name one event.
     */
    public static final String EVENT_ROLE_LOGIN_ERROR_SDK = "roleLoginErrorSDK";
    /**
     * Used as a prefix: GameRecordImpl appends a two-digit padded level, giving for example
     * Level05.
     */
    public static final String EVENT_LEVEL = "Level";
    /**
     * Used as a prefix with the unpadded level, for example roleLevelUpTo5, and holds the same
     * value as EVENT_ROLE_LEVEL_UP.
     */
    public static final String EVENT_ROLE_LEVEL_UP_TO = "roleLevelUpTo";
    public static final String EVENT_ROLE_LOGOUT = "RoleLogout";
    /**
     * Holds the same string as EVENT_CREATE_ROLE_ALT.
     */
    public static final String EVENT_CREATE_ROLE = "Create_role";
    public static final String KEY_ROLE_ID = "roleid";
    public static final String KEY_UID = "uid";
    public static final String KEY_SERVER_ID = "serverid";
    public static final String KEY_VIP = "vip";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_IP = "ip";
    public static final String KEY_PORT = "port";
    /**
     * Added with value "1" only when a role login is reported automatically.
     */
    public static final String KEY_AUTO = "auto";
    public static final String KEY_REGISTRATION_METHOD = "registration_method";
    public static final String EVENT_ROLE_LOGIN_SDK = "roleLoginSDK";
    public static final String EVENT_ROLE_LOGIN_ERROR = "roleLoginErrorSDK";
    public static final String EVENT_ROLE_UPDATE_SDK = "roleUpdateSDK";
    public static final String EVENT_ROLE_LEVEL_UP = "roleLevelUpTo";
    public static final String EVENT_ROLE_LOGOUT_SDK = "roleLogoutSDK";
    public static final String EVENT_CREATE_ROLE_ALT = "Create_role";

    // 游戏请求打点
    public static final String EVENT_GAME_RES_REQ_BEGIN = "gameResReqBegin";
    public static final String EVENT_GAME_RES_REQ_ERROR = "gameResReqError";
    public static final String EVENT_GAME_RES_REQ_SUCCESS = "gameResReqSuccess";

    // 游戏资源updateAsset打点
    public static final String EVENT_GAME_UPDATE_ASSET_BEGIN = "gameUpdateAssetBegin";
    public static final String EVENT_GAME_UPDATE_ASSET_ERROR = "gameUpdateAssetError";
    public static final String EVENT_GAME_UPDATE_ASSET_SUCCESS = "gameUpdateAssetSuccess";

    // 游戏资源解压打点
    public static final String EVENT_GAME_RES_DEC_BEGIN = "gameResDecBegin";
    public static final String EVENT_GAME_RES_DEC_ERROR = "gameResDecError";
    public static final String EVENT_GAME_RES_DEC_SUCCESS = "gameResDecSuccess";

    // 游戏获取服列表打点
    public static final String EVENT_GAME_GET_SERVER_LIST_BEGIN = "gameGetServerListBegin";
    public static final String EVENT_GAME_GET_SERVER_LIST_ERROR = "gameGetServerListError";
    public static final String EVENT_GAME_GET_SERVER_LIST_SUCCESS = "gameGetServerListSuccess";

    /**
     * Whitespace is stripped from the url value before it is sent.
     */
    public static final String KEY_URL = "url";
    /**
     * The error key carries the debug message text, not the error code, in the uploaded maps.
     */
    public static final String KEY_ERROR = "error";
    /**
     * Written into every DFGA upload and every ad event map, replacing any value the caller
     * supplied.
     */
    public static final String KEY_VERSION_CODE = "versionCode";
}
