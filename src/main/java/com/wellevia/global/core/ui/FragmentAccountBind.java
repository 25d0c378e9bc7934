/*
 * A Fragment that lists the account types the current user can bind, and lets them bind or unbind
 * each one. A tap on an unbound row starts a ThirdAssistPlatform flow or ThirdLoginManager
 * authorization; third-party tokens are then sent through ApiServiceManager2.bindGuestThird. A
 * tap on a bound row opens FragmentUnbindHint, whose confirmation returns through onFragmentResult
 * and calls unbindThird. Every success goes through processBindSuccess, which either
 * completes a pending login or updates the session, database and row states. The flags mFromGame,
 * isFromLoginView and gameLoginFinished make sure a game login started from the login page is
 * completed, failed or cancelled exactly once.
 */
package com.wellevia.global.core.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.exception.NativeLoginException;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.GlobalSDKPlatform.ILoginType;
import com.wellevia.global.core.adapter.BindListAdapter;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.ThirdInfo;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.db.DbManager;
import com.wellevia.global.core.internal.account.bind.facade.BindFacade;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.platform.core.BusinessPlatform;
import com.wellevia.global.core.platform.ThirdAssistPlatform;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.ui.base.NativeLoginResultListener;
import com.wellevia.global.core.utils.ConvertUtil;
import com.wellevia.global.core.utils.DeviceUtil;
import com.wellevia.global.login.LoginCallback;
import com.wellevia.global.login.ThirdLoginManager;
import com.wellevia.global.login.ThirdLoginResult;

import java.util.ArrayList;
import java.util.List;

public class FragmentAccountBind extends BaseLanguageFragment {

    /**
     * Action codes read by recordBindEvent for types 24 and 25: 1 maps to bindSuccess, 2 to
     * bindFail with the auth-fail message, and 3 to bindFail with the auth-cancel message.
     */
    private static final int RECORD_ACTION_SUC = 1;
    private static final int RECORD_ACTION_FAIELD = 2;
    private static final int RECORD_ACTION_CANCEL = 3;
    public static final String TAG = "---FragmentAccountBind---";
    public static final String FROM_OPEN_LOGIN = "from_open_login";
    /**
     * Key in a child fragment's result bundle; when it is true, onFragmentResult starts the unbind
     * for the type saved in onClickUnbindType.
     */
    public static final String CONFIRM_UNBIND = "confirm_unbind";
    public static final String FROM_JS_CALL = "from_js_call";
    public static final String FROM_INTERFACE_CALL = "from_interface_call";
    /**
     * When thirdUnbind fails with this code, the page is left through goBackByType instead of just
     * being logged.
     */
    private static final int ERROR_GUEST_EXIST = 20028;

    /**
     * These views are matched to the layout from getLayoutId by the id names in their annotations,
     * and setViews uses them right after super.onInitView.
     */
    @ViewMapping(str_ID = "global_account_bind_list", type = "id")
    private RecyclerView mRecyclerView;

    @ViewMapping(str_ID = "global_account_bind_header", type = "id")
    private SdkHeadTitleView mHeadTitleView;

    @ViewMapping(str_ID = "global_account_bind_hint", type = "id")
    private TextView mBindHintText;

    /**
     * The adapter is given the same list instance as mBindDatas, so row insertions, removals and
     * applyBindState changes show after notifyDataSetChanged.
     */
    private BindListAdapter mAdapter;
    private UserInfo mUserInfo;

    /**
     * Indexed directly by the adapter position passed to onClickItem, so its order must match what
     * the adapter shows.
     */
    private List<BindListAdapter.BindData> mBindDatas;

    /**
     * Set on every bound-row tap, before the canBind check, and read later when the unbind hint is
     * confirmed; it stays -1 until a bound row is tapped.
     */
    private int onClickUnbindType = -1;

