/*
 * Drives an agreement and registration screen: it reads a login payload from the fragment
 * arguments, flattens the age agreement's checkbox items, and tracks which item ids are required
 * and which are currently checked. Subclasses render the age input that fits the current country's
 * type and supply a matching AgeInputDelegate. The confirm action is gated by isConfirmEnabled,
 * then validated through that delegate before handleConfirm runs. Picking another country requests
 * a new privacy map, then rebuilds the data and re-renders the UI through applyAgeAgreement. Two
 * popup classes list countries, with search, and age scopes for selection.
 */
package com.wellevia.global.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.DateUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SizeUtil;
import com.wellevia.global.core.adapter.RegisterAgreementAdapter;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.user_privacy.AgeAgreement;
import com.wellevia.global.core.bean.user_privacy.UserPrivacyMap;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.ui.view.AgeScopeView;
import com.wellevia.global.core.ui.view.AgeSeekBarView;
import com.wellevia.global.core.ui.view.DatePickerView;
import com.wellevia.global.core.ui.view.GlobalAlertDialog;
import com.wellevia.global.core.utils.BaseAnchorListPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply the age input views and the confirm action; this class holds the agreement
 * state they share and the order in which rendering steps run.
 */
public abstract class FragmentAgreementRegisterBase extends BaseLanguageFragment {

    /**
     * Argument key under which the LoginBean is stored as a Parcelable and read back in
     * onInitData.
     */
    public static final String AGREEMENT_LOGIN_DATA = "agreement_login_data";

    protected boolean mFromGame;
    protected LoginBean mLoginBean;
    protected AgeAgreement mAgeAgreement;
    /**
     * Rebuilt on every updateAgeAgreementData call: the text-checkbox items come first, then the
     * read-then-agree items, all flattened into one list.
     */
    protected List<AgeAgreement.TextCheckbox> mFlattenItems = new ArrayList<>();
    protected List<AgeAgreement.AgeScope> mAgeItems = new ArrayList<>();
    /**
     * Ids that must all appear in mCurrentCheckedIds before confirm is enabled; cleared and
     * rebuilt together with mCurrentCheckedIds.
     */
    protected Set<Integer> mNeedCheckedIds = new HashSet<>();
    protected Set<Integer> mCurrentCheckedIds = new HashSet<>();
    /**
     * Filled once from the login payload in onInitData; later calls to applyAgeAgreement do not
     * change it.
     */
    protected List<AgeAgreement.Country> mCountryList = new ArrayList<>();

    /**
     * Used when no age input is required: it always passes validation and adds no request
     * parameters.
     */
    public static class NoAgeDelegate implements AgeInputDelegate {
        @Override
        public boolean isAvailable() {
            return true;
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public String getAge() {
            return "";
        }

        @Override
        public Map<String, String> getParams() {
            return new HashMap<>();
        }
    }

    /**
     * Reads the age from a seek bar; for a current value of 18, getAge returns "18" and getParams
     * returns {age=18}.
     */
    public static class SeekBarAgeDelegate implements AgeInputDelegate {
        private final AgeSeekBarView seekBar;

        public SeekBarAgeDelegate(AgeSeekBarView seekBar) {
            this.seekBar = seekBar;
        }

        @Override
        public boolean isAvailable() {
            return seekBar != null;
        }

        @Override
        public boolean isValid() {
            // A value of 0 counts as no age picked, so only strictly positive values pass.
            return seekBar.getCurrentValue() > 0;
        }

        @Override
        public String getAge() {
            return String.valueOf(seekBar.getCurrentValue());
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("age", getAge());
            return params;
        }
    }

    /**
     * Sends the raw picker date under "birthDate"; the age derived from that date is used only for
     * validation and getAge.
     */
    public static class BirthdayAgeDelegate implements AgeInputDelegate {
        private final DatePickerView datePickerView;

        public BirthdayAgeDelegate(DatePickerView pickerView) {
            this.datePickerView = pickerView;
        }

