/*
 * Permission result handler that calls FragmentShareCodeShow.saveShareQr when at least one
 * permission was granted; the denied and terminatedDenied lists are ignored, so a full denial does
 * nothing.
 */
package com.wellevia.global.core.ui;

import com.wellevia.global.core.moudle.permission.PermissionUtil2;

import java.util.List;

class ShareCodePermissionCallback implements PermissionUtil2.PermissionResultCallback {
    final FragmentShareCodeShow owner;

    ShareCodePermissionCallback(FragmentShareCodeShow owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionResult(List<String> granted, List<String> denied, List<String> terminatedDenied) {
        if (granted.size() > 0) {
            owner.saveShareQr();
        }
    }
}
