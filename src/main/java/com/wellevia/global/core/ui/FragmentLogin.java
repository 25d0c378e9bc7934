/*
 * Shows the main login screen: it loads the session's login types, shows up to the configured
 * count as a vertical list, and offers a link to the remaining ones in FragmentLoginOtherWays.
 * onInitData fills mLoginTypes and mDisplayLoginTypes before onInitView builds the list from them,
 * and the click handlers index into mDisplayLoginTypes. A posted layout pass then sizes the list
 * and the gap between rows to fit the area left above the "other ways" link. A single type 8 skips
 * the list and starts email login at once. The privacy line's visibility and text depend on the
 * session's privacy type and on the device locale.
 */
package com.wellevia.global.core.ui;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.AppRunStateUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SizeUtil;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.GlobalSDKPlatform.ILoginType;
import com.wellevia.global.core.adapter.LoginTypeAdapter;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.PrivacyContentBean;
import com.wellevia.global.core.common.Constant;
import com.wellevia.global.core.decorator.LoginCallbackDecorator;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.platform.ThirdAssistPlatform;
import com.wellevia.global.core.ui.base.BaseLoginFragment;
import com.wellevia.global.core.ui.base.NativeLoginResultListener;
import com.wellevia.global.core.ui.view.StyleTextView;
import com.wellevia.global.core.utils.ConvertUtil;
import com.wellevia.global.core.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 核心登录视图fragment
 */
public class FragmentLogin extends BaseLoginFragment {

    private static final String TAG = "---FragmentLogin---";

    /**
     * Row height, preferred gap, extra bottom margin and minimum "other ways" text height, all in
     * dp and turned into pixels with SizeUtil.dpToPx when used.
     */
    private static final int LOGIN_TYPE_ITEM_HEIGHT_DP = 40;
    private static final int LOGIN_TYPE_ITEM_SPACE_DP = 16;
    private static final int LOGIN_TYPE_LIST_BOTTOM_SAFE_EXTRA_DP = 1;
    private static final int MORE_LOGIN_TEXT_MIN_HEIGHT_DP = 20;
    @ViewMapping(str_ID = "global_recycle_login_type", type = "id")
    RecyclerView mGlobalRecycleLoginType;
    @ViewMapping(str_ID = "global_tv_login_other", type = "id")
    TextView mGlobalTvLoginOther;
    @ViewMapping(str_ID = "global_tv_privacy", type = "id")
    StyleTextView mGlobalTvPrivacy;
    @ViewMapping(str_ID = "global_iv_login_logo", type = "id")
    ImageView mGuestLoginLogo;
    @ViewMapping(str_ID = "global_login_title", type = "id")
    SdkHeadTitleView mTitleView;
    @ViewMapping(str_ID = "global_login_list_area", type = "id")
    ConstraintLayout mGlobalLoginListArea;

    /**
     * Every login type from the session, in session order; mDisplayLoginTypes is a leading slice
     * of it.
     */
    private List<Integer> mLoginTypes = new ArrayList<>();
    private List<Integer> mDisplayLoginTypes = new ArrayList<>();
    /**
     * Created once and added to the RecyclerView once; its space is then changed in place, so
     * repeated list setup never stacks extra decorations.
     */
    private SpaceItemDecoration mLoginTypeItemDecoration;

    @Override
    protected String getLayoutId() {
        return "global_fragment_login_view";
    }

    @Override
    protected void onInitData() {
        List<Integer> sdkLoginTypes = SdkSessionManager.getInstance().getLoginTypes();
        // Copies only while the list is empty, so running init again keeps the same types instead
        // of adding them twice. The display slice is rebuilt on every call.
        if (mLoginTypes.isEmpty() && sdkLoginTypes != null) {
            mLoginTypes.addAll(SdkSessionManager.getInstance().getLoginTypes());
        }
        initDisplayLoginTypes();
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        RecordRegistry.getSdkTracker().recordShowLoginView();

        // 默认兜底登录logo
        mGuestLoginLogo.setImageResource(getGuestLoginLogo());

        // The back arrow is hidden when this fragment is the last one left, since there is nothing
        // to go back to; the close button is always shown.
        if (currentFragmentIsTheLastOne(this)) {
            mTitleView.setLeftVisibility(View.GONE);
            mTitleView.setRightVisibility(View.VISIBLE);
        } else {
            mTitleView.setLeftVisibility(View.VISIBLE);
            mTitleView.setRightVisibility(View.VISIBLE);
        }
        mTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                goBack();
            }

