/*
 * Runs the age check that a payment can require before it goes ahead, using the CollectPayAge data
 * carried by the order passed in the fragment arguments. That data picks which of three age inputs
 * is shown and which pay-limit text appears, and the confirm button is enabled only while the
 * shown input holds a valid value. Confirming opens a dialog and then sends the age to the server,
 * and PayAgeAuthenticityFlowController sorts the reply into verified, cancel, failure or error. A
 * failure dialog may offer a retry, which writes server-sent values back into the same
 * CollectPayAge object and re-renders from it. Every UI decision re-reads mCreateOrderBean, so
 * changing that object and re-running the render methods is how the screen updates.
 */
package com.wellevia.global.core.ui;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ResourceUtils;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.CreateOrderBean;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.bean.user_privacy.AgeAuthenticityResult;
import com.wellevia.global.core.bean.user_privacy.KidUpdateAge;
import com.wellevia.global.core.internal.payment.age.PayAgeAuthenticityFlowController;
import com.wellevia.global.core.internal.payment.age.PayAgeGateInfo;
import com.wellevia.global.core.internal.payment.facade.PaymentFacade;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.ui.view.AgeScopeView;
import com.wellevia.global.core.ui.view.AgeSeekBarView;
import com.wellevia.global.core.ui.view.DatePickerView;
import com.wellevia.global.core.ui.view.GlobalAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Age-collection screen shown during payment; every path that abandons it reports a cancel to
 * PaymentFacade, and only a verified result reports success.
 */
public class FragmentAgreementPay extends BaseLanguageFragment {

    /**
     * Argument key under which the caller stores the CreateOrderBean parcelable; initExtras reads
     * it back.
     */
    public final static String EXTRA_CREATE_ORDER_BEAN = "extra_create_order_bean";
    private static final String TAG = "---FragmentAgreementPay---";
  /**
   * One controller per fragment; only the success path of submitAgeToServer uses it, to interpret
   * the server's age update.
   */
  private final PayAgeAuthenticityFlowController mPayAgeAuthenticityFlowController =
      new PayAgeAuthenticityFlowController();

  @ViewMapping(str_ID = "global_nav_title_agreement", type = "id")
  TextView mTitleAgreement;

  @ViewMapping(str_ID = "global_nav_title_agreement_close", type = "id")
  ImageView mTitleClose;

  @ViewMapping(str_ID = "global_data_picker", type = "id")
  DatePickerView mDatePickerView;

  @ViewMapping(str_ID = "global_age_scope", type = "id")
  AgeScopeView mAgeScopeView;

  @ViewMapping(str_ID = "global_age_seekbar", type = "id")
  AgeSeekBarView mAgeSeekBarView;

  /**
   * Container for the pay-limit hint, rows and footer; initPayLimitCard decides whether it is
   * shown.
   */
  @ViewMapping(str_ID = "layout_pay_limit_card", type = "id")
  ScrollView mPayLimitCardView;

  @ViewMapping(str_ID = "tv_pay_hint", type = "id")
  TextView mPayHintView;

    @ViewMapping(str_ID = "tv_pay_row_one_left", type = "id")
    TextView mPayRowOneLeftView;

    @ViewMapping(str_ID = "tv_pay_row_one_right", type = "id")
    TextView mPayRowOneRightView;

    @ViewMapping(str_ID = "tv_pay_row_two_left", type = "id")
    TextView mPayRowTwoLeftView;

    @ViewMapping(str_ID = "tv_pay_row_two_right", type = "id")
    TextView mPayRowTwoRightView;

    @ViewMapping(str_ID = "tv_pay_row_thres_left", type = "id")
    TextView mPayRowThresLeftView;

    @ViewMapping(str_ID = "tv_pay_row_thres_right", type = "id")
    TextView mPayRowThresRightView;

    @ViewMapping(str_ID = "tv_pay_foot", type = "id")
    TextView mPayFootView;

