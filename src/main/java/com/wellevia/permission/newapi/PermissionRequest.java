/*
 * Holds one call's arguments: the settings option, three tip strings, the permission-to-tip map,
 * the caller Activity and the callback. It also holds the PermissionState whose queue it sits in.
 * PermissionState dispatches it, and PermissionSupportActivity and PermissionRequestFlow read its
 * fields.
 */
package com.wellevia.permission.newapi;

import android.app.Activity;

import java.util.Arrays;
import java.util.LinkedHashMap;

public class PermissionRequest {
	private boolean showSetting;
	private String[] tips;
	private LinkedHashMap perms;
	private PermissionUtil.PermissionCallback callback;
	public PermissionUtil.PermissionCallback getCallback() {
		return callback;
	}

	private Activity activity;

	private PermissionState state;

	/**
	 * PermissionUtil sets this right after construction and before queuing; the support activity
	 * treats a null state as an incomplete request.
	 */
	public void setState(PermissionState state) {
		this.state = state;
	}

	public PermissionRequest(boolean isShowSetting, String[] tips, LinkedHashMap perms, Activity activity, PermissionUtil.PermissionCallback callback) {
		this.showSetting = isShowSetting;
		this.tips = tips;
		this.perms = perms;
		this.activity = activity;
		this.callback = callback;
	}

	public Activity getActivity() {
		return activity;
	}

	public boolean isShowSetting() {
		return showSetting;
	}

	public LinkedHashMap getPerms() {
		return perms;
	}

	public String[] getTips() {
		return tips;
	}

	public PermissionState getState() {
		return state;
	}

	@Override
	public String toString() {
		return "PermissionBean{" +
				"isShowSetting=" + showSetting +
				", tips=" + Arrays.toString(tips) +
				", perms=" + perms +
				", callbacks=" + callback +
				", activity=" + activity +
				'}';
	}
}
