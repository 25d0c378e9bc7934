/*
 * Shows the personal-center screen: a header with avatar, name, uid and account-type icon, a
 * change-account button, and a grid of function entries. The entries are built from the session
 * config, the numeric login type and an option list that hides entries. onInitData reads the
 * arguments and the current user, and onInitView calls setViews, which wires the listeners and
 * calls refreshView. refreshView rebuilds the FunctionBean list, redraws the header and hands the
 * list to the adapter. A grid tap comes back as a drawable id, which setOnItemClickAction matches
 * to open sub-pages, web pages or the QR scan flow, and sub-page results re-enter through
 * onFragmentResult.
 */
package com.wellevia.global.core.ui;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.AppRunStateUtil;
import com.wellevia.global.base.utils.DeviceLayoutUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SizeUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.adapter.CenterFunctionAdapter;
import com.wellevia.global.core.bean.GetConfigBean;
import com.wellevia.global.core.bean.GuestCodeExist;
import com.wellevia.global.core.bean.PrivacyLinkResultBean;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.bean.user_privacy.UserAgeAuthenticityStatus;
import com.wellevia.global.core.bean.usercenter.UserCenterWallet;
import com.wellevia.global.core.internal.account.bind.facade.BindFacade;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.activitysdk.ActivitySdkManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.platform.core.GamePlatform;
import com.wellevia.global.core.ui.apj.FragmentAPJSettings;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.utils.ConvertUtil;
import com.wellevia.global.core.utils.DeviceUtil;
import com.wellevia.global.core.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class FragmentUserCenter extends BaseLanguageFragment {

    /**
     * Keys shared by the arguments bundle and the result bundles from sub-pages; the two update
     * methods write changed values back under the same keys.
     */
    public static final String IS_EXIST_GUEST_CODE = "isExistGuestCode";
    public static final String IS_EXIST_SHARE_CODE = "isExitShareCode";
    public static final String SHOW_AGE_AUTHENTICITY_ENTRY = "showAgeAuthenticityEntry";
    public static final String EXTRA_USER_CENTER_WALLET = "userCenterWallet";
    /**
     * Result flag: when true, onFragmentResult reloads the share-code and guest flags from the
     * result and re-reads the user from the session before refreshing.
     */
    public static final String USER_CENTER_NEED_REFRESH = "user_center_need_refresh";

    private static final String TAG = "---FragmentUserCenter---";
    @ViewMapping(str_ID = "btn_center_change_account", type = "id")
    Button mBtnCenterChangeAccount;

    @ViewMapping(str_ID = "img_center_avatar", type = "id")
    ImageView mImgCenterAvatar;

    @ViewMapping(str_ID = "global_user_info", type = "id")
    ConstraintLayout cLayoutUserInfo;
    @ViewMapping(str_ID = "tv_center_id", type = "id")
    TextView mTvCenterId;

    @ViewMapping(str_ID = "tv_center_name", type = "id")
    TextView mTvCenterName;

    @ViewMapping(str_ID = "tv_center_hint_id", type = "id")
    TextView mTvCenterHintId;

    @ViewMapping(str_ID = "tv_not_login", type = "id")
    TextView mTvNotLogin;

    @ViewMapping(str_ID = "img_center_account_type", type = "id")
    ImageView mImgCenterAccountType;

    @ViewMapping(str_ID = "tv_sdk_version", type = "id")
    TextView mSDKVersion;

    @ViewMapping(str_ID = "img_dev_log", type = "id")
    ImageView mImgDevLog;

    @ViewMapping(str_ID = "rv_center_function", type = "id")
    RecyclerView mRvCenterFunction;

    @ViewMapping(str_ID = "sdkHeadTitleView", type = "id")
    SdkHeadTitleView mSdkHeadTitleView;

    @ViewMapping(str_ID = "group_login", type = "id")
    Group mLoginGroup;

    @ViewMapping(str_ID = "img_copy_uid", type = "id")
    ImageView mCopyUid;

    @ViewMapping(str_ID = "img_center_wallet", type = "id")
    ImageView mWalletEntry;

    /**
     * Created once by the first setRecycleView call; while null, the grid has not been built yet.
     */
    CenterFunctionAdapter centerFunctionAdapter;
    private UserInfo mCurrentUserInfo;
    /**
     * Replaced by a new list on every refreshDataForRefreshView call, then passed to the adapter.
     */
    private List<FunctionBean> mFunctionBeans;

    /**
     * The wallet icon is shown only when this is non-null and hasAsset() is true; the value comes
     * from the arguments or from a sub-page result.
     */
    private UserCenterWallet mUserCenterWallet;

    /**
     * Finishes the whole host activity, not just this fragment; it is registered in onInitData for
     * the package-scoped ".CLOSE_USER_CENTER" action.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mActivity.finish();
        }
    };

    /**
     * Option ids: when SdkSessionManager.getOptions() contains one of them, the matching entry is
     * hidden, and OPTIONS_CHANGE_ACCOUNT hides the change-account button.
     */
    private int OPTIONS_BIND = 1;
    private int OPTIONS_PASSWORD = 2;
    private int OPTIONS_QR_LOGIN = 3;
    private int OPTIONS_LEGAL = 4;
    private int OPTIONS_DEVICE = 5;
    private int OPTIONS_NEW_GUEST = 6;
    private int OPTIONS_GUEST_DELETE = 7;
    private int OPTIONS_OTHER_SETING = 8;
    private int OPTIONS_replenishment = 9;
    private int OPTIONS_SHARE_CREATE = 10;
    private int OPTIONS_SHARE_MANAGER = 11;
    private int OPTIONS_APJ = 12;
    private int OPTIONS_LOG = 13;
    private int OPTIONS_AGE_AUTHENTICITY = 14;
    private int OPTIONS_CHANGE_ACCOUNT = 15;

    /**
     * Filled from the arguments and overwritten by results; isExitShareCode decides whether the
     * share entry opens the manager or the create page.
     */
    private boolean isExitShareCode = false;
    private boolean isExistGuestAct = false;
    /**
     * Whether the age-authenticity entry may appear; shouldShowAgeAuthenticityEntry still lets the
     * option list veto it.
     */
    private boolean isShowAgeAuthenticityEntry = false;

    /**
     * 是否需要在onResume中刷新view
     */
    private boolean refreshViewOnResume = false;

    /**
     * Wires the change-account button and sets its enabled state from mCurrentUserInfo at the
     * moment setViews runs; refreshView does not change it later.
     */
    private void initChangeAccount() {

        mBtnCenterChangeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordRegistry.getSdkTracker().recordClickChangeAccountButton();
                // The order is fixed: the switch-login flag is set, the session is cleared, the
                // logout callback (if any) gets the reason "ui_switch", and the fragment closes
                // last.
                SdkSessionManager.getInstance().setSwitchLogin(true);
                SdkSessionManager.getInstance().cleanForLogout(mActivity);
                if (SdkSessionManager.getInstance().getLogoutCallback() != null) {
                    SdkSessionManager.getInstance().getLogoutCallback().onLogoutSuccess("ui_switch");
                }
                finishSelf();
            }
        });
        //判断是否已登录，未登录则禁用切换账号按钮
        boolean enabled = false;
        if (null != mCurrentUserInfo) {
            enabled = true;
        }
        mBtnCenterChangeAccount.setEnabled(enabled);
    }

    /**
     * sdk版本号点击提示
     * 4秒内点击10次，复制device id到剪贴板，并显示日志上传入口
     */
    private void initSDKVersion() {
        mSDKVersion.setOnClickListener(view -> {
            // Acts only once the click-rate check passes. The device id is copied and toasted only
            // when the clipboard service exists. The dev-log icon appears only if a dev upload URL
            // is configured and ActivitySdkManager reports itself available.
            if (AppRunStateUtil.isClickOverLimit(10, 4000L)) {
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                String did = DeviceUtil.getCurrentDeviceId(mActivity);
                ClipData clipData = ClipData.newPlainText("ID", did);
                //将ClipData内容放到系统剪贴板里。
                if (cm != null) {
                    cm.setPrimaryClip(clipData);
                    ToastUtil.showShort("ndid:" + did);
                }
                if (!TextUtils.isEmpty(SdkSessionManager.getInstance().getConfigBean().getDevUploadLogUrl())) {
                    if (ActivitySdkManager.isSdkAvailable()) {
                        mImgDevLog.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mImgDevLog.setOnClickListener(view -> {
            // Builds the page as the configured dev upload URL plus "?lang=" plus the current
            // locale code, and opens it through ActivitySdkManager.
            String locale = LanguageUtil.toLocaleCode(LanguageUtil.resolveLocale(mActivity));
            String url = SdkSessionManager.getInstance().getConfigBean().getDevUploadLogUrl()
                    + "?lang=" + locale;
            ActivitySdkManager.openUrl(mActivity, url);
        });
    }

    @Override
    protected String getLayoutId() {
        // Returns the layout's resource name as a string rather than an int id.
        return "global_fragment_user_center";
    }


    private boolean isSupportQr() {
        // The QR-login entry depends on this session flag, together with the login type and the
        // option list.
        return SdkSessionManager.getInstance().isQrLogin();
    }

    /**
     * 从子页面返回时，根据返回结果刷新参数
     */
    @Override
    protected void onFragmentResult(Bundle result) {
        // Both caches are updated unconditionally and first, so an age or wallet change is kept
        // even when the result carries no refresh flag.
        super.onFragmentResult(result);
        boolean ageAuthChanged = updateAgeAuthenticityCache(result);
        boolean walletChanged = updateWalletCache(result);
        // Without the refresh flag, the view is redrawn only if a cache actually changed. For
        // example, a result whose wallet goes from no asset to having an asset makes walletChanged
        // true and triggers one refresh.
        if (result == null || !result.getBoolean(FragmentUserCenter.USER_CENTER_NEED_REFRESH, false)) {
            if (ageAuthChanged || walletChanged) {
                refreshView(mActivity);
            }
            return;
        }
        LogUtil.logDebug(TAG + "back from bind view, need and need refresh bundle=" + result.toString());
        // These read with a default of false, so a refresh result that omits a key clears that
        // flag.
        isExitShareCode = result.getBoolean(FragmentUserCenter.IS_EXIST_SHARE_CODE, false);
        isExistGuestAct = result.getBoolean(FragmentUserCenter.IS_EXIST_GUEST_CODE, false);
        // Re-reads the user from the session, so a changed binding or account is reflected in the
        // header and the entries.
        mCurrentUserInfo = SdkSessionManager.getInstance().getUserInfo();
        refreshView(mActivity);
    }

    @Override
    protected void onInitData() {
        // Without arguments, all flags stay false and the wallet stays null.
        if (getArguments() != null) {
            isExitShareCode = getArguments().getBoolean(IS_EXIST_SHARE_CODE);
            isExistGuestAct = getArguments().getBoolean(IS_EXIST_GUEST_CODE);
            isShowAgeAuthenticityEntry = getArguments().getBoolean(SHOW_AGE_AUTHENTICITY_ENTRY);
            mUserCenterWallet = getArguments().getParcelable(EXTRA_USER_CENTER_WALLET);
            LogUtil.logDebug(TAG + "onInitData isExitShareCode:" + isExitShareCode + " isExistGuestAct:" + isExistGuestAct
                    + " isShowAgeAuthenticityEntry:" + isShowAgeAuthenticityEntry
                    + " mUserCenterWallet:" + mUserCenterWallet);
        }
        // Snapshot of the session user; null means not logged in and selects the logged-out header
        // and the reduced entry list.
        this.mCurrentUserInfo = SdkSessionManager.getInstance().getUserInfo();
        // The action is the package name plus ".CLOSE_USER_CENTER", so only this app's local
        // broadcasts close the screen.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, new IntentFilter(mActivity.getPackageName() + ".CLOSE_USER_CENTER"));
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before anything else, so each set produces one check. If the user
        // disappeared while the other activity was open, the fragment closes instead of redrawing.
        if (refreshViewOnResume) {
            refreshViewOnResume = false;
            mCurrentUserInfo = SdkSessionManager.getInstance().getUserInfo();
            // 判断userinfo是否为空
            if (mCurrentUserInfo == null) {
                LogUtil.logWarn(TAG + "onResume mCurrentUserInfo is null");
                //关闭fragment
                finishSelf();
                return;
            }
            refreshView(mActivity);
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Uses the server privacy link only when the config exists and its privacy type is "1";
     * otherwise it goes straight to the legacy protocol URL.
     */
    private void openLegalTermsWithConfig() {
        GetConfigBean configBean = SdkSessionManager.getInstance().getConfigBean();
        if (configBean == null || !"1".equals(configBean.getPrivacyLikeType())) {
            //法律条款
            openLegacyTermsUrl();
            return;
        }
        UserInfo currentUserInfo = SdkSessionManager.getInstance().getUserInfo();
        // The server request needs both uid and token; a missing user or an empty field only shows
        // the prompt toast.
        if (currentUserInfo == null || TextUtils.isEmpty(currentUserInfo.getUid())
                || TextUtils.isEmpty(currentUserInfo.getToken())) {
            //用户异常
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
            return;
        }
        ApiServiceManager2.getPrivacyLink(mActivity, currentUserInfo.getUid(), currentUserInfo.getToken(), new BaseUIObserver<PrivacyLinkResultBean>(mActivity) {
            @Override
            protected void onSuccess(PrivacyLinkResultBean data) {
                // A successful reply with no link falls back to the legacy URL, while onError only
                // toasts and does not fall back.
                if (data == null || TextUtils.isEmpty(data.getPrivacyLink())) {
                    //失败情况，兜底用配置
                    openLegacyTermsUrl();
                } else {
                    WebViewProxyActivity.openUrl(mActivity, data.getPrivacyLink(), true);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMessage) {
                LogUtil.logError("---UIObserver---   getPrivacyLink onError : " + errorMessage);
                ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
            }

            @Override
            protected String setTag() {
                // The observer tag is the host activity's toString value.
                return mActivity.toString();
            }
        });
    }

    private void openLegacyTermsUrl() {
        // The page URL is the session protocol URL plus the string resource
        // global_lib_html_suffix; an empty protocol URL only shows the prompt toast.
        if (!TextUtils.isEmpty(SdkSessionManager.getInstance().getProtocolUrl())) {
            String url = SdkSessionManager.getInstance().getProtocolUrl()
                    + ResourceHelper.getString(mActivity, "global_lib_html_suffix");
            WebViewProxyActivity.openUrl(mActivity, url, true);
        } else {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
        }
    }

    /**
     * 设置界面
     */
    private void setViews() {
        // The version label is a fixed literal in this file, prefixed with "v".
        mSDKVersion.setText(String.format("v%s", "4.200.0"));
        mSdkHeadTitleView.setRightVisibility(View.VISIBLE);
        mSdkHeadTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
            }

            @Override
            public void clickNavClose() {
                // The close icon goes back through goBack.
                goBack();
            }
        });

        mCopyUid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the uid of the snapshot user, not the session's current user.
                ClipData clipData = ClipData.newPlainText("uid", mCurrentUserInfo.getUid());
                //将ClipData内容放到系统剪贴板里.
                if (cm != null) {
                    cm.setPrimaryClip(clipData);
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_copy_uid_hint"));
                }
            }
        });

        mWalletEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallet page receives getPreviousBundle(); its result returns here through
                // onFragmentResult and updateWalletCache.
                switchFragment(FragmentUserCenterWallet.class, getPreviousBundle());
            }
        });

        // refreshView runs before initChangeAccount and initSDKVersion; the change-account enabled
        // state comes from the same mCurrentUserInfo snapshot.
        refreshView(mActivity);

        refreshTextView(mActivity);

        initChangeAccount();

        initSDKVersion();

        // The show event is tracked once per setViews call.
        RecordRegistry.getSdkTracker().recordShowUserCenterView();
    }

    /**
     * The data must be rebuilt before setRecycleView, which hands mFunctionBeans to the adapter.
     */
    private void refreshView(Context context) {
        refreshDataForRefreshView();
        setUserInfoView(context);
        setRecycleView();
    }

    /**
     * Builds the entry list in display order. Every entry is skipped when its option id is in the
     * session option list.
     */
    private void refreshDataForRefreshView() {
        //刷新功能Item
        mFunctionBeans = new ArrayList<>();
        SdkSessionManager sessionManager = SdkSessionManager.getInstance();
        GetConfigBean configBean = sessionManager.getConfigBean();
        //隐藏不展示的选项
        List<Integer> userCenterOptions = sessionManager.getOptions();

        // Logged out: only the upload-log entry can appear. It needs the upload switch to equal 1,
        // a non-empty upload URL, the option not hidden and ActivitySdkManager available.
        if (mCurrentUserInfo == null) {
            // 未登录时只展示上传日志
            if (SdkSessionManager.getInstance().getConfigBean().getUploadLogSwitch() == 1
                    && !TextUtils.isEmpty(SdkSessionManager.getInstance().getConfigBean().getUploadLogUrl())) {
                if (!userCenterOptions.contains(OPTIONS_LOG) && ActivitySdkManager.isSdkAvailable()) {
                    mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableId(mActivity, "global_common_center_upload_log"), ResourceHelper.getString(mActivity, "global_lib_center_upload_log")));
                }
            }
            return;
        }
        // getType() must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise. Example trace: type 7 with a public key, passwordExist
        // 1, QR on, share code on with none existing, empty options, no age entry, no reissue
        // types and logging off yields bind, change password, QR, share create, legal, devices and
        // other settings.
        int type = Integer.parseInt(mCurrentUserInfo.getType());
        // Type 18 gets no bind, password, share, device, other-settings, age, replenishment or log
        // entry; together with the QR rule, only the legal entry can appear for it.
        if (type != 18) {
            //绑定、APJ设置、密码按钮
            if (!userCenterOptions.contains(OPTIONS_BIND)) {
                mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableId(mActivity, "global_common_center_bind_account"), ResourceHelper.getString(mActivity, "global_lib_center_bind_account")));
            }
            // The APJ settings entry exists only for type 24.
            if (type == 24) {
                if (!userCenterOptions.contains(OPTIONS_APJ)) {
                    mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableId(mActivity, "global_common_center_apj_setting"), ResourceHelper.getString(mActivity, "global_lib_center_apj_setting_txt")));
                }
            }
            if (type == 7 || type == 8) {
                // The password entry needs a non-empty client public key. Its label is "change"
                // when passwordExist is 1 and "set" for any other value; if the entry is not
                // added, only a debug line is logged.
                boolean canRsa = !TextUtils.isEmpty(SdkSessionManager.getInstance().getClientPublicKey());
                if (canRsa && !userCenterOptions.contains(OPTIONS_PASSWORD)) {
                    String textKey;
                    if (mCurrentUserInfo.getPasswordExist() == 1) {
                        textKey = "global_lib_change_pwd_item";
                    } else {
                        textKey = "global_lib_set_pwd_item";
                    }
                    String string2 = ResourceHelper.getString(mActivity, textKey);
                    mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableId(mActivity, "global_common_center_pwd_setting"), string2));
                } else {
                    LogUtil.logDebug(TAG + "login type is " + type + ",but hasPublicKey=" + canRsa + ",don't show change pwd item");
                }
            }
        }

        // 二维码登录
        if (type != 0 && type != 18
                && isSupportQr() && !userCenterOptions.contains(OPTIONS_QR_LOGIN)) {
            mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableId(mActivity, "global_common_center_qr_login_item"), ResourceHelper.getString(mActivity, "global_lib_center_qr_login_item")));
        }

        // 分享码
        if (type != 18 && configBean.getKgShareCode() == 1) {
            //已有分享码则展示管理，否则展示生成
            if (isExitShareCode) {
                if (!userCenterOptions.contains(OPTIONS_SHARE_MANAGER)) {
                    mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableId(mActivity, "global_common_center_share_manager"), ResourceHelper.getString(mActivity, "global_lib_center_share_manager")));
                }
            } else {
                if (!userCenterOptions.contains(OPTIONS_SHARE_CREATE)) {
                    mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableId(mActivity, "global_common_center_share_create"), ResourceHelper.getString(mActivity, "global_lib_center_share_create")));
                }
            }
        }
        // 法律条款
        if (!userCenterOptions.contains(OPTIONS_LEGAL)) {
            mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableId(mActivity, "global_common_center_legal_item"), ResourceHelper.getString(mActivity, "global_lib_center_legal_item")));
        }
        // 帮助: shown when the config gives a help page
        if (!TextUtils.isEmpty(sessionManager.getHelpUrl())) {
            mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableId(mActivity, "global_common_center_help"), ResourceHelper.getString(mActivity, "global_lib_center_help")));
        }

        //设备管理、其他设置、年龄认证、补单、上传日志
        if (type != 18) {
            // Device management is also excluded for type 0.
            if (type != 0 && !userCenterOptions.contains(OPTIONS_DEVICE)) {
                mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableId(mActivity, "global_common_center_device_manager"), ResourceHelper.getString(mActivity, "global_lib_center_device_manager")));
            }

            if (!userCenterOptions.contains(OPTIONS_OTHER_SETING)) {
                mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableId(mActivity, "global_common_center_other_settings"), ResourceHelper.getString(mActivity, "global_lib_center_other_settings")));
            }

            // A new guest account can be made from any account; only a guest account can be deleted.
            if (!userCenterOptions.contains(OPTIONS_NEW_GUEST)) {
                mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableId(mActivity, "global_common_center_new_guest"), ResourceHelper.getString(mActivity, "global_lib_center_new_guest")));
            }
            if (type == 0 && !userCenterOptions.contains(OPTIONS_GUEST_DELETE)) {
                mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableId(mActivity, "global_common_center_guest_delete_item"), ResourceHelper.getString(mActivity, "global_lib_center_guest_delete")));
            }

            if (shouldShowAgeAuthenticityEntry(userCenterOptions)) {
                LogUtil.logDebug(TAG + "shouldShowAgeAuthenticityEntry");
                mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableId(mActivity, "global_common_center_age_authenticity"), ResourceHelper.getString(mActivity, "global_lib_user_center_age_authenticity_title")));
            }

            // Replenishment needs a non-null, non-empty list of reissue pay types.
            if (SdkSessionManager.getInstance().getReissuePayTypes() != null && !SdkSessionManager.getInstance().getReissuePayTypes().isEmpty()) {
                if (!userCenterOptions.contains(OPTIONS_replenishment)) {
                    mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableId(mActivity, "global_common_center_replenishment_item"), ResourceHelper.getString(mActivity, "global_lib_center_replenishment_item")));
                }
            }

            //上传日志
            if (SdkSessionManager.getInstance().getConfigBean().getUploadLogSwitch() == 1
                    && !TextUtils.isEmpty(SdkSessionManager.getInstance().getConfigBean().getUploadLogUrl())) {
                if (!userCenterOptions.contains(OPTIONS_LOG) && ActivitySdkManager.isSdkAvailable()) {
                    mFunctionBeans.add(new FunctionBean(ResourceHelper.getDrawableId(mActivity, "global_common_center_upload_log"), ResourceHelper.getString(mActivity, "global_lib_center_upload_log")));
                }
            }
        }
    }

    /**
     * True only when the cached flag is on and OPTIONS_AGE_AUTHENTICITY is not in the option list.
     */
    private boolean shouldShowAgeAuthenticityEntry(List<Integer> userCenterOptions) {
        boolean hasAgeOption = userCenterOptions.contains(OPTIONS_AGE_AUTHENTICITY);
        boolean shouldShow = isShowAgeAuthenticityEntry && !hasAgeOption;
        LogUtil.logDebug(TAG + "shouldShowAgeAuthenticityEntry isShowAgeAuthenticityEntry=" + isShowAgeAuthenticityEntry
                + " isHiddenByOption=" + hasAgeOption + " shouldShow=" + shouldShow);
        return shouldShow;
    }

    private boolean updateAgeAuthenticityCache(Bundle result) {
        // Acts only when the result carries the status key; otherwise it reports no change and
        // leaves the flag alone.
        if (result == null || !result.containsKey("extra_user_age_authenticity_status")) {
            return false;
        }
        boolean oldValue = isShowAgeAuthenticityEntry;
        UserAgeAuthenticityStatus status = result.getParcelable("extra_user_age_authenticity_status");
        // An explicit SHOW_AGE_AUTHENTICITY_ENTRY boolean in the result wins; without it, the
        // value is derived from the status through shouldShowPersonalCenterEntry.
        isShowAgeAuthenticityEntry = result.getBoolean(SHOW_AGE_AUTHENTICITY_ENTRY, UserAgeAuthenticityStatus.shouldShowPersonalCenterEntry(status));
        Bundle args = getArguments();
        if (args != null) {
            // Written back into the arguments so later pages given getArguments(), and any re-read
            // of the arguments, see the new value.
            args.putBoolean(SHOW_AGE_AUTHENTICITY_ENTRY, isShowAgeAuthenticityEntry);
            args.putParcelable("extra_user_age_authenticity_status", status);
        }
        // Returns true only when the visibility flips, e.g. false to true; an unchanged value does
        // not trigger a redraw.
        return oldValue != isShowAgeAuthenticityEntry;
    }

    private boolean updateWalletCache(Bundle result) {
        if (result == null || !result.containsKey(EXTRA_USER_CENTER_WALLET)) {
            return false;
        }
        // Change is judged by hasAsset alone. A new wallet object with the same asset state
        // returns false, while a null wallet counts as having no asset.
        boolean oldValue = mUserCenterWallet != null && mUserCenterWallet.hasAsset();
        mUserCenterWallet = result.getParcelable(EXTRA_USER_CENTER_WALLET);
        Bundle args = getArguments();
        if (args != null) {
            // Keeps the arguments in step with the cache, as the age method does.
            args.putParcelable(EXTRA_USER_CENTER_WALLET, mUserCenterWallet);
        }
        return oldValue != (mUserCenterWallet != null && mUserCenterWallet.hasAsset());
    }

    private void refreshTextView(final Context context) {
        // Sets the header title, button and logged-out texts once; the last two are also listed in
        // provideHotTextBindings.
        mSdkHeadTitleView.setTitleText(ResourceHelper.getString(context, "global_lib_center"));
        mBtnCenterChangeAccount.setText(ResourceHelper.getString(context, "global_lib_center_change_account"));
        mTvNotLogin.setText(ResourceHelper.getString(context, "global_lib_center_not_login"));

    }

    private void onClickQrLogin() {
        // With no session user the scan is not started at all.
        if (SdkSessionManager.getInstance().getUserInfo() == null) {
            return;
        }
        GamePlatform.scanQRCode(mActivity, new IGlobalSdkAPICallback.IQrScanResultCallback() {
            @Override
            public void onSuccess(String qrCode) {
                // Only a non-empty scan result goes on to the server existence check; an empty
                // result or a failure is only logged, and a cancel does nothing.
                if (!TextUtils.isEmpty(qrCode)) {
                    requestQrExist(qrCode);
                } else {
                    LogUtil.logError(TAG + "scan qr empty, invalid status");
                    //暂不处理
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.logError(TAG + code + msg);
            }

            @Override
            public void cancel() {
            }
        });

    }

    private void requestQrExist(final String qrCode) {
        // Asks the server whether the scanned code exists: exist equal to 1 opens
        // FragmentQrLoginConfirm with the code under "qr_result", any other value opens
        // FragmentQrRetryScan.
        ApiServiceManager2.checkLoginQrCode(mActivity, qrCode, new BaseUIObserver<GuestCodeExist>(mActivity) {
            @Override
            protected void onSuccess(GuestCodeExist data) {
                LogUtil.logDebug("---UIObserver---   requestQrExist success : " + data.toString());
                Bundle bundle = getPreviousBundle();
                if (data.getExist() == 1) {
                    //存在的情况
                    bundle.putString("qr_result", qrCode);
                    switchFragment(FragmentQrLoginConfirm.class, bundle);
                } else {
                    // 不存在情况
                    bundle.putString("qr_scan_error", ResourceHelper.getString(mActivity, "global_lib_qr_code_no_exist_tip"));
                    switchFragment(FragmentQrRetryScan.class, bundle);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMessage) {
                LogUtil.logError("---UIObserver---   requestQrExist onError : " + errorMessage);
                // Only errorCode -1 shows the prompt toast; other errors are just logged.
                if (errorCode == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                }
            }

            @Override
            protected String setTag() {
                return mActivity.toString();
            }
        });
    }

    /**
     * 处理功能项点击
     *
     * @param clickTag 被点击项的图片资源id
     */
    private void setOnItemClickAction(int clickTag) {
        //绑定
        if (clickTag == ResourceHelper.getDrawableId(mActivity, "global_common_center_bind_account")) {
            // Each check compares the tapped drawable id with one entry's icon, and the checks are
            // not chained with else, so each icon name must stay unique to one entry. The bind
            // page is opened from a callback given to BindFacade.ensureConfigThen and receives the
            // live arguments bundle.
            RecordRegistry.getSdkTracker().recordClickBindAccountButton();
            BindFacade.ensureConfigThen(mActivity, () -> switchFragment(FragmentAccountBind.class, getArguments()));
        }

        //apj设置
        if (clickTag == ResourceHelper.getDrawableId(mActivity, "global_common_center_apj_setting")) {
            //返回时在onResume中刷新界面
            refreshViewOnResume = true;
            // APJ settings open in a separate activity rather than through switchFragment, so no
            // fragment result comes back; the flag set just before makes onResume redraw instead.
            Intent loginPageIntent = ActivityPhone.getIntent(mActivity, FragmentAPJSettings.class, null);
            mActivity.startActivity(loginPageIntent);
        }

        //设备管理
        if (clickTag == ResourceHelper.getDrawableId(mActivity, "global_common_center_device_manager")) {
            RecordRegistry.getSdkTracker().recordClickDeviceButton();
            // The devices page is shared with share-code management; "share_code_manager" false
            // selects devices and true selects the share manager.
            Bundle args = getPreviousBundle();
            args.putBoolean("share_code_manager", false);
            switchFragment(FragmentDevicesManager.class, args);
        }
        //帮助
        if (clickTag == ResourceHelper.getDrawableId(mActivity, "global_common_center_help")) {
            RecordRegistry.getSdkTracker().recordClickHelpButton();
            if (!TextUtils.isEmpty(SdkSessionManager.getInstance().getHelpUrl())) {
                // The help URL gets the same html suffix resource as the legacy terms URL; an
                // empty help URL only shows the prompt toast.
                String url2 = SdkSessionManager.getInstance().getHelpUrl() + ResourceHelper.getString(mActivity, "global_lib_html_suffix");
                WebViewProxyActivity.openUrl(mActivity, url2, true);
            } else {
                ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
            }
        }
        //新增游客弹框
        if (clickTag == ResourceHelper.getDrawableId(mActivity, "global_common_center_new_guest")) {
            RecordRegistry.getSdkTracker().recordClickNewGuestButton();
            if (SdkSessionManager.getInstance().getUserInfo() != null) {
                // Type 0 goes to FragmentKeywordConfirm, every other type to FragmentCreateHint.
                if (Integer.parseInt(SdkSessionManager.getInstance().getUserInfo().getType()) == 0) {
                    switchFragment(FragmentKeywordConfirm.class, null);
                } else {
                    switchFragment(FragmentCreateHint.class, null);
                }
            }
        }
        //点击法律条款
        if (clickTag == ResourceHelper.getDrawableId(mActivity, "global_common_center_legal_item")) {
            RecordRegistry.getSdkTracker().recordClickTermsButton();
            openLegalTermsWithConfig();
        }
        //点击其他设置
        if (clickTag == ResourceHelper.getDrawableId(mActivity, "global_common_center_other_settings")) {
            RecordRegistry.getSdkTracker().recordClickOtherSettingsButton();
            switchFragment(FragmentOtherSettings.class, null);
        }

        if (clickTag == ResourceHelper.getDrawableId(mActivity, "global_common_center_share_create")) {
            switchFragment(FragmentShareCodeCreate.class, getArguments());
        }

        if (clickTag == ResourceHelper.getDrawableId(mActivity, "global_common_center_share_manager")) {
            RecordRegistry.getSdkTracker().recordClickOtherSettingsButton();
            Bundle bundle = getPreviousBundle();
            bundle.putBoolean("share_code_manager", true);
            switchFragment(FragmentDevicesManager.class, bundle);
        }

        if (clickTag == ResourceHelper.getDrawableId(mActivity, "global_common_center_guest_delete_item")) {
            if (SdkSessionManager.getInstance().getUserInfo() != null) {
                RecordRegistry.getSdkTracker().recordClickDeleteGuestButton(SdkSessionManager.getInstance().getUserInfo().getUid(), DeviceUtil.getCurrentDeviceId(mActivity));
                Bundle bundle = getPreviousBundle();
                // Passes "delete_type" 0 to the guest-delete hint page, after tracking the uid and
                // device id.
                bundle.putInt("delete_type", 0);
                switchFragment(FragmentGuestDeleteHint.class, bundle);
            }
        }
        if (clickTag == ResourceHelper.getDrawableId(mActivity, "global_common_center_pwd_setting")) {
            //密码设置
            if (SdkSessionManager.getInstance().getUserInfo() != null) {
                RecordRegistry.getSdkTracker().recordClickSetPasswordOnUserCenter(SdkSessionManager.getInstance().getUserInfo().getUid());
                switchFragment(FragmentPhoneResetPwd.class, getPreviousBundle());
            }
        }

        if (clickTag == ResourceHelper.getDrawableId(mActivity, "global_common_center_qr_login_item")) {
            // Tracks the QR tap with the snapshot user's uid before starting the scan flow.
            RecordRegistry.getSdkTracker().recordEventWithOptionalUid("clickQRCodeButton", mCurrentUserInfo.getUid());
            onClickQrLogin();
        }

        if (clickTag == ResourceHelper.getDrawableId(mActivity, "global_common_center_replenishment_item")) {
            switchFragment(FragmentPayReplenishment.class, getPreviousBundle());
        }

        //上传日志
        if (clickTag == ResourceHelper.getDrawableId(mActivity, "global_common_center_upload_log")) {
            String locale = LanguageUtil.toLocaleCode(LanguageUtil.resolveLocale(mActivity));
            // Same URL pattern as the dev-log icon but with the regular upload-log URL.
            String url = SdkSessionManager.getInstance().getConfigBean().getUploadLogUrl()
                    + "?lang=" + locale;
            ActivitySdkManager.openUrl(mActivity, url);
        }

        if (clickTag == ResourceHelper.getDrawableId(mActivity, "global_common_center_age_authenticity")) {
            switchFragment(FragmentUserAgeAuthenticity.class, getPreviousBundle());
        }
    }

    /**
     * The first call builds the grid: 2 columns in landscape and 1 in portrait, the adapter, one
     * spacing decoration and the click bridge. Later calls only pass the new list, so orientation
     * is read once and spacing is never added twice.
     */
    private void setRecycleView() {
        if (centerFunctionAdapter == null) {
            int spanCount = DeviceLayoutUtils.isLandscape(mActivity) ? 2 : 1;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, spanCount);
            mRvCenterFunction.setLayoutManager(gridLayoutManager);
            centerFunctionAdapter = new CenterFunctionAdapter(mActivity, mFunctionBeans);
            mRvCenterFunction.setAdapter(centerFunctionAdapter);
            // item间距6dp
            mRvCenterFunction.addItemDecoration(new SpaceItemDecoration(SizeUtil.dpToPx(6.0F)));
            centerFunctionAdapter.setOnItemClickListener(new CenterFunctionAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int clickTag) {
                    setOnItemClickAction(clickTag);
                }
            });
        } else {
            //刷新数据
            centerFunctionAdapter.updateFunctions(mFunctionBeans);
        }
    }

    private void setUserInfoView(final Context context) {
        // Re-evaluated on every refresh, unlike the enabled state set in initChangeAccount.
        boolean changeAccountForbidden = SdkSessionManager.getInstance().getOptions().contains(OPTIONS_CHANGE_ACCOUNT);
        mBtnCenterChangeAccount.setVisibility(changeAccountForbidden ? View.GONE : View.VISIBLE);
        // Logged out: the not-logged-in text is shown, and the hint id, the login group and the
        // wallet icon are hidden.
        if (mCurrentUserInfo == null) {
            mTvNotLogin.setVisibility(View.VISIBLE);
            mTvCenterHintId.setVisibility(View.GONE);
            mTvNotLogin.setText(ResourceHelper.getString(context, "global_lib_center_not_login"));
            mLoginGroup.setVisibility(View.GONE);
            mWalletEntry.setVisibility(View.GONE);
        } else {
            mTvNotLogin.setVisibility(View.GONE);
            mLoginGroup.setVisibility(View.VISIBLE);
            mTvCenterHintId.setVisibility(View.VISIBLE);
            // 用户信息
            mWalletEntry.setVisibility(mUserCenterWallet != null && mUserCenterWallet.hasAsset() ? View.VISIBLE : View.GONE);
            int type = Integer.parseInt(mCurrentUserInfo.getType());
            // The type icon is replaced only when ConvertUtil returns a non-empty name; otherwise
            // the previous image stays.
            if (!TextUtils.isEmpty(ConvertUtil.getTypeDrawableName(type))) {
                mImgCenterAccountType.setImageResource(ResourceHelper.getDrawableId(context, ConvertUtil.getTypeDrawableName(type)));
            }
            // Type 0 shows the fixed guest label; other types show the name, falling back to the
            // uid when the name is empty.
            if (type == 0) {
                mTvCenterName.setText(ResourceHelper.getString(context, "global_lib_guest"));
            } else {
                String name = TextUtils.isEmpty(mCurrentUserInfo.getName()) ? mCurrentUserInfo.getUid() : mCurrentUserInfo.getName();
                mTvCenterName.setText(name);
            }
            mTvCenterId.setText(mCurrentUserInfo.getUid());
            // The same bundled avatar drawable serves as placeholder and error image, and the
            // result is cropped to a circle.
            Glide.with(context).load(mCurrentUserInfo.getAvatar())
                    .apply(RequestOptions.errorOf(ResourceHelper.getDrawableId(mActivity, "global_common_center_avatar")))
                    .apply(RequestOptions.placeholderOf(ResourceHelper.getDrawableId(mActivity, "global_common_center_avatar")))
                    .apply(RequestOptions.circleCropTransform()).into(mImgCenterAvatar);
        }
    }

    @Override
    protected List<BaseLanguageFragment.HotTextBinding> provideHotTextBindings() {
        // Pairs the two views whose text comes straight from a string key with that key, for the
        // BaseLanguageFragment base class.
        List<BaseLanguageFragment.HotTextBinding> bindings = new ArrayList<>();
        bindings.add(BaseLanguageFragment.HotTextBinding.text(mTvNotLogin, "global_lib_center_not_login"));
        bindings.add(BaseLanguageFragment.HotTextBinding.text(mBtnCenterChangeAccount, "global_lib_center_change_account"));
        return bindings;
    }

    /**
     * One grid entry; the drawable id is both the shown icon and the tag that setOnItemClickAction
     * matches on taps.
     */
    public static class FunctionBean {
        String funcText;
        int functionImage;

        FunctionBean(int functionImage, String funcText) {
            this.functionImage = functionImage;
            this.funcText = funcText;
        }

        public String getFuncText() {
            return funcText;
        }

        public void setFuncText(String funcText) {
            this.funcText = funcText;
        }

        public int getFunctionImage() {
            return functionImage;
        }

        public void setFunctionImage(int functionImage) {
            this.functionImage = functionImage;
        }
    }

    /**
     * Adds spacing around grid items. Orientation is captured once in the constructor, matching
     * the column count chosen in setRecycleView.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;
        boolean isLandSpace;

        public SpaceItemDecoration(int space) {
            mSpace = space;
            isLandSpace = DeviceLayoutUtils.isLandscape(mActivity);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Portrait: the bottom gap is twice the space, so 6dp gives 12dp. Landscape: the
            // bottom gap stays at one space, and even adapter positions, the left column of the
            // 2-column grid, also get a right gap of one space between columns.
            outRect.bottom = mSpace;
            if (isLandSpace) {
                // 错开一列，保持item间距6dp
                if ((parent.getChildAdapterPosition(view) & 1) == 0) {
                    outRect.right = mSpace;
                }
                outRect.bottom = mSpace;
            } else {
                // 下间距保持12dp
                outRect.bottom = mSpace + mSpace;
            }
        }
    }
}