  @ViewMapping(str_ID = "btn_confirm", type = "id")
  Button mConfirmBtn;

    /**
     * Set once in initExtras and null when no arguments were passed; its CollectPayAge is changed
     * in place when a retry brings new age type, country or texts.
     */
    private CreateOrderBean mCreateOrderBean;

    /**
     * Builds a new delegate on every call around the view that matches the current age type, so
     * after a retry changes the type the next call wraps a different view. Every branch returns an
     * object, so callers here never get null.
     */
    private FragmentAgreementRegisterBase.AgeInputDelegate createAgeInputDelegate() {
        int ageType = getPayAgeType();
        switch (ageType) {
            case 3:
                return new FragmentAgreementRegisterBase.KidAgeScopeDelegate(mAgeScopeView);
            case 6:
                return new FragmentAgreementRegisterBase.SeekBarAgeDelegate(mAgeSeekBarView);
            default:
                return new FragmentAgreementRegisterBase.BirthdayAgeDelegate(mDatePickerView);
        }
    }

    /**
     * Called from every input listener, after init and after a retry, so the button always
     * reflects the input that is currently shown.
     */
    private void updateConfirmState() {
        FragmentAgreementRegisterBase.AgeInputDelegate delegate = createAgeInputDelegate();
        boolean enabled = delegate != null
                && delegate.isAvailable()
                && delegate.isValid();
        mConfirmBtn.setEnabled(enabled);
    }

    /**
     * Returns null when there is no order or the order asks for no age data; callers then fall
     * back to type 1, no country and no policy text.
     */
    private CreateOrderBean.CollectPayAge getCollectPayAge() {
        return mCreateOrderBean == null
                ? null
                : mCreateOrderBean.getNeedCollectPayAge();
    }

    // Only types 3 (age scope) and 6 (seek bar) are used as given; anything else falls back to 1 (birthday).
    private int getPayAgeType() {
        CreateOrderBean.CollectPayAge collectPayAge = getCollectPayAge();
        if (collectPayAge == null) {
            return 1;
        }
        int ageType = collectPayAge.getAgeType();
        if (ageType == 3 || ageType == 6) {
            return ageType;
        }
        return 1;
    }

    /**
     * The comparison ignores case, so "jp" also matches; the result only affects whether the
     * pay-limit card is shown.
     */
    private boolean isJapanCountry() {
        CreateOrderBean.CollectPayAge collectPayAge = getCollectPayAge();
        return collectPayAge != null && "JP".equalsIgnoreCase(collectPayAge.getCountryCode());
    }

    /**
     * Brazil switches the hint resource key and hides the limit rows and footer in
     * initPayLimitContent.
     */
    private boolean isBrazilCountry() {
        CreateOrderBean.CollectPayAge collectPayAge = getCollectPayAge();
        return collectPayAge != null && "BR".equalsIgnoreCase(collectPayAge.getCountryCode());
    }

    /**
     * True only for a non-empty policy text, which then replaces the hint and hides the rows.
     */
    private boolean hasPayPolicyContent() {
        CreateOrderBean.CollectPayAge collectPayAge = getCollectPayAge();
        return collectPayAge != null
                && !TextUtils.isEmpty(collectPayAge.getPayPolicyContent());
    }

    /**
     * Read on each call, so a country changed by a retry gives the new key the next time the hint
     * text is built.
     */
    private String getPayHintResKey() {
        return isBrazilCountry()
                ? "global_lib_agreement_pay_hint_br"
                : "global_lib_agreement_pay_hint";
    }

  @Override
  protected String getLayoutId() {
    return "global_fragment_agreement_pay";
  }

  @Override
  protected void onInitView() {
    initExtras();
    super.onInitView();
    initTitle();
    initAgeInputs();
    initPayLimitCard();
    initPayLimitContent();
    initConfirm();
  }

