/*
 * Builds a settings list of up to two entries, delete account and a push-notification switch, and
 * handles their taps and switch changes. Turning the switch off, or turning it on when the session
 * has no push terms text, calls the server directly through updatePushState. Turning it on when
 * terms text exists opens FragmentNotificationAgreeHint first. Each switch change stores a
 * RollCheckStateListener that can flip that same button back. It runs when the server call fails
 * or when the terms page returns NOTIFICATION_STATE_ROLL, and needProcessCheckChange is cleared
 * around the flip so it is not handled as a new change.
 */
package com.wellevia.global.core.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.DateUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.adapter.OtherSettingsAdapter;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.observer.RegisterGlobalPushObserver;
import com.wellevia.global.core.platform.NotificationAssistPlatform;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * notes: 其他设置界面  目前实现的是（1.删除账号，2.控制消息推送开关）
 */
public class FragmentOtherSettings extends BaseLanguageFragment {

    public static final String TAG = "FragmentOtherSettings";
    @ViewMapping(str_ID = "global_other_settings_list", type = "id")
    RecyclerView mRecyclerView;

    @ViewMapping(str_ID = "global_other_settings_header", type = "id")
    SdkHeadTitleView mHeaderView; // 标题

    private OtherSettingsAdapter mOtherSettingsAdapter;
    private List<OtherSettingsAdapter.SettingData> mSettingDatas; // recycleView的data
    /**
     * True except while a rollback is running, when the change caused by the programmatic
     * setChecked must not start another update.
     */
    private boolean needProcessCheckChange = true; // 是否需要处理check的改变事件

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        return Collections.emptyList();
    }

    @Override
    protected String getLayoutId() {
        return "global_fragment_other_settings_view";
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setViews();
    }


    private void setViews() {

        RecordRegistry.getSdkTracker().recordOpenOtherSettingsView();
        mHeaderView.setTitleText(ResourceHelper.getString(mActivity, "global_lib_center_other_settings"));
        mHeaderView.setLeftVisibility(View.VISIBLE);
        mHeaderView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavClose() {
            }

            @Override
            public void clickNavBack() {
                goBack();
            }
        });

        initRecyclerViewData();
        mOtherSettingsAdapter = new OtherSettingsAdapter(mActivity, mSettingDatas);
        // The switch starts from the stored push state and defaults to on when nothing has been
        // stored.
        mOtherSettingsAdapter.setSwitchOn(SpUtil.getBoolean(mActivity, "preference_param_settings_push_state", true));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mOtherSettingsAdapter);
        mOtherSettingsAdapter.setClickListener(new OtherSettingsAdapter.OnSettingClickListener() {
            @Override
            public void onClickItem(View v, int pos) {
                onClickSettingItem(pos);
            }
        });

        mOtherSettingsAdapter.setCheckChangedListener(new OtherSettingsAdapter.OnCheckChangedListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onNotificationCheckChanged(buttonView, isChecked);
            }
        });

    }

    /**
     * 初始化recycler的data
     */
    private void initRecyclerViewData() {
        mSettingDatas = new ArrayList<>();

        // With no user info, the method returns early and the adapter receives an empty list.
        UserInfo mUserInfo = SdkSessionManager.getInstance().getUserInfo();
        if (mUserInfo == null) {
            LogUtil.logError("FragmentOtherSettingsinitRecyclerViewData userInfo is null");
            return;
        }

        // 类型为18的账号不显示删除账号
        if (Integer.parseInt(mUserInfo.getType()) != 18) {
            // onClickSettingItem recognizes this entry by comparing the item's id with this same
            // drawable id.
            OtherSettingsAdapter.SettingData data = new OtherSettingsAdapter.SettingData(ResourceHelper.getDrawableId(mActivity, "global_common_account_delete"),
                    ResourceHelper.getString(mActivity, "global_lib_other_setting_delete"));
            mSettingDatas.add(data);
        }

        // 有角色信息且推送可用时，才显示推送的开关
        if (SdkSessionManager.getInstance().getRoleInfo() != null && NotificationAssistPlatform.isServerPushEnabled()) {
            OtherSettingsAdapter.SettingData data = new OtherSettingsAdapter.SettingData(ResourceHelper.getDrawableId(mActivity, "global_common_account_notification"),
                    ResourceHelper.getString(mActivity, "global_lib_other_settings_notification"), 1);
            // The order of entries sets the positions: with both entries present, delete is at 0
            // and push at 1; when the account type hides delete, push is at 0.
            mSettingDatas.add(data);
        }
    }

    /**
     * 处理点击某个setting的事件
     */
    private void onClickSettingItem(int pos) {
        // 点击删除账号
        if (mSettingDatas.get(pos).typeImgId == ResourceHelper.getDrawableId(mActivity, "global_common_account_delete")) {
            // Taps on the push entry do not match this check and do nothing here; its switch goes
            // through the check-change listener.
            showDeleteEnsureView();
            RecordRegistry.getSdkTracker().recordClickDeleteAccountOnOtherSettingsView();
        }
    }

    /**
     * 跳转到删除帐号确认页
     */
    private void showDeleteEnsureView() {
        // Opens the keyword confirm page in DELETE_ACCOUNT mode; this class does not start the
        // deletion itself.
        Bundle bundle = FragmentKeywordConfirm.createArguments(FragmentKeywordConfirm.ConfirmMode.DELETE_ACCOUNT);
        switchFragment(FragmentKeywordConfirm.class, bundle);
    }

    /**
     * 处理推送状态改变。
     */
    private void onNotificationCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // A new rollback is stored on every event, even an ignored one, and it holds this button
        // and the opposite of the new state. For example, switching on stores a rollback that sets
        // the button back to off.
        mRollCheckState = new RollCheckStateListener() {
            @Override
            public void rollback() {
                needProcessCheckChange = false;
                buttonView.setChecked(!isChecked);
                needProcessCheckChange = true;
            }
        };
        // False only while a rollback is setting the button again, so the event caused by that
        // setChecked is skipped.
        if (needProcessCheckChange) {
            // Turning the switch off never shows the terms; turning it on shows them only when
            // terms text exists.
            if (!isChecked || TextUtils.isEmpty(SdkSessionManager.getInstance().getPushContract())) {
                // 关闭状态 或者 开启没有协议内容
                updatePushState(isChecked);
            } else {
                // 开启且有协议内容，先展示推送协议
                goToHint();
            }
        }
    }


    /**
     * 更新推送状态
     */
    private void updatePushState(boolean isChecked) {
        // Sends 1 to turn push on for the current role and 0 to turn it off. The switch already
        // shows the new position while the request is in progress.
        NotificationAssistPlatform.updateCurrentRolePushState(mActivity, isChecked ? 1 : 0, new RegisterGlobalPushObserver(mActivity) {
            @Override
            protected void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                // A failed request shows a toast and flips the switch back to the position it had
                // before the tap.
                netErrorAndRollback();
            }

            @Override
            protected void onSuccess(Object entity) {
                super.onSuccess(entity);
                onUpdatePushStateSuccess(isChecked);
            }
        });
    }

    /**
     * 更新推送状态成功
     *
     * @param isChecked:true:打开，false:关闭
     */
    private void onUpdatePushStateSuccess(boolean isChecked) {

        recordPushTerms(isChecked);

        // The state is stored only after the server accepted the change; the terms page reads and
        // writes the same key.
        SpUtil.setBoolean(mActivity, "preference_param_settings_push_state", isChecked);
        if (isChecked) {
            //我同意
            ToastUtil.showShort(String.format(ResourceHelper.getString(mActivity, "global_lib_agree_push"),
                    DateUtil.formatTime(DateUtil.currentTimeMillis(), "yyyy-MM-dd")));
        } else {
            ToastUtil.showShort(String.format(ResourceHelper.getString(mActivity, "global_lib_disagree_push"),
                    DateUtil.formatTime(DateUtil.currentTimeMillis(), "yyyy-MM-dd")));
        }
    }

    private void recordPushTerms(boolean isChecked) {
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (isChecked) {
            RecordRegistry.getSdkTracker().recordAgreePushTerms(userInfo.getUid());
        } else {
            RecordRegistry.getSdkTracker().recordDisagreePushTerms(userInfo.getUid());
        }
    }

    /**
     * 请求后台数据失败
     */
    private void netErrorAndRollback() {
        ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
        // The rollback is kept after use here, unlike in onFragmentResult, where it is cleared.
        if (mRollCheckState != null) {
            mRollCheckState.rollback();
        }
    }

    private void goToHint() {
        Bundle data = new Bundle();
        // Marks the terms page as opened from the switch, so agreeing there updates the server
        // itself before returning.
        data.putBoolean(FragmentNotificationAgreeHint.NOTIFICATION_SHOW_FROM_OPEN, true);
        switchFragment(FragmentNotificationAgreeHint.class, data);
    }

    /**
     * Set in onNotificationCheckChanged and null until the first switch change, which is why both
     * places that use it check for null.
     */
    private RollCheckStateListener mRollCheckState;

    interface RollCheckStateListener {
        void rollback();
    }

    @Override
    protected void onFragmentResult(Bundle data) {
        super.onFragmentResult(data);
        if (data == null) {
            return;
        }
        // Only disagreeing on the terms page sends this flag; agreeing returns without it, and the
        // switch stays on.
        if (data.getBoolean(FragmentNotificationAgreeHint.NOTIFICATION_STATE_ROLL, false)) {
            if (mRollCheckState != null) {
                mRollCheckState.rollback();
                // Cleared after use so a later result cannot roll the switch back a second time.
                mRollCheckState = null;
            }
        }
    }
}
