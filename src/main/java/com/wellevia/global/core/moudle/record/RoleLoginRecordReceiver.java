/*
 * Sends a periodic automatic role-login record while both an SDK user and a game role are active.
 * On each broadcast it reads the current user and game info from SdkSessionManager and passes them
 * to the game recorder with the auto flag set. It then schedules the next broadcast one day later,
 * so the reports repeat daily. The chain stops once the session no longer has a user, role or
 * server.
 */
package com.wellevia.global.core.moudle.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.platform.InitAssistPlatform;
import com.wellevia.global.core.utils.ConvertUtil;

import java.util.concurrent.TimeUnit;

public class RoleLoginRecordReceiver extends BroadcastReceiver {
    /**
     * Delay passed to the next schedule call; TimeUnit gives 86,400,000 ms.
     */
    private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    @Override
    public void onReceive(Context context, Intent intent) {
        // If any of these is null, the method returns before the reschedule line, so no further
        // automatic broadcast is queued from here.
        if (null == SdkSessionManager.getInstance().getUserInfo() || null == SdkSessionManager.getInstance().getGameInfo().getRoleId() || null == SdkSessionManager.getInstance().getGameInfo().getServerId()) {
            LogUtil.logError("RoleLogin auto error，sdk is not login or role is not login");
            return;
        }

        // The user type must be a decimal string, because Integer.parseInt throws
        // NumberFormatException on anything else. The final true makes the recorder add the auto=1
        // parameter.
        RecordRegistry.getGameRecorder().recordRoleLoginAuto(
                context,
                SdkSessionManager.getInstance().getUserInfo().getUid(),
                ConvertUtil.toLoginTypeName(Integer.parseInt(SdkSessionManager.getInstance().getUserInfo().getType())),
                SdkSessionManager.getInstance().getGameInfo().getRoleId(),
                SdkSessionManager.getInstance().getGameInfo().getServerId(),
                SdkSessionManager.getInstance().getGameInfo().getVip(),
                SdkSessionManager.getInstance().getGameInfo().getLevel(),
                SdkSessionManager.getInstance().getGameInfo().getIp(),
                SdkSessionManager.getInstance().getGameInfo().getPort(),
                true
        );
        // Rescheduling comes after the record, so a failure in the record call above skips it.
        InitAssistPlatform.scheduleRoleLoginRecord(context, ONE_DAY_MILLIS);
        LogUtil.logDebug("RoleLogin auto success");
    }
}
