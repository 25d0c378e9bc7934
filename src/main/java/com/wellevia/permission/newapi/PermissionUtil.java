/*
 * Public entry point that queues permission requests per Activity. Each Activity gets one
 * PermissionState, stored in the static states map under a random UUID key. Requests are added to
 * that state's queue, and processing starts only when the state is not already active. As a
 * result, repeated calls for the same Activity are handled one after another.
 */
package com.wellevia.permission.newapi;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PermissionUtil {

	public static final String PERMISSION_SDK_VERSION = "2.4.0";
	public interface PermissionCallback {

		void onPermissionResult(List<String> granted, List<String> denied, List<String> permanentDenied);
	}

	static Map states = new HashMap();
	static Locale locale;

	public static void requestPermission(Activity activity, boolean showSetting, String[] tips, LinkedHashMap<String, String> perms, PermissionCallback callback) {
		PermissionState state = null;
		// This is a linear search by object identity, because the map is keyed by UUID, not by
		// Activity.
		Iterator<PermissionState> iterator = states.values().iterator();
		boolean firstInit = true;
		while (iterator.hasNext()) {
			PermissionState next = iterator.next();
			if (next.getActivity() == activity) {
				firstInit = false;
				state = next;
				break;
			}
		}
		if (firstInit) {
			String key = UUID.randomUUID().toString();
			state = new PermissionState(key, activity);
			states.put(key, state);
		}

		PermissionRequest request = new PermissionRequest(showSetting, tips, perms, activity, callback);
		request.setState(state);
		state.getRequests().add(request);
		// While a state is active, the running chain reaches this request through processNext, so
		// starting again here would dispatch it twice.
		if (!state.isActive()) {
			state.setActive(true);
			state.processNext();
		}

	}

	public static void requestPermission(Locale locale, Activity activity, boolean showSetting, String[] tips, LinkedHashMap<String, String> perms, PermissionCallback callback) {
		// The locale is stored statically, so it also applies to later requests made with the
		// other overload.
		PermissionUtil.locale = locale;
		requestPermission(activity, showSetting, tips, perms, callback);
	}

	static void removeState(String key) {
		states.remove(key);
	}
}
