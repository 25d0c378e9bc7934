/*
 * Asks the user to pick local payment or web payment for a pending payment, then passes the choice
 * to PaymentFacade. The local option's icon and label come from Constant.PayInfo for the device's
 * local pay type. The two check boxes act as a radio pair, and isLocalP follows the local box's
 * checked state. Every exit other than the confirm button clears the pending payment: back, close,
 * destroy, or a missing session user. Leaving without confirming therefore drops the pending
 * payment.
 */
package com.wellevia.global.core.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.common.Constant;
import com.wellevia.global.core.internal.payment.facade.PaymentFacade;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.List;

public class FragmentPmtSelect extends BaseLanguageFragment {
    private static final String TAG = "---FragmentPmtSelect---";

    @ViewMapping(str_ID = "global_lib_pmt_header", type = "id")
    SdkHeadTitleView mSdkHeadTitleView;

    @ViewMapping(str_ID = "global_local_p_check", type = "id")
    CheckBox mLocalPayChk;

    @ViewMapping(str_ID = "global_lib_local_p_im", type = "id")
    ImageView mLocalPayImv;
    @ViewMapping(str_ID = "global_web_p_check", type = "id")
    CheckBox mWebPayChk;
    @ViewMapping(str_ID = "global_lib_local_p_txt", type = "id")
    TextView mLocalPaytxt;
    @ViewMapping(str_ID = "global_lib_p_confirm", type = "id")
    Button mPayConfirm;

    /**
     * Starts true, so confirming without touching either box selects local payment.
     */
    private boolean isLocalP = true;
    // Set when the user confirms a choice with the pay button;
    // otherwise the pending payment is cleared on destroy.
    private boolean hasCommittedPaySelection = false;

    @Override
    protected String getLayoutId() {
        return "global_fragment_pmt_confirm";
    }

    @Override
    protected void onInitData() {
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setViews();
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> list = new java.util.ArrayList<>();
        list.add(HotTextBinding.text(mPayConfirm, "global_lib_perm_confirm"));
        return list;
    }

    @Override
    public void onBackPressed() {
        // Back clears the pending payment before the base class handles the press. The later
        // onDestroy clears it again because nothing was committed.
        PaymentFacade.clearPendingPay();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Skipped after confirm, so the payment just handed to onPaySelected is not wiped as the
        // fragment closes.
        if (!hasCommittedPaySelection) {
            PaymentFacade.clearPendingPay();
        }
        super.onDestroy();
    }

    private void initLocalPUI() {
        // The local pay type reported by Constant picks the PayInfo entry that supplies the icon
        // drawable name and the label key.
        Constant.PayInfo payInfo = Constant.PayInfo.getPayInfoValue(Constant.getLocalPayType(mActivity));

        mLocalPayImv.setImageResource(ResourceHelper.getDrawableId(mActivity, payInfo.getIcon()));
        mLocalPaytxt.setText(ResourceHelper.getString(mActivity, payInfo.getText()));


        mLocalPayChk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on an already checked box would toggle it off, so each listener forces
                // its own box back on and clears the other. Exactly one box stays checked.
                mLocalPayChk.setChecked(true);
                mWebPayChk.setChecked(false);
            }
        });

        mWebPayChk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebPayChk.setChecked(true);
                mLocalPayChk.setChecked(false);
            }
        });
        // Only the local box is tracked. Checking the web box unchecks the local box, which sets
        // isLocalP to false.
        mLocalPayChk.setOnCheckedChangeListener((buttonView, isChecked) -> isLocalP = isChecked);

        mPayConfirm.setOnClickListener((v) -> {
            LogUtil.logDebug(TAG + "isLocalP=" + isLocalP);
            // Set before finishSelf so that the onDestroy triggered by closing does not clear the
            // selected payment.
            hasCommittedPaySelection = true;
            PaymentFacade.onPaySelected(isLocalP);
            finishSelf();
        });
    }

    private void setViews() {
        // Without a session user the pending payment is dropped and the screen closes before any
        // view is set up.
        if (SdkSessionManager.getInstance().getUserInfo() == null) {
            LogUtil.logDebug(TAG + "empty userinfo invalid status, back");
            PaymentFacade.clearPendingPay();
            finishSelf();
            return;
        }

        mSdkHeadTitleView.setTitleText(ResourceHelper.getString(mActivity, "global_lib_pay_title"));
        // Only the close control is shown; the back handler below is empty.
        mSdkHeadTitleView.setRightVisibility(View.VISIBLE);
        mSdkHeadTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
            }

            @Override
            public void clickNavClose() {
                PaymentFacade.clearPendingPay();
                finishSelf();
            }
        });
        initLocalPUI();
    }
}
