/*
 * Result of a runtime-permission request made through OnePermissionUtil: the permissions left
 * ungranted as one comma-separated list (empty when all were granted), and whether all were granted.
 */
package com.wellevia.permission.open;

public interface OnePermissionListener {

    void onPermissionResult(String rejectList, boolean allow);
}
