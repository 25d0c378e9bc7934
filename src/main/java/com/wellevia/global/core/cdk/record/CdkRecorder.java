/*
 * Analytics events of the CD-key screen: one method per user action or verification outcome
 * (CdkRecorderImpl uploads them to DFGA).
 */
package com.wellevia.global.core.cdk.record;

import android.content.Context;

public interface CdkRecorder {
    void trackSubmitClick(Context context);

    void trackOpenView(Context context);

    void trackRetryOpen(Context context, String errorMsg);

    void trackVerifySuccess(Context context, String uid, String inputCdkey);

    void trackVerifyFail(Context context, String uid, String inputCdkey, String failedMsg);

    void trackCloseClick(Context context);

    void trackRetryClick(Context context);
}
