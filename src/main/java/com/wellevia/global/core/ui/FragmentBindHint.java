/*
 * Shows a blocking prompt after login that asks the user to bind their account. onInitData reads
 * the LoginBean, the hint type and the from-game flag from the fragment arguments, and onInitView
 * then wires the buttons and adapts the layout to the hint type. Type 1 lets the user skip binding
 * and opt out of future prompts through a checkbox saved in preferences. Type 2 hides that opt-out
 * and makes the decline button log out instead. The accept button forwards the same bean and flag
 * to FragmentAccountBind.
 */
package com.wellevia.global.core.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.internal.account.bind.facade.BindFacade;
import com.wellevia.global.core.internal.login.LoginEntryFlow;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.platform.core.BusinessPlatform;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定提示界面
 */
public class FragmentBindHint extends BaseLanguageFragment {
    private static final String TAG = "---FragmentBindHint---";

    /**
     * Argument keys for whoever opens this fragment; the bean key is also reused when forwarding
     * to FragmentAccountBind.
     */
    public static final String BIND_HINT_LOGINBEAN = "bind_hint_loginbean";
    public static final String BIND_HINT_TYPE = "bind_hint_type";
    @ViewMapping(str_ID = "global_bind_title", type = "id")
    TextView mTitle;
    @ViewMapping(str_ID = "global_bind_hint_txt", type = "id")
    TextView mViewHint;
    @ViewMapping(str_ID = "dnt_remind_again", type = "id")
    TextView mDntRemindViewHint;

    @ViewMapping(str_ID = "global_bind_hint_not", type = "id")
    TextView mGlobalBindHintNot;

    @ViewMapping(str_ID = "global_bind_hint_go", type = "id")
    TextView mGlobalBindHintGo;

    @ViewMapping(str_ID = "global_bind_hint_check", type = "id")
    CheckBox mGlobalBindHintCheck;

    private LoginBean mLoginBean;

    /**
     * 1 is the skippable hint and 2 the logout variant; any other value makes the decline button
     * only finish the activity.
     */
    private int bindHintType;
    private boolean mFromGame;



    @Override
    protected String getLayoutId() {
        return "global_fragment_bind_hint_view";
    }

    @Override
    protected void onInitData() {
        // Without arguments the fields keep Java defaults, so bindHintType is 0, not 1, and
        // mLoginBean stays null; the default of 1 applies only when arguments exist but lack the
        // key.
        if (getArguments() != null) {
            mLoginBean = getArguments().getParcelable(BIND_HINT_LOGINBEAN);
            bindHintType = getArguments().getInt(BIND_HINT_TYPE, 1);
            mFromGame = getArguments().getBoolean("login_from_game",false);
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initOnClickAction();
        // Type 2 removes the checkbox and its label, so a logout-style prompt can never be
        // suppressed through the saved preference.
        if (bindHintType == 2) {
            mDntRemindViewHint.setVisibility(View.GONE);
            mGlobalBindHintCheck.setVisibility(View.GONE);
            mGlobalBindHintNot.setText(ResourceHelper.getString(mActivity, "global_lib_logout"));
        }
    }

    private void initOnClickAction() {
        mGlobalBindHintNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bindHintType == 1) {
                    // With a null bean the skip step is omitted, but the activity is still
                    // finished below.
                    if(mLoginBean != null) {
                        LoginPostProcessFlow.completeLogin(mActivity, mLoginBean);
                    }
                } else if (bindHintType == 2) {
                    // From-game logout clears the session and restarts login, then returns early
                    // so finishActivity is not also called; the other path logs out through
                    // BusinessPlatform and falls through to finish.
                    if(mFromGame){
                        SdkSessionManager.getInstance().cleanForLogout(mActivity);
                        LoginEntryFlow.autoLogin(mActivity);
                        return;
                    }else {
                        BusinessPlatform.logout(mActivity);
                    }
                }
                finishActivity();
            }
        });
        mGlobalBindHintGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putBoolean("from_open_login", true);
                data.putBoolean("login_from_game", mFromGame);
                data.putParcelable(BIND_HINT_LOGINBEAN,mLoginBean);
                // The switch to FragmentAccountBind is passed to BindFacade.ensureConfigThen as a
                // callback, so it happens only when that check invokes it.
                BindFacade.ensureConfigThen(mActivity, () -> switchFragment(FragmentAccountBind.class, data));
            }
        });
        mGlobalBindHintCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //勾选的时候true 表示不再显示
                SpUtil.setBoolean(mActivity, "preference_param_show_bind_hint", !isChecked);
            }
        });
    }
    @Override
    public void onBackPressed() {
        //按返回键不可以退出
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> bindings = new ArrayList<>();
        bindings.add(HotTextBinding.text(mTitle, "global_lib_tips"));
        bindings.add(HotTextBinding.text(mViewHint, "global_lib_bind_hint_title"));
        bindings.add(HotTextBinding.text(mDntRemindViewHint, "global_lib_bind_hint_check_text"));
        bindings.add(HotTextBinding.text(mGlobalBindHintNot, "global_lib_bind_hint_not"));
        bindings.add(HotTextBinding.text(mGlobalBindHintGo, "global_lib_bind_hint_go"));
        return bindings;
    }

}
