/*
 * Shows the alternative login methods as a vertical list and starts the matching login routine
 * from BaseLoginFragment when a row is tapped. The adapter and the click handler share
 * mLoginTypes, so a tapped position is also an index into that list of type codes. Each tap is
 * reported to the SDK tracker by the type's converted name. The nav bar only offers a back action.
 */
package com.wellevia.global.core.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.SizeUtil;
import com.wellevia.global.core.GlobalSDKPlatform.ILoginType;
import com.wellevia.global.core.adapter.LoginTypeAdapter;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.ui.base.BaseLoginFragment;
import com.wellevia.global.core.utils.ConvertUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentLoginOtherWays extends BaseLoginFragment {
    private String TAG = "----FragmentLoginOtherWays----";
    @ViewMapping(str_ID = "global_nav_bar_other_ways", type = "id")
    SdkHeadTitleView mGlobalNavBarOtherWays;
    @ViewMapping(str_ID = "global_recycle_login_type", type = "id")
    RecyclerView mGlobalRecycleLoginType;

    /**
     * Filled from SdkSessionManager and handed by reference to LoginTypeAdapter, so row positions
     * and indexes here always match.
     */
    private List<Integer> mLoginTypes = new ArrayList<>();

    @Override
    protected String getLayoutId() {
        return "global_fragment_login_other_ways";
    }


    @Override
    protected void onInitData() {
        // Copies only while the list is empty, so a repeated init does not append duplicates. A
        // null session list leaves it empty and the list shows no rows.
        if (mLoginTypes.size() == 0 && SdkSessionManager.getInstance().getLoginTypes() != null) {
            mLoginTypes.addAll(SdkSessionManager.getInstance().getLoginTypes());
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initNavBar();
        initRecycleLogin();
    }

    private void initNavBar() {
        mGlobalNavBarOtherWays.setLeftVisibility(View.VISIBLE);
        mGlobalNavBarOtherWays.setTitleText(ResourceHelper.getString(mActivity, "global_lib_view_login_more"));
        // Back returns through goBack; the close callback is left empty, so close does nothing on
        // this screen.
        mGlobalNavBarOtherWays.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                goBack();
            }

            @Override
            public void clickNavClose() {

            }
        });
    }

    private void initRecycleLogin() {
        mGlobalRecycleLoginType.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        LoginTypeAdapter adapter = new LoginTypeAdapter(mActivity, mLoginTypes);
        mGlobalRecycleLoginType.setAdapter(adapter);
        // Spacing is given in dp and converted to pixels once here, so it looks the same on every
        // screen density.
        mGlobalRecycleLoginType.addItemDecoration(new SpaceItemDecoration(SizeUtil.dpToPx(12.0F)));
        adapter.setListener(new LoginTypeAdapter.LoginTypeClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Codes 0, 7, 8, 13, 18 and 26 each have their own routine. Any other code goes to
                // thirdAuth with the raw value; for example 25 reaches thirdAuth and also sends
                // the extra event below.
                int loginType = mLoginTypes.get(pos);
                if (loginType == ILoginType.GUEST) {
                    guestLogin(mActivity,FragmentLoginOtherWays.this);
                } else if(loginType == ILoginType.PHONE){
                    phoneLogin(mActivity,FragmentLoginOtherWays.this);
                } else if(loginType == ILoginType.EMAIL){
                    emailLogin(mActivity,FragmentLoginOtherWays.this);
                } else if(loginType == ILoginType.INHERIT_CODE){
                    migrationCodeLogin(mActivity,FragmentLoginOtherWays.this);
                } else if(loginType == ILoginType.SHARE_CODE){
                    shareCodeLogin(mActivity,FragmentLoginOtherWays.this);
                } else if(loginType == ILoginType.GUEST_PASSWORD){
                    guestPasswordLogin(mActivity,FragmentLoginOtherWays.this);
                }else {
                    thirdAuth(mActivity,FragmentLoginOtherWays.this,loginType);
                }

                // Tracking runs after the login routine has been started, for every branch
                // including thirdAuth.
                RecordRegistry.getSdkTracker().recordLoginBegin();
                if (loginType == ILoginType.CR) {
                    RecordRegistry.getSdkTracker().recordEventWithOptionalUid("openCRLoginView", null);
                }
            }
        });
    }


    /**
     * Adds a bottom gap to every row except the last, so rows are spaced but the list has no
     * trailing gap. With 4 items, positions 0 to 2 get mSpace and position 3 gets none.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        public SpaceItemDecoration(int mSpace) {
            this.mSpace = mSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int itemCount = state.getItemCount();
            int position = parent.getChildAdapterPosition(view);
            if (position < itemCount - 1) {
                outRect.bottom = mSpace;
            }
        }
    }


    /**
     * Registers no texts for language hot refresh, so this screen's texts are not rebound when the
     * language changes.
     */
    @Override
    protected List<BaseLanguageFragment.HotTextBinding> provideHotTextBindings() {
        return Collections.emptyList();
    }
}
