/*
 * Runs the kid-registration agreement screen: it picks which of a country selector, one age input
 * (date picker, age scope or seek bar) or the agreement checkbox list is shown, based on the
 * current country's flags and any earlier guardian or kid verification. A confirmed age goes to
 * updateKidAge, and handleKidUpdateResult branches on the returned status: PASS leads to the
 * agreement list or to owner migration, CHALLENGE opens a guardian web page, and AUTHENTICITY
 * opens a web page whose redirect triggers a result query. Confirming the agreement list posts
 * updatePrivacyAgree and then moves on to owner migration. mAgeAgreement, mLoginBean,
 * mFlattenItems and the checked-id collections are shared with the base class and are updated in
 * place. onInitView must fill every view before initFirstView sets visibility.
 */
package com.wellevia.global.core.ui;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.DateUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ResourceUtils;
import com.wellevia.global.base.utils.SizeUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.adapter.DividerSpaceDecoration;
import com.wellevia.global.core.adapter.RegisterAgreementCheckBoxAdapter;
import com.wellevia.global.core.bean.UserPrivacyResultBean;
import com.wellevia.global.core.bean.user_privacy.AgeAgreement;
import com.wellevia.global.core.bean.user_privacy.AgeAuthenticityResult;
import com.wellevia.global.core.bean.user_privacy.KidUpdateAge;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.view.AgeScopeView;
import com.wellevia.global.core.ui.view.AgeSeekBarView;
import com.wellevia.global.core.ui.view.CountrySelectView;
import com.wellevia.global.core.ui.view.DatePickerView;
import com.wellevia.global.core.ui.view.GlobalAlertDialog;
import com.wellevia.global.core.ui.webview.CloseWebViewInterceptor;
import com.wellevia.global.core.ui.webview.PageCommitVisibleInterceptor;
import com.wellevia.global.core.ui.webview.RedirectCloseInterceptor;
import com.wellevia.global.core.ui.webview.RunOnceRunnable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Supplies the views, visibility rules and network calls for the kid variant by overriding the
 * protected hooks that FragmentAgreementRegisterBase declares.
 */
public class FragmentAgreementRegisterKid extends FragmentAgreementRegisterBase {

    /**
     * Prefix added to this class's warning and debug log messages.
     */
    private static final String TAG_KID = "---FragmentAgreementRegisterKid---";
    /**
     * Sent as optionalOperation both in the age update and in the age authenticity result query.
     */
    private static final String OPTIONAL_OPERATION_LOGIN = "1";
    /**
     * Values returned by getCurrentAgeInputType and switched on in renderAgeInputByType and
     * createAgeInputDelegate. Date picker, age scope and seek bar use the same numbers (1, 3, 6)
     * as the country type codes they are mapped from.
     */
    private final int TYPE_SINGLE_CHECKBOX = 4;
    private final int TYPE_DATE_PICKER = 1;
    private final int TYPE_AGE_SCOPE = 3;
    private final int TYPE_SEEKBAR = 6;
    private final int TYPE_SINGLE_CHECKBOX_WITH_COUNTRY = 10;
    private final int TYPE_ONLY_COUNTRY = 11;
    /**
     * Last non-null response of updateKidAge. It stays null until the first successful update, so
     * isGuardianAdult is false during the first render.
     */
    private KidUpdateAge mKidUpdateAge;

    /**
     * Built over mFlattenItems itself, so refilling that list and then notifying the adapter
     * redraws the rows.
     */
    private RegisterAgreementCheckBoxAdapter mRegisterCheckBoxAdapter;

    /**
     * Each view is looked up by the id name given in its ViewMapping. The date picker, seek bar
     * and age scope are null-checked before most uses.
     */
    @ViewMapping(str_ID = "global_rv_checkbox", type = "id")
    RecyclerView mCheckboxRv;
    @ViewMapping(str_ID = "tv_privacy_hint", type = "id")
    TextView mPrivacyHint;
    @ViewMapping(str_ID = "btn_confirm_privacy", type = "id")
    Button mConfirmBtnPrivacy;
    @ViewMapping(str_ID = "global_data_picker", type = "id")
    private DatePickerView mDatePickerView;
    @ViewMapping(str_ID = "global_age_seekbar", type = "id")
    private AgeSeekBarView mAgeSeekBar;
    @ViewMapping(str_ID = "global_age_scope", type = "id")
    private AgeScopeView mAgeScopeView;
    @ViewMapping(str_ID = "global_country_select_view", type = "id")
    CountrySelectView mCountrySelectView;
    @ViewMapping(str_ID = "btn_confirm", type = "id")
    Button mConfirmBtn;
    @ViewMapping(str_ID = "global_nav_title_agreement_close", type = "id")
    ImageView mTitleClose;
    @ViewMapping(str_ID = "global_nav_title_agreement", type = "id")
    TextView mTitleAgreement;

    @Override
    protected String getLayoutId() {
        // Resource name of the layout that holds every view mapped below.
        return "global_fragment_agreement_register_kid";
    }

