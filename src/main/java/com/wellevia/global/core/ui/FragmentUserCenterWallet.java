/*
 * Shows a user's wallet: four amounts (paid and free money, paid and free asset) taken from a
 * UserCenterWallet passed in the arguments under "userCenterWallet", each under a localized label,
 * plus a consumption hint. onInitData stores the wallet in mWallet. onInitView then sets up the
 * header, fills the labels and renders the amounts. The header's back arrow and the system back
 * press both hand the same wallet back under the same key.
 */
package com.wellevia.global.core.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.core.bean.usercenter.UserCenterWallet;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.Arrays;
import java.util.List;

public class FragmentUserCenterWallet extends BaseLanguageFragment {
    /**
     * Shown in place of any amount that is null, and for every amount when no wallet was passed.
     */
    private static final String EMPTY_ASSET_TEXT = "";

    @ViewMapping(str_ID = "global_user_center_wallet_header", type = "id")
    SdkHeadTitleView mHeaderView;

    @ViewMapping(str_ID = "tv_wallet_paid_money_label", type = "id")
    TextView mPaidMoneyLabelView;

    @ViewMapping(str_ID = "tv_wallet_paid_money", type = "id")
    TextView mPaidMoneyView;

    @ViewMapping(str_ID = "tv_wallet_free_money_label", type = "id")
    TextView mFreeMoneyLabelView;

    @ViewMapping(str_ID = "tv_wallet_free_money", type = "id")
    TextView mFreeMoneyView;

    @ViewMapping(str_ID = "tv_wallet_paid_asset_label", type = "id")
    TextView mPaidAssetLabelView;

    @ViewMapping(str_ID = "tv_wallet_paid_asset", type = "id")
    TextView mPaidAssetView;

    @ViewMapping(str_ID = "tv_wallet_free_asset_label", type = "id")
    TextView mFreeAssetLabelView;

    @ViewMapping(str_ID = "tv_wallet_free_asset", type = "id")
    TextView mFreeAssetView;

    @ViewMapping(str_ID = "tv_wallet_consumption_hint", type = "id")
    TextView mConsumptionHintView;

    /**
     * Set only from the arguments; it stays null when they are missing, and every reader below
     * handles that null.
     */
    private UserCenterWallet mWallet;

    @Override
    protected String getLayoutId() {
        return "global_fragment_user_center_wallet";
    }

    @Override
    protected void onInitData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mWallet = arguments.getParcelable("userCenterWallet");
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initHeader();
        initTexts();
        // renderWallet reads mWallet, so onInitData must already have stored the wallet when this
        // runs; otherwise every amount shows the empty text.
        renderWallet();
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        // Uses the same view and string-key pairs as initTexts, so a label gets the same resource
        // whichever path sets its text; the header title and the amount views are not among these
        // bindings.
        return Arrays.asList(
                HotTextBinding.text(mPaidMoneyLabelView, "global_lib_user_center_wallet_paid_money"),
                HotTextBinding.text(mFreeMoneyLabelView, "global_lib_user_center_wallet_free_money"),
                HotTextBinding.text(mPaidAssetLabelView, "global_lib_user_center_wallet_paid_asset"),
                HotTextBinding.text(mFreeAssetLabelView, "global_lib_user_center_wallet_free_asset"),
                HotTextBinding.text(mConsumptionHintView, "global_lib_user_center_wallet_consumption_hint"));
    }

    @Override
    public void onBackPressed() {
        // Goes through goBackWithWallet rather than a plain back so the caller gets the wallet
        // back, the same as with the header's back arrow.
        goBackWithWallet();
    }

    private void initHeader() {
        mHeaderView.setTitleText(ResourceHelper.getString(mActivity, "global_lib_user_center_wallet_title"));
        mHeaderView.setLeftVisibility(View.VISIBLE);
        mHeaderView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                goBackWithWallet();
            }

            @Override
            public void clickNavClose() {
            }
        });
    }

    private void initTexts() {
        mPaidMoneyLabelView.setText(ResourceHelper.getString(mActivity, "global_lib_user_center_wallet_paid_money"));
        mFreeMoneyLabelView.setText(ResourceHelper.getString(mActivity, "global_lib_user_center_wallet_free_money"));
        mPaidAssetLabelView.setText(ResourceHelper.getString(mActivity, "global_lib_user_center_wallet_paid_asset"));
        mFreeAssetLabelView.setText(ResourceHelper.getString(mActivity, "global_lib_user_center_wallet_free_asset"));
        mConsumptionHintView.setText(ResourceHelper.getString(mActivity, "global_lib_user_center_wallet_consumption_hint"));
    }

    private void renderWallet() {
        // An amount is read only when a wallet exists; a null wallet and a null field both end up
        // as the empty text through formatAsset.
        mPaidMoneyView.setText(formatAsset(mWallet == null ? null : mWallet.getPaidMoney()));
        mFreeMoneyView.setText(formatAsset(mWallet == null ? null : mWallet.getFreeMoney()));
        mPaidAssetView.setText(formatAsset(mWallet == null ? null : mWallet.getPaidAsset()));
        mFreeAssetView.setText(formatAsset(mWallet == null ? null : mWallet.getFreeAsset()));
    }

    private String formatAsset(Long value) {
        // Example: 1200L becomes "1200" and null becomes EMPTY_ASSET_TEXT; no grouping, currency
        // or unit is added.
        if (value == null) {
            return EMPTY_ASSET_TEXT;
        }
        return String.valueOf(value);
    }

    private void goBackWithWallet() {
        Bundle bundle = new Bundle();
        // Stored under the same key onInitData reads; a null mWallet is stored as null.
        bundle.putParcelable("userCenterWallet", mWallet);
        goBack(bundle);
    }
}