        @Override
        public boolean isAvailable() {
            return datePickerView != null;
        }

        @Override
        public boolean isValid() {
            String date = datePickerView.getDate();
            // An empty date fails before DateUtil.getAge is called, and a date giving an age of 0
            // or less also fails.
            return !TextUtils.isEmpty(date) && DateUtil.getAge(date) > 0;
        }

        @Override
        public String getAge() {
            return String.valueOf(DateUtil.getAge(datePickerView.getDate()));
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("birthDate", datePickerView.getDate());
            return params;
        }
    }

    /**
     * Valid once a scope has been chosen in the AgeScopeView; getAge reports that scope's content
     * text, not a number.
     */
    protected static class KidAgeScopeDelegate implements AgeInputDelegate {
        private AgeScopeView mAgeScopeView;

        KidAgeScopeDelegate(AgeScopeView ageScopeView) {
            this.mAgeScopeView = ageScopeView;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }

        @Override
        public boolean isValid() {
            return mAgeScopeView.getSelectedAgeScope() != null;
        }

        @Override
        public String getAge() {
            return mAgeScopeView.getSelectedAgeScope() == null ? "" : mAgeScopeView.getSelectedAgeScope().getContent();
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            // With no scope selected, the id is sent as an empty string rather than being left out
            // of the map.
            params.put("ageScopeId", mAgeScopeView.getSelectedAgeScope() == null ? "" : String.valueOf(mAgeScopeView.getSelectedAgeScope().getId()));
            return params;
        }
    }

    /**
     * Takes a typed age from an EditText; isAvailable always reports false for this delegate.
     */
    protected static class AgeEditorDelegate implements AgeInputDelegate {
        private final EditText ageEdit;

        AgeEditorDelegate(EditText ageEdit) {
            this.ageEdit = ageEdit;
        }

        @Override
        public boolean isAvailable() {
            return false;
        }