            @Override
            public void clickNavClose() {
                // Closing tells the session's login callback that login was cancelled, when one is
                // set, before this fragment finishes.
                if (SdkSessionManager.getInstance().getLoginCallback() != null) {
                    SdkSessionManager.getInstance().getLoginCallback().onLoginCancel();
                }
                finishSelf();
            }
        });

        initLoginBtn();
        initPrivacyView();
        initOtherWayClick();
    }


    /**
     * 其他登录方式
     */
    private void initOtherWayClick() {
        mGlobalTvLoginOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(FragmentLoginOtherWays.class, null);
            }
        });
    }

    /**
     * 初始化隐私政策
     */
    private void initPrivacyView() {
        // Privacy types 0 and 2 hide the privacy line; any other value shows it, filled only when
        // a matching content bean is found.
        if (SdkSessionManager.getInstance().getPrivacyType() == 0 || SdkSessionManager.getInstance().getPrivacyType() == 2) {
            mGlobalTvPrivacy.setVisibility(View.GONE);
        } else {
            mGlobalTvPrivacy.setVisibility(View.VISIBLE);
            PrivacyContentBean bean = getMatchPrivacyConent();
            if (bean != null) {
                String allText = bean.getContent();
                String subOneText = bean.getPrivacy();
                String subTwoText = bean.getProtocol();
                mGlobalTvPrivacy.setAllText(allText)
                        .setSubOneText(subOneText)
                        .setHasUnderLine(true)
                        .setSubOneListener(new StyleTextView.OnClickItemListener() {
                            @Override
                            public void onClick(View view) {
                                // 打开隐私权政策地址
                                String url = SdkSessionManager.getInstance().getUrlPrivacy() + ResourceHelper.getString(mActivity, "global_lib_html_suffix");
                                WebViewProxyActivity.openUrl(mActivity, url, true);
                                RecordRegistry.getSdkTracker().recordClickPpTipsOnLoginPage();
                            }
                        })
                        .setSubTwoText(subTwoText)
                        .setSubTwoListener(new StyleTextView.OnClickItemListener() {
                            @Override
                            public void onClick(View view) {
                                // 打开隐私协议地址
                                String url = SdkSessionManager.getInstance().getUrlPrivacy() + ResourceHelper.getString(mActivity, "global_lib_html_suffix");
                                WebViewProxyActivity.openUrl(mActivity, url, true);
                                RecordRegistry.getSdkTracker().recordClickPpTipsOnLoginPage();
                            }
                        })
                        .complete();
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs the title check again on resume because fragments above this one may have been
        // removed, which can make it the last one.
        if (currentFragmentIsTheLastOne(this)) {
            mTitleView.setLeftVisibility(View.GONE);
            mTitleView.setRightVisibility(View.VISIBLE);
        } else {
            mTitleView.setLeftVisibility(View.VISIBLE);
            mTitleView.setRightVisibility(View.VISIBLE);
        }
    }

    /**
     * 登录方式列表
     */
    private void initRecycleLogin() {
        mGlobalLoginListArea.setVisibility(View.VISIBLE);

        // The "other ways" link is shown only when some types were cut off by the display limit,
        // for example 3 of 5 shown.
        if (mDisplayLoginTypes.size() < mLoginTypes.size()) {
            mGlobalTvLoginOther.setVisibility(View.VISIBLE);
        } else {
            mGlobalTvLoginOther.setVisibility(View.GONE);
        }
        mGlobalRecycleLoginType.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // Turns off row animations so rows don't animate when the decoration gap changes later.
        mGlobalRecycleLoginType.setItemAnimator(null);
        LoginTypeAdapter adapter = new LoginTypeAdapter(mActivity, mDisplayLoginTypes);
        mGlobalRecycleLoginType.setAdapter(adapter);
        if (mLoginTypeItemDecoration == null) {
            mLoginTypeItemDecoration = new SpaceItemDecoration(0);
            mGlobalRecycleLoginType.addItemDecoration(mLoginTypeItemDecoration);
        }
        adapter.setListener(new LoginTypeAdapter.LoginTypeClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The position indexes mDisplayLoginTypes, the same list passed to the adapter, so
                // row and login type always match.
                int loginType = mDisplayLoginTypes.get(pos);
                handleLoginType(loginType);
            }
        });

        adjustLoginTypeListHeight();
    }

    private void adjustLoginTypeListHeight() {
        // Deferred with post so the list area and the "other ways" text have been measured; run
        // right away, getHeight and getMeasuredHeight could still return 0.
        mGlobalLoginListArea.post(new Runnable() {
            @Override
            public void run() {
                int loginTypeCount = mDisplayLoginTypes.size();
                int otherLoginHeight = 0;
                if (mGlobalTvLoginOther.getVisibility() == View.VISIBLE) {
                    // The link takes at least 20dp, even before it is measured, plus an 8dp
                    // margin, and that total is taken away from the height the list may use.
                    int moreLoginTextHeight = Math.max(mGlobalTvLoginOther.getMeasuredHeight(), SizeUtil.dpToPx(MORE_LOGIN_TEXT_MIN_HEIGHT_DP));
                    otherLoginHeight = moreLoginTextHeight + SizeUtil.dpToPx(8);
                }
                // Never less than one row height, so the list can still show a row when the area
                // is tiny or not yet sized.
                int loginListAvailableHeight = Math.max(
                        SizeUtil.dpToPx(LOGIN_TYPE_ITEM_HEIGHT_DP),
                        mGlobalLoginListArea.getHeight() - otherLoginHeight);
                int itemSpace = calculateLoginTypeItemSpace(loginTypeCount, loginListAvailableHeight);
                // Full height as rows times 40dp, plus gaps between rows, plus a 1dp safety
                // margin. With 1dp equal to 1px, 5 rows and a 7px gap this is 200 + 4*7 + 1 = 229.
                int desiredHeight = SizeUtil.dpToPx(loginTypeCount * LOGIN_TYPE_ITEM_HEIGHT_DP)
                        + Math.max(0, loginTypeCount - 1) * itemSpace
                        + SizeUtil.dpToPx(LOGIN_TYPE_LIST_BOTTOM_SAFE_EXTRA_DP);
                if (mLoginTypeItemDecoration != null) {
                    mLoginTypeItemDecoration.setSpace(itemSpace);
                    // Needed so getItemOffsets runs again with the new space; otherwise rows keep
                    // the old 0 offset.
                    mGlobalRecycleLoginType.invalidateItemDecorations();
                }

                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) mGlobalRecycleLoginType.getLayoutParams();
                // Up to 3 rows simply wrap their content; from 4 rows the height is capped at the
                // space available, and the RecyclerView scrolls whatever does not fit.
                if (loginTypeCount <= 3) {
                    layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                } else {
                    // >=4 项时使用登录区域剩余高度，优先保证登录区域完整显示。
                    layoutParams.height = Math.min(desiredHeight, loginListAvailableHeight);
                }
                mGlobalRecycleLoginType.setLayoutParams(layoutParams);
            }
        });
    }

    // 列表高度不足时，优先缩小登录类型之间的空隙。
    private int calculateLoginTypeItemSpace(int loginTypeCount, int availableHeight) {
        // With one row or none there is no gap. With 2 or 3 rows the full 16dp is used. From 4
        // rows the gap shrinks so the list fits. For example, at 1dp equal to 1px, 5 rows and
        // 230px available: 230 - 200 - 1 = 29 left, 29 / 4 = 7, min(16, 7) = 7.
        if (loginTypeCount <= 1) {
            return 0;
        }
        if (loginTypeCount < 4) {
            return SizeUtil.dpToPx(LOGIN_TYPE_ITEM_SPACE_DP);
        }
        int itemHeight = SizeUtil.dpToPx(loginTypeCount * LOGIN_TYPE_ITEM_HEIGHT_DP);
        int bottomSafeExtra = SizeUtil.dpToPx(LOGIN_TYPE_LIST_BOTTOM_SAFE_EXTRA_DP);
        int remainingHeight = availableHeight - itemHeight - bottomSafeExtra;
        // If the rows alone already fill the space, the gap drops to 0 and the height cap in
        // adjustLoginTypeListHeight limits the list.
        if (remainingHeight <= 0) {
            return 0;
        }
        int averageSpace = remainingHeight / Math.max(1, loginTypeCount - 1);
        return Math.min(SizeUtil.dpToPx(LOGIN_TYPE_ITEM_SPACE_DP), averageSpace);
    }

    private void initDisplayLoginTypes() {
        mDisplayLoginTypes.clear();
        int maxDisplayCount = SdkSessionManager.getInstance().getLoginTypeCount();
        // Takes the first min(limit, total) types in order. A limit of 0 or less shows none.
        int showCount = Math.min(maxDisplayCount, mLoginTypes.size());
        for (int index = 0; index < showCount; index++) {
            mDisplayLoginTypes.add(mLoginTypes.get(index));
        }
    }


    /**
     * Hides both the list area and the "other ways" link; used when there is nothing to list, or
     * when email login starts straight away.
     */
    private void setEmptyLoinType() {
        mGlobalTvLoginOther.setVisibility(View.GONE);
        mGlobalLoginListArea.setVisibility(View.GONE);
    }

    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int mSpace;

        SpaceItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adds the gap below every row except the last, so no space is left after the final
            // row.
            if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
                outRect.bottom = mSpace;
            }
        }

        void setSpace(int space) {
            this.mSpace = space;
        }
    }

    private void initLoginBtn() {
        if (mLoginTypes.isEmpty()) {
            setEmptyLoinType();
        } else if (mLoginTypes.size() == 1) {
            // A single type 8 opens the email login flow directly instead of a list with one row.
            // Success hands the result to LoginPostProcessFlow, and cancel reports cancellation
            // and closes this fragment.
            if (mLoginTypes.get(0) == 8) {
                setEmptyLoinType();
                ThirdAssistPlatform.startEmailLoginByType(mActivity, true, new NativeLoginResultListener<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean data) {
                        LogUtil.logDebug(TAG + "emailLogin onSuccess : ");
                        LoginPostProcessFlow.proceedAfterLogin(mActivity, FragmentLogin.this, data, 8, false);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.logError(TAG + "emailLogin onCancel");
                        if (SdkSessionManager.getInstance().getLoginCallback() != null) {
                            SdkSessionManager.getInstance().getLoginCallback().onLoginCancel();
                        }
                        finishSelf();
                    }

                    @Override
                    public void onLoginFail(Throwable tr) {
                        // A failure is only recorded through LoginCallbackDecorator; the fragment
                        // stays open.
                        LoginCallbackDecorator.recordLoginFailure(-1, ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message + " : " + tr.getMessage());
                    }
                });
            } else {
                initRecycleLogin();
            }
        } else {
            initRecycleLogin();
        }
    }

    private void handleLoginType(int loginType) {
        // Returns early when AppRunStateUtil flags this tag as a repeat, so a quick double tap
        // does not start two logins.
        if (AppRunStateUtil.isDuplicateTag("handleLoginType")) {
            LogUtil.logDebug("ContinuousClick handleLoginType logintype = " + loginType);
            return;
        }
        // Each listed type has its own base-class login method; any other value goes to thirdAuth
        // with the type passed through.
        if (loginType == ILoginType.GUEST) {
            guestLogin(mActivity, FragmentLogin.this);
        } else if (loginType == ILoginType.PHONE) {
            phoneLogin(mActivity, FragmentLogin.this);
        } else if (loginType == ILoginType.EMAIL) {
            emailLogin(mActivity, FragmentLogin.this);
        } else if (loginType == ILoginType.INHERIT_CODE) {
            migrationCodeLogin(mActivity, FragmentLogin.this);
        } else if (loginType == ILoginType.SHARE_CODE) {
            shareCodeLogin(mActivity, FragmentLogin.this);
        } else if (loginType == ILoginType.GUEST_PASSWORD) {
            guestPasswordLogin(mActivity, FragmentLogin.this);
        } else {
            thirdAuth(mActivity, FragmentLogin.this, loginType);
        }
        // The chosen type is tracked after dispatch, for every type. Type 25 also records an extra
        // event.
        RecordRegistry.getSdkTracker().recordLoginBegin();
        if (loginType == ILoginType.CR) {
            RecordRegistry.getSdkTracker().recordEventWithOptionalUid("openCRLoginView", null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back press reports a cancel only when this is the last fragment, because leaving it then
        // ends the login flow; otherwise it just goes back.
        if (currentFragmentIsTheLastOne(this) && SdkSessionManager.getInstance().getLoginCallback() != null) {
            SdkSessionManager.getInstance().getLoginCallback().onLoginCancel();
        }
        super.onBackPressed();
    }

    private int getGuestLoginLogo() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        int resId = ResourceHelper.getDrawableId(mActivity, "game_guest_login_logo");
        // Uses the game's own logo drawable when it exists; a resource id of 0 means none was
        // found, and the SDK logo is picked by Constant.isMapItwDomain.
        if (resId != 0) {
            return resId;
        } else {
            LogUtil.logDebug(TAG + "The game failed to set guest login logo");
            return ResourceHelper.getDrawableId(mActivity, Constant.isMapItwDomain() ? "global_lib_login_iw_logo" : "global_lib_login_logo");
        }
    }

    private PrivacyContentBean getMatchPrivacyConent() {
        List<PrivacyContentBean> privacyContentList = SdkSessionManager.getInstance().getPrivacyContentList();
        if (privacyContentList != null) {
            // Returns the first entry whose language equals the device locale code. A null list or
            // no match falls back to the session's default privacy content, which may itself be
            // null.
            String currentLanguage = LanguageUtil.toLocaleCode(LanguageUtil.resolveLocale(mActivity));
            LogUtil.logDebug(TAG + "language = " + currentLanguage);
            for (PrivacyContentBean contentBean : privacyContentList) {
                if (currentLanguage.equals(contentBean.getLanguage())) {
                    LogUtil.logDebug(TAG + "find match language and privacy");
                    return contentBean;
                }
            }
        }
        // 兜底
        return SdkSessionManager.getInstance().getPrivacyContent();
    }

    @Override
    protected java.util.List<HotTextBinding> provideHotTextBindings() {
        // Links the "other ways" text to its string key so the language base class can fill it in.
        java.util.List<HotTextBinding> bindings = new java.util.ArrayList<>();
        bindings.add(HotTextBinding.text(mGlobalTvLoginOther, "global_lib_view_login_more"));
        return bindings;
    }
}