    @Override
    protected void onInitView() {
        // Base setup runs first; the code below reads mAgeAgreement without a null check, so it
        // must already be set.
        super.onInitView();

        // Country code and type fall back to empty strings when there is no current country, so
        // the show event is always recorded with non-null values.
        String country="";
        if (mAgeAgreement.getCurrentCountry() != null){
            country = mAgeAgreement.getCurrentCountry().getCountryCode();
        }
        String type="";
        if (mAgeAgreement.getCurrentCountry() != null) {
            type = String.valueOf(mAgeAgreement.getCurrentCountry().getType());
        }
        RecordRegistry.getSdkTracker().recordShowAgeViewKid(country, type);

        // The init steps only fill content and attach listeners; initFirstView runs last and is
        // the one that decides what is visible.
        initTitle();
        initCountrySelect();
        initBirthdaySelector();
        initSeekBar();
        initAgeScope();
        initAgreementRecycle();
        initConfirmBtn();
        initFirstView();
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> bindings = new ArrayList<>();
        // The country hint view is passed as null when the selector is not bound, so the binding
        // list always has three entries.
        bindings.add(HotTextBinding.text(
                mCountrySelectView == null ? null : mCountrySelectView.getHintTextView(),
                "global_lib_register_country"
        ));
        bindings.add(HotTextBinding.text(mConfirmBtn, "global_lib_create_account"));
        bindings.add(HotTextBinding.text(mTitleAgreement, "global_lib_agreement_title"));
        return bindings;
    }

