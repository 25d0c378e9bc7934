/*
 * Shows a screen where the logged-in user enters a third-party order number, picks a payment
 * channel and submits it for replenishment. onInitView calls setViews, which loads the session
 * user, titles the header, fills the spinner from the session's reissue pay types and wires the
 * buttons. submitOrder reads the selected pay type and order text and sends them with the user's
 * uid and token through reissueOrder. Every outcome records an event and leaves the screen
 * through goBack.
 */
package com.wellevia.global.core.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第三方补单
 */
public class FragmentPayReplenishment extends BaseLanguageFragment {
    /**
     * Prefix added to every debug log line from this screen.
     */
    private static final String TAG = "---FragmentPayReplenishment---";

    @ViewMapping(str_ID = "global_lib_pay_rep_header", type = "id")
    SdkHeadTitleView mPayRepTitleView;

    @ViewMapping(str_ID = "global_edit_order", type = "id")
    EditText mEditOrder;
    @ViewMapping(str_ID = "global_pay_type_spinner", type = "id")
    Spinner mPayTypeSpinner;
    @ViewMapping(str_ID = "global_order_hint", type = "id")
    ImageView mOrderHint;
    @ViewMapping(str_ID = "global_order_replenishment_ensure", type = "id")
    Button mOrderEnsure;
    @ViewMapping(str_ID = "global_order_replenishment_cancel", type = "id")
    Button mOrderCancel;

    /**
     * Set once in setViews. A null value ends the screen before any click handler exists, so
     * submitOrder can dereference it without a check.
     */
    private UserInfo mCurrentUserInfo;

    /**
     * 生成支付方式的列表，用于Spinner控件
     */
    private List<Map<String, Object>> generatePayType() {

        // Produces one map per recognised pay type id, in list order. Each map uses the keys
        // "icon" and "name" that initSpinner hands to SimpleAdapter. Ids outside the switch are
        // only logged and get no spinner row.
        List<Integer> payTypes = SdkSessionManager.getInstance().getReissuePayTypes();
        List<Map<String, Object>> data = new ArrayList<>();

        for (int payType : payTypes) {
            Map<String, Object> map = new HashMap<>(4);
            map.put("payType", payType);
            switch (payType) {
                // Id 1 uses the Google logo and id 2 the iOS logo. Ids 11, 22, 24 and 21 all share
                // a plain white background drawable as their icon.
                case 1:
                    // google play store
                    map.put("icon", ResourceHelper.getDrawableId(mActivity, "global_common_login_google_logo"));
                    map.put("name", "Google");
                    data.add(map);
                    break;
                case 2:
                    // app store
                    map.put("icon", ResourceHelper.getDrawableId(mActivity, "global_common_ios_logo"));
                    map.put("name", "Appstore");
                    data.add(map);
                    break;
                case 11:
                    // onestore
                    map.put("icon", ResourceHelper.getDrawableId(mActivity, "global_base_corners_white_background"));
                    map.put("name", "Onestore");
                    data.add(map);
                    break;
                case 22:
                    // Xsolla
                    map.put("icon", ResourceHelper.getDrawableId(mActivity, "global_base_corners_white_background"));
                    map.put("name", "Xsolla");
                    data.add(map);
                    break;
                case 24:
                    // Samsung
                    map.put("icon", ResourceHelper.getDrawableId(mActivity, "global_base_corners_white_background"));
                    map.put("name", "Samsung");
                    data.add(map);
                    break;
                case 21:
                    // Honor
                    map.put("icon", ResourceHelper.getDrawableId(mActivity, "global_base_corners_white_background"));
                    map.put("name", "Honor");
                    data.add(map);
                    break;
                default:
                    LogUtil.logDebug(TAG + "payTypeId =" + payType + " is not support");
                    break;
            }
        }
        return data;
    }

    private void initOnClickAction() {
        // Tapping the hint image opens the receipt-example screen and forwards the bundle this
        // screen was opened with.
        mOrderHint.setOnClickListener(v -> switchFragment(FragmentPayReceiptShow.class, getPreviousBundle()));
        mOrderEnsure.setOnClickListener(v -> {
            submitOrder();
        });
        mOrderCancel.setOnClickListener(v -> goBack());
    }

