/*
 * Collects a user's age through one of four widgets (birthday picker, numeric field, age-range
 * list or slider), asks the user to confirm it in a dialog, then runs a server-side age
 * authenticity flow. onInitData reads the arguments that createBundle packed, and onInitView wires
 * every widget so each change calls updateConfirmState. That method builds a fresh delegate for
 * mAgeInputType and enables the confirm button only when the input is valid. Confirming posts the
 * age with kidUpdateAge, fetches an authenticity URL and opens it in a web view; a matching
 * redirect then queries the result. A pass refreshes the status and returns it through goBack,
 * while a fail shows a dialog that can reset the inputs for a retry using data from the server
 * result.
 */
package com.wellevia.global.core.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ResourceUtils;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.bean.user_privacy.AgeAgreement;
import com.wellevia.global.core.bean.user_privacy.AgeAuthenticityResult;
import com.wellevia.global.core.bean.user_privacy.AgeAuthenticityUrlResult;
import com.wellevia.global.core.bean.user_privacy.KidUpdateAge;
import com.wellevia.global.core.bean.user_privacy.UserAgeAuthenticityStatus;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.ui.view.AgeScopeView;
import com.wellevia.global.core.ui.view.AgeSeekBarView;
import com.wellevia.global.core.ui.view.DatePickerView;
import com.wellevia.global.core.ui.view.GlobalAlertDialog;
import com.wellevia.global.core.ui.webview.CloseWebViewInterceptor;
import com.wellevia.global.core.ui.webview.RedirectCloseInterceptor;
import com.wellevia.global.core.ui.webview.RunOnceRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentUserAgeAuthenticityInput extends BaseLanguageFragment {

    /**
     * Prefix joined onto the debug and warning messages this class writes to LogUtil.
     */
    private static final String TAG = "---FragmentUserAgeAuthenticityInput---";

    /**
     * createBundle writes these argument keys and onInitData reads them back; if only one side
     * changes, onInitData silently falls back to its defaults.
     */
    private static final String EXTRA_AGE_INPUT_TYPE = "extra_age_input_type";
    private static final String EXTRA_AGE_SCOPE_LIST = "extra_age_scope_list";
    private static final String EXTRA_CONFIRM_AGE_TITLE = "extra_confirm_age_title";
    private static final String EXTRA_CONFIRM_AGE_CONTENT = "extra_confirm_age_content";
    private static final String EXTRA_OPTIONAL_OPERATION = "extra_optional_operation";

    /**
     * Public result key that submitAgeResult always sets to true in the Bundle it hands to goBack.
     */
    public static final String RESULT_AGE_CONFIRMED = "result_age_confirmed";

    /**
     * Views are looked up by resource id name through ViewMapping. The init methods use
     * mTitleClose, mConfirmBtn and the input views without null checks, while resetAgeInputState
     * and setViewVisibility skip null views.
     */
    @ViewMapping(str_ID = "global_nav_title_agreement", type = "id")
    TextView mTitleAgreement;
    @ViewMapping(str_ID = "global_nav_title_agreement_close", type = "id")
    ImageView mTitleClose;

    @ViewMapping(str_ID = "global_age_edit", type = "id")
    EditText mAgeEdit;
    @ViewMapping(str_ID = "global_age_scope", type = "id")
    AgeScopeView mAgeScopeView;
    @ViewMapping(str_ID = "global_age_seekbar", type = "id")
    AgeSeekBarView mAgeSeekBarView;
    @ViewMapping(str_ID = "global_data_picker", type = "id")
    DatePickerView mDatePickerView;
    @ViewMapping(str_ID = "btn_confirm", type = "id")
    Button mConfirmBtn;

    // 1: 生日, 2: 输入框, 3: 年龄范围, 6: 拖拽
    private int mAgeInputType = 1;
    /**
     * Stays null when the arguments carried no list; retryAgeInput replaces it with a copy when
     * the server result supplies a new list.
     */
    private ArrayList<AgeAgreement.AgeScope> mAgeScopeList;
    /**
     * Dialog title and content template; the content may hold * placeholders that
     * formatConfirmAgeContent fills with the entered age.
     */
    private String mConfirmAgeTitle;
    private String mConfirmAgeContent;
    /**
     * Passed unchanged to every server call and tracker event in the flow, and also sent as the
     * optionalOperation submit parameter.
     */
    private String mOptionalOperation;

    /**
     * 创建仅用于填写并确认年龄的页面 Bundle。
     */
    public static Bundle createBundle(int ageInputType,
                                      List<AgeAgreement.AgeScope> ageScopeList,
                                      String confirmAgeTitle,
                                      String confirmAgeContent,
                                      String optionalOperation) {
        // The scope list is copied into a new ArrayList because putParcelableArrayList takes an
        // ArrayList; a null list is simply not stored, so onInitData later reads null.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_AGE_INPUT_TYPE, ageInputType);
        if (ageScopeList != null) {
            bundle.putParcelableArrayList(EXTRA_AGE_SCOPE_LIST, new ArrayList<>(ageScopeList));
        }
        bundle.putString(EXTRA_CONFIRM_AGE_TITLE, confirmAgeTitle);
        bundle.putString(EXTRA_CONFIRM_AGE_CONTENT, confirmAgeContent);
        bundle.putString(EXTRA_OPTIONAL_OPERATION, optionalOperation);
        return bundle;
    }

    @Override
    protected String getLayoutId() {
        return "global_fragment_user_age_auth_input";
    }

    @Override
    protected void onInitData() {
        Bundle bundle = getArguments();
        // Without arguments every field keeps its initial value: input type 1 (birthday) and null
        // list and texts.
        if (bundle == null) {
            return;
        }
        // A missing key falls back to 1, the birthday picker, which is also the default branch in
        // renderAgeInputByType and createAgeInputDelegate.
        mAgeInputType = bundle.getInt(EXTRA_AGE_INPUT_TYPE, 1);
        mAgeScopeList = bundle.getParcelableArrayList(EXTRA_AGE_SCOPE_LIST);
        mConfirmAgeTitle = bundle.getString(EXTRA_CONFIRM_AGE_TITLE);
        mConfirmAgeContent = bundle.getString(EXTRA_CONFIRM_AGE_CONTENT);
        mOptionalOperation = bundle.getString(EXTRA_OPTIONAL_OPERATION);
    }

    @Override
    protected void onInitView() {
        // The order matters: initAgeInputs ends in updateConfirmState, which calls setEnabled on
        // mConfirmBtn, and initConfirm then attaches the click handler.
        super.onInitView();
        initTitle();
        initAgeInputs();
        initConfirm();
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        // Links the title view and the confirm button to the string keys the base class uses to
        // set their text.
        List<HotTextBinding> bindings = new ArrayList<>();
        bindings.add(HotTextBinding.text(mTitleAgreement, "global_lib_user_center_age_authenticity_title"));
        bindings.add(HotTextBinding.text(mConfirmBtn, "global_lib_continue_account"));
        return bindings;
    }

    /**
     * 初始化顶部标题栏。
     */
    private void initTitle() {
        // 返回
        mTitleClose.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View v) {
                // Leaves without a result Bundle, unlike submitAgeResult, which returns one.
                goBack();
            }
        });
    }

    /**
     * 初始化年龄采集组件和确认按钮状态。
     */
    private void initAgeInputs() {
        // All four widgets are set up whatever the type, so a retry that changes the type only has
        // to switch visibility. renderAgeInputByType then shows one widget, and updateConfirmState
        // sets the starting button state.
        initDatePicker();
        initAgeScope();
        initAgeSeekBar();
        initAgeEdit();
        renderAgeInputByType(mAgeInputType);
        updateConfirmState();
    }

    /**
     * 初始化生日选择器。
     */
    private void initDatePicker() {
        // Each selected date re-runs validation so the button follows the picker.
        mDatePickerView.setMaxVisibleCount(5);
        mDatePickerView.setTitle(ResourceHelper.getString(mActivity, "global_lib_date_picker_hint"));
        mDatePickerView.setOnDateSelectedListener(date -> updateConfirmState());
    }

    /**
     * 初始化年龄范围列表。
     */
    private void initAgeScope() {
        // The list may be null here; retryAgeInput calls this method again to push a list
        // refreshed from the server.
        mAgeScopeView.setItems(mAgeScopeList);
        mAgeScopeView.setTitle(ResourceHelper.getString(mActivity, "global_lib_agreement_age_scope_title"));
        mAgeScopeView.setHint(ResourceHelper.getString(mActivity, "global_lib_agreement_age_scope_hint"));
        mAgeScopeView.setOnAgeScopeSelectedListener(ageScope -> updateConfirmState());
    }

    /**
     * 初始化拖拽年龄选择组件。
     */
    private void initAgeSeekBar() {
        mAgeSeekBarView.setTitle(ResourceHelper.getString(mActivity, "global_lib_seekbar_hint"));
        // Both live drag changes and the final release re-run validation.
        mAgeSeekBarView.setOnAgeChangeListener(new AgeSeekBarView.OnAgeChangeListener() {
            @Override
            public void onAgeChanged(int age, boolean fromUser) {
                updateConfirmState();
            }

            @Override
            public void onStop(int age) {
                updateConfirmState();
            }
        });
    }

    /**
     * 初始化数字输入框年龄输入。
     */
    private void initAgeEdit() {
        // Only onTextChanged does work, re-validating after every keystroke; the other two
        // callbacks are deliberately empty.
        mAgeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 不处理
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 不处理
            }
        });
    }

    /**
     * 初始化确认按钮。
     */
    private void initConfirm() {
        // submitAge validates again on click rather than relying only on the button's enabled
        // state.
        mConfirmBtn.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View v) {
                submitAge();
            }
        });
    }

    /**
     * 校验当前年龄输入，有效时弹出确认框，否则提示年龄无效。
     */
    private void submitAge() {
        // Builds a new delegate around the widget that matches the current mAgeInputType; a
        // missing, unavailable or invalid input shows the generic correction dialog instead of
        // confirming.
        FragmentAgreementRegisterBase.AgeInputDelegate delegate = createAgeInputDelegate();
        if (delegate == null || !delegate.isAvailable() || !delegate.isValid()) {
            showAgeInvalidDialog();
            return;
        }
        showAgeConfirmDialog(delegate);
    }

    /**
     * 展示年龄真实性当前输入年龄弹窗。
     */
    private void showAgeConfirmDialog(FragmentAgreementRegisterBase.AgeInputDelegate delegate) {
        GlobalAlertDialog.Builder builder = new GlobalAlertDialog.Builder(mActivity);
        // Example: template "You are * years old" with age "25" becomes "You are 25 years old",
        // and createEmphasizedConfirmAgeContent then styles the "25" bold and red.
        String confirmContent = getConfirmAgeContent(delegate);
        SpannableString styledContent = createEmphasizedConfirmAgeContent(confirmContent, delegate.getAge());
        builder
                .setMessage(styledContent)
                .setPositiveButton(ResourceHelper.getString(mActivity, "global_lib_alert_ok"), v -> {
                    // Params are read when the OK button is clicked; the delegate wraps the live
                    // view, so they reflect the input at that moment.
                    Map<String, String> params = delegate.getParams();
                    submitAgeToServer(params);
                })
                .setNegativeButton(ResourceHelper.getString(mActivity, "global_lib_cancel"), null);
        // The dialog gets a title only when one was configured or supplied by a retry result.
        if (!TextUtils.isEmpty(mConfirmAgeTitle)) {
            builder.setTitle(mConfirmAgeTitle);
        }
        builder.build().show();
    }

    /**
     * 组装并展示无效年龄提示弹窗。
     */
    private void showAgeInvalidDialog() {
        new GlobalAlertDialog.Builder(mActivity)
                .setMessage(ResourceHelper.getString(mActivity, "global_lib_agreement_correct_age"))
                .setPositiveButton(ResourceHelper.getString(mActivity, "global_lib_alert_ok"), null)
                .build().show();
    }

    /**
     * 提交年龄并进入服务端年龄真实性校验流程。
     */
    private void submitAgeToServer(Map<String, String> params) {
        // Same check and toast as getCurrentUserInfo, written inline; without a session nothing is
        // sent.
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
            return;
        }
        // Example: {"age":"25"} with operation "op" gives {"age":"25","optionalOperation":"op"}.
        Map<String, String> submitParams = buildSubmitAgeParams(params, mOptionalOperation);
        ApiServiceManager2.updateKidAge(
                mActivity,
                userInfo.getUid(),
                userInfo.getToken(),
                "",
                submitParams,
                new BaseUIObserver<KidUpdateAge>(mActivity) {
                    @Override
                    protected void onSuccess(KidUpdateAge result) {
                        // The KidUpdateAge body is not read; success only moves the flow on to
                        // fetching the authenticity URL.
                        requestAgeAuthenticityUrlAndOpen();
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        LogUtil.logError("---UIObserver---   kidUpdateAge fail: code:" + code + " errorMsg:" + errorMsg);
                        ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                    }

                    @Override
                    protected String setTag() {
                        // All observers in this class return the activity's toString as their tag.
                        return mActivity.toString();
                    }
                }
        );
    }

    /**
     * 获取年龄真实性校验地址并打开网页。
     */
    private void requestAgeAuthenticityUrlAndOpen() {
        UserInfo userInfo = getCurrentUserInfo();
        if (userInfo == null) {
            return;
        }
        ApiServiceManager2.getAgeAuthenticityUrl(
                mActivity,
                userInfo.getUid(),
                userInfo.getToken(),
                "",
                mOptionalOperation,
                new BaseUIObserver<AgeAuthenticityUrlResult>(mActivity) {
                    @Override
                    protected void onSuccess(AgeAuthenticityUrlResult result) {
                        // A null result leaves url null, so openAgeAuthenticityWebView shows the
                        // warning toast and opens nothing.
                        String url = result == null ? null : result.getUrl();
                        String closeUrl = result == null ? null : result.getCloseUrl();
                        openAgeAuthenticityWebView(url, closeUrl);
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        LogUtil.logError("---UIObserver---   getAgeAuthenticityUrl fail: code:" + code + " errorMsg:" + errorMsg);
                        ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                    }

                    @Override
                    protected String setTag() {
                        return mActivity.toString();
                    }
                }
        );
    }

    private void openAgeAuthenticityWebView(String url, String closeUrl) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
            return;
        }
        // Only the redirect interceptor below runs this result query; the plain close interceptor
        // only logs and records a tracker event.
        RunOnceRunnable onWebViewClosed = new RunOnceRunnable(this::requestAgeAuthenticityResult);
        // One list holds both interceptor kinds and is handed to WebViewProxyActivity.openUrl.
        List interceptors = new ArrayList<>();
        interceptors.add(new CloseWebViewInterceptor(() -> {
            LogUtil.logDebug(TAG + "FragmentUserAgeAuthenticityInput close webview");
            RecordRegistry.getSdkTracker().recordCloseAgeVerifyKid(mOptionalOperation);
        }));
        // Stays empty when the server sent no close URL, so RedirectCloseInterceptor gets no URL
        // to match.
        List<String> closeUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(closeUrl)) {
            closeUrls.add(closeUrl);
        }
        interceptors.add(new RedirectCloseInterceptor(closeUrls, redirectUrl -> {
            RecordRegistry.getSdkTracker().recordFinishAgeVerifyKid(mOptionalOperation);
            onWebViewClosed.run();
        }));
        // The open event is recorded before the web view activity is launched.
        RecordRegistry.getSdkTracker().recordShowAgeVerifyKid(mOptionalOperation);
        WebViewProxyActivity.openUrl(mActivity, url, true, interceptors);
    }

    /**
     * 查询年龄真实性校验结果，按通过、失败和其他状态分别处理。
     */
    private void requestAgeAuthenticityResult() {
        UserInfo userInfo = getCurrentUserInfo();
        if (userInfo == null) {
            return;
        }
        ApiServiceManager2.getAgeAuthenticity(
                mActivity,
                userInfo.getUid(),
                userInfo.getToken(),
                "",
                mOptionalOperation,
                new BaseUIObserver<AgeAuthenticityResult>(mActivity) {
                    @Override
                    protected void onSuccess(AgeAuthenticityResult result) {
                        // The status string is parsed into the enum; a null result gives a null
                        // status, which falls to the final toast branch. The tracker value "1" or
                        // "0" comes from isPass and is recorded before the branches run.
                        AgeAuthenticityResult.Status status = result == null ? null : AgeAuthenticityResult.Status.fromString(result.getStatus());
                        RecordRegistry.getSdkTracker().recordAgeVerifyResultKid(AgeAuthenticityResult.isPass(result) ? "1" : "0");
                        if (status == AgeAuthenticityResult.Status.PASS) {
                            requestAgeStatus();
                        } else if (status == AgeAuthenticityResult.Status.FAIL) {
                            showAgeAuthenticityFailDialog(result);
                        } else {
                            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                        }
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        LogUtil.logError("---UIObserver---   getAgeAuthenticityResult fail: code:" + code + " errorMsg:" + errorMsg);
                        ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                    }

                    @Override
                    protected String setTag() {
                        return mActivity.toString();
                    }
                }
        );
    }

    /**
     * The pass path never counts as a cancel, so the suppress flag in the returned Bundle is
     * false.
     */
    private void requestAgeStatus() {
        requestAgeStatus(false);
    }

    /**
     * 刷新年龄真实性状态，并将结果返回上一页。
     */
    private void requestAgeStatus(boolean canceledAgeAuthenticity) {
        UserInfo userInfo = getCurrentUserInfo();
        if (userInfo == null) {
            return;
        }
        ApiServiceManager2.getUserAgeAuthenticityStatus(
                mActivity,
                userInfo.getUid(),
                userInfo.getToken(),
                "",
                new BaseUIObserver<UserAgeAuthenticityStatus>(mActivity) {
                    @Override
                    protected void onSuccess(UserAgeAuthenticityStatus result) {
                        submitAgeResult(result, canceledAgeAuthenticity);
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        LogUtil.logError("---UIObserver---   getUserAgeAuthenticityStatus fail: code:" + code + " errorMsg:" + errorMsg);
                        // Only code -1 shows a toast; other errors are just logged and the page
                        // stays open without returning a result.
                        if (code == -1) {
                            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                        }
                    }

                    @Override
                    protected String setTag() {
                        return mActivity.toString();
                    }
                }
        );
    }

    /**
     * Shared session check: shows the warning toast when there is no user, and callers then return
     * without a request.
     */
    private UserInfo getCurrentUserInfo() {
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
        }
        return userInfo;
    }

    /**
     * RESULT_AGE_CONFIRMED is true even when this is reached through the fail dialog's cancel
     * button. status may be null and is passed as is to both putParcelable and
     * shouldShowPersonalCenterEntry.
     */
    private void submitAgeResult(UserAgeAuthenticityStatus status, boolean canceledAgeAuthenticity) {
        Bundle result = new Bundle();
        result.putBoolean(RESULT_AGE_CONFIRMED, true);
        result.putParcelable("extra_user_age_authenticity_status", status);
        result.putBoolean("result_suppress_activate_prompt", canceledAgeAuthenticity);
        result.putBoolean(
                "showAgeAuthenticityEntry",
                UserAgeAuthenticityStatus.shouldShowPersonalCenterEntry(status)
        );
        goBack(result);
    }

    private void showAgeAuthenticityFailDialog(AgeAuthenticityResult result) {
        // A null result gives no title and the default correction text, and the retry button is
        // still offered by the check below.
        String title = result == null ? null : result.getAgeAuthenticityFailTitle();
        String content = result == null ? null : result.getAgeAuthenticityFailContent();
        if (TextUtils.isEmpty(content)) {
            content = ResourceHelper.getString(mActivity, "global_lib_agreement_correct_age");
        }
        GlobalAlertDialog.Builder builder = new GlobalAlertDialog.Builder(mActivity)
                .setMessage(content)
                .setNegativeButton(ResourceHelper.getString(mActivity, "global_lib_cancel"), v -> requestAgeStatus(true));
        // Retry is offered when the result is null or the server allows another attempt; otherwise
        // the dialog has only cancel.
        if (result == null || result.canRetryAgeAuthenticity()) {
            builder.setPositiveButton(ResourceHelper.getString(mActivity, "global_lib_retry"), v -> {
                RecordRegistry.getSdkTracker().recordRetryVerifyKid(mOptionalOperation);
                retryAgeInput(result);
            });
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.build().show();
        // The tracker event is recorded after the dialog is shown.
        RecordRegistry.getSdkTracker().recordNoticeAgeVerifyFail();
    }

    private void retryAgeInput(AgeAuthenticityResult result) {
        // The sync runs first, so the check applies to the type the server just supplied. When
        // that type is unsupported, the previous mAgeInputType is restored, and the views are
        // neither reset nor re-rendered; only a toast is shown.
        int previousInputType = mAgeInputType;
        syncAgeInputDataFromResult(result);
        if (!isAgeCollectionInputType(mAgeInputType)) {
            LogUtil.logWarn(TAG + "unsupported age input type: " + mAgeInputType);
            mAgeInputType = previousInputType;
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
            return;
        }
        // Clears all inputs, re-feeds the possibly new scope list, shows the widget for the new
        // type and recomputes the button state.
        resetAgeInputState();
        initAgeScope();
        renderAgeInputByType(mAgeInputType);
        updateConfirmState();
    }

    /**
     * 按最新重试结果刷新采集组件需要的数据源和标题。
     */
    private void syncAgeInputDataFromResult(AgeAuthenticityResult result) {
        if (result == null) {
            return;
        }
        // The type comes from the current country; each field is overwritten only when the server
        // supplies a non-null or non-empty value, so missing values keep their earlier setting.
        Integer inputType = result.getCurrentCountry() == null ? null : result.getCurrentCountry().getType();
        if (inputType != null) {
            mAgeInputType = inputType;
        }
        if (result.getAgeScopeList() != null) {
            // Copied so that later changes to the server's list do not reach mAgeScopeList.
            mAgeScopeList = new ArrayList<>(result.getAgeScopeList());
        }
        if (!TextUtils.isEmpty(result.getConfirmAgeTitle())) {
            mConfirmAgeTitle = result.getConfirmAgeTitle();
        }
        if (!TextUtils.isEmpty(result.getConfirmAgeContent())) {
            mConfirmAgeContent = result.getConfirmAgeContent();
        }
    }

    private void resetAgeInputState() {
        // Each widget is cleared behind a null check; the slider returns to 0 and the text field
        // to an empty string.
        if (mDatePickerView != null) {
            mDatePickerView.setDate(null);
        }
        if (mAgeScopeView != null) {
            mAgeScopeView.resetSelectedAgeScope();
        }
        if (mAgeSeekBarView != null) {
            mAgeSeekBarView.setCurrentValue(0);
        }
        if (mAgeEdit != null) {
            mAgeEdit.setText("");
        }
    }

    /**
     * 根据年龄采集类型显示对应组件。
     */
    private void renderAgeInputByType(int ageInputType) {
        // Hides every widget, then shows the one that matches the type; the confirm button is
        // always visible. Example: type 4 or 5 falls to the default branch and shows the date
        // picker.
        setViewVisibility(mDatePickerView, View.GONE);
        setViewVisibility(mAgeScopeView, View.GONE);
        setViewVisibility(mAgeSeekBarView, View.GONE);
        setViewVisibility(mAgeEdit, View.GONE);
        setViewVisibility(mConfirmBtn, View.VISIBLE);

        switch (ageInputType) {
            case 2:
                setViewVisibility(mAgeEdit, View.VISIBLE);
                break;
            case 3:
                setViewVisibility(mAgeScopeView, View.VISIBLE);
                break;
            case 6:
                setViewVisibility(mAgeSeekBarView, View.VISIBLE);
                break;
            default:
                setViewVisibility(mDatePickerView, View.VISIBLE);
                break;
        }
    }

    /**
     * 设置组件可见性，组件为空时忽略。
     */
    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 创建当前年龄采集类型对应的输入代理。
     */
    private FragmentAgreementRegisterBase.AgeInputDelegate createAgeInputDelegate() {
        // These cases must match renderAgeInputByType so that the delegate checks the widget that
        // is on screen. Every branch returns a new object, so this method never returns null.
        switch (mAgeInputType) {
            case 2:
                return new AgeEditDelegate(mAgeEdit);
            case 3:
                return new FragmentAgreementRegisterBase.KidAgeScopeDelegate(mAgeScopeView);
            case 6:
                return new FragmentAgreementRegisterBase.SeekBarAgeDelegate(mAgeSeekBarView);
            default:
                return new FragmentAgreementRegisterBase.BirthdayAgeDelegate(mDatePickerView);
        }
    }

    /**
     * 组装年龄确认弹窗文案。
     */
    private String getConfirmAgeContent(FragmentAgreementRegisterBase.AgeInputDelegate delegate) {
        // An empty or missing template falls back to the localized correction text before
        // formatting.
        String content = TextUtils.isEmpty(mConfirmAgeContent)
                ? ResourceHelper.getString(mActivity, "global_lib_agreement_correct_age")
                : mConfirmAgeContent;
        return formatConfirmAgeContent(content, delegate == null ? null : delegate.getAge());
    }

    /**
     * 将服务端模板中的 * 替换为当前年龄。
     */
    private static String formatConfirmAgeContent(String content, String age) {
        // Null content or age is treated as empty. Every * is replaced, so "* or *" with "25"
        // becomes "25 or 25". With no placeholder: "" and "25" give "25", "Confirm" and "" give
        // "Confirm", and "Confirm" and "25" give "Confirm 25".
        String safeContent = content == null ? "" : content;
        String safeAge = age == null ? "" : age;
        if (safeContent.contains("*")) {
            return safeContent.replace("*", safeAge);
        }
        if (safeContent.length() == 0) {
            return safeAge;
        }
        if (safeAge.length() == 0) {
            return safeContent;
        }
        return safeContent + " " + safeAge;
    }

    /**
     * 高亮确认弹窗内的年龄数字。
     */
    private SpannableString createEmphasizedConfirmAgeContent(String content, String age) {
        SpannableString spannableString = new SpannableString(content);
        // Only the first match is styled. Example: "You are 25" with age "25" finds start 8 and
        // end 10; when the age text is absent, the unstyled string is returned.
        int agePosition = findAgeStart(content, age);
        int endPosition = agePosition < 0 ? -1 : agePosition + age.length();
        // When the age text is not found, findAgeStart returns -1 and the content goes back
        // unstyled.
        if (agePosition < 0 || endPosition <= agePosition) {
            return spannableString;
        }
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), agePosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(ResourceUtils.getColorByKey(mActivity, "global_common_red_primary")),
                agePosition,
                endPosition,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }

    /**
     * 查找年龄文案在完整确认文案中的起始位置。
     */
    private static int findAgeStart(String content, String age) {
        // Empty content or age means there is nothing to find; otherwise this is the plain first
        // indexOf match.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(age)) {
            return -1;
        }
        return content.indexOf(age);
    }

    /**
     * 判断是否为支持的年龄采集类型。
     */
    static boolean isAgeCollectionInputType(int inputType) {
        // Accepts exactly the types that have their own branch or the birthday default: 1, 2, 3
        // and 6.
        return inputType == 1
                || inputType == 3
                || inputType == 6
                || inputType == 2;
    }

    /**
     * 更新确认按钮可用状态。
     */
    private void updateConfirmState() {
        // The delegate is never null here, so the button's state depends only on isAvailable and
        // isValid.
        FragmentAgreementRegisterBase.AgeInputDelegate delegate = createAgeInputDelegate();
        boolean enabled = delegate != null && delegate.isAvailable() && delegate.isValid();
        mConfirmBtn.setEnabled(enabled);
    }

    /**
     * 数字输入框年龄输入代理。
     */
    private static class AgeEditDelegate implements FragmentAgreementRegisterBase.AgeInputDelegate {

        private final EditText ageEdit;

        AgeEditDelegate(EditText ageEdit) {
            this.ageEdit = ageEdit;
        }

        @Override
        public String getAge() {
            // Dereferences ageEdit without a check, unlike isValid and isAvailable.
            return ageEdit.getText().toString();
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            // The raw text is sent, not the parsed number: "025" passes isValid as 25 but is
            // submitted as "025".
            params.put("age", getAge());
            return params;
        }

        @Override
        public boolean isValid() {
            if (ageEdit == null || TextUtils.isEmpty(ageEdit.getText())) {
                return false;
            }
            try {
                // Example: "0" and "121" fail the range check, while "abc" or "99999999999"
                // (beyond the int range) throw NumberFormatException and return false.
                int age = Integer.parseInt(ageEdit.getText().toString());
                return age > 0 && age <= 120;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        @Override
        public boolean isAvailable() {
            return ageEdit != null;
        }
    }

    /**
     * 构造年龄提交参数。
     */
    static Map<String, String> buildSubmitAgeParams(Map<String, String> ageParams, String optionalOperation) {
        // The age params are copied into a new map; optionalOperation is put last, so it
        // overwrites any key of the same name, and it may be null.
        Map<String, String> params = new HashMap<>();
        if (ageParams != null) {
            params.putAll(ageParams);
        }
        params.put("optionalOperation", optionalOperation);
        return params;
    }
}
