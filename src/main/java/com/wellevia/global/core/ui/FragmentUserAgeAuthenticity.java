/*
 * Shows the signed-in user's UID, country, age and verified state, and runs the age verification
 * flow from this screen. The shared status field comes from the fragment arguments or from a
 * server request. Each new value is drawn by renderStatus and written back into the arguments. The
 * verify button either switches to FragmentUserAgeAuthenticityInput or fetches a URL and opens it
 * in WebViewProxyActivity with interceptors. A redirect to the close URL requests the result once:
 * a pass refetches the status, and a fail shows a retry dialog. Leaving the screen hands the
 * latest status back through goBack, and input results return through onFragmentResult.
 */
package com.wellevia.global.core.ui;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ResourceUtils;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.bean.user_privacy.AgeAuthenticityResult;
import com.wellevia.global.core.bean.user_privacy.AgeAuthenticityUrlResult;
import com.wellevia.global.core.bean.user_privacy.UserAgeAuthenticityStatus;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.ui.view.GlobalAlertDialog;
import com.wellevia.global.core.ui.webview.CloseWebViewInterceptor;
import com.wellevia.global.core.ui.webview.RedirectCloseInterceptor;
import com.wellevia.global.core.ui.webview.RunOnceRunnable;

import java.util.ArrayList;
import java.util.List;

public class FragmentUserAgeAuthenticity extends BaseLanguageFragment {

    /**
     * Key used three ways: for the status in the incoming arguments, in the bundle handed back by
     * goBackWithLatestStatus, and in results read by onFragmentResult.
     */
    public static final String EXTRA_USER_AGE_AUTHENTICITY_STATUS = "extra_user_age_authenticity_status";
    /**
     * Result flag. When a confirmed result carries true, the activate prompt is marked as already
     * shown, so renderStatus will not open it again.
     */
    public static final String RESULT_SUPPRESS_ACTIVATE_PROMPT = "result_suppress_activate_prompt";
    private static final String TAG = "---FragmentUserAgeAuthenticity---";
    /**
     * Shown in place of the age when getAge() is zero or negative.
     */
    private static final String EMPTY_AGE_TEXT = "-";
    /**
     * The same value goes to every server request, the input fragment bundle and every tracker
     * call made from this screen.
     */
    private static final String OPTIONAL_OPERATION_PERSONAL_CENTER = "3";

    /**
     * Read from the session in onInitData. onInitView ends the fragment when it is null, so the
     * request and render methods dereference it without checks.
     */
    private UserInfo mUserInfo;
    /**
     * Current status shared by rendering, button handling and the dialogs. It stays null until the
     * arguments, a result bundle or a successful request supply it.
     */
    private UserAgeAuthenticityStatus mUserAgeAuthenticityStatus;
    /**
     * One-shot guard so the activate prompt opens at most once for this fragment instance, even
     * though renderStatus runs after every refresh.
     */
    private boolean mHasShownActivatePrompt;

    @ViewMapping(str_ID = "global_user_age_auth_header", type = "id")
    SdkHeadTitleView mHeaderView;

    @ViewMapping(str_ID = "tv_age_auth_uid_label", type = "id")
    TextView mUidLabelView;

    @ViewMapping(str_ID = "tv_age_auth_uid", type = "id")
    TextView mUidView;

    @ViewMapping(str_ID = "tv_age_auth_country_label", type = "id")
    TextView mCountryLabelView;

    @ViewMapping(str_ID = "tv_age_auth_age_label", type = "id")
    TextView mAgeLabelView;

    @ViewMapping(str_ID = "tv_age_auth_country", type = "id")
    TextView mCountryView;

    @ViewMapping(str_ID = "tv_age_auth_age", type = "id")
    TextView mAgeView;

    @ViewMapping(str_ID = "tv_age_auth_status", type = "id")
    TextView mStatusView;

    @ViewMapping(str_ID = "btn_age_auth_verify", type = "id")
    Button mVerifyButton;

    @Override
    protected String getLayoutId() {
        return "global_fragment_user_age_authenticity";
    }

