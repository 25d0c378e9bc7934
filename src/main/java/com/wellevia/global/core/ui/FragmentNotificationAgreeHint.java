/*
 * Shows the push-notification terms text taken from the session and asks the user to agree or
 * disagree. The back key is disabled, so the page can only be left through one of the two buttons.
 * When opened from the push switch (NOTIFICATION_SHOW_FROM_OPEN set to true), agreeing first asks
 * the server to turn push on for the role, and the local flags are saved and the page returns only
 * after that succeeds. Otherwise, agreeing saves the flags immediately and notifies the static
 * AgreeStateListener. Disagreeing always clears the stored push state and returns
 * NOTIFICATION_STATE_ROLL so the caller can turn its switch back.
 */
package com.wellevia.global.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.DateUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.observer.RegisterGlobalPushObserver;
import com.wellevia.global.core.platform.NotificationAssistPlatform;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * notes: 推送服务协议展示
 */
public class FragmentNotificationAgreeHint extends BaseLanguageFragment {

    public static final String TAG = "FragmentNotificationAgreeHint";
    @ViewMapping(str_ID = "global_notification_agree_title", type = "id")
    TextView mTitle;

    @ViewMapping(str_ID = "global_notification_agree_hint_text", type = "id")
    TextView mHintContent;

    @ViewMapping(str_ID = "global_notification_disagreed", type = "id")
    TextView mCancel;

    @ViewMapping(str_ID = "global_notification_agreed", type = "id")
    TextView mSure;

    /**
     * Result key read by FragmentOtherSettings.onFragmentResult; when it is true there, that page
     * rolls its push switch back.
     */
    public final static String NOTIFICATION_STATE_ROLL = "notification_state_roll"; // 通知开关状态回滚
    public final static String NOTIFICATION_SHOW_FROM_OPEN = "notification_show_from_open";// 是否是开启通知开关显示的的

    /**
     * Stays false when there are no arguments or the key is missing, which selects the local-only
     * agree path.
     */
    private boolean isFromOpen;

    /**
     * Static, so it is shared across instances; onDestroy sets it to null, so a caller that wants
     * callbacks has to set it again before the page is shown next time.
     */
    public static AgreeStateListener mAgreeListener;

    public interface AgreeStateListener {
        void onAgreed();

        void onDisagreed();
    }

    public static void setAgreeStateListener(AgreeStateListener listener) {
        mAgreeListener = listener;
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> list = new ArrayList<>();
        list.add(HotTextBinding.text(mTitle, "global_lib_tips"));
        list.add(HotTextBinding.text(mCancel, "global_lib_disagree"));
        list.add(HotTextBinding.text(mSure, "global_lib_agree"));
        return list;
    }

    @Override
    protected String getLayoutId() {
        return "global_fragment_notification_agree_hint";
    }

    @Override
    protected void onInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromOpen = bundle.getBoolean(NOTIFICATION_SHOW_FROM_OPEN, false);
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setViews();
    }

    @Override
    public void onBackPressed() {
        // 不允许用户做关闭处理
    }

    /**
     * 设置view
     */
    private void setViews() {
        String content = SdkSessionManager.getInstance().getPushContract();
        mHintContent.setText(content);
        // The show-terms flag is cleared as soon as the page is built, before the user answers, so
        // it ends up false whichever button is pressed.
        SpUtil.setBoolean(mActivity, "preference_param_show_push_terms", false);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCancel();
            }
        });

        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSure();
            }
        });

    }

    /**
     * 点击“不同意”：
     * 1.通知监听
     * 2.关闭推送状态并返回，要求回滚开关
     * 3.记录不同意推送协议
     */
    private void onClickCancel() {
        if (mAgreeListener != null) {
            mAgreeListener.onDisagreed();
        }

        goBackByCancel();

        recordDisagreePushTerms();
    }

    private void goBackByCancel() {
        // The stored push state is set to false even if it was already false. The roll flag in the
        // result tells the caller to undo the switch change that opened this page.
        SpUtil.setBoolean(mActivity, "preference_param_settings_push_state", false);
        Bundle data = new Bundle();
        data.putBoolean(NOTIFICATION_STATE_ROLL, true);
        goBack(data);
    }

    /**
     * 点击“我同意”要做的事情：
     * 1.从开通知状态开关打开的，需要更新服务器的推送状态，成功之后保存状态、toast提醒、记录并返回；失败之后toast提醒
     * 2.否则记录同意、toast提醒、保存状态，并通知监听
     */
    private void onClickSure() {
        if (isFromOpen) {
            // A value of 1 requests push on for the current role; no local flag changes until the
            // server call succeeds.
            NotificationAssistPlatform.updateCurrentRolePushState(mActivity, 1, new RegisterGlobalPushObserver(mActivity) {

                @Override
                protected void onError(int code, String errorMsg) {
                    // On failure the page stays open and no flags change, so the user can press
                    // agree again or choose disagree.
                    super.onError(code, errorMsg);
                    ToastUtil.showShort(ResourceHelper.getString(FragmentNotificationAgreeHint.this.mActivity, "global_lib_warm_prompt_hint"));
                }

                @Override
                protected void onSuccess(Object entity) {
                    super.onSuccess(entity);
                    //记录已阅读推送声明
                    SpUtil.setBoolean(FragmentNotificationAgreeHint.this.mActivity, "preference_param_push_terms", true);
                    SpUtil.setBoolean(FragmentNotificationAgreeHint.this.mActivity, "preference_param_settings_push_state", true);

                    // The agree message is filled with today's date, formatted as yyyy-MM-dd.
                    ToastUtil.showShort(String.format(ResourceHelper.getString(FragmentNotificationAgreeHint.this.mActivity, "global_lib_agree_push_terms"),
                            DateUtil.formatTime(DateUtil.currentTimeMillis(), "yyyy-MM-dd")));

                    recordAgreePushTerms();

                    // Returns without a roll flag, so the caller's switch stays on.
                    goBack();
                }

            });
        } else {
            // This branch makes no server call; only local flags change and the listener is
            // notified.
            recordAgreePushTerms();

            Activity activity = mActivity;
            ToastUtil.showShort(String.format(ResourceHelper.getString(activity, "global_lib_agree_push_terms"),
                    DateUtil.formatTime(DateUtil.currentTimeMillis(), "yyyy-MM-dd")));

            SpUtil.setBoolean(mActivity, "preference_param_push_terms", true);
            SpUtil.setBoolean(mActivity, "preference_param_settings_push_state", true);
            // finishSelf is called inside the listener check. With no registered listener, the
            // flags are saved and the toast is shown, but this method does not close the page.
            if (mAgreeListener != null) {
                mAgreeListener.onAgreed();
                finishSelf();
            }
        }
    }

    private void recordAgreePushTerms() {
        // Tracking needs a uid, so when there is no user info the agreement is not recorded and
        // nothing else reports it.
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            RecordRegistry.getSdkTracker().recordAgreePushTerms(userInfo.getUid());
        }
    }

    private void recordDisagreePushTerms() {
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            RecordRegistry.getSdkTracker().recordDisagreePushTerms(userInfo.getUid());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field drops the reference to the registered listener once this
        // fragment is destroyed.
        mAgreeListener = null;
    }
}