  @Override
  protected void onInitData() {}

  @Override
  protected List<HotTextBinding> provideHotTextBindings() {
    List<HotTextBinding> bindings = new ArrayList<>();
    bindings.add(HotTextBinding.text(mTitleAgreement, "global_lib_agreement_title"));
    bindings.add(HotTextBinding.text(mConfirmBtn, "global_lib_continue_account"));
    // This binding uses the key chosen when the list is built; initPayLimitContent also sets the
    // hint text directly and may put the server policy text there instead.
    bindings.add(HotTextBinding.text(mPayHintView, getPayHintResKey()));
    bindings.add(HotTextBinding.text(mPayFootView, "global_lib_agreement_pay_foot"));
    return bindings;
  }

    /**
     * The back key counts as cancelling the payment, not just leaving the screen.
     */
    @Override
    public void onBackPressed() {
        cancelAndClose();
    }

    /**
     * The payment facade is told of the cancel before the fragment goes back.
     */
    private void cancelAndClose() {
        PaymentFacade.onPayCanceled();
        goBack();
    }

    private void initExtras() {
        // With no arguments the order stays null: the birthday input is shown and, as no country
        // or policy text is known, the pay-limit card is hidden.
        if (getArguments() == null) return;
        mCreateOrderBean = (CreateOrderBean) getArguments().getParcelable(EXTRA_CREATE_ORDER_BEAN);
    }

