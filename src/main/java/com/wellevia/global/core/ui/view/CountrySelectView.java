/*
 * Compound view that shows the chosen country and opens a country list popup when tapped.
 * ensurePopup builds the popup lazily from the shared mCountryItems list and the current selection
 * callback. setItems and setOnCountrySelectedCallback drop the built popup, so the next show
 * rebuilds it with fresh data. A tap is tracked, may be vetoed by the before-show callback, and
 * then shows the popup; a pick records the country and forwards it to the selection callback.
 */
package com.wellevia.global.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.core.bean.user_privacy.AgeAgreement;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.ui.FragmentAgreementRegisterBase;

import java.util.ArrayList;
import java.util.List;

public class CountrySelectView extends ConstraintLayout {
    private TextView tvCountryCurrentSelect;
    private TextView tvCountrySelectHint;
    private ConstraintLayout viewCountrySelector;

    private final List<AgeAgreement.Country> mCountryItems = new ArrayList<>();
    private FragmentAgreementRegisterBase.CountrySelectPopup mPopup;
    private FragmentAgreementRegisterBase.CountrySelectPopup.Callback mCallback;
    private AgeAgreement.Country mCurrentCountry;
    private OnBeforeShowPopupCallback mBeforeShowCallback;

    public CountrySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void ensurePopup() {
        if (mPopup != null) {
            return;
        }
        // A pick is stored only while a selection callback is set; without one, choosing a country
        // changes nothing.
        mPopup = new FragmentAgreementRegisterBase.CountrySelectPopup(getContext(), mCountryItems, country -> {
            if (mCallback != null) {
                mCurrentCountry = country;
                mCallback.onCountrySelected(country);
            }
        });
    }

    /**
     * 初始化: 填充XML,绑定子View,设置点击事件显示弹窗
     */
    private void init() {
        inflate(getContext(), ResourceHelper.getLayoutId(getContext(), "global_agreement_country"), this);

        // The selector container is optional: when the layout lacks it, the whole view becomes
        // both the click target and the popup anchor.
        viewCountrySelector = findViewById(ResourceHelper.getViewId(getContext(), "global_country_selector"));
        tvCountryCurrentSelect = findViewById(ResourceHelper.getViewId(getContext(), "global_country_current_select"));
        tvCountrySelectHint = findViewById(ResourceHelper.getViewId(getContext(), "global_country_select_hint"));

        View.OnClickListener onClickListener = v -> {
            RecordRegistry.getSdkTracker().recordClickSelectCountry();

            // Tracking happens before the veto, so a refused tap is still recorded.
            if(mBeforeShowCallback != null && !mBeforeShowCallback.onBeforeShow()) {
                return;
            }

            ensurePopup();
            if (mPopup != null) {
                mPopup.show(viewCountrySelector != null ? viewCountrySelector : this);
            }
        };

        if (viewCountrySelector != null) {
            viewCountrySelector.setOnClickListener(onClickListener);
        } else {
            this.setOnClickListener(onClickListener);
        }
    }

    public AgeAgreement.Country getCurrentCountry() {
        return mCurrentCountry;
    }

    public TextView getHintTextView() {
        return tvCountrySelectHint;
    }

    /**
     * Only the label and the stored country change, and no callback fires; a null country shows
     * the select-country prompt.
     */
    public void setCurrentCountry(AgeAgreement.Country country) {
        if (country != null) {
            tvCountryCurrentSelect.setText(country.getCountryName());
        } else {
            tvCountryCurrentSelect.setText(ResourceHelper.getString(getContext(), "global_lib_agreement_select_country"));
        }

        mCurrentCountry = country;
    }

    public void setItems(List<AgeAgreement.Country> countries) {
        mCountryItems.clear();
        if (countries != null) {
            mCountryItems.addAll(countries);
        }
        // Discarding the popup makes the next show build a new one over the updated list.
        mPopup = null;
    }

    public void setOnBeforeShowPopupCallback(OnBeforeShowPopupCallback callback) {
        this.mBeforeShowCallback = callback;
    }

    public void setOnCountrySelectedCallback(FragmentAgreementRegisterBase.CountrySelectPopup.Callback callback) {
        this.mCallback = callback;
        mPopup = null;
    }

    /**
     * Opens the popup directly, bypassing both the click tracking and the before-show check.
     */
    public void showPopupWindow() {
        if(mPopup == null) {
            ensurePopup();
        }

        if(mPopup != null) {
            mPopup.show(viewCountrySelector != null ? viewCountrySelector : this);
        }
    }

    public interface OnBeforeShowPopupCallback {
        boolean onBeforeShow();
    }
}
