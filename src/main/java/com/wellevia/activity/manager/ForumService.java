/*
 * The forum requests of ForumManager: a POST to the SDK server's forum API
 * (<sdk_domain>/c/api/forum/<actType>) with the activity type and id and the given parameters, a
 * time stamp and the SDK sign with key when asked; the answer's body goes to the listener (an error
 * JSON when the call fails).
 */
package com.wellevia.activity.manager;

import android.content.Context;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.net.HttpCallback;
import com.wellevia.activity.net.HttpRequest;
import com.wellevia.activity.utils.FileHelper;

import java.util.HashMap;
import java.util.Map;

public class ForumService {
    private static final ForumService INSTANCE = new ForumService();

    public static ForumService getInstance() {
        return INSTANCE;
    }

    public void sendRequest(Context context, String activityType, String activityId, String actType, HashMap<String, String> params,
                            boolean isCreateTimeStamp, boolean isCreateSign, String notifyUrl, String key,
                            final ActivitySDK.OnActivityDataListener callback) {
        HashMap<String, String> form = new HashMap<>(params);
        form.put("activityType", activityType);
        form.put("activityId", activityId);
        if (isCreateTimeStamp) {
            form.put("t", String.valueOf(System.currentTimeMillis()));
        }
        if (isCreateSign) {
            form.put("sign", FileHelper.getSign(form, key));
        }
        HttpRequest request = new HttpRequest(ActivityManager2.getInstance().getSdkDomain() + "/c/api/forum/" + actType, HttpRequest.HttpMethod.POST);
        for (Map.Entry<String, String> entry : form.entrySet()) {
            request.addParam(entry.getKey(), entry.getValue());
        }
        request.execute(new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onActivityData(result);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onActivityData(ErrorManager.getInstance().getErrorJson(-3));
            }
        });
    }
}
