/*
 * Gives fragments a shared wrapper layout, navigation through the host BaseActivity, and buttons
 * whose enabled state follows what is typed in edit texts. The lifecycle sets the order: onCreate
 * caches the activity and input method manager and then calls onInitData. onCreateView inflates
 * the shared frame, inflates the subclass layout by the resource name from getLayoutId, binds its
 * views with ViewMappingUtil and puts it in the content frame. onViewCreated then calls
 * onInitView, when injected views exist. onDestroy cancels work tagged with this fragment and
 * detaches every validator watcher registered through bindButtonEnable.
 */
package com.wellevia.global.base.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.net.DisposableManager;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.TextInputValidator;
import com.wellevia.global.base.utils.ViewMappingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 基类
 */

public abstract class BaseFragment extends BaseLogFragment {

    private static final String TAG = "BaseFragment";

    /**
     * Set in onCreate and used as the Context for all resource-by-name lookups, so those lookups
     * need onCreate to have run.
     */
    protected Activity mActivity;
    /**
     * The FrameLayout inside the shared layout that holds the subclass view; set in initView.
     */
    protected FrameLayout mContentView;
    /**
     * Root returned from onCreateView; null until then, which is why updateRootViewBg checks it.
     */
    protected ConstraintLayout mRootView;

    /**
     * 控制按钮是否可用的工具列表
     */
    private final List<TextInputValidator> buttonEnableHelpers = new ArrayList<>();

    /**
     * Obtained in onCreate; hiddenInputKeyboard uses it without a null check.
     */
    protected InputMethodManager mInputMethodManager;

    /**
     * 将 textView 与 editText 绑定起来，通过 editText 输入的内容来设置 textView 是否可用
     *
     * @param enableButton 需要控制的按钮
     * @param validator    校验规则
     * @param editText     编辑框
     */
    protected TextInputValidator bindButtonEnable(final TextView enableButton,
                                                  TextInputValidator.Validator validator,
                                                  final EditText... editText) {
        // Returns null and registers nothing when any argument is missing or no edit text is
        // given, so callers must handle a null result.
        if (enableButton == null
                || validator == null
                || editText == null
                || editText.length == 0) {
            return null;
        }
        // Builder comes from createButtonEnableHelper so a subclass can supply its own builder.
        TextInputValidator buttonEnableHelper = createButtonEnableHelper()
                .addView(enableButton)
                .addEditTexts(editText)
                .setValidator(validator)
                .build();
        // Watching starts here, and the helper is kept in the list so onDestroy can remove the
        // watcher.
        buttonEnableHelper.addWatcher();
        buttonEnableHelpers.add(buttonEnableHelper);
        return buttonEnableHelper;
    }

    /**
     * 将 textView 与 editText 绑定起来，通过 editText 输入的内容来设置 textView 是否可用
     * 所有编辑框均非空时按钮可用
     **/
    protected TextInputValidator bindButtonEnable(final TextView enableButton,
                                                  final EditText... editTexts) {
        if (enableButton == null
                || editTexts == null
                || editTexts.length == 0) {
            return null;
        }

        // Default rule: the button is enabled only when every edit text holds at least one
        // non-space character.
        TextInputValidator buttonEnableHelper = createButtonEnableHelper()
                .addView(enableButton)
                .addEditTexts(editTexts)
                .setValidator(new TextInputValidator.Validator() {
                    @Override
                    public boolean isValid(EditText[] editTexts) {
                        for (EditText editText : editTexts) {
                            // A null view or null text makes the whole check fail.
                            if (editText == null || editText.getText() == null) {
                                return false;
                            }
                            // Text is trimmed first, so "  " becomes "" and keeps the button
                            // disabled, while " a" passes.
                            if (editText.getText().toString().trim().isEmpty()) {
                                return false;
                            }
                        }
                        return true;
                    }
                })
                .build();
        buttonEnableHelper.addWatcher();
        buttonEnableHelpers.add(buttonEnableHelper);
        return buttonEnableHelper;
    }

