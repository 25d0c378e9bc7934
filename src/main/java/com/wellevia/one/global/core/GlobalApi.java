package com.wellevia.one.global.core;

import com.wellevia.one.global.api.AccountApi;
import com.wellevia.one.global.api.ActivityLifecycleListener;
import com.wellevia.one.global.api.GlobalUtilApi;
import com.wellevia.one.global.api.PgsApi;
import com.wellevia.one.global.api.PlatformApi;
import com.wellevia.one.global.api.PushApi;
import com.wellevia.one.global.api.SystemApi;
import com.wellevia.one.global.api.TrackingApi;

/**
 * sdk 对外提供的方法
 */
public interface GlobalApi extends AccountApi, SystemApi, TrackingApi,
        PlatformApi, GlobalUtilApi, PushApi, ActivityLifecycleListener, PgsApi {

}