        @Override
        public boolean isValid() {
            if (ageEdit == null || TextUtils.isEmpty(ageEdit.getText())) {
                return false;
            }

            try {
                // A non-numeric or overflowing entry throws NumberFormatException and is treated
                // as invalid; "0" and "100" parse but fall outside 1 to 99, while "1" and "99"
                // pass.
                int age = Integer.parseInt(ageEdit.getText().toString());
                return age >= 1 && age <= 99;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        @Override
        public String getAge() {
            return ageEdit.getText().toString();
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("age", ageEdit.getText().toString());
            return params;
        }
    }

    /**
     * Carries a fixed scope id chosen elsewhere; any id above zero passes, and getAge is always
     * empty.
     */
    protected static class AgeScopeDelegate implements AgeInputDelegate {
        private final int ageScopeId;

        AgeScopeDelegate(int ageScopeId) {
            this.ageScopeId = ageScopeId;
        }

        @Override
        public boolean isAvailable() {
            return false;
        }

        @Override
        public boolean isValid() {
            return ageScopeId > 0;
        }

        @Override
        public String getAge() {
            return "";
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("ageScopeId", String.valueOf(ageScopeId));
            return params;
        }
    }

    /**
     * Contract between the age input views and confirm handling: isValid gates confirm, getAge
     * gives a display value, and getParams gives the request fields for this input type.
     */
    public interface AgeInputDelegate {
        boolean isAvailable();

        boolean isValid();

        String getAge();

        Map<String, String> getParams();
    }

    /**
     * Resource key for the confirm text: "global_lib_create_account" only when the bean marks a
     * newly created account (isNewCreate == 1); a null bean or any other value gives the
     * privacy-agree key.
     */
    static String getPrivacyConfirmTextKey(LoginBean loginBean) {
        return loginBean != null && loginBean.getIsNewCreate() == 1
                ? "global_lib_create_account"
                : "global_lib_privacy_agree";
    }

    /**
     * Returns null until an agreement has been loaded; otherwise the subclass builds a delegate
     * for the current country's input type.
     */
    protected final AgeInputDelegate getAgeInputDelegate() {
        if (mAgeAgreement == null) {
            return null;
        }
        return createAgeInputDelegate(getCurrentAgeInputType());
    }

    protected final boolean isConfirmEnabled() {
        // An empty required set always enables confirm; read-then-agree items sit in both sets, so
        // they never block it.
        return mCurrentCheckedIds.containsAll(mNeedCheckedIds);
    }

    protected final void onConfirmClicked() {
        AgeInputDelegate ageInputDelegate = getAgeInputDelegate();
        // A null delegate skips validation, so handleConfirm may receive null.
        if (ageInputDelegate != null && !ageInputDelegate.isValid()) {
            showInValidAgeDialog();
            return;
        }
        handleConfirm(ageInputDelegate);
    }

    protected void showInValidAgeDialog() {
        GlobalAlertDialog dialog = new GlobalAlertDialog.Builder(mActivity)
                .setMessage(ResourceHelper.getString(mActivity, "global_lib_agreement_correct_age"))
                .setPositiveButton(ResourceHelper.getString(mActivity, "global_lib_alert_ok"), null)
                .build();
        dialog.show();
    }

    /**
     * Loads the privacy map for the chosen country; on success it rebuilds and re-renders the
     * agreement and records the country's age type, and an error code of -1 offers a retry while
     * any other error is only logged.
     */
    protected final void requestUserAgeAgreementForCountry(final AgeAgreement.Country country) {
        if (mActivity == null || country == null) {
            return;
        }
        // The simple class name is captured here so the log line in the error callback names the
        // concrete subclass.
        String tag = this.getClass().getSimpleName();
        ApiServiceManager2.getUserPrivacyMap(mActivity, country.getCountryCode(), country.getCountryName(), new BaseUIObserver<UserPrivacyMap>(mActivity) {
            @Override
            protected void onError(int code, String errorMsg) {
                LogUtil.logWarn(tag + " code : " + code + " errorMsg : " + errorMsg);
                if (code == -1) {
                    showCountryAgreementRetryDialog(country);
                }
            }

            @Override
            protected void onSuccess(UserPrivacyMap data) {
                applyAgeAgreement(data.getAgeAgreement());
                AgeAgreement.CurrentCountry currentCountry = data.getAgeAgreement().getCurrentCountry();
                RecordRegistry.getSdkTracker().recordChangeCountryKid(country.getCountryCode(), String.valueOf(currentCountry.getType()));
            }

            @Override
            protected String setTag() {
                return FragmentAgreementRegisterBase.this.mActivity.toString();
            }
        });
    }

    /**
     * The retry button calls requestUserAgeAgreementForCountry again with the same country, so
     * each further -1 error opens a new retry dialog.
     */
    private void showCountryAgreementRetryDialog(final AgeAgreement.Country country) {
        if (mActivity == null || country == null) {
            return;
        }
        GlobalAlertDialog retryDialog = new GlobalAlertDialog.Builder(mActivity)
                .setMessage(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"))
                .setPositiveButton(ResourceHelper.getString(mActivity, "global_lib_retry"), v -> requestUserAgeAgreementForCountry(country))
                .setNegativeButton(ResourceHelper.getString(mActivity, "global_lib_cancel"), null)
                .build();
        retryDialog.show();
    }

    @Override
    protected void onInitData() {
        // Without arguments every field keeps its default and mAgeAgreement stays null, so
        // getAgeInputDelegate returns null.
        if (getArguments() == null) {
            return;
        }
        mLoginBean = getArguments().getParcelable(AGREEMENT_LOGIN_DATA);
        mFromGame = getArguments().getBoolean("login_from_game", false);
        // Only the data model is filled here; nothing is drawn until renderAgeAgreementUI or
        // applyAgeAgreement runs.
        if (mLoginBean != null && mLoginBean.getUserPrivacyMap() != null) {
            // 初始化年龄协议展示条目的数据
            updateAgeAgreementData(mLoginBean.getUserPrivacyMap().getAgeAgreement());

            if (mLoginBean.getUserPrivacyMap().getAgeAgreement().getCountryList() != null) {
                // 初始化国家列表
                mCountryList.addAll(mLoginBean.getUserPrivacyMap().getAgeAgreement().getCountryList());
            }
        }
    }

    /**
     * Anchored list popup of countries: mAllCountries holds the full set, and mWorkingCountries is
     * the filtered list the adapter shows; tapping a row reports the country and closes the popup.
     */
    public static class CountrySelectPopup extends BaseAnchorListPopup {

        public interface Callback {
            void onCountrySelected(AgeAgreement.Country country);
        }

        private final List<AgeAgreement.Country> mAllCountries;
        private final List<AgeAgreement.Country> mWorkingCountries;
        private final RegisterAgreementAdapter mAdapter;
        private Drawable mSearchDrawable;
        private Drawable mClearDrawable;
        private EditText mSearchEdit;
        private boolean mSearchEnabled = true;

        public CountrySelectPopup(Context context, List<AgeAgreement.Country> countries, Callback callback) {
            this(context, countries, callback, true);
        }

        public CountrySelectPopup(Context context, List<AgeAgreement.Country> countries, Callback callback, boolean searchEnabled) {
            super(
                    context,
                    ResourceHelper.getLayoutId(context, "global_popupwindow_register_agreement"),
                    ResourceHelper.getViewId(context, "rv_register_agreement")
            );
            setMaxVisibleCount(6);
            // Copies the input list, so later changes to the caller's list do not reach the popup;
            // a null list becomes empty.
            mAllCountries = new ArrayList<>(countries == null ? new ArrayList<>() : countries);
            mWorkingCountries = new ArrayList<>(mAllCountries);
            setDataSize(mWorkingCountries.size());
            // The adapter is given mWorkingCountries itself, which is why filtering edits that
            // list in place instead of replacing it.
            mAdapter = RegisterAgreementAdapter.createWithCountries(context, mWorkingCountries);
            mAdapter.setCountryClickListener(country -> {
                if (callback != null) {
                    callback.onCountrySelected(country);
                }
                dismiss();
            });
            mRecyclerView.setAdapter(mAdapter);
            mSearchEnabled = searchEnabled;
            mSearchEdit = mContentView.findViewById(ResourceHelper.getViewId(context, "edit_query"));
            initSearchEdit(context);
            setSearchEnabled(mSearchEnabled);
        }

        /**
         * Case-insensitive substring match on name or code after trimming; a keyword of " JP "
         * becomes "jp" and keeps any country whose code or name contains it, while an empty
         * keyword restores the full list.
         */
        private void filterCountries(String keyword) {
            String query = keyword == null ? "" : keyword.trim().toLowerCase();
            mWorkingCountries.clear();

            if (TextUtils.isEmpty(query)) {
                mWorkingCountries.addAll(mAllCountries);
            } else {
                for (AgeAgreement.Country country : mAllCountries) {
                    String countryName = country.getCountryName() == null ? "" : country.getCountryName().toLowerCase();
                    String countryCode = country.getCountryCode() == null ? "" : country.getCountryCode().toLowerCase();
                    if (countryName.contains(query) || countryCode.contains(query)) {
                        mWorkingCountries.add(country);
                    }
                }
            }

            // The data size is refreshed with the filtered count before the adapter is notified.
            setDataSize(mWorkingCountries.size());
            mAdapter.notifyDataSetChanged();
        }

        private void initSearchEdit(Context context) {
            if (mSearchEdit == null) {
                return;
            }
            // Bounds are set by hand because setCompoundDrawables draws with each drawable's own
            // bounds, and a drawable with empty bounds would not show.
            mSearchDrawable = mSearchEdit.getContext().getDrawable(ResourceHelper.getDrawableId(context, "global_common_search"));
            if (mSearchDrawable != null) {
                mSearchDrawable.setBounds(0, 0, mSearchDrawable.getIntrinsicWidth(), mSearchDrawable.getIntrinsicHeight());
            }
            mClearDrawable = mSearchEdit.getContext().getDrawable(ResourceHelper.getDrawableId(context, "global_common_close"));
            if (mClearDrawable != null) {
                mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
            }
            mSearchEdit.setCompoundDrawables(mSearchDrawable, null, mClearDrawable, null);
            mSearchEdit.setCompoundDrawablePadding(SizeUtil.dpToPx(8.0F));
            mSearchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String keyword = s == null ? "" : s.toString();
                    filterCountries(keyword);
                    // The clear icon shows only while there is text, and the touch handler relies
                    // on that: with no right drawable it ignores the tap.
                    mSearchEdit.setCompoundDrawables(
                            mSearchDrawable,
                            null,
                            TextUtils.isEmpty(keyword) ? null : mClearDrawable,
                            null
                    );
                }
            });
            // 点击右侧清除图标时清空输入
            mSearchEdit.setOnTouchListener((v, event) -> {
                // Computes where the right drawable starts; with width 600, right padding 20, icon
                // width 48 and drawable padding 24 it gives 508, so a release at x of 508 or more
                // clears the text.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable rightDrawable = mSearchEdit.getCompoundDrawables()[2];
                    if (rightDrawable == null) {
                        return false;
                    }
                    int rightDrawableStart = mSearchEdit.getWidth()
                            - mSearchEdit.getPaddingRight()
                            - rightDrawable.getBounds().width()
                            - mSearchEdit.getCompoundDrawablePadding();
                    if (event.getX() >= rightDrawableStart) {
                        // Clearing the text fires afterTextChanged, which restores the full list
                        // and hides the clear icon.
                        mSearchEdit.setText("");
                        mSearchEdit.requestFocus();
                        return true;
                    }
                }
                // Returning false leaves other touches, such as cursor placement, to the
                // EditText's normal handling.
                return false;
            });
        }