    /**
     * Does nothing except log a warning when the host is not a BaseActivity.
     */
    protected void goBack(Bundle bundle) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.goBack(bundle);
        }
    }

    protected void goBack() {
        goBack(null);
    }

    /**
     * Uses only the cached mActivity, with no getActivity fallback and no warning, unlike the
     * other navigation methods.
     */
    protected void finishSelf() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).finishSelf();
        }
    }

    /**
     * Same as the three-argument form with SwitchType.NORMAL.
     */
    public void switchFragment(Class<? extends Fragment> fragmentClazz, Bundle bundle) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.switchFragment(fragmentClazz, bundle, SwitchType.NORMAL);
        }
    }

    /**
     * switchType should be one of the SwitchType constants, which the host activity interprets.
     */
    public void switchFragment(Class<? extends Fragment> fragmentClazz, Bundle bundle, int switchType) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.switchFragment(fragmentClazz, bundle, switchType);
        }
    }

    /**
     * Public so the host can forward back presses; by default it goes back with a null bundle.
     */
    public void onBackPressed() {
        goBack();
    }

    /**
     * Prefers the cached activity and falls back to getActivity when onCreate has not run yet;
     * returns null and logs when neither is a BaseActivity.
     */
    private BaseActivity getBaseActivity() {
        Activity activity = mActivity;
        if (activity == null) {
            activity = getActivity();
        }
        if (!(activity instanceof BaseActivity)) {
            LogUtil.logWarn("BaseFragment getBaseActivity failed, activity is null or not BaseActivity");
            return null;
        }
        return (BaseActivity) activity;
    }

    /**
     * Empty by default; subclasses override it to react to a result bundle.
     */
    protected void onFragmentResult(Bundle bundle) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached before onInitData so subclass data setup can already use the activity.
        mActivity = getActivity();
        mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        onInitData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super result is ignored; only the wrapper built by initView is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        initView(inflater, container);
        return mRootView;
    }

    /**
     * 初始化帶數據方法
     */
    protected abstract void onInitData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so mRootView, mContentView and injected fields are ready for
        // onInitView.
        onInitView();
    }

    /**
     * 初始化View
     */
    protected abstract void onInitView();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancellation matches on this.toString(), so async work must be registered with the same
        // string to be cancelled here.
        DisposableManager.getInstance().cancelByTag(this.toString());
        // Removing each watcher and clearing the list keeps no references to the views once the
        // fragment is destroyed.
        for (TextInputValidator buttonEnableHelper : buttonEnableHelpers) {
            if (buttonEnableHelper != null) {
                buttonEnableHelper.removeWatcher();
            }
        }
        buttonEnableHelpers.clear();
    }

    /**
     * 获取Fragment 根布局文件
     *
     * @return 布局资源名称
     */
    protected abstract String getLayoutId();

    /**
     * Inflates with a null parent, so the layout_ attributes on the layout's root are not applied;
     * subclasses may override this and return null to leave the content frame as inflated.
     */
    protected View getRootView() {
        View v = LayoutInflater.from(mActivity)
                .inflate(ResourceHelper.getLayoutId(mActivity, getLayoutId()), null);
        ViewMappingUtil.inject(this, v);
        return v;
    }

    /**
     * Never returns null; without arguments it returns a new empty Bundle that is not stored, so
     * writes to it are not kept.
     */
    protected Bundle getPreviousBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    /**
     * 初始化 View
     *
     * @param inflater  LayoutInflater
     * @param container ViewGroup
     */
    private void initView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mRootView = (ConstraintLayout) inflater.inflate(ResourceHelper
                .getLayoutId(mActivity, "base_fragment_layout"), container, false);
        mContentView = (FrameLayout) mRootView.findViewById(ResourceHelper.getViewId(mActivity, "content_layout"));
        View view = getRootView();
        if (view != null) {
            // A clickable content view consumes taps, so they do not pass through to views beneath
            // it.
            view.setClickable(true);
            // Clears whatever the content frame already holds so it contains only the subclass
            // view.
            mContentView.removeAllViews();
            mContentView.addView(view);
        }
    }

    /**
     * Override point for the builder used by both bindButtonEnable methods.
     */
    protected TextInputValidator.ValidatorBuilder createButtonEnableHelper() {
        return TextInputValidator.builder();
    }

    /**
     * Values for the switchType argument of switchFragment.
     */
    public interface SwitchType {

        //正常走界面跳转，不进行强制清理
        int NORMAL = 0;

        //清理当前的Fragment，进行跳转
        int CLEAR_CURRENT = 1;

        //强制清空返回栈中目标Fragment的上层Fragment，直到目标Fragment
        int CLEAR_TOP = 2;

        //强制清空所有的Fragment
        int CLEAR_ALL = 3;

    }

    /**
     * Casts mActivity directly, so the host must be a BaseActivity.
     */
    protected boolean currentFragmentIsTheLastOne(BaseFragment baseFragment) {
        return ((BaseActivity) mActivity).currentFragmentIsTheLastOne(baseFragment);
    }

    /**
     * Makes both this fragment's root and the host background transparent; needs the view created
     * and a BaseActivity host.
     */
    protected void setFragmentBackgroundTransparent() {
        mRootView.setBackgroundColor(Color.TRANSPARENT);
        ((BaseActivity) getActivity()).setActivityBackgroundTransparent();
    }

    /**
     * Does nothing before onCreateView has set mRootView.
     */
    protected void updateRootViewBg(int color) {
        if (mRootView != null) {
            mRootView.setBackgroundColor(color);
            ((BaseActivity) getActivity()).updateRootViewBg(color);
        }
    }

    /**
     * 隐藏输入框
     */
    protected void hiddenInputKeyboard() {
        // The decor view token hides the keyboard whichever view has focus; HIDE_NOT_ALWAYS leaves
        // a keyboard that was shown with SHOW_FORCED.
        if (getActivity() != null && mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow
                    (getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Finishes the whole host activity, while finishSelf leaves the decision to BaseActivity.
     */
    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Adds no methods to TextInputValidator.Validator and is deprecated, so implement Validator
     * directly.
     */
    @Deprecated
    public interface ButtonEnableValidator extends TextInputValidator.Validator {
    }
}