    private void initTitle() {
        // Closing the title bar leaves this screen by routing back to the login flow.
        mTitleClose.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View v) {
                LoginPostProcessFlow.routeLoginFromActivity(mActivity, FragmentAgreementRegisterKid.this, mFromGame);
            }
        });

    }

    private void initConfirmBtn() {
        mConfirmBtn.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View v) {
                onConfirmClicked();
            }
        });

        // The label key is chosen by the base class from the current login bean.
        mConfirmBtnPrivacy.setText(ResourceHelper.getString(mActivity, FragmentAgreementRegisterBase.getPrivacyConfirmTextKey(mLoginBean)));
        mConfirmBtnPrivacy.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View v) {
                RecordRegistry.getSdkTracker().recordConfirmPrivacyTerm();

                Map<String, String> params = new HashMap<>();
                params.put("type", "5");
                params.put("detailType", "4");
                // countryCode is added only when a current country with a non-null code exists;
                // otherwise the request goes out without that key.
                if (mAgeAgreement.getCurrentCountry() != null && mAgeAgreement.getCurrentCountry().getCountryCode() != null) {
                    params.put("countryCode", mAgeAgreement.getCurrentCountry().getCountryCode());
                }
                // The checked ids are sent in the collection's toString form and left out entirely
                // when nothing is checked.
                if (!mCurrentCheckedIds.isEmpty()) {
                    params.put("textCheckboxIds", mCurrentCheckedIds.toString());
                }
                readPrivacy(params);
            }
        });
    }

    private void initAgreementRecycle() {

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);

        // 6dp between rows, converted to pixels once for the decoration.
        int space = SizeUtil.dpToPx(6.0F);
        mCheckboxRv.addItemDecoration(new DividerSpaceDecoration(space, 1));

        mRegisterCheckBoxAdapter = new RegisterAgreementCheckBoxAdapter(mActivity, mFlattenItems);
        mRegisterCheckBoxAdapter.setCheckBoxClickListener(new RegisterAgreementCheckBoxAdapter.CheckBoxClickListener() {
            @Override
            public void onClick(AgeAgreement.TextCheckbox item) {
                // Toggles between 0 and 1; any state other than 0 becomes 0.
                int newState = item.getState() == 0 ? 1 : 0;

                // Gathers the text checkbox list and the read-then-agree list into one list, so
                // updateCheckedState sees items from both sources.
                List<AgeAgreement.TextCheckbox> allCheckboxes = new ArrayList<>();
                if (mAgeAgreement.getTextCheckboxList() != null) {
                    allCheckboxes.addAll(mAgeAgreement.getTextCheckboxList());
                }
                if (mAgeAgreement.getReadThenAgreeList() != null) {
                    allCheckboxes.addAll(mAgeAgreement.getReadThenAgreeList());
                }

                List<AgeAgreement.TextCheckbox> updatedList = AgeAgreement.TextCheckbox.updateCheckedState(allCheckboxes, item, newState);

                // Cleared and refilled in place rather than replaced, because the adapter holds
                // this same list instance.
                mFlattenItems.clear();
                mFlattenItems.addAll(AgeAgreement.TextCheckbox.flattenItems(updatedList, 0));

                // Rebuilt from scratch after each click: checked items with a non-zero id, plus
                // every item that is not a checkbox. Example: checked box 5, unchecked box 6 and
                // text item 9 give {5, 9}. A text item with state 1 may be added twice, which does
                // not change the containsAll test.
                mCurrentCheckedIds.clear();
                for (AgeAgreement.TextCheckbox checkbox : mFlattenItems) {

                    if (checkbox.state == 1 && checkbox.getId() != 0) {
                        mCurrentCheckedIds.add(checkbox.getId());
                    }

                    // Plain text items without a checkbox count as accepted
                    if (!checkbox.isCheckBox) {
                        mCurrentCheckedIds.add(checkbox.getId());
                    }
                }

                // The refresh is posted to the main looper, so it runs after this click callback
                // has returned; the button state below is updated before that.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mRegisterCheckBoxAdapter.notifyDataSetChanged();
                    }
                });

                // Recomputes whether the privacy confirm button is enabled from the new checked
                // ids.
                updateCreateAccountButtonState();
            }
        });

        mCheckboxRv.setLayoutManager(manager);
        // Disables the overscroll glow on the checkbox list.
        mCheckboxRv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mCheckboxRv.setAdapter(mRegisterCheckBoxAdapter);
    }

    private void initAgeScope() {
        if (mAgeScopeView == null) {
            return;
        }
        // mAgeItems is shared; it is refilled after an authenticity failure and handed to the view
        // again by onAgeInputRendered.
        mAgeScopeView.setItems(mAgeItems);
        mAgeScopeView.setTitle(ResourceHelper.getString(mActivity, "global_lib_agreement_age_scope_title"));
        mAgeScopeView.setHint(ResourceHelper.getString(mActivity, "global_lib_agreement_age_scope_hint"));
    }

    private void initSeekBar() {
        mAgeSeekBar.setTitle(ResourceHelper.getString(mActivity, "global_lib_seekbar_hint"));
    }

    private void initBirthdaySelector() {
        // Without a date picker or an agreement the birthday setup is skipped entirely.
        if (mDatePickerView == null || mAgeAgreement == null) {
            return;
        }

        // Shows 5 rows at a time in the picker wheels.
        mDatePickerView.setMaxVisibleCount(5);
        mDatePickerView.setTitle(ResourceHelper.getString(mActivity, "global_lib_date_picker_hint"));
        String defaultDateStr = mAgeAgreement.getDefaultDateV2();
        String minDateStr = mAgeAgreement.getMinDateV2();
        // Dates arrive as yyyyMMdd strings; empty ones become null instead of being parsed.
        Calendar defaultCalendar = TextUtils.isEmpty(defaultDateStr) ? null : DateUtil.parseToCalendar(defaultDateStr, "yyyyMMdd");
        Calendar minCalendar = TextUtils.isEmpty(minDateStr) ? null : DateUtil.parseToCalendar(minDateStr, "yyyyMMdd");
        mDatePickerView.setDate(defaultCalendar);
        mDatePickerView.setMinDate(minCalendar);
    }

    private void initCountrySelect() {
        // A country is preselected only when the code and the name are both present; otherwise the
        // selector starts empty, and handleConfirm then asks the user to pick one.
        if (mAgeAgreement.getCurrentCountry() != null && mAgeAgreement.getCurrentCountry().getCountryCode() != null && mAgeAgreement.getCurrentCountry().getCountryName() != null) {
            mCountrySelectView.setCurrentCountry(new AgeAgreement.Country(
                    mAgeAgreement.getCurrentCountry().getCountryCode(),
                    mAgeAgreement.getCurrentCountry().getCountryName()));
        } else {
            mCountrySelectView.setCurrentCountry(null);
        }
        mCountrySelectView.setItems(mCountryList);
        // Choosing a country reloads the agreement for that country through the base class method.
        mCountrySelectView.setOnCountrySelectedCallback(this::requestUserAgeAgreementForCountry);
        mCountrySelectView.setOnBeforeShowPopupCallback(new CountrySelectView.OnBeforeShowPopupCallback() {
            @Override
            public boolean onBeforeShow() {
                // For a current country of country type 2, the popup is held back behind a
                // confirmation dialog. Returning false stops the default popup, and OK opens it
                // explicitly.
                if (mAgeAgreement.getCurrentCountry() != null && mAgeAgreement.getCurrentCountry().getCountryType() == 2) {
                    new GlobalAlertDialog.Builder(mActivity)
                            .setTitle(mLoginBean.getConfirmCountryTitle())
                            .setMessage(mLoginBean.getConfirmCountryContent())
                            .setPositiveButton(ResourceHelper.getString(mActivity, "global_lib_alert_ok"), view -> {
                                mCountrySelectView.showPopupWindow();
                            })
                            .setNegativeButton(ResourceHelper.getString(mActivity, "global_lib_cancel"), null)
                            .build().show();
                    return false;
                }
                return true;
            }
        });
    }

    private void initFirstView() {
        // Checks run in priority order: verified guardian or kid, then no country, then no age
        // gate, then the age gate. A verified state skips straight to the agreement list whatever
        // the country says.
        if (isGuardianAdult() || isKidAgeAlreadyPass()) {
            showAgreementRecycleView();
            hideCountrySelectView();
            hideAllAgeViews();
            return;
        }

        // Without a current country, only the selector and its confirm button are offered.
        if (mAgeAgreement.getCurrentCountry() == null) {
            showCountrySelectView();
            hideAllAgeViews();
            hideAgreementRecycleView();
            return;
        }

        boolean shouldDisplayAgeGate = mAgeAgreement.getCurrentCountry().getShouldDisplayAgeGate() == 1;
        boolean showSelectCountry = mAgeAgreement.getCurrentCountry().getShowSelectCountry() == 1;

        // Without an age gate, the showSelectCountry flag alone decides between the agreement list
        // and the country selector.
        if (!shouldDisplayAgeGate) {
            if (!showSelectCountry) {
                showAgreementRecycleView();
                hideCountrySelectView();
                hideAllAgeViews();
                return;
            }
            showCountrySelectView();
            hideAllAgeViews();
            hideAgreementRecycleView();
            return;
        }

        // From here on the age gate is shown; the agreement list stays hidden until the age is
        // accepted.
        hideAgreementRecycleView();

        // Example: age gate 1, showSelectCountry 0, type 3. The selector and confirm button are
        // hidden here, then showAgeScope shows the scope view and shows the confirm button again.
        if (showSelectCountry) {
            showCountrySelectView();
        } else {
            hideCountrySelectView();
        }

        // Unknown type codes fall back to the country selector so the user still has a confirm
        // button.
        Integer currentType = mAgeAgreement.getCurrentCountry().getType();
        switch (currentType) {
            case 1:
                showBirthdaySelector();
                break;
            case 3:
                showAgeScope();
                break;
            case 6:
                showSeekBar();
                break;
            default:
                showCountrySelectView();
                break;
        }
    }

    private void showAgreementRecycleView() {
        // The list-show event is recorded every time this runs, not only on first display.
        RecordRegistry.getSdkTracker().recordOpenPrivacyTerm();
        mCheckboxRv.setVisibility(View.VISIBLE);
        mPrivacyHint.setVisibility(View.VISIBLE);
        mConfirmBtnPrivacy.setVisibility(View.VISIBLE);

        // The privacy confirm button starts enabled or disabled according to the current checked
        // ids.
        updateCreateAccountButtonState();
    }

    private void hideAgreementRecycleView() {
        mCheckboxRv.setVisibility(View.GONE);
        mPrivacyHint.setVisibility(View.GONE);
        mConfirmBtnPrivacy.setVisibility(View.GONE);
    }

    private void showBirthdaySelector() {
        // The confirm button is shown only when the picker exists, so a missing picker leaves no
        // way to confirm from this input.
        if (mDatePickerView != null) {
            mDatePickerView.setVisibility(View.VISIBLE);
            mConfirmBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears all three age inputs, so a caller can show exactly one afterwards.
     */
    private void hideAllAgeViews() {
        if (mDatePickerView != null) {
            mDatePickerView.setVisibility(View.GONE);
        }
        if (mAgeSeekBar != null) {
            mAgeSeekBar.setVisibility(View.GONE);
        }
        if (mAgeScopeView != null) {
            mAgeScopeView.setVisibility(View.GONE);
        }
    }

    private void showAgeScope() {
        if (mAgeScopeView != null) {
            mAgeScopeView.setVisibility(View.VISIBLE);
            mConfirmBtn.setVisibility(View.VISIBLE);
        }
    }

    private void hideCountrySelectView() {
        // The confirm button is shared by the selector and the age inputs, so hiding the selector
        // also hides it; any age input shown afterwards shows it again.
        mCountrySelectView.setVisibility(View.GONE);
        mConfirmBtn.setVisibility(View.GONE);
    }

    private void showCountrySelectView() {
        mCountrySelectView.setVisibility(View.VISIBLE);
        mConfirmBtn.setVisibility(View.VISIBLE);
    }

    private void updateCreateAccountButtonState() {
        // Enabled only when every required id is among the checked ids. With no required ids
        // containsAll is true, so the button is enabled.
        mConfirmBtnPrivacy.setEnabled(mCurrentCheckedIds.containsAll(mNeedCheckedIds));
    }

    private void invalidGameLoginResult() {
        // Reports a failure only for a game-started flow; otherwise it does nothing and the screen
        // stays as it is.
        if (mFromGame) {
            LoginPostProcessFlow.notifyLoginFailure(mActivity, ErrorCode.SdkError.PRIVACY_LOGIN_INVALID_RESULT.code, ErrorCode.SdkError.PRIVACY_LOGIN_INVALID_RESULT.message);
        }
    }

    private boolean isGuardianAdult() {
        // True only when the last age update returned a status that maps to PASS.
        return mKidUpdateAge != null
                && KidUpdateAge.Status.PASS == KidUpdateAge.Status.fromString(mKidUpdateAge.getStatus());
    }

    private boolean isKidAgeAlreadyPass() {
        String verifyStatus = null;
        if (mAgeAgreement.getKidGuardianInfo() != null) {
            verifyStatus = mAgeAgreement.getKidGuardianInfo().getVerifyStatus();
        }
        // A null or empty verify status counts as not passed, so fromString is never given one.
        return !TextUtils.isEmpty(verifyStatus)
                && AgeAgreement.KidGuardianInfo.VerifyStatus.fromString(verifyStatus) == AgeAgreement.KidGuardianInfo.VerifyStatus.PASS;
    }

    private void showSeekBar() {
        if (mAgeSeekBar != null) {
            mAgeSeekBar.setVisibility(View.VISIBLE);
            mConfirmBtn.setVisibility(View.VISIBLE);
        }
    }

    private void handleKidUpdateResult(KidUpdateAge data) {
        // A null response is treated as an invalid result; the previous mKidUpdateAge is left
        // untouched.
        if (data == null) {
            invalidGameLoginResult();
            return;
        }

        mKidUpdateAge = data;
        // The response is stored before parsing, so isGuardianAdult sees it even when the status
        // cannot be mapped and the method returns early.
        KidUpdateAge.Status status = KidUpdateAge.Status.fromString(data.getStatus());
        if (status == null) {
            invalidGameLoginResult();
            return;
        }

        switch (status) {
            case PASS:
            // On PASS with terms to accept, the agreement list replaces the age inputs. With no
            // terms, the login result from the response (if any) replaces mLoginBean, and the flow
            // goes straight to owner migration.
            if (hasPrivacyTerms(mAgeAgreement)) {
                showAgreementRecycleView();
                hideCountrySelectView();
                hideAllAgeViews();
                updateCreateAccountButtonState();
            } else {
                if (mKidUpdateAge.getLoginResult() != null) {
                    mLoginBean = mKidUpdateAge.getLoginResult();
                }
                LoginPostProcessFlow.showOwnerMigration(mActivity, this, mLoginBean, mLoginBean.getLoginType(), mFromGame);
            }
            break;
            case CHALLENGE:
            // A challenge needs a URL; without one, a game-started flow gets an invalid-result
            // failure and any other flow returns to login.
            if (!TextUtils.isEmpty(mKidUpdateAge.getUrl())) {
                openGuardianChallengeWebView(mKidUpdateAge.getUrl(), mKidUpdateAge.getCloseUrl());
            } else {
                    LogUtil.logWarn(TAG_KID + "challenge url is empty, fallback to login view");
                    if (mFromGame) {
                        invalidGameLoginResult();
                    } else {
                        LoginPostProcessFlow.routeLoginFromActivity(mActivity, this, mFromGame);
                    }
                }
            break;
            case AUTHENTICITY:
            // An empty URL is handled inside openAgeAuthenticityWebView.
            openAgeAuthenticityWebView(mKidUpdateAge.getUrl(), mKidUpdateAge.getCloseUrl());
            break;
            // Any other status leaves the screen as it is.
            default:
            break;
        }
    }

    /**
     * True when either the read-then-agree list or the text checkbox list has at least one entry;
     * a null agreement gives false.
     */
    static boolean hasPrivacyTerms(AgeAgreement ageAgreement) {
        return ageAgreement != null && (
                (ageAgreement.getReadThenAgreeList() != null && !ageAgreement.getReadThenAgreeList().isEmpty())
                        || (ageAgreement.getTextCheckboxList() != null && !ageAgreement.getTextCheckboxList().isEmpty())
        );
    }

    private void updateAge(Map<String, String> params) {
        // Sends the collected age parameters with the uid, token and ticket of the current login
        // bean.
        ApiServiceManager2.updateKidAge(mActivity, mLoginBean.getUid(), mLoginBean.getToken(), mLoginBean.getTicket(), params, new BaseUIObserver<KidUpdateAge>(mActivity) {
            @Override
            protected void onSuccess(KidUpdateAge data) {

                RecordRegistry.getSdkTracker().recordFinishVerifyKid();
                // Records "1" only for a status that maps to PASS and "0" for anything else.
                RecordRegistry.getSdkTracker().recordVerifyResultKid(KidUpdateAge.Status.fromString(data.getStatus()) == KidUpdateAge.Status.PASS ? "1" : "0");
                // The submit event depends on whether the current country showed an age gate; the
                // gated event also carries the country code and type.
                if (mAgeAgreement.getCurrentCountry().getShouldDisplayAgeGate() == 1) {
                    RecordRegistry.getSdkTracker().recordHaveAgeGateKid(mAgeAgreement.getCurrentCountry().getCountryCode(), String.valueOf(mAgeAgreement.getCurrentCountry().getType()));
                } else {
                    RecordRegistry.getSdkTracker().recordNoAgeGateKid();
                }
                handleKidUpdateResult(data);
            }

            @Override
            protected void onError(int code, String errorMsg) {
                LogUtil.logError("---UIObserver---   kidUpdateAge fail: code:" + code + "  errorMsg:" + errorMsg);
                // Only error code -1 shows a toast; every other error is just logged and the
                // screen stays put.
                if (code == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                }
            }

            @Override
            protected String setTag() {
                // Requests are tagged with the activity's string form.
                return mActivity.toString();
            }
        });
    }

    private void openGuardianChallengeWebView(String url, String closeUrl) {
        // The close interceptor and the redirect interceptor share this one handleClose instance,
        // both leading back to the login flow.
        RunOnceRunnable handleClose = new RunOnceRunnable(() -> LoginPostProcessFlow.routeLoginFromActivity(mActivity, this, mFromGame));
        List interceptors = new ArrayList<>();
        interceptors.add(new CloseWebViewInterceptor(() -> {
            LogUtil.logDebug("FragmentAgreementRegisterKid close webview");
            RecordRegistry.getSdkTracker().recordCloseParentGuardianPageKid();
            handleClose.run();
        }));
        // Records only that the page became visible; it does not close or route.
        interceptors.add(new PageCommitVisibleInterceptor(commitVisible -> {
            LogUtil.logDebug("FragmentAgreementRegisterKid commit visible: " + commitVisible);
            RecordRegistry.getSdkTracker().recordOpenParentGuardianPageKid();
        }));
        // The close URL is the only keyword to match. When it is empty the keyword list is empty,
        // so the redirect interceptor has nothing to match.
        List<String> closeUrlKeywords = new ArrayList<>();
        if (!TextUtils.isEmpty(closeUrl)) {
            closeUrlKeywords.add(closeUrl);
        }
        interceptors.add(new RedirectCloseInterceptor(closeUrlKeywords, matchedUrl -> {
            LogUtil.logDebug("FragmentAgreementRegisterKid redirect matched, close webview: " + matchedUrl);
            RecordRegistry.getSdkTracker().recordFinishParentGuardianPageKid();
            handleClose.run();
        }));
        WebViewProxyActivity.openUrl(mActivity, url, true, interceptors);
    }

    private void openAgeAuthenticityWebView(String url, String closeUrl) {
        // Without a URL no page opens: a game-started flow gets an invalid-result failure and any
        // other flow returns to login.
        if (TextUtils.isEmpty(url)) {
            LogUtil.logWarn(TAG_KID + "age authenticity url is empty");
            if (mFromGame) {
                invalidGameLoginResult();
            } else {
                LoginPostProcessFlow.routeLoginFromActivity(mActivity, this, mFromGame);
            }
            return;
        }

        // Ensures only one of "closed" or "redirected" reports a result to the game
        AtomicBoolean closeResultHandled = new AtomicBoolean();
        // A matched redirect asks the server for the authenticity result instead of routing
        // straight back.
        RunOnceRunnable handleClose = new RunOnceRunnable(() -> requestAgeAuthenticityResult());
        List interceptors = new ArrayList<>();
        interceptors.add(new CloseWebViewInterceptor(() -> {
            // In a game-started flow, whichever of close or redirect claims the flag first decides
            // the outcome. Example: the redirect claims it and requests the result, so a later
            // close only logs and records. Outside a game, close never sends a cancel.
            if (mFromGame && closeResultHandled.compareAndSet(false, true)) {
                LoginPostProcessFlow.notifyLoginCancel(mActivity);
            }
            LogUtil.logDebug(TAG_KID + "FragmentAgreementRegisterKid close webview");
            RecordRegistry.getSdkTracker().recordCloseAgeVerifyKid("1");
        }));

        List<String> closeUrlKeywords = new ArrayList<>();
        if (!TextUtils.isEmpty(closeUrl)) {
            closeUrlKeywords.add(closeUrl);
        }
        interceptors.add(new RedirectCloseInterceptor(closeUrlKeywords, matchedUrl -> {
            RecordRegistry.getSdkTracker().recordFinishAgeVerifyKid("1");
            // Outside a game the flag is not consulted, so every matched redirect calls
            // handleClose.
            if (!mFromGame || closeResultHandled.compareAndSet(false, true)) {
                handleClose.run();
            }
        }));

        // The open event is recorded just before the web page is launched.
        RecordRegistry.getSdkTracker().recordShowAgeVerifyKid("1");
        WebViewProxyActivity.openUrl(mActivity, url, true, interceptors);
    }

    private void requestAgeAuthenticityResult() {
        ApiServiceManager2.getAgeAuthenticity(mActivity,
                mLoginBean.getUid(),
                mLoginBean.getToken(),
                mLoginBean.getTicket(),
                OPTIONAL_OPERATION_LOGIN,
                new BaseUIObserver<AgeAuthenticityResult>(mActivity) {
                    @Override
                    protected void onSuccess(AgeAuthenticityResult data) {
                        // A null response maps to a null status and so falls into the
                        // unknown-status branch below.
                        AgeAuthenticityResult.Status status = data == null ? null : AgeAuthenticityResult.Status.fromString(data.getStatus());
                        RecordRegistry.getSdkTracker().recordAgeVerifyResultKid(AgeAuthenticityResult.isPass(data) ? "1" : "0");
                        // On PASS the login result from the response, if any, replaces mLoginBean,
                        // and the age agreement flow is shown again for it.
                        if (status == AgeAuthenticityResult.Status.PASS) {
                            if (data.getLoginResult() != null) {
                                mLoginBean = data.getLoginResult();
                            }
                            LoginPostProcessFlow.showAgeAgreement(mActivity, FragmentAgreementRegisterKid.this, mLoginBean, mLoginBean.getLoginType(), mFromGame);
                        } else if (status == AgeAuthenticityResult.Status.FAIL) {
                            updateAgeAgreementAfterAuthenticityFail(data);
                            showAgeAuthenticityFailDialog(data);
                        } else {
                            LogUtil.logWarn(TAG_KID + "unknown age authenticity result status");
                            if (mFromGame) {
                                invalidGameLoginResult();
                            } else {
                                LoginPostProcessFlow.routeLoginFromActivity(mActivity, FragmentAgreementRegisterKid.this, mFromGame);
                            }
                        }
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        // A game-started flow gets the server's code and message as a login
                        // failure. Otherwise the error is logged, a toast is shown and the flow
                        // returns to login.
                        if (mFromGame) {
                            LoginPostProcessFlow.notifyLoginFailure(mActivity, code, errorMsg);
                            return;
                        }
                        LogUtil.logError(TAG_KID + "getAgeAuthenticityResult fail: code:" + code + "  errorMsg:" + errorMsg);
                        ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                        LoginPostProcessFlow.routeLoginFromActivity(mActivity, FragmentAgreementRegisterKid.this, mFromGame);
                    }

                    @Override
                    protected String setTag() {
                        return mActivity.toString();
                    }
                });
    }

    private void showAgeAuthenticityFailDialog(AgeAuthenticityResult data) {
        // A null response leaves the dialog's title and message null.
        String title = data == null ? null : data.getAgeAuthenticityFailTitle();
        String content = data == null ? null : data.getAgeAuthenticityFailContent();
        GlobalAlertDialog.Builder builder = new GlobalAlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(ResourceHelper.getString(mActivity, "global_lib_cancel"), view ->
                        LoginPostProcessFlow.routeLoginFromActivity(mActivity, FragmentAgreementRegisterKid.this, mFromGame));
        // Retry is offered when the response is null or canRetryAgeAuthenticity is true; Cancel
        // always returns to login.
        if (data == null || data.canRetryAgeAuthenticity()) {
            builder.setPositiveButton(ResourceHelper.getString(mActivity, "global_lib_retry"), view -> {
                RecordRegistry.getSdkTracker().recordRetryVerifyKid("1");
            });
        }
        builder.build().show();
        RecordRegistry.getSdkTracker().recordNoticeAgeVerifyFail();
    }

    private void updateAgeAgreementAfterAuthenticityFail(AgeAuthenticityResult result) {
        // Without a response or an agreement nothing is merged and the inputs are not re-rendered.
        if (result == null || mAgeAgreement == null) {
            return;
        }

        // The agreement is merged first, then the selector and the shared lists are updated to
        // match it.
        mergeAuthenticityFailAgeAgreement(mAgeAgreement, result);

        if (result.getCurrentCountry() != null) {
            mCountrySelectView.setCurrentCountry(new AgeAgreement.Country(
                    result.getCurrentCountry().getCountryCode(),
                    result.getCurrentCountry().getCountryName()));
        }
        if (result.getCountryList() != null) {
            // mCountryList is refilled in place, then handed to the selector again so it shows the
            // new entries.
            mCountryList.clear();
            mCountryList.addAll(result.getCountryList());
            mCountrySelectView.setItems(mCountryList);
        }
        if (result.getAgeScopeList() != null) {
            // mAgeItems is refilled here but reaches the age scope view only through
            // onAgeInputRendered below.
            mAgeItems.clear();
            mAgeItems.addAll(result.getAgeScopeList());
        }

        // The base class re-renders the age input first, and then the refreshed age items are
        // pushed to the scope view.
        renderAgeInputState();
        onAgeInputRendered();
    }

    /**
     * Only non-null fields of the result overwrite the agreement. Example: a result that carries
     * only a country list leaves the current country and the age scopes unchanged.
     */
    static void mergeAuthenticityFailAgeAgreement(AgeAgreement ageAgreement, AgeAuthenticityResult result) {
        if (ageAgreement == null || result == null) {
            return;
        }
        if (result.getCurrentCountry() != null) {
            ageAgreement.setCurrentCountry(result.getCurrentCountry());
        }
        if (result.getCountryList() != null) {
            ageAgreement.setCountryList(result.getCountryList());
        }
        if (result.getAgeScopeList() != null) {
            ageAgreement.setAgeScopeList(result.getAgeScopeList());
        }
    }

    private void readPrivacy(Map<String, String> params) {
        ApiServiceManager2.updatePrivacyAgree(mActivity, mLoginBean.getUid(), mLoginBean.getToken(), mLoginBean.getTicket(), params, new BaseUIObserver<UserPrivacyResultBean>(mActivity) {
            @Override
            protected void onSuccess(UserPrivacyResultBean data) {
                // A full login result replaces the bean; otherwise only the age, adult flag and
                // age country code are copied onto the existing bean.
                if (data.getLoginResult() != null) {
                    mLoginBean = data.getLoginResult();
                } else {
                    mLoginBean.setAge(data.getAge());
                    mLoginBean.setIsAdult(data.getIsAdult());
                    mLoginBean.setAgeCountryCode(data.getAgeCountryCode());
                }

                // After agreeing, the flow always continues to owner migration with the updated
                // bean.
                LoginPostProcessFlow.showOwnerMigration(mActivity, FragmentAgreementRegisterKid.this, mLoginBean, mLoginBean.getLoginType(), mFromGame);
            }

            @Override
            protected void onError(int code, String errorMsg) {
                LogUtil.logError("---UIObserver---   userPrivacyRead fail: code:" + code + "  errorMsg:" + errorMsg);
                // Only error code -1 shows a toast; every other failure is just logged and the
                // user can press confirm again.
                if (code == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                }
            }

            @Override
            protected String setTag() {
                // The unqualified call resolves to the anonymous observer, so this request is
                // tagged with the observer's own string and not the activity's.
                return toString();
            }
        });
    }

    @Override
    protected void resetAgeInputState() {
        // Restores the country, dates, age scope and seek bar to the values from the current
        // agreement. The seek bar goes back to 0 and the scope selection is cleared.
        if (mAgeAgreement.getCurrentCountry() != null && mAgeAgreement.getCurrentCountry().getCountryCode() != null && mAgeAgreement.getCurrentCountry().getCountryName() != null) {
            mCountrySelectView.setCurrentCountry(new AgeAgreement.Country(
                    mAgeAgreement.getCurrentCountry().getCountryCode(),
                    mAgeAgreement.getCurrentCountry().getCountryName()));
        } else {
            mCountrySelectView.setCurrentCountry(null);
        }

        String defaultDateStr = mAgeAgreement.getDefaultDateV2();
        String minDateStr = mAgeAgreement.getMinDateV2();
        Calendar defaultCalendar = TextUtils.isEmpty(defaultDateStr) ? null : DateUtil.parseToCalendar(defaultDateStr, "yyyyMMdd");
        Calendar minCalendar = TextUtils.isEmpty(minDateStr) ? null : DateUtil.parseToCalendar(minDateStr, "yyyyMMdd");
        mDatePickerView.setDate(defaultCalendar);
        mDatePickerView.setMinDate(minCalendar);

        if (mAgeScopeView != null) {
            mAgeScopeView.resetSelectedAgeScope();
        }
        if (mAgeSeekBar != null) {
            mAgeSeekBar.setCurrentValue(0);
        }
    }

    @Override
    protected void renderAgeInputByType(int type) {
        // Everything is hidden first, so exactly one input (or the list) ends up visible.
        hideAllAgeViews();
        hideAgreementRecycleView();

        switch (type) {
            case TYPE_DATE_PICKER:
                showBirthdaySelector();
                break;
            case TYPE_AGE_SCOPE:
                showAgeScope();
                break;
            case TYPE_SINGLE_CHECKBOX:
                // The checkbox type shows the agreement list and hides the selector along with its
                // confirm button.
                showAgreementRecycleView();
                hideCountrySelectView();
                break;
            case TYPE_SEEKBAR:
                showSeekBar();
                break;
            case TYPE_SINGLE_CHECKBOX_WITH_COUNTRY:
            case TYPE_ONLY_COUNTRY:
            // The two country types and any unknown type all fall back to the country selector.
            default:
                showCountrySelectView();
                break;
        }
    }

    @Override
    protected void onAgeInputRendered() {
        // Hands the current mAgeItems to the scope view after a re-render.
        if (mAgeScopeView != null) {
            mAgeScopeView.setItems(mAgeItems);
        }
    }

    @Override
    protected void onAgreementListRendered() {
        // The adapter reads mFlattenItems, so it only needs to be told the list changed.
        mRegisterCheckBoxAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getCurrentAgeInputType() {
        // Without an age gate, the result is the country-only type whatever the type code is. Type
        // codes 1, 3 and 6 map to the date picker, age scope and seek bar; all other codes also
        // give country-only.
        boolean shouldDisplayAgeGate = mAgeAgreement.getCurrentCountry().getShouldDisplayAgeGate() == 1;
        Integer type = mAgeAgreement.getCurrentCountry().getType();
        if (!shouldDisplayAgeGate) {
            return TYPE_ONLY_COUNTRY;
        }
        switch (type) {
            case 1:
                return TYPE_DATE_PICKER;
            case 3:
                return TYPE_AGE_SCOPE;
            case 6:
                return TYPE_SEEKBAR;
            default:
                return TYPE_ONLY_COUNTRY;
        }
    }

    @Override
    protected AgeInputDelegate createAgeInputDelegate(int ageInputType) {
        // Each age type wraps its matching view in a delegate; every other type returns null,
        // which handleConfirm treats as the path with no age input.
        switch (ageInputType) {
            case TYPE_DATE_PICKER:
                return new BirthdayAgeDelegate(mDatePickerView);
            case TYPE_AGE_SCOPE:
                return new KidAgeScopeDelegate(mAgeScopeView);
            case TYPE_SEEKBAR:
                return new SeekBarAgeDelegate(mAgeSeekBar);
            case TYPE_SINGLE_CHECKBOX:
            case TYPE_SINGLE_CHECKBOX_WITH_COUNTRY:
            case TYPE_ONLY_COUNTRY:
            default:
                return null;
        }
    }

    @Override
    protected void handleConfirm(AgeInputDelegate delegate) {
        // Country code and type fall back to empty strings, so tracking and the request never get
        // null values.
        String countryCode = mAgeAgreement.getCurrentCountry() != null && mAgeAgreement.getCurrentCountry().getCountryCode() != null ? mAgeAgreement.getCurrentCountry().getCountryCode() : "";
        String type = mAgeAgreement.getCurrentCountry() != null && mAgeAgreement.getCurrentCountry().getType() != null ? String.valueOf(mAgeAgreement.getCurrentCountry().getType()) : "";
        // Without a delegate the age is recorded as an empty string.
        String age = delegate != null ? delegate.getAge() : "";
        RecordRegistry.getSdkTracker().recordCreateAccountKid(countryCode, type, age);

        Map<String, String> params = new HashMap<>();
        params.put("type", "5");
        params.put("detailType", "4");
        params.put("countryCode", countryCode);
        params.put("optionalOperation", OPTIONAL_OPERATION_LOGIN);
        // Delegate parameters are added last, so they overwrite any of the keys above that they
        // also contain.
        params.putAll(delegate != null ? delegate.getParams() : new HashMap<>());

        // The selector must hold a country; this check comes after the click is recorded but
        // before any request or dialog.
        if (mCountrySelectView.getCurrentCountry() == null) {
            new GlobalAlertDialog.Builder(mActivity).setMessage(ResourceHelper.getString(mActivity, "global_lib_agreement_select_country")).setPositiveButton(ResourceHelper.getString(mActivity, "global_lib_alert_ok"), null).build().show();
            return;
        }

        // Without an age delegate, a fixed birthDate is sent and the update goes out at once, with
        // no confirmation dialog.
        if (delegate == null) {
            params.put("birthDate", "10000101");
            updateAge(params);
            return;
        }

        RecordRegistry.getSdkTracker().recordCheckAgeKid(countryCode, age);

        // Every "*" in the confirm text becomes the age. Example: "You are * years old" with age
        // "12" gives "You are 12 years old", and the first "12" (indexes 8 to 10) is made bold and
        // red.
        String dialogMessage = mLoginBean.getConfirmAgeContent().replace("*", delegate.getAge());
        SpannableString spannableString = new SpannableString(dialogMessage);
        int start = dialogMessage.indexOf(delegate.getAge());
        int end = start + delegate.getAge().length();
        // If the age text is not found in the message, it is shown without highlighting.
        if (start >= 0) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColorByKey(mActivity, "global_common_red_primary")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        new GlobalAlertDialog.Builder(mActivity)
                .setTitle(mLoginBean.getConfirmAgeTitle())
                .setMessage(spannableString)
                .setPositiveButton(ResourceHelper.getString(mActivity, "global_lib_alert_ok"), view -> {
                    // The age update is sent only when the user presses OK; Cancel just records
                    // the event and leaves the inputs as they are.
                    updateAge(params);

                    RecordRegistry.getSdkTracker().recordConfirmAgeKid();

                })
                .setNegativeButton(ResourceHelper.getString(mActivity, "global_lib_cancel"), view -> {
                    RecordRegistry.getSdkTracker().recordCancelAgeKid();
                })
                .build().show();
    }

    @Override
    public void onBackPressed() {
        // In a game-started flow, back reports a login cancel to the game instead of running the
        // base back handling.
        if (mFromGame) {
            LoginPostProcessFlow.notifyLoginCancel(mActivity);
        } else {
            super.onBackPressed();
        }
    }
}
