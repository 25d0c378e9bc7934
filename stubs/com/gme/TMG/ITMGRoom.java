/*
 * Stand-in for the GME room interface (GME is not served): SwitchRoom moves the user from the
 * current room to another, checked like EnterRoom; the outcome comes as SWITCH_ROOM.
 */
package com.gme.TMG;

import android.content.Intent;

public class ITMGRoom {

    private final ITMGContext engine;

    ITMGRoom(ITMGContext engine) {
        this.engine = engine;
    }

    public int SwitchRoom(String targetRoomId, byte[] authBuffer) {
        if (engine.roomId == null) {
            return ITMGContext.ERR_NOT_IN_ROOM;
        }
        int result = engine.checkAuth(targetRoomId, authBuffer);
        if (result == ITMGContext.AV_OK) {
            engine.leaveRoom();
            engine.joinRoom(targetRoomId);
        }
        engine.post(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_SWITCH_ROOM,
                new Intent().putExtra("result", result).putExtra("room_id", targetRoomId), 0);
        return ITMGContext.AV_OK;
    }
}