        /**
         * Hides the search field with GONE when search is disabled, so it takes no space in the
         * popup.
         */
        public void setSearchEnabled(boolean enabled) {
            mSearchEnabled = enabled;
            if (mSearchEdit != null) {
                mSearchEdit.setVisibility(enabled ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void show(View anchor) {
            // Clearing old search text before showing runs the watcher, so the popup always opens
            // with the full, unfiltered list.
            if (mSearchEnabled) {
                mSearchEdit.setText("");
            }
            super.show(anchor);
        }
    }
    /**
     * Anchored list popup of age scopes that shows at most five rows at once and closes after a
     * scope is picked.
     */
    public static class AgeScopePopup extends BaseAnchorListPopup {

        public interface Callback {
            void onAgeScopeSelected(AgeAgreement.AgeScope scope);
        }

        private List<AgeAgreement.AgeScope> mAgeScopes;
        private final RegisterAgreementAdapter mAdapter;

        public AgeScopePopup(Context context, List<AgeAgreement.AgeScope> ageScopes, Callback callback) {
            super(
                    context,
                    ResourceHelper.getLayoutId(context, "global_popupwindow_register_agreement"),
                    ResourceHelper.getViewId(context, "rv_register_agreement")
            );
            setMaxVisibleCount(5);
            // ageScopes must not be null here, since its size is read before the copy is made.
            setDataSize(ageScopes.size());
            mAgeScopes = new ArrayList<>(ageScopes);
            mAdapter = RegisterAgreementAdapter.createWithAgeScopes(context, mAgeScopes);
            mAdapter.setAgeScopeClickListener(scope -> {
                if (callback != null) {
                    callback.onAgeScopeSelected(scope);
                }
                dismiss();
            });
            mRecyclerView.setAdapter(mAdapter);
        }

        /**
         * Replaces the adapter's backing list in place; a null argument leaves the popup empty.
         */
        public void updateData(List<AgeAgreement.AgeScope> ageScopes) {
            mAgeScopes.clear();
            if (ageScopes != null) {
                mAgeScopes.addAll(ageScopes);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the item model from an agreement; with A (needCheck 1, checkbox), B (needCheck 0,
     * checkbox) and C (read-then-agree), the required set is {A, C} and the checked set starts as
     * {C}, so confirm is enabled once A is checked.
     */
    public void updateAgeAgreementData(AgeAgreement ageAgreement) {
        mAgeAgreement = ageAgreement;
        mFlattenItems.clear();

        List<AgeAgreement.TextCheckbox> items = new ArrayList<>();

        // 通用复选项
        if (mAgeAgreement.getTextCheckboxList() != null) {
            // The boolean argument sets whether a checkbox is shown: true for ordinary items,
            // false for read-then-agree items.
            items.addAll(AgeAgreement.TextCheckbox.updateCheckBoxVisibility(mAgeAgreement.getTextCheckboxList(), true));
        }

        // 阅读即同意的协议，不显示复选框
        if (mAgeAgreement.getReadThenAgreeList() != null) {
            items.addAll(AgeAgreement.TextCheckbox.updateCheckBoxVisibility(mAgeAgreement.getReadThenAgreeList(), false));
        }

        // Flattens nested items into one list, starting at level 0, so child items get their own
        // ids in the sets below.
        List<AgeAgreement.TextCheckbox> flattenItems = AgeAgreement.TextCheckbox.flattenItems(items, 0);
        mFlattenItems.addAll(flattenItems);

        // The age-scope list is replaced only when the new agreement has one; otherwise the
        // previous scopes stay.
        if (mAgeAgreement.getAgeScopeList() != null) {
            mAgeItems.clear();

            mAgeItems.addAll(mAgeAgreement.getAgeScopeList());
        }

        mNeedCheckedIds.clear();
        mCurrentCheckedIds.clear();
        for (AgeAgreement.TextCheckbox item : mFlattenItems) {
            if (item.needCheck == 1) {
                mNeedCheckedIds.add(item.getId());
            }
            // Items without a visible checkbox are treated as already accepted and also as
            // required, which keeps them from blocking confirm.
            if (!item.isCheckBox) {
                mCurrentCheckedIds.add(item.getId());
                mNeedCheckedIds.add(item.getId());
            }
        }
    }

    /**
     * Updates the data before rendering, because rendering reads mAgeAgreement and the rebuilt
     * item lists.
     */
    protected final void applyAgeAgreement(AgeAgreement ageAgreement) {
        updateAgeAgreementData(ageAgreement);
        renderAgeAgreementUI();
    }

    /**
     * Renders the age input first, then runs the two hooks, so subclasses can rely on the input
     * views being current when the list hook runs.
     */
    protected final void renderAgeAgreementUI() {
        renderAgeInputState();
        onAgeInputRendered();
        onAgreementListRendered();
    }

    protected final void renderAgeInputState() {
        // Clears any views left from the previous input type before the new type is drawn.
        resetAgeInputState();
        renderAgeInputByType(getCurrentAgeInputType());
    }

    protected int getCurrentAgeInputType() {
        // The input type comes from the agreement's current country, so it changes when
        // applyAgeAgreement loads another country.
        return mAgeAgreement.getCurrentCountry().getType();
    }

    /**
     * Maps an input type to the delegate that reads and validates the matching view.
     */
    protected abstract AgeInputDelegate createAgeInputDelegate(int inputType);

    protected abstract void resetAgeInputState();

    protected abstract void renderAgeInputByType(int inputType);

    /**
     * Hook that runs after the age input is drawn; empty by default.
     */
    protected void onAgeInputRendered() {
    }

    /**
     * Hook that runs after the age input hook, for refreshing the agreement list; empty by
     * default.
     */
    protected void onAgreementListRendered() {
    }

    /**
     * Called only after age validation passes, or when no delegate exists, in which case the
     * argument is null.
     */
    protected abstract void handleConfirm(AgeInputDelegate ageInputDelegate);
}
