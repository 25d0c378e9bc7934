/*
 * Runs the Play in-app review flow for an Activity and reports the outcome through an
 * ICommonCallBack, and separately opens the app's Play Store listing. requestReview asks the
 * ReviewManager for a ReviewInfo. When that task completes, handleReviewFlow either launches the
 * review flow with the ReviewInfo or reports the failure. Listeners on the launch task map success
 * and failure onto the same callback, and every failure uses code -1.
 */
package com.wellevia.global.core.moudle.review;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.wellevia.global.core.IGlobalSdkAPICallback.ICommonCallBack;

public class InAppReviewHelper {
    /**
     * 请求应用内评价
     */
    public static void requestReview(final Activity activity,
                                     final ICommonCallBack<Object> callBack) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // The listener runs once the request task finishes, whether it succeeded or not;
        // handleReviewFlow checks which.
        request.addOnCompleteListener(task -> handleReviewFlow(manager, activity, callBack, task));
    }

    /**
     * 处理评价流程
     */
    private static void handleReviewFlow(final ReviewManager manager,
                                         final Activity activity,
                                         final ICommonCallBack callBack,
                                         final Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = task.getResult();
            // The ReviewInfo from this request is passed straight to the launch; success of the
            // launch task ends in onSuccess(null), failure in onFail(-1, message).
            Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
            flow.addOnSuccessListener(aVoid -> notifyReviewSuccess(callBack, aVoid));
            flow.addOnFailureListener(e -> notifyReviewError(callBack, e));
        } else {
            // There was some problem, report the error to the caller.
            Throwable exception = task.getException();
            // A missing exception gives an empty message, not a NullPointerException.
            callBack.onFail(-1, exception == null ? "" : exception.getMessage());
        }
    }

    /**
     * 处理成功回调
     */
    private static void notifyReviewSuccess(ICommonCallBack callBack, Void aVoid) {
        // The Void result carries nothing, so the caller always receives null.
        callBack.onSuccess(null);
    }

    /**
     * 处理失败回调
     */
    private static void notifyReviewError(ICommonCallBack callBack, Exception e) {
        callBack.onFail(-1, e.getMessage());
    }

    public static void openStorePage(Activity activity) {
        // Holds the package name, not a URL, and is appended as the id parameter: for package a.b
        // the listing URL ends in details?id=a.b.
        String url = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + url));
        String packageName = "com.android.vending";
        // Pinning the intent to the Play Store package means startActivity throws
        // ActivityNotFoundException when that app is absent, and nothing here catches it.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }
}
