/*
 * Lets a signed-in user choose how many uses and how many days a share code allows, using two
 * spinners, then requests a limited share code from the server. The selected spinner positions
 * index straight into numItems and dateItems, so each adapter is built from the matching array in
 * the same order. On success the ShareCode is added to the previous bundle as "SHARE_CODE_OBJ" and
 * FragmentShareCodeShow is shown. Both outcomes are recorded with the SDK tracker, a failure with
 * an empty code and image URL.
 */
package com.wellevia.global.core.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.ShareCode;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentShareCodeCreate extends BaseLanguageFragment {
    private static final String TAG = "---FragmentShareCodeCreate---";
    @ViewMapping(str_ID = "global_share_create_header", type = "id")
    SdkHeadTitleView mHeaderView;

    @ViewMapping(str_ID = "global_share_create", type = "id")
    Button mBtnCreate;

    @ViewMapping(str_ID = "global_share_num_spinner", type = "id")
    Spinner mSpinnerNum;

    @ViewMapping(str_ID = "global_share_date_spinner", type = "id")
    Spinner mSpinnerDate;

    /**
     * Allowed use counts, one per spinner row in the same order; the value is sent as the
     * request's count.
     */
    private final int[] numItems = new int[]{1, 3, 5, 10};
    /**
     * Validity in days, one per spinner row; for example 7 becomes 7 * 24 * 3600 = 604800 seconds.
     * The largest value, 30 days, is 2592000 seconds and fits easily in an int.
     */
    private final int[] dateItems = new int[]{1, 3, 7, 15, 30};

    @Override
    protected String getLayoutId() {
        return "global_fragment_share_create";
    }

    private void initTitleView() {
        mHeaderView.setLeftVisibility(View.VISIBLE);
        mHeaderView.setTitleText(ResourceHelper.getString(mActivity, "global_lib_share_code_title"));
        mHeaderView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                goBack();
            }

            @Override
            public void clickNavClose() {

            }
        });
    }

    private void initSpinnerNum() {
        List<String> items = new ArrayList<>();
        for (int item : numItems) {
            // Each row label is the number followed by a localized suffix, so row 1 reads "3" plus
            // that suffix.
            items.add(item + ResourceHelper.getString(mActivity, "global_lib_share_code_num_text"));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerNum.setAdapter(adapter);
    }

    private void initSpinnerDate() {
        List<String> items = new ArrayList<>();
        for (int item : dateItems) {
            items.add(item + ResourceHelper.getString(mActivity, "global_lib_share_code_date_text"));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerDate.setAdapter(adapter);
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        // With no session user the method returns before anything is wired, leaving the spinners
        // without adapters and the create button without a listener.
        if (userInfo == null) {
            return;
        }
        initTitleView();
        initSpinnerNum();
        initSpinnerDate();
        mBtnCreate.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View v) {
                // selected days converted to seconds
                String expire = String.valueOf(dateItems[mSpinnerDate.getSelectedItemPosition()] * 24 * 3600);
                // The same position-to-array lookup is used for the count. With both spinners left
                // on their first rows the request sends expire "86400" and count "1".
                String count = String.valueOf(numItems[mSpinnerNum.getSelectedItemPosition()]);
                ApiServiceManager2.generateLimitedShareCode(mActivity, userInfo.getUid(), userInfo.getToken(), expire, count, new BaseUIObserver<ShareCode>(mActivity) {
                    @Override
                    protected void onSuccess(ShareCode shareCode) {
                        Bundle bundle = getPreviousBundle();
                        // The code object is added to the previous screen's bundle, so the show
                        // screen receives it along with whatever that bundle already held.
                        bundle.putParcelable("SHARE_CODE_OBJ", shareCode);
                        switchFragment(FragmentShareCodeShow.class, bundle, 1);
                        // Success is recorded after the switch, with the uid, the new code and its
                        // image URL.
                        RecordRegistry.getSdkTracker().recordGetShareCode(userInfo.getUid(), shareCode.getShareCode(),
                                shareCode.getImageUrl());
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        LogUtil.logError("---UIObserver---   code : " + code + " errorMsg : " + errorMsg);
                        // A failed request is still recorded, with empty strings for the code and
                        // image URL.
                        RecordRegistry.getSdkTracker().recordGetShareCode(userInfo.getUid(), "", "");
                        // Only code -1 shows the network error toast; other codes are only logged.
                        if (code == -1) {
                            ToastUtil.showShort(ResourceHelper.getString(mActivity,"global_lib_net_error_hint"));
                        }
                    }

                    @Override
                    protected String setTag() {
                        return mActivity.toString();
                    }
                });
            }
        });
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> hotTexts = new ArrayList<>();
        // These labels have no mapped fields, so they are looked up through the activity by
        // resource name.
        hotTexts.add(HotTextBinding.text(mActivity.findViewById(ResourceHelper.getViewId(mActivity, "textView7")), "global_lib_share_code_num"));
        hotTexts.add(HotTextBinding.text(mActivity.findViewById(ResourceHelper.getViewId(mActivity, "textView8")), "global_lib_share_code_date"));
        hotTexts.add(HotTextBinding.text(mBtnCreate, "global_lib_share_code_title"));
        return hotTexts;
    }
}
