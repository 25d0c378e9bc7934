/*
 * Stand-in for the GME room manager (GME is not served): a room owner's switches over other
 * members, kept in memory — whose mic is turned off, who is forbidden to operate.
 */
package com.gme.TMG;

import java.util.HashSet;
import java.util.Set;

public class ITMGRoomManager {

    private final ITMGContext engine;
    private final Set<String> micOff = new HashSet<>();
    private final Set<String> forbidden = new HashSet<>();

    ITMGRoomManager(ITMGContext engine) {
        this.engine = engine;
    }

    public int EnableMic(boolean enable, String openId) {
        if (engine.roomId == null) {
            return ITMGContext.ERR_NOT_IN_ROOM;
        }
        if (enable) {
            micOff.remove(openId);
        } else {
            micOff.add(openId);
        }
        return ITMGContext.AV_OK;
    }

    public int ForbidUserOperation(boolean forbid, String openId) {
        if (engine.roomId == null) {
            return ITMGContext.ERR_NOT_IN_ROOM;
        }
        if (forbid) {
            forbidden.add(openId);
        } else {
            forbidden.remove(openId);
        }
        return ITMGContext.AV_OK;
    }
}
