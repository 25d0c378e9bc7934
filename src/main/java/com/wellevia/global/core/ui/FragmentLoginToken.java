/*
 * Token login screen for the accounts stored on the device. On view init it queries every account
 * for the configured app id from DbManager. An empty result or a database error switches to
 * FragmentLogin; otherwise the first account becomes current and the card, click handlers and
 * selection popup are set up. From the popup the user can pick another stored account, ask to
 * delete one, or add a new one. A delete is confirmed on FragmentTokenDeleteHint, and deletePos
 * carries the pending index through that round trip until onFragmentResult. The account is then
 * logged out on the server and removed locally whatever the server answers, and the screen falls
 * back to FragmentLogin once no account is left.
 */
package com.wellevia.global.core.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.LoadingDialog;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.update.config.GlobalConfigManager;
import com.wellevia.global.base.utils.DateUtil;
import com.wellevia.global.base.utils.LoadingDialogUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.adapter.TokenAdapter;
import com.wellevia.global.core.common.Constant;
import com.wellevia.global.core.db.AccountInfo;
import com.wellevia.global.core.db.DbManager;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.ui.base.BaseLoginFragment;
import com.wellevia.global.core.utils.BaseAnchorListPopup;
import com.wellevia.global.core.utils.ConvertUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentLoginToken extends BaseLoginFragment {

    private static final String TAG = "---FragmentLoginToken---";
    /**
     * Passed to the popup through setMaxVisibleCount, together with the real count through
     * setDataSize.
     */
    private static final int MAX_ITEM_COUNT = 3;
    /**
     * Key read in onFragmentResult; only a true value confirms the pending deletion.
     */
    public static final String BUNDLE_CONFIRM_DELETE = "confirm_delete";
    /**
     * Accounts kept in query order. Selecting an account changes mCurrentAccountInfo but never
     * reorders this list, and the popup looks up tapped rows in this same object.
     */
    private List<AccountInfo> mAccountInfos;
    private AccountInfo mCurrentAccountInfo;
    private TokenSelectPopup mTokenSelectPopup;
    @ViewMapping(str_ID = "global_login_title", type = "id")
    SdkHeadTitleView mTitleView;
    @ViewMapping(str_ID = "global_iv_token_login_logo", type = "id")
    ImageView mTokenLoginLogo;
    @ViewMapping(str_ID = "tv_token_login_time", type = "id")
    TextView mTvTokenLoginTime;
    @ViewMapping(str_ID = "tv_token_name", type = "id")
    TextView mTvTokenName;
    @ViewMapping(str_ID = "img_token_type", type = "id")
    ImageView mImgTokenType;
    @ViewMapping(str_ID = "btn_token_login", type = "id")
    Button mBtnTokenLogin;
    @ViewMapping(str_ID = "tv_token_login_other_ways", type = "id")
    TextView mTvTokenLoginOtherWays;
    @ViewMapping(str_ID = "view_last_token", type = "id")
    View mViewLastToken;
    @ViewMapping(str_ID = "img_token_login_show_more", type = "id")
    ImageView mImgTokenLoginShowMore;
    @ViewMapping(str_ID = "global_close_token_login", type = "id")
    ImageView mCloseBtn;

    /**
     * Index of the account waiting for delete confirmation, or -1 when none is pending. It is set
     * by onTokenDelete and cleared once the deletion has started.
     */
    private int deletePos = -1;

    public FragmentLoginToken() {
        mAccountInfos = new ArrayList<>();
    }

    /**
     * Reads mCurrentAccountInfo, so it may only run after the query has set it; refreshView is its
     * only caller. For type 0 the card shows the guest label followed by the uid. Other types show
     * the name, or the uid when the name is empty. The time line is the last-login label plus the
     * stored seconds formatted as "MM-dd".
     */
    private void initResourcesView(Context context) {
        mBtnTokenLogin.setText(ResourceHelper.getString(context, "global_lib_login"));
        mTvTokenLoginOtherWays.setText(ResourceHelper.getString(context, "global_lib_other_ways_login"));
        if (mCurrentAccountInfo.getType() == 0) {
            mTvTokenName.setText(String.format(Locale.getDefault(), "%s %s", ResourceHelper.getString(mActivity, "global_lib_guest"), mCurrentAccountInfo.getUid()));
        } else {
            String name = TextUtils.isEmpty(mCurrentAccountInfo.getName()) ? mCurrentAccountInfo.getUid() : mCurrentAccountInfo.getName();
            mTvTokenName.setText(name);
        }
        mTvTokenLoginTime.setText(String.format(Locale.getDefault(), "%s %s", ResourceHelper.getString(mActivity, "global_lib_last_login"), DateUtil.formatTimeSeconds(mCurrentAccountInfo.getLastLoginTime(), "MM-dd")));
        mTokenLoginLogo.setImageResource(getTokenLoginLogo());
    }


    /**
     * Prefers a drawable named "game_token_login_logo" if the game provides one. A lookup result
     * of 0 means it is absent, and the SDK logo picked by Constant.isMapItwDomain is used instead.
     */
    private int getTokenLoginLogo() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int drawableId = ResourceHelper.getDrawableId(mActivity, "game_token_login_logo");
        if (drawableId != 0) {
            return drawableId;
        }
        LogUtil.logDebug(TAG + "The game failed to set guest login logo");
        return ResourceHelper.getDrawableId(mActivity, Constant.isMapItwDomain()? "global_lib_login_iw_logo" : "global_lib_login_logo");
    }


    /**
     * Deletion starts only for a true BUNDLE_CONFIRM_DELETE with a pending index. Any other result
     * leaves deletePos unchanged until the next delete request overwrites it.
     */
    @Override
    protected void onFragmentResult(Bundle result) {
        // 确认删除
        if (result != null && result.getBoolean(BUNDLE_CONFIRM_DELETE, false)) {
            if (deletePos != -1) {
                deleteFromServer(mAccountInfos.get(deletePos), deletePos);
                // Cleared right after the request starts, so a repeated confirming result cannot
                // delete a second account.
                deletePos = -1;
            }
        }
    }

    /**
     * Sends the account's token and uid to the logout call. Success and error both continue to
     * notifyRecycle, so the local copy is removed even when the server call fails.
     */
    private void deleteFromServer(AccountInfo accountInfo, int pos) {
        ApiServiceManager2.logoutUser(mActivity, accountInfo.getToken(), accountInfo.getUid(), new BaseGameObserver<Object>(mActivity) {
            @Override
            protected void onSuccess(Object data) {
                LogUtil.logDebug(TAG + "tokenDelete success");
                notifyRecycle(accountInfo, pos);
            }

            @Override
            protected void onError(int code, String errorMsg) {
                LogUtil.logError(TAG + "tokenDelete error:  code:" + code + "    errorMsg:" + errorMsg);
                notifyRecycle(accountInfo, pos);
            }

            @Override
            protected String setTag() {
                return FragmentLoginToken.this.toString();
            }
        });
    }

    private void notifyRecycle(AccountInfo accountInfo, int pos) {
        // Removes the account from the database asynchronously, then from the in-memory list, and
        // then pushes the shortened list into the popup's own copy.
        DbManager.getInstance().deleteAccountByUidAsync(accountInfo.getUid());
        mAccountInfos.remove(accountInfo);
        mTokenSelectPopup.updateData(mAccountInfos);
        if (mCurrentAccountInfo.getUid().equals(accountInfo.getUid())) { //删除的是当前选中的，如果还有剩余则选中第一个
            if (!mAccountInfos.isEmpty()) {
                mCurrentAccountInfo = mAccountInfos.get(0);
            }
        }
        // With no account left, switches to FragmentLogin with the extra argument 1, as the query
        // does on an empty result. Otherwise it redraws the card for the current account, which
        // may have changed.
        if (mAccountInfos.isEmpty()) {
            switchFragment(FragmentLogin.class, null, 1);
        } else {
            refreshView();
        }
    }

    private void getLocalAccountAndHandle() {
        // The dialog is closed in onComplete or onError, so every query outcome closes it.
        LoadingDialog loadingDialog = LoadingDialogUtil.showLoadingDialog(mActivity);
        String appId = GlobalConfigManager.getInstance().getAppId();
        DbManager.getInstance().queryAccounts(appId, new Observer<List<AccountInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<AccountInfo> info) {
                // Only a non-empty result sets the current account and calls setViews. Click
                // handlers and the popup are therefore never set up when there are no accounts.
                if (info != null && !info.isEmpty()) {
                    mAccountInfos.addAll(info);
                    mCurrentAccountInfo = mAccountInfos.get(0);
                    setViews();
                } else {
                    switchFragment(FragmentLogin.class, null, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
                LogUtil.logError(TAG + "DB query fail：" + e.getMessage());
                switchFragment(FragmentLogin.class, null, 1);
            }

            @Override
            public void onComplete() {
                LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "global_fragment_token_login";
    }

    @Override
    protected void onInitData() {
    }


    /**
     * Records the show event and starts the async account query. The title hides back and shows
     * close, which reports onLoginCancel to the login callback and closes the screen.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        RecordRegistry.getSdkTracker().recordShowFastLoginView();
        getLocalAccountAndHandle();
        mTitleView.setLeftVisibility(View.GONE);
        mTitleView.setRightVisibility(View.VISIBLE);
        mTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {

            }

            @Override
            public void clickNavClose() {
                if (SdkSessionManager.getInstance().getLoginCallback() != null) {
                    SdkSessionManager.getInstance().getLoginCallback().onLoginCancel();
                }
                finishSelf();
            }
        });
    }

    /**
     * The handlers read mCurrentAccountInfo and the popup needs the filled list, so this runs only
     * after the query has delivered data. refreshView then draws the card.
     */
    private void setViews() {
        initOnClickAction();
        initPopupWindow();
        refreshView();
    }

    private void initOnClickAction() {
        mBtnTokenLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordRegistry.getSdkTracker().recordClickFastLoginButton();
                // Uses whatever account is current at the moment of the click, so a popup
                // selection changes which stored token logs in.
                tokenLogin(mActivity,FragmentLoginToken.this,mCurrentAccountInfo);
            }
        });

        mTvTokenLoginOtherWays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordRegistry.getSdkTracker().recordClickFastOtherLoginButton();
                // Opens FragmentLogin without the extra argument 1 that the empty-list fallbacks
                // pass.
                switchFragment(FragmentLogin.class, null);
            }
        });

        mImgTokenLoginShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordRegistry.getSdkTracker().recordOpenFastLoginListView();
                // The popup is anchored to the last-token card view.
                mTokenSelectPopup.show(mViewLastToken);
            }
        });

    }

    private void initPopupWindow() {
        mTokenSelectPopup = new TokenSelectPopup(mActivity, mAccountInfos, MAX_ITEM_COUNT, new TokenSelectPopup.Callback() {
            @Override
            public void onTokenSelected(AccountInfo info) {
                //切换当前选中 但token顺序不能移动
                mCurrentAccountInfo = info;
                refreshView();
            }

            @Override
            public void onTokenDelete(int pos) {
                RecordRegistry.getSdkTracker().recordClickDeleteTokenButton();
                // Only remembers the index and opens the confirm screen. The real delete happens
                // in onFragmentResult after confirmation.
                deletePos = pos;
                switchFragment(FragmentTokenDeleteHint.class, null);
            }

            @Override
            public void onAddNewToken() {
                RecordRegistry.getSdkTracker().recordClickNewLoginButton();
                switchFragment(FragmentLogin.class, null);
            }
        });
    }

    /**
     * Sets the type icon only when ConvertUtil returns a non-empty icon name for the type;
     * otherwise the previous icon stays. The card texts are then rebuilt.
     */
    private void refreshView() {
        if (!TextUtils.isEmpty(ConvertUtil.getTypeDrawableName(mCurrentAccountInfo.getType()))) {
            mImgTokenType.setImageResource(ResourceHelper.getDrawableId(mActivity, ConvertUtil.getTypeDrawableName(mCurrentAccountInfo.getType())));
        }
        initResourcesView(mActivity);
    }

    /**
     * Binds the card views to their resource keys so a language change can rebind those texts.
     */
    @Override
    protected List<BaseLanguageFragment.HotTextBinding> provideHotTextBindings() {
        List<BaseLanguageFragment.HotTextBinding> bindings = new ArrayList<>();
        bindings.add(BaseLanguageFragment.HotTextBinding.text(mTvTokenName, "global_lib_guest"));
        bindings.add(BaseLanguageFragment.HotTextBinding.text(mTvTokenLoginTime, "global_lib_last_login"));
        bindings.add(BaseLanguageFragment.HotTextBinding.text(mBtnTokenLogin, "global_lib_login"));
        bindings.add(BaseLanguageFragment.HotTextBinding.text(mTvTokenLoginOtherWays, "global_lib_other_ways_login"));
        return bindings;
    }

    /**
     * Runs the base back handling first and then reports onLoginCancel if a login callback is
     * registered.
     */
    @Override
    public void onBackPressed() {
        LogUtil.logError("onBackPressed");
        super.onBackPressed();
        if (SdkSessionManager.getInstance().getLoginCallback() != null) {
            SdkSessionManager.getInstance().getLoginCallback().onLoginCancel();
        }
    }

    /**
     * Drop-down list of stored accounts shown through TokenAdapter. It keeps its own copy of the
     * list for the adapter. A row tap or delete tap is forwarded through Callback, and the popup
     * is then dismissed.
     */
    public static class TokenSelectPopup extends BaseAnchorListPopup {
        private List<AccountInfo> mAccountInfos = new ArrayList<>();
        private TokenAdapter mAdapter;

        public interface Callback {
            void onTokenSelected(AccountInfo info);

            void onTokenDelete(int pos);

            void onAddNewToken();
        }

        /**
         * Refills the copy in place so the adapter, which holds the same list object, sees the
         * change. A null argument empties the copy but leaves the earlier data size.
         */
        public void updateData(List<AccountInfo> accountInfos) {
            mAccountInfos.clear();
            if (accountInfos != null) {
                mAccountInfos.addAll(accountInfos);
                setDataSize(accountInfos.size());
            }
            mAdapter.notifyDataSetChanged();
        }

        public TokenSelectPopup(Context context,
                                final List<AccountInfo> accountInfos,
                                int maxItemCount,
                                final Callback callback) {
            // The layout and the recycler view id are looked up by resource name.
            super(context, ResourceHelper.getLayoutId(context, "global_popupwindow_token"),
                    ResourceHelper.getViewId(context, "rv_token_login_list"));
            setMaxVisibleCount(maxItemCount);
            setDataSize(accountInfos.size());
            setShowPosition(ShowPosition.COVER);
            // Copied, so later edits to the caller's list reach the adapter only through
            // updateData.
            mAccountInfos = new ArrayList<>(accountInfos);
            mAdapter = new TokenAdapter(context, mAccountInfos);
            mAdapter.setTokenClickListener(new TokenAdapter.TokenClickListener() {

                @Override
                public void onItemClick(int position) {
                    if (callback != null) {
                        // Looks up the tapped row in the list passed in, which is the fragment's
                        // own list object, so removals made by the fragment are seen here.
                        callback.onTokenSelected(accountInfos.get(position));
                    }
                    dismiss();
                }

                @Override
                public void onDeleteClick(int position) {
                    if (callback != null) {
                        // Only the position is passed out; the fragment resolves it against its
                        // own list after confirmation.
                        callback.onTokenDelete(position);
                    }
                    dismiss();
                }
            });
            mRecyclerView.setAdapter(mAdapter);
            // The add button comes from the inflated popup content, and its text is set here from
            // resources.
            Button addBtn = mContentView.findViewById(ResourceHelper.getViewId(context, "view_token_login_add"));
            addBtn.setText(ResourceHelper.getString(context, "global_lib_add_new_token"));
            addBtn.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onAddNewToken();
                }
                dismiss();
            });
        }
    }

}
