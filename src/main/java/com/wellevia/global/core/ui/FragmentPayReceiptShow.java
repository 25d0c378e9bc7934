/*
 * Help page of the missing-purchase screen (FragmentPayReplenishment): shows where the order
 * number stands on a store receipt, so the user can copy it into the order field. The header's
 * back arrow and the system back both return to the replenishment screen.
 */
package com.wellevia.global.core.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.Collections;
import java.util.List;

public class FragmentPayReceiptShow extends BaseLanguageFragment {

    @ViewMapping(str_ID = "global_pay_receipt_header", type = "id")
    SdkHeadTitleView mHeaderView;
    @ViewMapping(str_ID = "global_pay_receipt_img", type = "id")
    ImageView mReceiptImage;
    @ViewMapping(str_ID = "global_pay_receipt_hint", type = "id")
    TextView mReceiptHint;

    @Override
    protected String getLayoutId() {
        return "global_fragment_pay_receipt_show";
    }

    @Override
    protected void onInitData() {
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mHeaderView.setTitleText(ResourceHelper.getString(mActivity, "global_lib_center_replenishment_item"));
        mHeaderView.setLeftVisibility(View.VISIBLE);
        mHeaderView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                goBack();
            }

            @Override
            public void clickNavClose() {
            }
        });
        mReceiptImage.setImageResource(ResourceHelper.getDrawableId(mActivity, "global_common_pay_receipt_example"));
        mReceiptHint.setText(ResourceHelper.getString(mActivity, "global_lib_pay_receipt_hint"));
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        return Collections.singletonList(HotTextBinding.text(mReceiptHint, "global_lib_pay_receipt_hint"));
    }
}