    // 返回时是否刷新用户中心
    private boolean isRefresh;
    // 是否从登录页进入
    private boolean isFromLoginView;
    /**
     * Checked first in goBackByType, ahead of the login-view case: it fires the session's
     * bind-close callback and then closes the page.
     */
    private boolean isFromInterfaceCall;
    /**
     * Together with isFromLoginView, marks this page as part of a game login flow, where cancel
     * and failure end the login through finishGameLoginBinding.
     */
    private boolean mFromGame;
    /**
     * 从登录页进入时的绑定次数（绑定加一，解绑减一），初始值为0
     */
    private int bindNum = 0;
    /**
     * Login result carried in from the caller; on back with no net binds, it is used to complete
     * the login.
     */
    private LoginBean mLoginBeanFromBindHint;
    /**
     * Set once the game login has been completed, failed or cancelled. After that,
     * processBindSuccess, thirdBind and goBackByType do nothing, and finishGameLoginBinding
     * returns true, so the outcome is reported only once.
     */
    private boolean gameLoginFinished;
    /**
     * 当前登录类型不在可绑定列表中时加入列表的条目，只能支持解绑
     */
    private BindListAdapter.BindData unsupportedBindableDat = null;

    @Override
    protected String getLayoutId() {
        return "global_fragment_account_bind_view";
    }

