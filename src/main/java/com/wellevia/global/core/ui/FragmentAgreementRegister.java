/*
 * Drives the registration step where a user picks a country, gives their age through one of
 * several input styles and ticks agreement checkboxes, then confirms to post the privacy agreement
 * and move on in the login flow. Agreement data, the country list, the flattened checkbox items,
 * the checked ids and the login bean live in FragmentAgreementRegisterBase. This class fills the
 * views from that state and implements its hooks: which age input to show, how to reset it, which
 * delegate reads the age, and what confirming sends. Each checkbox tap rebuilds the flattened list
 * and checked ids, then re-evaluates the confirm button. Server replies lead to a guardian dialog,
 * a guardian web page or owner migration.
 */
package com.wellevia.global.core.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.DateUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.adapter.RegisterAgreementCheckBoxAdapter;
import com.wellevia.global.core.bean.UserPrivacyResultBean;
import com.wellevia.global.core.bean.user_privacy.AgeAgreement;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.ui.view.AgeEditorView;
import com.wellevia.global.core.ui.view.AgeScopeView;
import com.wellevia.global.core.ui.view.AgeSeekBarView;
import com.wellevia.global.core.ui.view.DatePickerView;
import com.wellevia.global.core.ui.view.GlobalAlertDialog;
import com.wellevia.global.core.ui.webview.CloseWebViewInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentAgreementRegister extends FragmentAgreementRegisterBase {

    public static final String TAG = "---FragmentAgreementRegister---";

    public static final String AGREEMENT_LOGIN_DATA = "agreement_login_data";

    /**
     * Fields marked with ViewMapping are bound by resource id from the layout named in
     * getLayoutId; the age input views are null-checked in most places before use.
     */
    @ViewMapping(str_ID = "global_age_scope", type = "id")
    AgeScopeView mAgeScopeView;

    @ViewMapping(str_ID = "global_age_editor", type = "id")
    AgeEditorView mAgeEditorView;

    @ViewMapping(str_ID = "global_age_seekbar", type = "id")
    AgeSeekBarView mAgeSeekBarView;

    @ViewMapping(str_ID = "global_data_picker", type = "id")
    DatePickerView mBirthdayPicker;

    @ViewMapping(str_ID = "tv_agreement_hint", type = "id")
    TextView mAgreementHint;

    @ViewMapping(str_ID = "global_rv_checkbox", type = "id")
    RecyclerView mCheckboxRv;

    @ViewMapping(str_ID = "global_country_current_select", type = "id")
    TextView mCountryCurrentSelect;

    @ViewMapping(str_ID = "global_nav_title_agreement_close", type = "id")
    ImageView mTitleClose;

    @ViewMapping(str_ID = "global_nav_title_agreement", type = "id")
    TextView mTitleAgreement;

    @ViewMapping(str_ID = "btn_confirm", type = "id")
    Button mConfirmBtn;

    @ViewMapping(str_ID = "global_country_selector", type = "id")
    View mViewCountrySelect;

    @ViewMapping(str_ID = "global_country_select_hint", type = "id")
    TextView mCountrySelectHint;

    @ViewMapping(str_ID = "global_show_country", type = "id")
    ImageView mImgCountryShowMore;

    /**
     * Built over mFlattenItems; the checkbox listener refills that list in place instead of
     * reassigning it, so this adapter keeps seeing the same list object.
     */
    private RegisterAgreementCheckBoxAdapter mRegisterCheckBoxAdapter;
    private CountrySelectPopup mCountrySelectPopup;

    @Override
    protected String getLayoutId() {
        return "global_fragment_agreement_register";
    }

    @Override
    protected void onInitView() {
        // Base setup runs first, and renderAgeAgreementUI runs last because
        // onAgreementListRendered dereferences mRegisterCheckBoxAdapter and mConfirmBtn, which
        // only exist once initAgreementRecycle and initConfirmBtn have run.
        super.onInitView();
        initTitle();
        initCountrySelect();
        initAgeScopeSelector();
        initBirthdaySelector();
        initAgeEdit();
        if (mAgeSeekBarView != null) {
            mAgeSeekBarView.setTitle(ResourceHelper.getString(mActivity, "global_lib_seekbar_hint"));
        }
        initAgreementRecycle();
        initConfirmBtn();
        // 渲染年龄协议UI
        renderAgeAgreementUI();
    }

    private void initTitle() {
        // Closing leaves this step and returns to login, the same route taken by back press and by
        // both guardian outcomes after confirming.
        mTitleClose.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View v) {
                LoginPostProcessFlow.routeLoginFromActivity(mActivity, FragmentAgreementRegister.this, mFromGame);
            }
        });
    }

    private void initCountrySelect() {
        String countryName = mAgeAgreement.getCurrentCountry().getCountryName();
        mCountryCurrentSelect.setText(countryName);
        // Choosing a country in the popup calls requestUserAgeAgreementForCountry with that
        // selection, which refetches the agreement for the new country.
        mCountrySelectPopup = new CountrySelectPopup(
                mActivity,
                mCountryList,
                this::requestUserAgeAgreementForCountry
        );

        // Only the arrow image opens the popup; it is anchored under the whole selector view.
        mImgCountryShowMore.setOnClickListener(v -> mCountrySelectPopup.show(mViewCountrySelect));
    }

    private void initAgeScopeSelector() {
        if (mAgeScopeView == null) {
            return;
        }

        mAgeScopeView.setItems(mAgeItems);
    }

    private void initBirthdaySelector() {
        String defaultDate = mAgeAgreement.getDefaultDateV2();
        String minDate = mAgeAgreement.getMinDateV2();
        // Both dates are yyyyMMdd strings, so "20100115" becomes 15 January 2010; an empty string
        // yields null, meaning no preset date or no lower bound.
        mBirthdayPicker.setDate(TextUtils.isEmpty(defaultDate) ? null : DateUtil.parseToCalendar(defaultDate, "yyyyMMdd"));
        mBirthdayPicker.setMinDate(TextUtils.isEmpty(minDate) ? null : DateUtil.parseToCalendar(minDate, "yyyyMMdd"));
    }

    @Override
    protected void renderAgeInputByType(int location) {
        // Location codes: 1 birthday picker, 2 typed age, 3 age ranges, 4 checkboxes only with
        // every age view hidden, 6 seek bar; any other value, such as 5, changes no visibility.
        switch (location) {
            case 1:
                showBirthdaySelector();
                break;
            case 2:
                showAgeEditor();
                break;
            case 3:
                showAgeScopeSelector();
                break;
            case 4:
                showSingleCheckboxOnly();
                break;
            case 6:
                showAgeSeekBar();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAgeInputRendered() {
        // Hands the range view the current mAgeItems again so its choices match the freshly
        // rendered agreement.
        if (mAgeScopeView != null) {
            mAgeScopeView.setItems(mAgeItems);
        }
    }

    @Override
    protected void resetAgeInputState() {
        // Confirm starts disabled and is only re-enabled through setConfirmBtmVisibility once
        // isConfirmEnabled agrees.
        mConfirmBtn.setEnabled(false);
        mCountryCurrentSelect.setText(mAgeAgreement.getCurrentCountry().getCountryName());
        if (mAgeEditorView != null) {
            mAgeEditorView.reset();
        }

        // Same date handling as initBirthdaySelector, so a reset restores the agreement's defaults
        // rather than the user's last pick.
        String defaultDate = mAgeAgreement.getDefaultDateV2();
        String minDate = mAgeAgreement.getMinDateV2();
        mBirthdayPicker.setDate(TextUtils.isEmpty(defaultDate) ? null : DateUtil.parseToCalendar(defaultDate, "yyyyMMdd"));
        mBirthdayPicker.setMinDate(TextUtils.isEmpty(minDate) ? null : DateUtil.parseToCalendar(minDate, "yyyyMMdd"));

        if (mAgeScopeView != null) {
            mAgeScopeView.resetSelectedAgeScope();
        }

        if (mAgeSeekBarView != null) {
            // The seek bar goes back to 0 so no age is carried over from the previous country.
            mAgeSeekBarView.setCurrentValue(0);
        }
    }

    private void initAgeEdit() {
        TextView ageEditText = mAgeEditorView == null ? null : mAgeEditorView.getAgeEditText();
        if (ageEditText == null) {
            return;
        }
        // 拦截输入框事件，限制输入框只能为空或输入1到99的整数
        InputFilter ageRangeFilter = (source, start, end, dest, dstart, dend) -> {
            try {
                String inputText = dest.toString().substring(0, dstart) + source.toString()
                        + dest.toString().substring(dend);
                if (inputText.isEmpty()) {
                    return null;
                }
                int inputInteger = Integer.parseInt(inputText);
                if (inputInteger >= 1 && inputInteger <= 99) {
                    return null; // 允许输入
                }
            } catch (NumberFormatException ignored) {
            }
            return "";
        };

        // setFilters replaces the whole filter array, so this range filter is the only one left on
        // the field.
        ageEditText.setFilters(new InputFilter[]{ageRangeFilter});
    }

    private void initAgreementRecycle() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRegisterCheckBoxAdapter = new RegisterAgreementCheckBoxAdapter(mActivity, mFlattenItems);
        mRegisterCheckBoxAdapter.setCheckBoxClickListener(new RegisterAgreementCheckBoxAdapter.CheckBoxClickListener() {
            @Override
            public void onClick(AgeAgreement.TextCheckbox checkbox) {
                // A tap flips state between 0 and 1; any value other than 0 becomes 0.
                int newState = checkbox.getState() == 0 ? 1 : 0;

                // Both agreement lists are passed together so updateCheckedState applies the new
                // state across the full tree, not just the list holding the tapped item.
                List<AgeAgreement.TextCheckbox> tree = new ArrayList<>();
                tree.addAll(mAgeAgreement.getTextCheckboxList());
                tree.addAll(mAgeAgreement.getReadThenAgreeList());
                List<AgeAgreement.TextCheckbox> updatedTree = AgeAgreement.TextCheckbox.updateCheckedState(
                        tree,
                        checkbox,
                        newState
                );

                // Cleared and refilled in place so the adapter's reference stays valid; the tree
                // is flattened again from depth 0.
                mFlattenItems.clear();
                mFlattenItems.addAll(AgeAgreement.TextCheckbox.flattenItems(updatedTree, 0));
                // 清除选中状态的id
                mCurrentCheckedIds.clear();
                // Checked items count only when their id is non-zero, while every non-checkbox
                // item's id is added whatever its state.
                for (AgeAgreement.TextCheckbox item : mFlattenItems) {
                    // 我们需要选中的parentId， 和非checkbox的id
                    if (item.state == 1 && item.getId() != 0) {
                        mCurrentCheckedIds.add(item.getId());
                    }

                    if (!item.isCheckBox) {
                        mCurrentCheckedIds.add(item.getId());
                    }
                }

                // Posting defers the adapter refresh to a later main-thread message instead of
                // running it inside the click callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mRegisterCheckBoxAdapter.notifyDataSetChanged();
                    }
                });

                // The enabled state is re-evaluated after every tap from the rebuilt checked ids
                // and items.
                setConfirmBtmVisibility();
            }
        });
        mCheckboxRv.setLayoutManager(linearLayoutManager);
        mCheckboxRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mCheckboxRv.setAdapter(mRegisterCheckBoxAdapter);
    }

    @Override
    protected void onAgreementListRendered() {
        // The base has rebuilt the shared list, so the adapter is told to redraw and the confirm
        // button is re-checked.
        mRegisterCheckBoxAdapter.notifyDataSetChanged();
        setConfirmBtmVisibility();
    }

    @Override
    protected List<BaseLanguageFragment.HotTextBinding> provideHotTextBindings() {
        // Each binding pairs a view with a string resource key, either as its text or as its input
        // hint.
        List<BaseLanguageFragment.HotTextBinding> bindings = new ArrayList<>();
        bindings.add(BaseLanguageFragment.HotTextBinding.text(mTitleAgreement, "global_lib_agreement_title"));
        bindings.add(BaseLanguageFragment.HotTextBinding.text(mCountrySelectHint, "global_lib_register_country"));
        bindings.add(BaseLanguageFragment.HotTextBinding.text(mAgeScopeView.getHintTextView(), "global_lib_agreement_age_scope_hint"));
        bindings.add(BaseLanguageFragment.HotTextBinding.text(mAgeEditorView.getHintTextView(), "global_lib_register_age"));
        bindings.add(BaseLanguageFragment.HotTextBinding.hint(mAgeEditorView.getAgeEditText(), "global_lib_register_age_edit_hint"));
        bindings.add(BaseLanguageFragment.HotTextBinding.text(mAgreementHint, "global_lib_register_hint"));
        bindings.add(BaseLanguageFragment.HotTextBinding.text(mConfirmBtn, getPrivacyConfirmTextKey(mLoginBean)));
        return bindings;
    }

    private void initConfirmBtn() {
        // The label key comes from the login bean, so different logins can show different confirm
        // wording.
        mConfirmBtn.setText(ResourceHelper.getString(mActivity, getPrivacyConfirmTextKey(mLoginBean)));
        mConfirmBtn.setOnClickListener(v -> onConfirmClicked());
    }

    private void setConfirmBtmVisibility() {
        mConfirmBtn.setEnabled(isConfirmEnabled());
    }

    private void showBirthdaySelector() {
        // Every show method hides all age views first, so only one input and the hint are visible
        // at a time.
        hideAllAgeViews();
        if (mBirthdayPicker != null) {
            mBirthdayPicker.setVisibility(View.VISIBLE);
        }
        mAgreementHint.setVisibility(View.VISIBLE);
    }

    private void showAgeEditor() {
        hideAllAgeViews();
        if (mAgeEditorView != null) {
            mAgeEditorView.setVisibility(View.VISIBLE);
        }
        mAgreementHint.setVisibility(View.VISIBLE);
    }

    /**
     * Location 4 leaves only the checkbox list; unlike the other inputs, the hint stays hidden.
     */
    private void showSingleCheckboxOnly() {
        hideAllAgeViews();
    }

    private void showAgeScopeSelector() {
        hideAllAgeViews();
        if (mAgeScopeView != null) {
            mAgeScopeView.setVisibility(View.VISIBLE);
        }

        mAgreementHint.setVisibility(View.VISIBLE);
    }

    private void showAgeSeekBar() {
        hideAllAgeViews();
        if (mAgeSeekBarView != null) {
            mAgeSeekBarView.setVisibility(View.VISIBLE);
        }
        mAgreementHint.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides the hint, which each show method turns back on except showSingleCheckboxOnly.
     */
    private void hideAllAgeViews() {
        if (mBirthdayPicker != null) {
            mBirthdayPicker.setVisibility(View.GONE);
        }
        if (mAgeScopeView != null) {
            mAgeScopeView.setVisibility(View.GONE);
        }
        if (mAgeEditorView != null) {
            mAgeEditorView.setVisibility(View.GONE);
        }
        if (mAgeSeekBarView != null) {
            mAgeSeekBarView.setVisibility(View.GONE);
        }
        mAgreementHint.setVisibility(View.GONE);
    }

    @Override
    protected AgeInputDelegate createAgeInputDelegate(int location) {
        // Chooses how the age is read and sent on confirm. For ranges the selected id is read now
        // and is -1 when nothing is picked or the range has no id. Location 4 and unknown codes
        // return null, so handleConfirm adds no age parameters.
        switch (location) {
            case 1:
                return new BirthdayAgeDelegate(mBirthdayPicker);
            case 2:
                return new AgeEditorDelegate(mAgeEditorView == null ? null : mAgeEditorView.getAgeEditText());
            case 3:
                AgeAgreement.AgeScope selectedAgeScope = mAgeScopeView == null ? null : mAgeScopeView.getSelectedAgeScope();
                int selectedScopeId = selectedAgeScope == null || selectedAgeScope.getId() == null
                        ? -1
                        : selectedAgeScope.getId();
                return new AgeScopeDelegate(selectedScopeId);
            case 6:
                return new SeekBarAgeDelegate(mAgeSeekBarView);
            default:
                return null;
        }
    }

    @Override
    protected void handleConfirm(AgeInputDelegate ageInputDelegate) {
        // Fixed type and detailType values plus the current country code form the base request
        // body.
        Map<String, String> param = new HashMap<>();
        param.put("type", "5");
        param.put("detailType", "4");
        param.put("countryCode", mAgeAgreement.getCurrentCountry().getCountryCode());
        if (ageInputDelegate != null) {
            // Delegate parameters are merged after the fixed keys, so a delegate key with the same
            // name would override them.
            param.putAll(ageInputDelegate.getParams());
        }

        // Ids are sent as the collection's toString form; for a standard Java list holding 3 and 7
        // that is "[3, 7]". The key is left out entirely when nothing is checked.
        if (!mCurrentCheckedIds.isEmpty()) {
            param.put("textCheckboxIds", mCurrentCheckedIds.toString());
        }

        ApiServiceManager2.updatePrivacyAgree(mActivity,
                mLoginBean.getUid(),
                mLoginBean.getToken(),
                mLoginBean.getTicket(),
                param,
                new BaseUIObserver<UserPrivacyResultBean>(mActivity) {
                    @Override
                    protected void onSuccess(UserPrivacyResultBean data) {

                        // A full login result replaces the bean; otherwise only age, adult flag
                        // and age country are copied onto the existing bean.
                        if (data.getLoginResult() != null) {
                            // 刷新登录参数
                            mLoginBean = data.getLoginResult();
                        } else {
                            mLoginBean.setAge(data.getAge());
                            mLoginBean.setIsAdult(data.getIsAdult());
                            mLoginBean.setAgeCountryCode(data.getAgeCountryCode());
                        }

                        // 如果有监护人拦截提示，提示之后关闭页面
                        if (!TextUtils.isEmpty(data.getGuardianBlockMsg())) {
                            new GlobalAlertDialog.Builder(mActivity)
                                    .setMessage(data.getGuardianBlockMsg())
                                    .setPositiveButton(ResourceHelper.getString(mActivity, "global_lib_alert_ok"), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_guardian_untreated"));
                                            LoginPostProcessFlow.routeLoginFromActivity(mActivity, FragmentAgreementRegister.this, mFromGame);
                                        }
                                    }).build().show();
                        } else if (!TextUtils.isEmpty(data.getGuardianUrl())) {
                            List interceptors = new ArrayList<>();
                            // When the guardian web page closes, this interceptor routes the user
                            // back to login.
                            interceptors.add(new CloseWebViewInterceptor(() -> LoginPostProcessFlow.routeLoginFromActivity(mActivity, FragmentAgreementRegister.this, mFromGame)));
                            // 打开监护人链接的webview
                            WebViewProxyActivity.openUrl(mActivity, data.getGuardianUrl(), true, interceptors);
                        } else {
                            LoginPostProcessFlow.showOwnerMigration(mActivity, FragmentAgreementRegister.this, mLoginBean, mLoginBean.getLoginType(), mFromGame);
                        }
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        LogUtil.logError("---UIObserver---   userPrivacyRead fail: code:" + code + "  errorMsg:" + errorMsg);
                        // Only code -1 shows a toast; every other error is just logged and the
                        // user stays on this page.
                        if (code == -1) {
                            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                        }
                    }

                    @Override
                    protected String setTag() {
                        // The tag is this observer's own toString value, unique to each request.
                        return this.toString();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button and returns to login instead of popping this
        // fragment.
        LoginPostProcessFlow.routeLoginFromActivity(mActivity, FragmentAgreementRegister.this, mFromGame);
    }
}