    private void initSpinner() {

        List<Map<String, Object>> spinnerDataList = generatePayType();
        // The from and to arrays pair by index: "icon" fills global_pay_type_icon and "name" fills
        // global_pay_type_text inside the global_item_pay_type row layout.
        SimpleAdapter adapter = new SimpleAdapter(mActivity, spinnerDataList,
                ResourceHelper.getLayoutId(mActivity, "global_item_pay_type"),
                new String[]{"icon", "name"},
                new int[]{ResourceHelper.getViewId(mActivity, "global_pay_type_icon"), ResourceHelper.getViewId(mActivity, "global_pay_type_text")});
        mPayTypeSpinner.setAdapter(adapter);
    }

    private void setViews() {
        this.mCurrentUserInfo = SdkSessionManager.getInstance().getUserInfo();
        // Without a session user no uid or token exists to send. The screen finishes and returns
        // before the spinner or buttons are set up.
        if (this.mCurrentUserInfo == null) {
            LogUtil.logDebug(TAG + "empty userinfo invalid status, back");
            finishSelf();
            return;
        }
        mPayRepTitleView.setTitleText(ResourceHelper.getString(mActivity, "global_lib_center_replenishment_item"));
        mPayRepTitleView.setRightVisibility(View.VISIBLE);
        // Only the close action does anything, returning to the previous screen. The back action
        // is left empty.
        mPayRepTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
            }

            @Override
            public void clickNavClose() {
                goBack();
            }
        });

        initSpinner();
        initOnClickAction();
        // Ties the ensure button's state to the order number field through the base fragment's
        // helper.
        bindButtonEnable(mOrderEnsure, mEditOrder);
    }

    private void submitOrder() {
        // The begin event is recorded before any input is read, so it is logged even if the
        // request later fails.
        RecordRegistry.getSdkTracker().recordEventWithOptionalUid("sdkSelSupAppBegin", mCurrentUserInfo.getUid());
        String thirdOrderStr = mEditOrder.getText().toString();

        // 支持的渠道列表
        List<Integer> supportChannels = SdkSessionManager.getInstance().getReissuePayTypes();
        // The pay type is read from the selected spinner row, so ids without a row are skipped.
        // For example, the list [1, 22] builds the rows Google and Xsolla, and selecting row
        // 1 gives payType 22.
        Object selected = mPayTypeSpinner.getSelectedItem();
        if (!(selected instanceof Map)) {
            LogUtil.logDebug(TAG + "submitOrder no pay type selected, supported=" + supportChannels);
            return;
        }
        int payType = (Integer) ((Map<?, ?>) selected).get("payType");
        LogUtil.logDebug(TAG + "submitOrder payType=" + payType);

        // Both callbacks record an event tagged with the uid and then call goBack, so the screen
        // closes whether the server accepts or rejects the order.
        ApiServiceManager2.reissueOrder(mActivity, payType, thirdOrderStr, mCurrentUserInfo.getUid(),
                mCurrentUserInfo.getToken(), new BaseGameObserver(mActivity) {
                    @Override
                    protected void onError(int code, String errorMsg) {
                        RecordRegistry.getSdkTracker().recordEventWithUidAndError("sdkSelSupAppError", mCurrentUserInfo.getUid(), errorMsg);
                        goBack();
                    }

                    @Override
                    protected String setTag() {
                        // The observer's tag is the hosting activity's string form.
                        return FragmentPayReplenishment.this.mActivity.toString();
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        RecordRegistry.getSdkTracker().recordEventWithOptionalUid("sdkSelSupAppSuccess", mCurrentUserInfo.getUid());
                        goBack();
                    }

                    @Override
                    public void onNext(Object o) {
                        // This override of onNext also calls goBack.
                        goBack();
                    }
                });
    }

    @Override
    protected String getLayoutId() {
        // Layout resource name, resolved by the base fragment.
        return "global_fragment_pay_replenishment";
    }

    /**
     * Nothing is read from arguments here. All state comes from the session in setViews.
     */
    @Override
    protected void onInitData() {
    }

    @Override
    protected void onInitView() {
        // The base implementation runs before setViews touches any of the mapped view fields.
        super.onInitView();
        setViews();
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        // Localised texts for the confirm and cancel buttons. The order field and spinner have no
        // bindings.
        List<HotTextBinding> bindings = new ArrayList<>();
        bindings.add(HotTextBinding.text(mOrderEnsure, "global_lib_alert_ok"));
        bindings.add(HotTextBinding.text(mOrderCancel, "global_lib_cancel"));
        return bindings;
    }
}