    /**
     * With no arguments, all entry flags stay false and the page acts as a normal account page.
     * mUserInfo is a snapshot of the session user and is replaced after a non-login-view bind.
     */
    @Override
    protected void onInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromLoginView = bundle.getBoolean(FROM_OPEN_LOGIN, false);
            mFromGame = bundle.getBoolean("login_from_game", false);
            mLoginBeanFromBindHint = bundle.getParcelable("bind_hint_loginbean");
            isFromInterfaceCall = bundle.getBoolean(FROM_INTERFACE_CALL, false);
        }
        mUserInfo = SdkSessionManager.getInstance().getUserInfo();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setViews();
    }

    /**
     * Binds the hint text to the same string key that initResourcesView sets directly.
     */
    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> bindings = new ArrayList<>();
        bindings.add(HotTextBinding.text(mBindHintText, "global_lib_account_bind_hint"));
        return bindings;
    }

    @Override
    public void onBackPressed() {
        goBackByType();
    }

    /**
     * The list is redrawn after any child fragment returns, because a child such as the
     * migrate-code page may have changed bind state. Only an explicit confirmation goes on to
     * unbind.
     */
    @Override
    protected void onFragmentResult(Bundle bundle) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (bundle != null && bundle.getBoolean(CONFIRM_UNBIND, false)) {
            thirdUnbind(onClickUnbindType);
        }
    }

    private void setViews() {
        mHeadTitleView.setLeftVisibility(View.VISIBLE);
        // Only the back arrow acts; it takes the same path as the system back key, and the close
        // action is left empty.
        mHeadTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {

            @Override
            public void clickNavBack() {
                goBackByType();
            }

            @Override
            public void clickNavClose() {

            }
        });
        mBindDatas = BindListAdapter.buildBindList(mActivity, SdkSessionManager.getInstance().getBindTypes());
        LogUtil.logDebug(TAG + "mBindDatas : " + mBindDatas);

        // Must run before the adapter is built, so that an inserted row at index 0 is part of the
        // first layout. It also closes the page when there is no session user.
        checkAccountBindable(mBindDatas);

        mAdapter = new BindListAdapter(mActivity, mBindDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        // The adapter's isBind flag means the row is already bound, so true goes to the unbind
        // handler and false to the bind handler.
        mAdapter.setBindListener((v, position, isBind) -> onClickItem(position, isBind));
        initResourcesView(mActivity);
        // 记录账户管理事件
        RecordRegistry.getSdkTracker().recordShowBindView();
    }

    private void onClickItem(int position, boolean isBind) {
        if (isBind) {
            onClickUnBindTypeItem(position);
        } else {
            onClickBindTypeItem(position);
        }
    }

    /**
     * 包括telphone/email 比如三方类型的CR/GP等
     */
    private void onClickBindTypeItem(int position) {
        // Types 7, 8 and 26 use ThirdAssistPlatform flows that return a LoginBean, and 13 opens
        // FragmentSetMigrateCode. Every other type goes through third-party authorization after
        // ConvertUtil.serverToClient converts it.
        final BindListAdapter.BindData bindData = mBindDatas.get(position);
        int bindType = bindData.bindType;
        if (bindType == 7) {
            ThirdAssistPlatform.startPhoneRegisterTransparent(mActivity, new NativeLoginResultListener<LoginBean>() {
                @Override
                public void onSuccess(LoginBean loginBean) {
                    LogUtil.logError(TAG + "phone bind onSuccess");
                    processBindSuccess(loginBean, true);
                    recordBindEvent(7, "success", RECORD_ACTION_SUC);
                }

                @Override
                public void onCancel() {
                    // In game-login mode, a cancel ends the login and no cancel event is recorded;
                    // otherwise only the event is logged and the page stays open.
                    if (finishGameLoginBinding(true, 0, null)) {
                        return;
                    }
                    LogUtil.logError(TAG + "phone bind onCancel");
                    recordBindEvent(7, "failed", RECORD_ACTION_CANCEL);
                }

                @Override
                public void onLoginFail(int code, String message) {
                    // The boolean result is ignored, so outside game-login mode a failure from
                    // this flow shows nothing to the user.
                    finishGameLoginBinding(false, code, message);
                }
            });
        } else if (bindType == 8) {
            ThirdAssistPlatform.startEmailRegister(mActivity, new NativeLoginResultListener<LoginBean>() {
                @Override
                public void onSuccess(LoginBean loginBean) {
                    LogUtil.logError(TAG + "email bind onSuccess");
                    processBindSuccess(loginBean, true);
                    recordBindEvent(8, "success", RECORD_ACTION_SUC);
                }

                @Override
                public void onCancel() {
                    if (finishGameLoginBinding(true, 0, null)) {
                        return;
                    }
                    LogUtil.logError(TAG + "email bind onCancel");
                    recordBindEvent(8, "failed", RECORD_ACTION_CANCEL);
                }

                @Override
                public void onLoginFail(int code, String message) {
                    finishGameLoginBinding(false, code, message);
                }
            });
        } else if (bindType == 13) {
            RecordRegistry.getSdkTracker().recordClickSetMigrateCodeButton();
            switchFragment(FragmentSetMigrateCode.class, null);
        } else if (bindType == 26) {
            // guest
            ThirdAssistPlatform.startGuestPasswordReset(mActivity, new NativeLoginResultListener<LoginBean>() {

                @Override
                public void onSuccess(LoginBean loginBean) {
                    LogUtil.logWarn(TAG + "guest bind onSuccess");
                    processBindSuccess(loginBean, true);
                    recordBindEvent(26, "success", RECORD_ACTION_SUC);
                }

                @Override
                public void onCancel() {
                    if (finishGameLoginBinding(true, 0, null)) {
                        return;
                    }
                    LogUtil.logWarn(TAG + "guest bind onCancel");
                    recordBindEvent(26, "cancel", RECORD_ACTION_CANCEL);
                }

                @Override
                public void onLoginFail(int code, String errMsg) {
                    finishGameLoginBinding(false, code, errMsg);
                }
            });
        } else {
            // For types 24 and 25 this logs only the opening of the binding view; the bind result
            // is recorded later by thirdAuth's callbacks and thirdBind.
            recordBindEvents(bindType);
            thirdAuth(ConvertUtil.toLoginTypeName(bindData.bindType));
        }
    }

    /**
     * 解绑类型的行为，比如cr解绑，gp解绑
     */
    private void onClickUnBindTypeItem(int position) {
        BindListAdapter.BindData bindData = mBindDatas.get(position);
        onClickUnbindType = bindData.bindType;

        // When BindFacade refuses the type, the tap is ignored, but onClickUnbindType has already
        // been updated.
        if (!BindFacade.canBind(onClickUnbindType)) {
            return;
        }
        // A bound type 26 row runs the same password-reset flow as the unbound row, and its
        // success is treated as a bind (isBind true), not an unbind.
        if (onClickUnbindType == 26) {
            ThirdAssistPlatform.startGuestPasswordReset(mActivity, new NativeLoginResultListener<LoginBean>() {

                @Override
                public void onSuccess(LoginBean loginBean) {
                    LogUtil.logWarn(TAG + "guest bind onSuccess");
                    processBindSuccess(loginBean, true);
                    recordBindEvent(26, "success", RECORD_ACTION_SUC);
                }

                @Override
                public void onCancel() {
                    if (finishGameLoginBinding(true, 0, null)) {
                        return;
                    }
                    LogUtil.logWarn(TAG + "guest bind onCancel");
                    recordBindEvent(26, "cancel", RECORD_ACTION_CANCEL);
                }

                @Override
                public void onLoginFail(int code, String errMsg) {
                    if (finishGameLoginBinding(false, code, errMsg)) {
                        return;
                    }
                    LogUtil.logWarn(TAG + "guest bind error" + code + " " + errMsg);
                }
            });
        } else {
            // For other types, the unbind is confirmed in FragmentUnbindHint. The unique flag is
            // true when the user has exactly one third-party account, and confirmation comes back
            // through onFragmentResult with CONFIRM_UNBIND.
            boolean isUniqueThird = false;
            List<UserInfo.ThirdUser> thirdUsers = mUserInfo.getThirdUsers();
            if (thirdUsers != null && thirdUsers.size() == 1) {
                isUniqueThird = true;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("unique_third_unbind", isUniqueThird);
            bundle.putInt("third_unbind_type", onClickUnbindType);
            switchFragment(FragmentUnbindHint.class, bundle);
        }
    }

    /**
     * The toast is shown before the uid check, so a bean with an empty uid gives the success toast
     * but changes no state. From the login page, the bean goes to the login completion path and
     * the session is not written here. Otherwise, the session and database are updated and
     * isRefresh is set so the user center reloads on return.
     */
    private void processBindSuccess(LoginBean loginBean, boolean isBind) {
        // 如果从游戏登录流程来的绑定页，那么无论结果怎样，都应当不处理
        if (mFromGame && isFromLoginView && gameLoginFinished) {
            return;
        }
        if (isBind) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_bind_success_hint"));
        } else {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_unbind_success_hint"));
        }
        if (TextUtils.isEmpty(loginBean.getUid())) {
            LogUtil.logDebug(TAG + "processBindSuccess uid is null");
            return;
        }
        if (isFromLoginView) {
            if (isBind) {
                // A bind adds one and an unbind takes one away; goBackByType uses the total to
                // decide whether a login still needs completing.
                bindNum++;
            } else {
                bindNum--;
            }
            LogUtil.logDebug(TAG + "isFromLoginView and bindNum =" + bindNum);
            // Passes false, so outside game mode the page stays open for more binds after the
            // login is completed.
            callLoginSuccess(loginBean, false);
        } else {
            isRefresh = true;
            // 现有逻辑：其他页面直接触发的绑定，绑定成功修改数据
            SdkSessionManager.getInstance().setLoginInfo(loginBean);
            // Re-read so that later thirdBind and thirdUnbind calls send the token and uid from
            // the updated session.
            mUserInfo = SdkSessionManager.getInstance().getUserInfo();
            DbManager.getInstance().saveAccount(loginBean);

        }
        // Row states are recomputed from the session's third-party users, not from the bean
        // directly.
        refreshBindView();
    }

    /**
     * With no mUserInfo, nothing is sent and no result event is recorded, so authorization success
     * is silently dropped.
     */
    private void thirdBind(final int thirdType, ThirdInfo info) {
        // 如果从游戏登录流程来的绑定页，那么无论结果怎样，都应当不处理
        if (mFromGame && isFromLoginView && gameLoginFinished) {
            return;
        }

        if (mUserInfo != null) {
            String token = mUserInfo.getToken();
            String uid = mUserInfo.getUid();
            // The server call sends the current token and uid along with the converted third-party
            // credentials; setTag gives the observer this fragment's toString as its tag.
            ApiServiceManager2.bindGuestThird(mActivity, token, uid, thirdType, info, new BaseUIObserver<LoginBean>(mActivity) {
                @Override
                protected void onSuccess(LoginBean response) {
                    recordBindEvent(thirdType, "success", RECORD_ACTION_SUC);
                    LogUtil.logDebug("---UIObserver---   onSuccess : " + response.toString());
                    processBindSuccess(response, true);
                }

                @Override
                protected void onError(int errCode, String errorMsg) {
                    if (finishGameLoginBinding(false, errCode, errorMsg)) {
                        return;
                    }
                    recordBindEvent(thirdType, "failed", RECORD_ACTION_FAIELD);
                    LogUtil.logError("---UIObserver---    errorMsg : " + errorMsg);
                    // In this file -1 is handled as a network error and shown as a toast; other
                    // codes are only logged and recorded as failures.
                    if (errCode == -1) {
                        ToastUtil.showShort(ResourceHelper.getString(FragmentAccountBind.this.mActivity, "global_lib_net_error_hint"));
                    }
                }

                @Override
                protected String setTag() {
                    return FragmentAccountBind.this.toString();
                }
            });
        }
    }

    /**
     * The unbind-click event is recorded before the request, using the same mUserInfo whose token
     * and uid are sent.
     */
    private void thirdUnbind(int type) {
        if (mUserInfo != null) {
            recordUnBindEvent(type);
            ApiServiceManager2.unbindThird(mActivity, type, mUserInfo.getToken(), mUserInfo.getUid(), new BaseUIObserver<LoginBean>(mActivity) {
                @Override
                protected void onSuccess(LoginBean response) {
                    LogUtil.logDebug("---UIObserver---   thirdUnbind onSuccess : " + response.toString());
                    recordUnBindResult(type, true);
                    // The inserted row is removed before processBindSuccess reapplies the bind
                    // state, so it no longer shows after the list is refreshed.
                    if (unsupportedBindableDat != null) {
                        LogUtil.logDebug("---UIObserver---   thirdUnbind remove unsupportedBindableDat: " + unsupportedBindableDat.toString());
                        mBindDatas.remove(unsupportedBindableDat);
                    }

                    processBindSuccess(response, false);
                }

                @Override
                protected void onError(int errCode, String errorMsg) {
                    if (finishGameLoginBinding(false, errCode, errorMsg)) {
                        return;
                    }
                    LogUtil.logError("---UIObserver---   thirdUnbind errorMsg : " + errorMsg);
                    recordUnBindResult(type, false);
                    if (errCode == -1) {
                        ToastUtil.showShort(ResourceHelper.getString(FragmentAccountBind.this.mActivity, "global_lib_net_error_hint"));
                    } else if (errCode == ERROR_GUEST_EXIST) {
                        goBackByType();
                    }
                }

                @Override
                protected String setTag() {
                    return FragmentAccountBind.this.toString();
                }
            });
        } else {
            LogUtil.logDebug(TAG + "thirdUnbind : mUserInfo=null");
        }
    }

    /**
     * Reads the uid from mUserInfo, so it may only be called when mUserInfo is non-null, as
     * thirdUnbind ensures.
     */
    private void recordUnBindEvent(int type) {
        String eventCode = ConvertUtil.toLoginTypeName(type);
        RecordRegistry.getSdkTracker().recordClickUnbindThirdButton(mUserInfo.getUid(), DeviceUtil.getCurrentDeviceId(mActivity), eventCode);
    }

    /**
     * Only types 24 and 25 are reported, and both branches build the same event; a failure carries
     * the third-party auth-fail message. All other types record nothing here.
     */
    private void recordUnBindResult(int type, boolean isSuc) {
        if (type == 24) {
            UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
            if (userInfo == null) {
                LogUtil.logError(TAG + "recordUnBindResult userInfo is null");
                return;
            }
            String uid = userInfo.getUid();
            String eventName = null;
            String msg = null;
            if (isSuc) {
                eventName = "unbindSuccess";
            } else {
                eventName = "unbindFail";
                msg = ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message;
            }
            String platType = ConvertUtil.toLoginTypeName(type);
            RecordRegistry.getSdkTracker().recordEventWithErrorAndType(eventName, uid, msg, platType);
        } else if (type == 25) {
            UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
            if (userInfo == null) {
                LogUtil.logError(TAG + "recordUnBindResult userInfo is null");
                return;
            }
            String uid = userInfo.getUid();
            String eventName = null;
            String msg = null;
            if (isSuc) {
                eventName = "unbindSuccess";
            } else {
                eventName = "unbindFail";
                msg = ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message;
            }
            String platType = ConvertUtil.toLoginTypeName(type);
            RecordRegistry.getSdkTracker().recordEventWithErrorAndType(eventName, uid, msg, platType);
        }
    }

    /**
     * The type is the client-side string; every callback converts it back with clientToServer for
     * events and for the server bind call.
     */
    private void thirdAuth(final String type) {

        ThirdLoginManager.getInstance().bind(mActivity, type, new LoginCallback() {
            @Override
            public void onLoginCancel() {
                if (finishGameLoginBinding(true, 0, null)) {
                    return;
                }
                LogUtil.logDebug(TAG  + "onLoginCancel : ");
                recordBindEvent(ConvertUtil.clientToServer(type), "failed", RECORD_ACTION_CANCEL);
                ToastUtil.showShort(ResourceHelper.getString(FragmentAccountBind.this.mActivity, "global_lib_bind_cancel_hint"));
            }

            @Override
            public void onLoginFail(@NonNull Throwable e) {
                String msg = e.getMessage();
                LogUtil.logError(TAG  + "onLoginFail : " + msg);
                recordBindEvent(ConvertUtil.clientToServer(type), "failed", RECORD_ACTION_FAIELD);
                // A NativeLoginException keeps its own message; any other throwable is replaced by
                // the localized authorization-failure text. The same message goes either to the
                // game-login failure path or to a toast.
                if (e instanceof NativeLoginException) {
                    msg = e.getMessage();
                } else {
                    msg = ResourceHelper.getString(FragmentAccountBind.this.mActivity, "global_lib_authority_fail");
                }
                // Unlike cancel, the failure event is recorded before game-login mode is checked,
                // so it is logged in both modes.
                if (finishGameLoginBinding(false, ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.code, msg)) {
                    return;
                }
                ToastUtil.showShort(msg);
            }

            @Override
            public void onLoginSuccess(ThirdLoginResult thirdLoginResult) {
                LogUtil.logDebug(TAG  + "onLoginSuccess : " + type);
                // Authorization success only starts the server bind; the page changes only after
                // thirdBind's onSuccess.
                thirdBind(ConvertUtil.clientToServer(type), ConvertUtil.toThirdInfo(thirdLoginResult)) ;
            }
        });
    }

    private void initResourcesView(Context context) {
        mHeadTitleView.setTitleText(ResourceHelper.getString(context, "global_lib_account_bind_title"));
        mBindHintText.setText(ResourceHelper.getString(context, "global_lib_account_bind_hint"));
    }

    /**
     * The gate checks the local snapshot, but the third-party list is read fresh from the session,
     * which may have changed since the snapshot.
     */
    private void refreshBindView() {
        if (mUserInfo != null) {
            List<UserInfo.ThirdUser> thirdInfoList = SdkSessionManager.getInstance().getUserInfo().getThirdUsers();
            BindListAdapter.applyBindState(thirdInfoList, mBindDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param thridKind server登录类型
     */
    private void recordBindEvents(int thridKind) {
        // 记录绑定事件
        if (thridKind == 24) {
            RecordRegistry.getSdkTracker().recordEventWithErrorAndType(ConvertUtil.getEventName(thridKind), mUserInfo.getUid(), null, null);
        } else if (thridKind == 25) {
            RecordRegistry.getSdkTracker().recordEventWithOptionalUid("openCRBindingView", mUserInfo.getUid());
            RecordRegistry.getSdkTracker().recordEventWithErrorAndType(ConvertUtil.getEventName(thridKind), mUserInfo.getUid(), null, null);
        }
    }

    /**
     * @param thridKind  服务器登录类型
     * @param bindResult 绑定结果
     * @param actionType 绑定动作：1:绑定成功, 2：绑定失败, 3: 取消绑定
     */
    private void recordBindEvent(int thridKind, String bindResult, int actionType) {
        // Types 24 and 25 use third-party events keyed by the action code; all others send the
        // plain result string. For example, recordBindEvent(8, "success", 1) becomes
        // trackBindResult(getEventName(8), "success").
        if (thridKind == 24 || thridKind == 25) {
            UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
            if (userInfo == null) {
                LogUtil.logError(TAG + "recordBindEvent userInfo is null");
                return;
            }
            String uid = userInfo.getUid();
            String eventName = null;
            String msg = null;
            if (actionType == RECORD_ACTION_SUC) {
                eventName = "bindSuccess";
            } else if (actionType == RECORD_ACTION_FAIELD) {
                eventName = "bindFail";
                msg = ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message;
            } else if (actionType == RECORD_ACTION_CANCEL) {
                eventName = "bindFail";
                msg = ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL.message;
            }
            String platType = ConvertUtil.toLoginTypeName(thridKind);
            RecordRegistry.getSdkTracker().recordEventWithErrorAndType(eventName, uid, msg, platType);
        } else {
            RecordRegistry.getSdkTracker().recordResultEvent(ConvertUtil.getEventName(thridKind), bindResult);
        }
    }

    /**
     * The result reuses the bundle from getPreviousBundle. isExistGuestCode is added only when
     * BindFacade.isKgUnbind is true and the user type string is "0".
     */
    private void goBackAndCallOnActivityResult() {
        Bundle result = getPreviousBundle();
        result.putBoolean("user_center_need_refresh", isRefresh);
        if (BindFacade.isKgUnbind() && String.valueOf(0).equals(mUserInfo.getType())) {
            result.putBoolean("isExistGuestCode", true);
        }
        goBack(result);
    }

    /**
     * There are three ways out: a bind-close callback for interface callers, login completion for
     * the login page, or a result bundle for the previous page. In game-login mode, once the login
     * has ended, back is ignored.
     */
    private void goBackByType() {
        // 如果从游戏登录流程来的绑定页，那么无论结果怎样，都应当不处理
        if (mFromGame && isFromLoginView && gameLoginFinished) {
            return;
        }
        if (isFromInterfaceCall) {
            if (SdkSessionManager.getInstance().getBindCloseCallback() != null) {
                UserInfo info = BusinessPlatform.getUserInfo(mActivity);
                SdkSessionManager.getInstance().getBindCloseCallback().onBindClose(info);
                LogUtil.logDebug(TAG + "isFromInterfaceCall userInfo=" + info.toString());
            } else {
                LogUtil.logDebug(TAG + "isFromInterfaceCall no callback");
            }
            finishSelf();
        } else if (isFromLoginView) {
            if (mLoginBeanFromBindHint != null) {
                // Example: entered from the login page and bound once, so bindNum is 1 and the
                // page only finishes, because processBindSuccess already completed the login. With
                // bindNum 0, prompt type 2 returns to the previous page, and any other type
                // completes the login with the passed-in bean.
                int bindType = SdkSessionManager.getInstance().getGuestBindPromptType();
                if (bindNum > 0) {
                    // 表示已经操作绑定，不需要再弹出游戏，可能用户在绑定页绑定了多个账号
                    finishSelf();
                } else {
                    if (bindType == 2) {
                        goBack();
                    } else {
                        callLoginSuccess(mLoginBeanFromBindHint, true);
                    }
                }
            } else {
                finishSelf();
                LogUtil.logError(TAG + "isFromLoginView and mLoginBeanFromBindHint==null should not happen");
            }
        } else {
            goBackAndCallOnActivityResult();
        }
    }

    /**
     * 登录绑定流程，绑定失败或者取消绑定时，走到这里的原因是从游戏来的登录流程要走游戏登录的一套流程收尾
     * @return 如果是，则结束绑定页流程
     */
    private boolean finishGameLoginBinding(boolean isCancel, int errorCode, String errorMsg) {
        // Returns true when game-login mode has handled the event, and callers then skip their own
        // handling. Outside that mode it returns false and changes nothing.
        if (mFromGame && isFromLoginView) {
            // 不能重复处理
            if (gameLoginFinished) {
                return true;
            }
            // A network error (-1) returns true without setting gameLoginFinished, so the user can
            // retry and a later cancel or failure can still end the login.
            if (!isCancel && errorCode == -1) {
                // 网络错误时，不回调失败，提示toast，让用户继续操作
                ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_net_error_hint"));
                return true;
            }
            // Set before the session is cleared and listeners are told, so any re-entrant call is
            // dropped by the check above.
            gameLoginFinished = true;
            // 清除临时登录数据
            SdkSessionManager.getInstance().cleanForLogout(mActivity);
            if (isCancel) {
                LoginPostProcessFlow.notifyLoginCancel(mActivity);
            } else {
                LoginPostProcessFlow.notifyLoginFailure(mActivity, errorCode, errorMsg);
            }
            return true;
        }
        return false;
    }

    /**
     * In game mode this runs only once, and it always closes the page. Outside game mode, the page
     * closes only when the caller asks for it.
     */
    private void callLoginSuccess(LoginBean loginBean, boolean finishSelf) {
        if (mFromGame) {
            if (gameLoginFinished) {
                return;
            }
            gameLoginFinished = true;
        }
        LoginPostProcessFlow.completeLogin(mActivity, loginBean);
        if (mFromGame || finishSelf) {
            finishSelf();
        }
    }

    /**
     * 当前登录类型不在可绑定列表中时，将其加入列表，只能解绑
     */
    private void checkAccountBindable(List<BindListAdapter.BindData> bindDataList) {
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.logError(TAG + "checkAccountBindable userInfo is null");
            finishSelf();
            return;
        }
        // Integer.parseInt is used on the session type, so the type must be a numeric string.
        // Types 18 and 0 are never added as extra rows.
        int loginType = Integer.parseInt(userInfo.getType());
        if (loginType != ILoginType.SHARE_CODE && loginType != ILoginType.GUEST) {
            BindListAdapter.BindData bindData = new BindListAdapter.BindData();
            bindData.bindType = loginType;
            // The probe row has only bindType set when it is compared by contains, so it depends
            // on BindData's equality with fully built rows.
            if (!bindDataList.contains(bindData)) {
                LogUtil.logDebug(TAG + "mBindDatas don't contain current login type " + loginType);
                // 不支持绑定该类型帐号
                bindData.typeDrawableId = ResourceHelper.getDrawableId(mActivity, ConvertUtil.getTypeDrawableName(loginType));
                bindData.typeText = ResourceHelper.getString(mActivity, ConvertUtil.getBindTypeTextName(loginType));
                //只能支持解绑
                bindData.isBind = true;
                unsupportedBindableDat = bindData;
                bindDataList.add(0, bindData);
            } else {
                unsupportedBindableDat = null;
            }
        }
    }
}
