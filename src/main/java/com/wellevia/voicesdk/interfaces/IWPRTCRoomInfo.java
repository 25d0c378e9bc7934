package com.wellevia.voicesdk.interfaces;

/**
 * 平台频道信息基类
 *
 */
public interface IWPRTCRoomInfo {
}