    private void initTitle() {
        mTitleClose.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View v) {
                cancelAndClose();
            }
        });
    }

    /**
     * Shows five rows in the picker; choosing a date only re-checks the confirm button.
     */
    private void initDatePicker() {
        this.mDatePickerView.setMaxVisibleCount(5);
        this.mDatePickerView.setTitle(ResourceHelper.getString(
                mActivity, "global_lib_date_picker_hint"));
        this.mDatePickerView.setOnDateSelectedListener(
                date -> updateConfirmState());
    }

    /**
     * Runs again on retry so that an age scope list sent by the server replaces the old items; a
     * missing CollectPayAge passes null items.
     */
    private void initAgeScope() {
        if (mAgeScopeView == null) {
            return;
        }
        CreateOrderBean.CollectPayAge collectPayAge = getCollectPayAge();
        mAgeScopeView.setItems(collectPayAge == null ? null : collectPayAge.getAgeScopeList());
        mAgeScopeView.setTitle(ResourceHelper.getString(
                mActivity, "global_lib_agreement_age_scope_title"));
        mAgeScopeView.setHint(ResourceHelper.getString(
                mActivity, "global_lib_agreement_age_scope_hint"));
        mAgeScopeView.setOnAgeScopeSelectedListener(
                scope -> updateConfirmState());
    }

    /**
     * Both the live change and the release of the seek bar re-check the confirm button, so the
     * state is right whether or not the drag ends cleanly.
     */
    private void initAgeSeekBar() {
        if (mAgeSeekBarView == null) {
            return;
        }
        mAgeSeekBarView.setTitle(ResourceHelper.getString(
                mActivity, "global_lib_seekbar_hint"));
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
     * All three inputs get their listeners whatever the type, and only one is then made visible,
     * so a retry can switch types without wiring listeners again.
     */
    private void initAgeInputs() {
        initDatePicker();
        initAgeScope();
        initAgeSeekBar();
        renderAgeInputByType(getPayAgeType());
        updateConfirmState();
    }

    /**
     * Clears the values of all three inputs so an answer rejected by the server does not stay on
     * screen, then reloads the scope items and shows the input for the possibly changed type.
     */
    private void refreshAgeInputUI() {
        if (mDatePickerView != null) {
            mDatePickerView.setDate(null);
        }
        if (mAgeScopeView != null) {
            mAgeScopeView.resetSelectedAgeScope();
        }
        if (mAgeSeekBarView != null) {
            mAgeSeekBarView.setCurrentValue(0);
        }
        initAgeScope();
        renderAgeInputByType(getPayAgeType());
    }

    /**
     * Re-runs both pay-limit steps so the card and texts follow a country code changed by the
     * failed check.
     */
    private void refreshCountryDependentUI() {
        initPayLimitCard();
        initPayLimitContent();
    }

    /**
     * A non-null age gate whose type is not supported aborts the payment with a toast; a null one
     * still lets the retry go on with the current data. The order matters: texts and type are
     * written into the order before the UI is rebuilt from it, and the confirm state is checked
     * last. The country was already synced when the failure dialog was built, so the refresh sees
     * it.
     */
    private void retryAgeInput(PayAgeGateInfo ageInfo, AgeAuthenticityResult result) {
        if (ageInfo != null && !ageInfo.isSupportedByPayAgePage()) {
            LogUtil.logWarn(TAG + "unsupported pay age input type: " + ageInfo.getAgeInputType());
            ToastUtil.showShort(ResourceHelper.getString(
                    mActivity, "global_lib_warm_prompt_hint"));
            cancelAndClose();
            return;
        }
        syncAgeInputDataFromResult(result);
        syncAgeInputTypeFromRetryState(ageInfo);
        refreshAgeInputUI();
        refreshCountryDependentUI();
        updateConfirmState();
    }

    /**
     * Does nothing when either side is missing. Example: stored type 1, new type 3 gives stored 3,
     * so getPayAgeType returns 3 and the age scope view is shown; a stored value other than 3 or 6
     * still renders as the birthday input.
     */
    private void syncAgeInputTypeFromRetryState(PayAgeGateInfo ageInfo) {
        if (ageInfo == null || mCreateOrderBean == null
                || mCreateOrderBean.getNeedCollectPayAge() == null) {
            return;
        }
        int newAgeType = ageInfo.getAgeInputType();
        int oldAgeType = mCreateOrderBean.getNeedCollectPayAge().getAgeType();
        if (newAgeType != oldAgeType) {
            LogUtil.logDebug(TAG + "ageType updated from age authenticity result: "
                    + oldAgeType + " -> " + newAgeType);
            mCreateOrderBean.getNeedCollectPayAge().setAgeType(newAgeType);
        }
    }

    /**
     * Only non-empty server values overwrite; an empty title, content, list or policy text keeps
     * the earlier value, so these fields can be replaced but never cleared here.
     */
    private void syncAgeInputDataFromResult(AgeAuthenticityResult result) {
        if (result == null || mCreateOrderBean == null
                || mCreateOrderBean.getNeedCollectPayAge() == null) {
            return;
        }
        CreateOrderBean.CollectPayAge collectPayAge = mCreateOrderBean.getNeedCollectPayAge();
        if (!TextUtils.isEmpty(result.getConfirmAgeTitle())) {
            collectPayAge.setConfirmAgeTitle(result.getConfirmAgeTitle());
        }
        if (!TextUtils.isEmpty(result.getConfirmAgeContent())) {
            collectPayAge.setConfirmAgeContent(result.getConfirmAgeContent());
        }
        if (result.getAgeScopeList() != null && !result.getAgeScopeList().isEmpty()) {
            collectPayAge.setAgeScopeList(result.getAgeScopeList());
        }
        if (!TextUtils.isEmpty(result.getPayPolicyContent())) {
            collectPayAge.setPayPolicyContent(result.getPayPolicyContent());
        }
    }

    /**
     * Called when the failure dialog is built, not when retry is pressed, so the new country is
     * stored even if the user then cancels. The check ignores case, so "br" against "BR" is not
     * counted as a change.
     */
    private void syncCountryFromRetryState(PayAgeGateInfo ageInfo) {
        if (ageInfo == null || !ageInfo.hasCountryCode() || mCreateOrderBean == null
                || mCreateOrderBean.getNeedCollectPayAge() == null) {
            return;
        }
        String newCountryCode = ageInfo.getCountryCode();
        String oldCountryCode = mCreateOrderBean.getNeedCollectPayAge().getCountryCode();
        if (!newCountryCode.equalsIgnoreCase(oldCountryCode)) {
            LogUtil.logDebug(TAG + "countryCode updated from age authenticity result: "
                    + oldCountryCode + " -> " + newCountryCode);
            mCreateOrderBean.getNeedCollectPayAge().setCountryCode(newCountryCode);
        }
    }

    /**
     * Hides all three inputs first so at most one is visible; for example type 6 leaves only the
     * seek bar, and any type other than 3 or 6 shows the date picker.
     */
    private void renderAgeInputByType(int ageType) {
        setViewVisibility(mDatePickerView, View.GONE);
        setViewVisibility(mAgeScopeView, View.GONE);
        setViewVisibility(mAgeSeekBarView, View.GONE);

        switch (ageType) {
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
     * The card is shown when any one of policy text, Japan or Brazil holds, and hidden otherwise.
     */
    private void initPayLimitCard() {
        if (mPayLimitCardView == null) return;
        LogUtil.logDebug("initPayLimitCard isJapanCountry = " + isJapanCountry()
                + ", hasPayPolicyContent = " + hasPayPolicyContent());
        mPayLimitCardView
                .setVisibility((hasPayPolicyContent() || isJapanCountry() || isBrazilCountry())
                        ? View.VISIBLE
                        : View.GONE);
    }

    /**
     * Three outcomes: a non-empty policy text fills the hint and hides the rows and footer;
     * otherwise Brazil shows its own hint with rows and footer hidden; any other country shows the
     * default hint, the three rows and the footer. A Brazil order that also has policy text takes
     * the first branch.
     */
    private void initPayLimitContent() {
        CreateOrderBean.CollectPayAge collectPayAge = getCollectPayAge();
        String policyContent = collectPayAge == null ? null : collectPayAge.getPayPolicyContent();

        if (!TextUtils.isEmpty(policyContent)) {
            if (mPayHintView != null) {
                mPayHintView.setText(policyContent);
            }
            setPayLimitExtraViewsVisibility(View.GONE);
            return;
        }

        if (mPayHintView != null) {
            mPayHintView.setText(ResourceHelper.getString(mActivity, getPayHintResKey()));
        }
        if (isBrazilCountry()) {
            setPayLimitExtraViewsVisibility(View.GONE);
            return;
        }
        setPayLimitExtraViewsVisibility(View.VISIBLE);
        bindPayLimitRow("global_lib_agreement_pay_row_one",
                mPayRowOneLeftView,
                mPayRowOneRightView);
        bindPayLimitRow("global_lib_agreement_pay_row_two",
                mPayRowTwoLeftView,
                mPayRowTwoRightView);
        bindPayLimitRow("global_lib_agreement_pay_row_three",
                mPayRowThresLeftView,
                mPayRowThresRightView);
    }

    /**
     * The footer moves together with the six row cells, so it only shows in the default-country
     * case.
     */
    private void setPayLimitExtraViewsVisibility(int visibility) {
        setViewVisibility(mPayRowOneLeftView, visibility);
        setViewVisibility(mPayRowOneRightView, visibility);
        setViewVisibility(mPayRowTwoLeftView, visibility);
        setViewVisibility(mPayRowTwoRightView, visibility);
        setViewVisibility(mPayRowThresLeftView, visibility);
        setViewVisibility(mPayRowThresRightView, visibility);
        setViewVisibility(mPayFootView, visibility);
    }

    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    // The resource text holds the left and right column separated by "__".
    private void bindPayLimitRow(String resourceKey, TextView leftView, TextView rightView) {
        String rawText = ResourceHelper.getString(mActivity, resourceKey);
        // The limit of 2 keeps any later separators in the right part, so "A__B__C" gives "A" on
        // the left and "B__C" on the right.
        String[] parts = rawText.split("__", 2);
        leftView.setText(parts[0]);
        rightView.setText(parts[1]);
    }

    private void initConfirm() {
        mConfirmBtn.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View v) {
                submitAge();
            }
        });
    }

    /**
     * The delegate is built anew at click time, so the check uses the input that is currently
     * shown even if the button state is out of date.
     */
    private void submitAge() {
        FragmentAgreementRegisterBase.AgeInputDelegate delegate = createAgeInputDelegate();
        if (delegate.isAvailable() && delegate.isValid()) {
            showAgeConfirmDialog(delegate);
            return;
        }
        showAgeInvalidDialog();
    }

    /**
     * Builds the confirmation from the server's template text, putting the entered age in place of
     * each "*".
     */
    private void showAgeConfirmDialog(FragmentAgreementRegisterBase.AgeInputDelegate delegate) {
        CreateOrderBean.CollectPayAge collectPayAge = mCreateOrderBean == null
                ? null
                : mCreateOrderBean.getNeedCollectPayAge();
        String ageText = delegate.getAge();
        String confirmContent = collectPayAge == null ? null : collectPayAge.getConfirmAgeContent();
        LogUtil.logError(TAG + " showAgeConfirmDialog ageText:" + confirmContent);
        SpannableString messageText = null;
        if (!TextUtils.isEmpty(confirmContent)) {
            // Example: template "You are * years old" with age "15" gives "You are 15 years old",
            // and the first "15" found is then made bold and red. If the age text does not occur
            // at all, start is -1 and no style is added.
            confirmContent = confirmContent.replace("*", ageText);
            messageText = new SpannableString(confirmContent);
            int start = confirmContent.indexOf(ageText);
            int end = start + ageText.length();
            if (start >= 0) {
                messageText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                messageText.setSpan(new ForegroundColorSpan(
                                ResourceUtils.getColorByKey(mActivity, "global_common_red_primary")),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        String title = collectPayAge == null ? null : collectPayAge.getConfirmAgeTitle();
        // The positive button sends the params of the same delegate that was checked, so the value
        // confirmed is the value sent.
        GlobalAlertDialog.Builder builder = new GlobalAlertDialog.Builder(mActivity)
                .setPositiveButton(
                        ResourceHelper.getString(mActivity, "global_lib_alert_ok"),
                        view -> submitAgeToServer(delegate.getParams()))
                .setNegativeButton(
                        ResourceHelper.getString(mActivity, "global_lib_cancel"),
                        null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // With no template text the dialog falls back to the generic correct-age message.
        if (messageText != null) {
            builder.setMessage(messageText);
        } else {
            builder.setMessage(ResourceHelper.getString(mActivity,
                    "global_lib_agreement_correct_age"));
        }
        builder.build().show();
    }

    /**
     * Shown when the confirm button is pressed while the input is missing or invalid; nothing is
     * sent.
     */
    private void showAgeInvalidDialog() {
        new GlobalAlertDialog.Builder(mActivity)
                .setMessage(ResourceHelper.getString(mActivity,
                        "global_lib_agreement_correct_age"))
                .setPositiveButton(
                        ResourceHelper.getString(mActivity, "global_lib_alert_ok"),
                        null)
                .build()
                .show();
    }

    /**
     * Without a logged-in user the request is not sent and only a toast is shown.
     */
    private void submitAgeToServer(Map<String, String> ageParams) {
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            ToastUtil.showShort(ResourceHelper.getString(
                    mActivity, "global_lib_warm_prompt_hint"));
            return;
        }
        // The delegate's params are copied into a new map before the fixed operation value is
        // added, and that value wins over any delegate entry with the same key.
        Map<String, String> params = new HashMap<>();
        if (ageParams != null) {
            params.putAll(ageParams);
        }
        params.put("optionalOperation", "2");
        ApiServiceManager2.updateKidAge(
                mActivity,
                userInfo.getUid(),
                userInfo.getToken(),
                "",
                params,
                new BaseUIObserver<KidUpdateAge>(mActivity) {
                    @Override
                    protected void onSuccess(KidUpdateAge data) {
                        // A null body counts as a failure and is reported with the generic toast.
                        if (data == null) {
                            ToastUtil.showShort(ResourceHelper.getString(
                                    FragmentAgreementPay.this.mActivity, "global_lib_warm_prompt_hint"));
                            return;
                        }
                        mPayAgeAuthenticityFlowController.checkKidUpdateAge(
                                FragmentAgreementPay.this.mActivity,
                                data,
                                new PayAgeAuthenticityFlowController.VerificationCallback() {
                                    @Override
                                    public void onVerified() {
                                        // The fragment goes back before the payment facade is told
                                        // the age is verified.
                                        FragmentAgreementPay.this.goBack();
                                        PaymentFacade.onPayAgeVerified();
                                    }

                                    @Override
                                    public void onCancelPay() {
                                        FragmentAgreementPay.this.cancelAndClose();
                                    }

                                    // A failed check opens the failure dialog, which may offer a
                                    // retry.
                                    @Override
                                    public void onVerifyFailed(AgeAuthenticityResult result) {
                                        FragmentAgreementPay.this.showAgeAuthenticityFailDialog(result);
                                    }

                                    @Override
                                    public void onError() {
                                        ToastUtil.showShort(ResourceHelper.getString(
                                                FragmentAgreementPay.this.mActivity, "global_lib_warm_prompt_hint"));
                                    }
                                }
                        );
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        LogUtil.logError("---UIObserver--- "
                                + "  kidUpdateAge fail: code:" + code + "  errorMsg:" + errorMsg);
                        // Only code -1 shows a toast; other error codes are just logged.
                        if (code == -1) {
                            ToastUtil.showShort(ResourceHelper.getString(
                                    FragmentAgreementPay.this.mActivity,
                                    "global_lib_warm_prompt_hint"));
                        }
                    }

                    @Override
                    protected String setTag() {
                        // The tag is taken from the host activity's string form.
                        return FragmentAgreementPay.this.mActivity.toString();
                    }
                }
        );
    }

    /**
     * The cancel button is always there and ends the payment, while the retry button appears only
     * when the result is null or the server allows a retry. Title and message use the server texts
     * when they are non-empty and fall back to the generic correct-age message otherwise. The
     * failure is tracked after the dialog is shown.
     */
    private void showAgeAuthenticityFailDialog(AgeAuthenticityResult result) {
        PayAgeGateInfo ageInfo = PayAgeGateInfo.fromResult(result);
        syncCountryFromRetryState(ageInfo);
        String title = result == null ? null : result.getAgeAuthenticityFailTitle();
        String content = result == null ? null : result.getAgeAuthenticityFailContent();
        GlobalAlertDialog.Builder builder = new GlobalAlertDialog.Builder(mActivity)
                .setNegativeButton(
                        ResourceHelper.getString(mActivity, "global_lib_cancel"),
                        view -> cancelAndClose());
        if (result == null || result.canRetryAgeAuthenticity()) {
            builder.setPositiveButton(
                    ResourceHelper.getString(mActivity, "global_lib_retry"),
                    view -> {
                        // The retry is tracked before the inputs are reset, using the ageInfo and
                        // result captured when the dialog was built.
                        RecordRegistry.getSdkTracker().recordRetryVerifyKid("2");
                        retryAgeInput(ageInfo, result);
                    });
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        } else {
            builder.setMessage(ResourceHelper.getString(
                    mActivity, "global_lib_agreement_correct_age"));
        }
        builder.build().show();
        RecordRegistry.getSdkTracker().recordNoticeAgeVerifyFail();
    }
}