    @Override
    protected void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        // Results without result_age_confirmed set to true are ignored. For example, returning
        // from the input screen without confirming leaves the shown status untouched.
        if (bundle == null || !bundle.getBoolean("result_age_confirmed", false)) {
            return;
        }
        if (bundle.getBoolean(RESULT_SUPPRESS_ACTIVATE_PROMPT, false)) {
            mHasShownActivatePrompt = true;
        }
        // A status carried in the result replaces the current one and the cached one. Without it,
        // the status is fetched again from the server.
        UserAgeAuthenticityStatus status = bundle.getParcelable(EXTRA_USER_AGE_AUTHENTICITY_STATUS);
        if (status == null) {
            requestAgeStatus();
        } else {
            mUserAgeAuthenticityStatus = status;
            updateCachedAgeAuthenticityStatus(status);
            renderStatus();
        }
    }

    @Override
    protected void onInitData() {
        // Status handed in by the entering screen lets onInitView render at once and skip the
        // network request.
        mUserInfo = SdkSessionManager.getInstance().getUserInfo();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserAgeAuthenticityStatus = bundle.getParcelable(EXTRA_USER_AGE_AUTHENTICITY_STATUS);
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Must run before any request, because requestAgeStatus and renderStatus read the UID and
        // token from mUserInfo.
        if (mUserInfo == null) {
            LogUtil.logWarn(TAG + "userInfo is null");
            finishSelf();
            return;
        }
        initHeader();
        initVerifyButton();
        if (mUserAgeAuthenticityStatus == null) {
            requestAgeStatus();
        } else {
            LogUtil.logDebug(TAG + "use cached age authenticity status from user center entry");
            renderStatus();
        }
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        // Pairs the three label views with their string keys. renderStatus sets the country and
        // age labels from the same keys, but with a colon appended.
        List<HotTextBinding> bindings = new ArrayList<>();
        bindings.add(HotTextBinding.text(mCountryLabelView, "global_lib_user_center_age_authenticity_country_region"));
        bindings.add(HotTextBinding.text(mAgeLabelView, "global_lib_user_center_age_authenticity_age"));
        bindings.add(HotTextBinding.text(mVerifyButton, "global_lib_user_center_age_authenticity_verify_age"));
        return bindings;
    }

    private void initHeader() {
        mHeaderView.setTitleText(
                ResourceHelper.getString(mActivity, "global_lib_user_center_age_authenticity_title"));
        mHeaderView.setLeftVisibility(View.VISIBLE);
        // The back arrow returns the latest status to the previous screen. The close callback is
        // left empty, so that icon does nothing here.
        mHeaderView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                goBackWithLatestStatus();
            }

            @Override
            public void clickNavClose() {

            }
        });
    }

    private void initVerifyButton() {
        // Kept hidden until renderStatus decides visibility from the status. The underline flag is
        // OR-ed into the existing paint flags so the others are kept.
        mVerifyButton.setVisibility(View.GONE);
        mVerifyButton.getPaint().setFlags(mVerifyButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mVerifyButton.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View v) {
                onVerifyClicked();
            }
        });
    }

    private void requestAgeStatus() {
        // An empty string is passed as the fourth argument, as in the other requests. A success
        // stores, caches and renders the status. Only error code -1 shows a toast; other errors
        // are only logged, and the previous view is left as it was.
        ApiServiceManager2.getUserAgeAuthenticityStatus(mActivity, mUserInfo.getUid(), mUserInfo.getToken(), "", new BaseUIObserver<UserAgeAuthenticityStatus>(mActivity) {
            @Override
            protected void onSuccess(UserAgeAuthenticityStatus data) {
                mUserAgeAuthenticityStatus = data;
                updateCachedAgeAuthenticityStatus(data);
                renderStatus();
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                LogUtil.logError("---UIObserver---   getUserAgeAuthenticityStatus fail: code:"
                        + errorCode + " errorMsg:" + errorMsg);
                if (errorCode == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(FragmentUserAgeAuthenticity.this.mActivity,
                            "global_lib_warm_prompt_hint"));
                }
            }

            @Override
            protected String setTag() {
                return FragmentUserAgeAuthenticity.this.mActivity.toString();
            }
        });
    }

    /**
     * Requires mUserInfo to be non-null. A null status shows a generic toast and leaves the views
     * untouched. Age example: 17 shows "17", while 0 shows "-".
     */
    private void renderStatus() {
        if (mUserAgeAuthenticityStatus == null) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
            return;
        }
        mUidLabelView.setText(ResourceHelper.getString(mActivity, "global_lib_user_center_age_authenticity_uid_label"));
        mUidView.setText(mUserInfo.getUid());
        mCountryLabelView.setText(withColon(
                ResourceHelper.getString(mActivity, "global_lib_user_center_age_authenticity_country_region")));
        mAgeLabelView.setText(withColon(
                ResourceHelper.getString(mActivity, "global_lib_user_center_age_authenticity_age")));
        mCountryView.setText(mUserAgeAuthenticityStatus.getCountryName());
        mAgeView.setText(mUserAgeAuthenticityStatus.getAge() > 0
                ? String.valueOf(mUserAgeAuthenticityStatus.getAge())
                : EMPTY_AGE_TEXT);
        renderVerifyStatus();
        mVerifyButton.setVisibility(mUserAgeAuthenticityStatus.shouldShowVerifyButton()
                ? View.VISIBLE
                : View.GONE);
        // Runs last, so a prompt dialog opens over a screen that is already filled in.
        showActivateAgeAuthenticityPromptIfNeeded();
    }

    private void renderVerifyStatus() {
        // The text and the start drawable both follow isVerified, so the two always match.
        boolean verified = mUserAgeAuthenticityStatus.isVerified();
        mStatusView.setText(ResourceHelper.getString(mActivity,
                verified ? "global_lib_user_center_age_authenticity_verified"
                        : "global_lib_user_center_age_authenticity_unverified"));
        Drawable statusDrawable = ResourceUtils.getDrawableByKey(mActivity,
                verified ? "global_common_age_auth_status_verified"
                        : "global_common_age_auth_status_unverified");
        mStatusView.setCompoundDrawablesWithIntrinsicBounds(statusDrawable, null, null, null);
    }

    private void onVerifyClicked() {
        // With no status there is nothing to choose a path from, so it only refetches. The user
        // has to tap again once the status arrives.
        if (mUserAgeAuthenticityStatus == null) {
            requestAgeStatus();
            return;
        }
        if (mUserAgeAuthenticityStatus.shouldCollectAgeBeforeVerify()) {
            showAgeInputDialog();
        } else {
            requestAgeAuthenticityUrlAndOpen();
        }
    }

    private void showAgeInputDialog() {
        // A type that is not an age-collection input type skips the input screen and goes straight
        // to the web verification URL.
        int type = getCurrentAgeInputType();
        if (!FragmentUserAgeAuthenticityInput.isAgeCollectionInputType(type)) {
            requestAgeAuthenticityUrlAndOpen();
            return;
        }
        List scopes = mUserAgeAuthenticityStatus == null
                ? null : mUserAgeAuthenticityStatus.getAgeScopeList();
        String confirmAgeTitle = mUserAgeAuthenticityStatus == null
                ? null : mUserAgeAuthenticityStatus.getConfirmAgeTitle();
        String confirmAgeContent = mUserAgeAuthenticityStatus == null
                ? null : mUserAgeAuthenticityStatus.getConfirmAgeContent();
        // The input fragment's answer comes back through onFragmentResult, which decides whether
        // to refresh.
        switchFragment(FragmentUserAgeAuthenticityInput.class,
                FragmentUserAgeAuthenticityInput.createBundle(type, scopes, confirmAgeTitle, confirmAgeContent,
                        OPTIONAL_OPERATION_PERSONAL_CENTER));
    }

    private void requestAgeAuthenticityUrlAndOpen() {
        ApiServiceManager2.getAgeAuthenticityUrl(mActivity, mUserInfo.getUid(), mUserInfo.getToken(), "",
                OPTIONAL_OPERATION_PERSONAL_CENTER, new BaseUIObserver<AgeAuthenticityUrlResult>(mActivity) {
            @Override
            protected void onSuccess(AgeAuthenticityUrlResult data) {
                // A null response or a null URL field reaches openAgeAuthenticityWebView as null,
                // which shows the generic toast.
                openAgeAuthenticityWebView(data == null ? null : data.getUrl(),
                        data == null ? null : data.getCloseUrl());
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                LogUtil.logError("---UIObserver---   getAgeAuthenticityUrl fail: code:"
                        + errorCode + " errorMsg:" + errorMsg);
                ToastUtil.showShort(ResourceHelper.getString(FragmentUserAgeAuthenticity.this.mActivity,
                        "global_lib_warm_prompt_hint"));
            }

            @Override
            protected String setTag() {
                return FragmentUserAgeAuthenticity.this.mActivity.toString();
            }
        });
    }

    private void openAgeAuthenticityWebView(String url, String closeUrl) {
        // An empty URL means there is nothing to open, so the user gets the generic toast and no
        // web view or tracker event.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
            return;
        }
        // One instance is built per web view opening and shared by the redirect callback, so
        // repeated redirects reuse the same runnable.
        RunOnceRunnable requestAgeResultRunnable = new RunOnceRunnable(this::requestAgeAuthenticityResult);
        List interceptors = new ArrayList<>();
        // A plain close only logs and records the event. It does not request a result, so the
        // status shown stays as it was.
        interceptors.add(new CloseWebViewInterceptor(() -> {
            LogUtil.logDebug(TAG + "FragmentUserAgeAuthenticity close webview");
            RecordRegistry.getSdkTracker().recordCloseAgeVerifyKid(OPTIONAL_OPERATION_PERSONAL_CENTER);
        }));
        // An empty close URL leaves this list empty, so the redirect interceptor has no target to
        // match.
        List<String> targetCloseUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(closeUrl)) {
            targetCloseUrls.add(closeUrl);
        }
        // Fetches the verification result once the web flow redirects to the close URL.
        interceptors.add(new RedirectCloseInterceptor(targetCloseUrls, target -> {
            RecordRegistry.getSdkTracker().recordFinishAgeVerifyKid(OPTIONAL_OPERATION_PERSONAL_CENTER);
            requestAgeResultRunnable.run();
        }));
        RecordRegistry.getSdkTracker().recordShowAgeVerifyKid(OPTIONAL_OPERATION_PERSONAL_CENTER);
        WebViewProxyActivity.openUrl(mActivity, url, true, interceptors);
    }

    private void requestAgeAuthenticityResult() {
        ApiServiceManager2.getAgeAuthenticity(mActivity, mUserInfo.getUid(), mUserInfo.getToken(), "",
                OPTIONAL_OPERATION_PERSONAL_CENTER, new BaseUIObserver<AgeAuthenticityResult>(mActivity) {
            @Override
            protected void onSuccess(AgeAuthenticityResult data) {
                // Status is null when the response is null or its text is not recognised. Both
                // cases fall through to the generic toast. The tracker value comes from isPass on
                // its own and does not use this parsed status.
                AgeAuthenticityResult.Status status = data == null
                        ? null : AgeAuthenticityResult.Status.fromString(data.getStatus());
                RecordRegistry.getSdkTracker().recordAgeVerifyResultKid(AgeAuthenticityResult.isPass(data) ? "1" : "0");
                // A pass refetches the full status rather than changing fields locally, so the
                // age, country and button all come from the server.
                if (status == AgeAuthenticityResult.Status.PASS) {
                    requestAgeStatus();
                } else if (status == AgeAuthenticityResult.Status.FAIL) {
                    showAgeAuthenticityFailDialog(data);
                } else {
                    ToastUtil.showShort(ResourceHelper.getString(FragmentUserAgeAuthenticity.this.mActivity,
                            "global_lib_warm_prompt_hint"));
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                LogUtil.logError("---UIObserver---   getAgeAuthenticityResult fail: code:"
                        + errorCode + " errorMsg:" + errorMsg);
                ToastUtil.showShort(ResourceHelper.getString(FragmentUserAgeAuthenticity.this.mActivity,
                        "global_lib_warm_prompt_hint"));
            }

            @Override
            protected String setTag() {
                return FragmentUserAgeAuthenticity.this.mActivity.toString();
            }
        });
    }

    private void showActivateAgeAuthenticityPromptIfNeeded() {
        // Skipped when the prompt was already shown or the status does not ask for it. The flag is
        // set before the dialog is built, so a quick second render cannot open a duplicate.
        if (mHasShownActivatePrompt
                || !mUserAgeAuthenticityStatus.shouldShowActivateAgeAuthenticityPrompt()) {
            return;
        }
        mHasShownActivatePrompt = true;
        String title = chooseText(mUserAgeAuthenticityStatus.getActivateAgeAuthenticityTitle(),
                ResourceHelper.getString(mActivity, "global_lib_user_center_age_authenticity_title"));
        String message = chooseText(mUserAgeAuthenticityStatus.getActivateAgeAuthenticityContent(),
                ResourceHelper.getString(mActivity, "global_lib_user_center_age_authenticity_verify_age"));
        GlobalAlertDialog.Builder builder = new GlobalAlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(ResourceHelper.getString(mActivity, "global_lib_cancel"),
                        v -> RecordRegistry.getSdkTracker().recordCancelNoticeAgeVerifyKid());
        // The continue button is only added when a retry is allowed. Otherwise the dialog offers
        // cancel alone, and cancel only records the event.
        if (mUserAgeAuthenticityStatus.canRetryAgeAuthenticity()) {
            builder.setPositiveButton(ResourceHelper.getString(mActivity, "global_lib_continue_account"),
                    v -> {
                        RecordRegistry.getSdkTracker().recordConfirmNoticeAgeVerifyKid(OPTIONAL_OPERATION_PERSONAL_CENTER);
                        startAgeAuthenticityFlow();
                    });
        }
        builder.build().show();
        RecordRegistry.getSdkTracker().recordNoticeAgeVerifyKid();
    }

    private void showAgeAuthenticityFailDialog(AgeAuthenticityResult result) {
        // A null result still gives a dialog: the default message with a retry button, because the
        // retry check treats null as retryable.
        String title = result == null ? null : result.getAgeAuthenticityFailTitle();
        String content = result == null ? null : result.getAgeAuthenticityFailContent();
        GlobalAlertDialog.Builder builder = new GlobalAlertDialog.Builder(mActivity)
                .setMessage(TextUtils.isEmpty(content)
                        ? ResourceHelper.getString(mActivity, "global_lib_agreement_correct_age") : content)
                .setNegativeButton(ResourceHelper.getString(mActivity, "global_lib_cancel"),
                        v -> requestAgeStatus());
        if (result == null || result.canRetryAgeAuthenticity()) {
            builder.setPositiveButton(ResourceHelper.getString(mActivity, "global_lib_retry"), v -> {
                RecordRegistry.getSdkTracker().recordRetryVerifyKid(OPTIONAL_OPERATION_PERSONAL_CENTER);
                retryAgeAuthenticity(result);
            });
        }
        // The title is set only when the server gives one. There is no fallback title here, unlike
        // the activate prompt.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.build().show();
        RecordRegistry.getSdkTracker().recordNoticeAgeVerifyFail();
    }

    private int getCurrentAgeInputType() {
        // Uses the current country's type and falls back to 1 when the status, the country or the
        // type is missing. Example: with no country it returns 1.
        Integer type = mUserAgeAuthenticityStatus == null
                || mUserAgeAuthenticityStatus.getCurrentCountry() == null
                ? null : mUserAgeAuthenticityStatus.getCurrentCountry().getType();
        return type == null ? 1 : type;
    }

    private int getRetryAgeInputType(AgeAuthenticityResult result) {
        // The country type from the failed result wins. When it is missing, the current status
        // decides, and then the default of 1 applies.
        Integer type = result == null || result.getCurrentCountry() == null
                ? null : result.getCurrentCountry().getType();
        return type == null ? getCurrentAgeInputType() : type;
    }

    /**
     * Used by the fail dialog's retry. A non-collection type restarts through
     * startAgeAuthenticityFlow instead of opening the input screen.
     */
    private void retryAgeAuthenticity(AgeAuthenticityResult result) {
        int type = getRetryAgeInputType(result);
        if (!FragmentUserAgeAuthenticityInput.isAgeCollectionInputType(type)) {
            startAgeAuthenticityFlow();
            return;
        }
        // The result's scope list is preferred and the status list is the fallback. The confirm
        // title and content are chosen the same way, with empty text counting as missing.
        List scopes = result == null
                || result.getAgeScopeList() == null
                ? (mUserAgeAuthenticityStatus == null ? null : mUserAgeAuthenticityStatus.getAgeScopeList())
                : result.getAgeScopeList();
        String confirmAgeTitle = chooseText(result == null ? null : result.getConfirmAgeTitle(),
                mUserAgeAuthenticityStatus == null ? null : mUserAgeAuthenticityStatus.getConfirmAgeTitle());
        String confirmAgeContent = chooseText(result == null ? null : result.getConfirmAgeContent(),
                mUserAgeAuthenticityStatus == null ? null : mUserAgeAuthenticityStatus.getConfirmAgeContent());
        switchFragment(FragmentUserAgeAuthenticityInput.class,
                FragmentUserAgeAuthenticityInput.createBundle(type, scopes, confirmAgeTitle, confirmAgeContent,
                        OPTIONAL_OPERATION_PERSONAL_CENTER));
    }

    private void startAgeAuthenticityFlow() {
        // Unlike onVerifyClicked, a null status does not trigger a refetch here. It goes straight
        // to requesting the web verification URL.
        if (mUserAgeAuthenticityStatus != null
                && mUserAgeAuthenticityStatus.shouldCollectAgeBeforeVerify()) {
            showAgeInputDialog();
        } else {
            requestAgeAuthenticityUrlAndOpen();
        }
    }

    @Override
    public void onBackPressed() {
        goBackWithLatestStatus();
    }

    /**
     * With no status, goBack gets a null bundle. Otherwise the bundle carries the status and
     * showAgeAuthenticityEntry, computed from the same status.
     */
    private void goBackWithLatestStatus() {
        Bundle bundle = null;
        if (mUserAgeAuthenticityStatus != null) {
            bundle = new Bundle();
            bundle.putParcelable(EXTRA_USER_AGE_AUTHENTICITY_STATUS, mUserAgeAuthenticityStatus);
            bundle.putBoolean("showAgeAuthenticityEntry",
                    UserAgeAuthenticityStatus.shouldShowPersonalCenterEntry(mUserAgeAuthenticityStatus));
        }
        goBack(bundle);
    }

    private void updateCachedAgeAuthenticityStatus(UserAgeAuthenticityStatus status) {
        // Writes into the arguments bundle so that a later onInitData reads this status instead of
        // requesting it. Null arguments or a null status leave the cache unchanged.
        Bundle bundle = getArguments();
        if (bundle == null || status == null) {
            return;
        }
        bundle.putParcelable(EXTRA_USER_AGE_AUTHENTICITY_STATUS, status);
        bundle.putBoolean("showAgeAuthenticityEntry",
                UserAgeAuthenticityStatus.shouldShowPersonalCenterEntry(status));
    }

    private String withColon(String label) {
        // An empty label gives an empty string rather than a bare ":".
        return TextUtils.isEmpty(label) ? "" : label + ":";
    }

    private String chooseText(String first, String second) {
        // Empty or null first text falls back to second, which may itself be null.
        return TextUtils.isEmpty(first) ? second : first;
    }
}
