/*
 * Mutable holder of a room id and room type that implements the empty IWPRTCRoomInfo type, so it
 * can be passed to the room methods of IOneVoiceSDKAPI.
 */
package com.wellevia.voicesdk.impl.gme;

import com.wellevia.voicesdk.interfaces.IWPRTCRoomInfo;

public class GMERoomInfo implements IWPRTCRoomInfo {

    String roomId;
    int roomType;

    public GMERoomInfo(String roomId, int roomType) {
        this.roomId = roomId;
        this.roomType = roomType;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }
}
