/*
 * Per-Activity queue of PermissionRequests, plus the flags that make them run one at a time.
 * processNext drops requests whose Activity is gone or finishing, then dispatches the head of the
 * queue. If every permission is already granted, the callback runs directly and the next request
 * follows; otherwise a PermissionSupportActivity is launched with this state's key. When the queue
 * empties, the state deactivates and removes itself from PermissionUtil.states.
 */
package com.wellevia.permission.newapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public final class PermissionState {


    private String key;

    private Activity activity;

    private Queue requests;

    /**
     * True from the first dispatch until the queue drains; PermissionUtil starts processNext only
     * while this is false.
     */
    private boolean active = false;

    /**
     * Set when a flow delivers its own result; the support activity's onDestroy reads it and
     * clears it.
     */
    private boolean callbackInvoked = false;

    public Activity getActivity() {
        return activity;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCallbackInvoked(boolean callbackInvoked) {
        this.callbackInvoked = callbackInvoked;
    }

    private void dispatchRequest(PermissionRequest request) {
        boolean permissionCheckSelfPermissionResult = true;
        // The loop stops at the first permission that is not granted, leaving the flag false so
        // the direct callback below is skipped.
        for (Iterator iterator = request.getPerms().keySet().iterator(); iterator.hasNext(); ) {
            Object object = iterator.next();
            permissionCheckSelfPermissionResult = request.getActivity().checkSelfPermission((String) object) == PackageManager.PERMISSION_GRANTED;
            if (!permissionCheckSelfPermissionResult) {
                Intent intent = new Intent(request.getActivity(), PermissionSupportActivity.class);
                // The request stays at the head of the queue; the launched activity finds this
                // state by key and polls it.
                intent.putExtra("key_for_activity_from", getKey());
                request.getActivity().startActivity(intent);
                request.getActivity().overridePendingTransition(0, 0);
                break;
            }
        }
        if (permissionCheckSelfPermissionResult) {
            try {
                // Every key is reported as granted, and the other two lists are empty.
                request.getCallback().onPermissionResult(new ArrayList(request.getPerms().keySet()), new ArrayList(), new ArrayList());
            } finally {
                // No activity takes this request, so it is dequeued here; without this,
                // processNext would dispatch it again.
                requests.poll(); // 权限已全部授予，直接出队
                processNext();
                Log.d("PermissionUtil", "requestPermission: has permissions, callback directly, don't need to start another activity");
            }
        }
    }

    public String getKey() {
        return key;
    }

    public PermissionState(String key, Activity activity) {
        this.key = key;
        this.activity = activity;
        requests = new LinkedList();
    }

    public Queue getRequests() {
        return requests;
    }

    public boolean isCallbackInvoked() {
        return callbackInvoked;
    }

    public boolean isActive() {
        return active;
    }

    public void processNext() {
        // pick the first request from the queue

        Queue request = requests;
        if (!request.isEmpty()) {
            PermissionRequest permissionBean = (PermissionRequest) requests.peek();
            if (permissionBean.getActivity() == null || permissionBean.getActivity().isFinishing()) {
                Log.d("PermissionUtil", "stateQueue: request permissions activity is finishing, so don't callback");
                // The request is dropped without calling its callback.
                requests.poll();
                processNext();
                return;
            }
            dispatchRequest(permissionBean);
            return;
        }

        active = false;

        // Once the state is removed, a later requestPermission for the same Activity creates a new
        // state with a new key.
        PermissionUtil.removeState(getKey());
    }

}
