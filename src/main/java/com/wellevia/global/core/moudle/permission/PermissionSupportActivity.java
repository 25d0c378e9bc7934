/*
 * Takes the next multi-permission request from the shared queue in PermissionUtil2 and hands it to
 * a PermissionFlowHandler. It then forwards the activity and permission results to that handler.
 * An empty queue, or a request with no tips, perms or callback, ends the activity at once without
 * a transition and clears PermissionUtil2.isRequesting.
 */
package com.wellevia.global.core.moudle.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellevia.global.core.ui.base.BaseLanguageActivity;

public class PermissionSupportActivity extends BaseLanguageActivity {
    private static final String LOG_TAG = "PermissionActivity---";

    private PermissionFlowHandler requester;

    private final int REQUEST_CODE = 3;

    @Override
    protected void refreshViewForLanguageChanged(Context context) {

    }

    @Override
    protected void onInitViews() {

    }

    @Override
    protected void onInitData(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // poll removes the head of the queue, so each launch uses up exactly one request; null
        // means the queue was empty.
        PermissionBean permissionBean = PermissionUtil2.requestQueue.poll();
        if (permissionBean == null || permissionBean.getTips() == null
                || permissionBean.getPerms() == null || permissionBean.getCallbacks() == null) {
            this.finish();
            overridePendingTransition(0, 0);
            // The shared flag is cleared here because this path starts no flow.
            PermissionUtil2.isRequesting = false;
            return;
        }
        requester = new PermissionFlowHandler(this);
        requester.start(REQUEST_CODE, permissionBean.isShowSetting(), permissionBean.getTips(),
                permissionBean.getPerms(), permissionBean.getCallbacks());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requester stays null when onCreate took the early exit, so results that arrive then are
        // ignored.
        if (requester != null){
            requester.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requester != null){
            requester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
