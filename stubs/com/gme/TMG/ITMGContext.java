/*
 * Stand-in for the Tencent GME engine context (com.gme.TMG.ITMGContext; GME is not served). One
 * engine per process, state in memory and no audio device: Init takes the app id and the user's
 * open id; rooms are a process-wide table of room id -> members; EnterRoom checks the auth buffer
 * (AuthBuffer's fields must name this app, user and room, unexpired). Results come back as events
 * to the delegate set with SetTMGDelegate, queued and handed out by Poll() on the polling thread,
 * the way the engine reports (and, while the mic is on in a room, the user's level each second).
 * Mic, speaker and PTT are in ITMGAudioCtrl / ITMGPTT.
 */
package com.gme.TMG;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import com.gme.av.sig.AuthBuffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ITMGContext {

    private static final String TAG = "GME-standin";

    /** Result codes of the stand-in. */
    public static final int AV_OK = 0;
    public static final int ERR_NOT_INIT = 1101;
    public static final int ERR_ALREADY_INIT = 1003;
    public static final int ERR_INVALID_ARGUMENT = 1004;
    public static final int ERR_AUTH = 7001;
    public static final int ERR_NOT_IN_ROOM = 1201;
    public static final int ERR_FILE = 4097;

    /** Receives the engine's events; data carries the event's values as extras. */
    public interface ITMGDelegate {
        void OnEvent(ITMG_MAIN_EVENT_TYPE type, Intent data);
    }

    public enum ITMG_MAIN_EVENT_TYPE {
        ITMG_MAIN_EVENT_TYPE_ENTER_ROOM,
        ITMG_MAIN_EVENT_TYPE_EXIT_ROOM,
        ITMG_MAIN_EVENT_TYPE_SWITCH_ROOM,
        ITMG_MAIN_EVENT_TYPE_USER_UPDATE,
        ITMG_MAIN_EVENT_TYPE_USER_VOLUMES,
        ITMG_MAIN_EVENT_TYPE_PTT_RECORD_COMPLETE,
        ITMG_MAIN_EVENT_TYPE_PTT_UPLOAD_COMPLETE,
        ITMG_MAIN_EVENT_TYPE_PTT_DOWNLOAD_COMPLETE,
        ITMG_MAIN_EVENT_TYPE_PTT_PLAY_COMPLETE,
        ITMG_MAIN_EVENT_TYPE_PTT_SPEECH2TEXT_COMPLETE,
        ITMG_MAIN_EVENT_TYPE_PTT_STREAMINGRECOGNITION_COMPLETE
    }

    public enum ITMG_RECORD_PERMISSION {
        ITMG_PERMISSION_GRANTED,
        ITMG_PERMISSION_Denied,
        ITMG_PERMISSION_NotDetermined,
        ITMG_PERMISSION_ERROR
    }

    public enum ITMG_AUDIO_MEMBER_ROLE {
        ITMG_AUDIO_MEMBER_ROLE_ANCHOR,
        ITMG_AUDIO_MEMBER_ROLE_AUDIENCE
    }

    /** Room id -> open ids of the members, for the whole process. */
    static final Map<String, Set<String>> ROOMS = new HashMap<>();

    /** While the mic is on in a room, the user's send level comes as USER_VOLUMES this often. */
    private static final long VOLUMES_INTERVAL_MS = 1000;
    private static ITMGContext instance;
    private long lastVolumes;

    final Context context;
    private final List<Object[]> pending = new ArrayList<>();
    private final Map<String, String> advanceParams = new HashMap<>();
    private final ITMGRoom room = new ITMGRoom(this);
    private final ITMGRoomManager roomManager = new ITMGRoomManager(this);
    private final ITMGAudioCtrl audioCtrl = new ITMGAudioCtrl(this);
    private final ITMGPTT ptt = new ITMGPTT(this);
    private ITMGDelegate delegate;
    String appId;
    String openId;
    String roomId;
    boolean paused;
    private ITMG_AUDIO_MEMBER_ROLE role = ITMG_AUDIO_MEMBER_ROLE.ITMG_AUDIO_MEMBER_ROLE_ANCHOR;

    private ITMGContext(Context context) {
        this.context = context;
    }

    /** The engine; made on the first call with a context, null before that. */
    public static synchronized ITMGContext GetInstance(Context context) {
        if (instance == null && context != null) {
            instance = new ITMGContext(context.getApplicationContext());
        }
        return instance;
    }

    public void SetTMGDelegate(ITMGDelegate delegate) {
        this.delegate = delegate;
    }

    public int SetAdvanceParams(String key, String value) {
        advanceParams.put(key, value);
        return AV_OK;
    }

    public int Init(String appId, String openId) {
        if (appId == null || appId.isEmpty() || openId == null || openId.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        if (appId.equals(this.appId) && openId.equals(this.openId)) {
            return ERR_ALREADY_INIT;
        }
        this.appId = appId;
        this.openId = openId;
        Log.d(TAG, "Init appId=" + appId + " openId=" + openId);
        return AV_OK;
    }

    public int Uninit() {
        leaveRoom();
        appId = null;
        openId = null;
        pending.clear();
        ptt.reset();
        return AV_OK;
    }

    /** Hands the events that are due to the delegate, on the caller's thread. */
    public void Poll() {
        long now = SystemClock.uptimeMillis();
        if (roomId != null && audioCtrl.GetMicState() == 1 && now - lastVolumes >= VOLUMES_INTERVAL_MS) {
            lastVolumes = now;
            post(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_USER_VOLUMES, new Intent().putExtra("open_id", openId)
                    .putExtra("volume", audioCtrl.GetSendStreamLevel()), 0);
        }
        List<Object[]> due = new ArrayList<>();
        synchronized (pending) {
            for (Iterator<Object[]> it = pending.iterator(); it.hasNext(); ) {
                Object[] event = it.next();
                if ((Long) event[2] <= now) {
                    due.add(event);
                    it.remove();
                }
            }
        }
        for (Object[] event : due) {
            if (delegate != null) {
                delegate.OnEvent((ITMG_MAIN_EVENT_TYPE) event[0], (Intent) event[1]);
            }
        }
    }

    public int Pause() {
        paused = true;
        return AV_OK;
    }

    public int Resume() {
        paused = false;
        return AV_OK;
    }

    public String GetSDKVersion() {
        return "gme-standin-1.0";
    }

    public int SetAudioRole(ITMG_AUDIO_MEMBER_ROLE role) {
        if (role == null) {
            return ERR_INVALID_ARGUMENT;
        }
        this.role = role;
        return AV_OK;
    }

    public ITMG_RECORD_PERMISSION CheckMicPermission() {
        if (context == null) {
            return ITMG_RECORD_PERMISSION.ITMG_PERMISSION_ERROR;
        }
        return context.checkCallingOrSelfPermission(android.Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED ? ITMG_RECORD_PERMISSION.ITMG_PERMISSION_GRANTED
                : ITMG_RECORD_PERMISSION.ITMG_PERMISSION_Denied;
    }

    /** Enters a room; the outcome comes as ENTER_ROOM (result, error_info). */
    public int EnterRoom(String roomId, int roomType, byte[] authBuffer) {
        if (appId == null) {
            return ERR_NOT_INIT;
        }
        int result = checkAuth(roomId, authBuffer);
        Intent data = new Intent().putExtra("result", result).putExtra("room_id", roomId)
                .putExtra("room_type", roomType);
        if (result == AV_OK) {
            leaveRoom();
            joinRoom(roomId);
        } else {
            data.putExtra("error_info", "auth buffer does not fit app, user or room");
        }
        post(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, data, 0);
        return AV_OK;
    }

    public int ExitRoom() {
        if (roomId == null) {
            return ERR_NOT_IN_ROOM;
        }
        leaveRoom();
        post(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM, new Intent().putExtra("result", AV_OK), 0);
        return AV_OK;
    }

    public boolean IsRoomEntered() {
        return roomId != null;
    }

    public ITMGRoom GetRoom() {
        return room;
    }

    public ITMGRoomManager GetRoomManager() {
        return roomManager;
    }

    public ITMGAudioCtrl GetAudioCtrl() {
        return audioCtrl;
    }

    public ITMGPTT GetPTT() {
        return ptt;
    }

    /** AV_OK when the buffer was made for this app and user, the given room (null: any) and is unexpired. */
    int checkAuth(String roomId, byte[] authBuffer) {
        String[] fields = AuthBuffer.fieldsOf(authBuffer);
        if (fields == null || !fields[0].equals(appId) || !fields[2].equals(openId)
                || (roomId != null && !fields[1].equals(roomId))) {
            return ERR_AUTH;
        }
        try {
            return Long.parseLong(fields[3]) >= System.currentTimeMillis() / 1000 ? AV_OK : ERR_AUTH;
        } catch (NumberFormatException e) {
            return ERR_AUTH;
        }
    }

    void joinRoom(String id) {
        synchronized (ROOMS) {
            Set<String> members = ROOMS.get(id);
            if (members == null) {
                members = new LinkedHashSet<>();
                ROOMS.put(id, members);
            }
            members.add(openId);
            roomId = id;
            post(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_USER_UPDATE, new Intent().putExtra("room_id", id)
                    .putExtra("user_count", members.size()).putExtra("user_list", members.toArray(new String[0])), 0);
        }
    }

    void leaveRoom() {
        if (roomId == null) {
            return;
        }
        synchronized (ROOMS) {
            Set<String> members = ROOMS.get(roomId);
            if (members != null) {
                members.remove(openId);
                if (members.isEmpty()) {
                    ROOMS.remove(roomId);
                }
            }
        }
        roomId = null;
    }

    /** Queues an event for the delegate, due after delayMs; returns it for cancel. */
    Object[] post(ITMG_MAIN_EVENT_TYPE type, Intent data, long delayMs) {
        Object[] event = {type, data, SystemClock.uptimeMillis() + delayMs};
        synchronized (pending) {
            pending.add(event);
        }
        return event;
    }

    /** Drops a queued event that has not been handed out. */
    void cancel(Object[] event) {
        synchronized (pending) {
            pending.remove(event);
        }
    }
}
