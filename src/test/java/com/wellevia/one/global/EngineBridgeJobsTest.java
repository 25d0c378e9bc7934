/*
 * Jobs an engine reaches through OneGlobalBridge, its replies read from the OneGlobalJNI stand-in:
 * a permission asked by its code and answered by that code, the SDK's permission list with the
 * codes, a several-permission request with messages for some, the server's languages with the
 * Chinese regions, and a redeem code taken for the role the game reported.
 */
package com.wellevia.one.global;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.wellevia.one.global.bridge.OneGlobalBridge;
import com.wellevia.one.global.bridge.OneGlobalJNI;

import org.junit.Before;
import org.junit.Test;

public class EngineBridgeJobsTest extends FacadeTestBase {
    private final OneGlobalBridge bridge = OneGlobalBridge.getDefault();

    @Before
    public void initGame() throws Exception {
        init();
    }

    /** Settles until the engine has been handed the reply, failing when it never is. */
    private static void replied(String reply) throws InterruptedException {
        settle(() -> OneGlobalJNI.getReplies().contains(reply));
        assertTrue(OneGlobalJNI.getReplies().toString(), OneGlobalJNI.getReplies().contains(reply));
    }

    @Test
    public void permissionsAreAskedAndListedByTheEnginesCodes() throws Exception {
        // the system's part: the player has allowed both
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        bridge.requestPermission(activity, 0, "", 7);
        replied("OnRequestPermissionResult(0, true, 7)");

        String list = bridge.getPermissionList(activity);
        assertTrue(list, list.contains("{\"id\":\"android.permission.CAMERA\",\"granted\":true,\"permissionType\":0}"));

        bridge.globalRequestPermission(activity, false, "[\"android.permission.CAMERA\",\"android.permission.RECORD_AUDIO\"]",
                "{\"android.permission.CAMERA\":\"Camera\"}", 8);
        replied("OnGlobalPermissionResult([\"android.permission.CAMERA\",\"android.permission.RECORD_AUDIO\"], [], [], 8)");
    }

    @Test
    public void languagesKeepTheChineseRegions() {
        String languages = bridge.getLocalLanguages(activity);
        assertTrue(languages, languages.contains("\"zh-TW\""));
    }

    @Test
    public void redeemTakesTheCodeForTheRoleAtItsLevel() throws Exception {
        guestLogin();
        roleLogin("role1", "1", "5");
        bridge.redeemCouponCode(activity, "1", "role1", "Hero", sdk.getUserInfo().getUid(), "WELCOME-2026", "{}", 9);
        replied("OnRedeemCouponCode(true, , 9)");
    }
}
