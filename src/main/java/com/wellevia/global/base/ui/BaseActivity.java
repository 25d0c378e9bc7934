/*
 * Hosts a single content area in which pages are shown as fragments on a stack owned by the inner
 * Tab. onCreate runs in a fixed order. It registers the activity with ActivityStack and finishes
 * at once if the saved state carries the recreation marker. It then gets the FragmentManager and
 * input service, restores the saved fragment class and bundle, inflates the root layout, resolves
 * the container id and hides the system bars. Subclasses fill in onInitData and onInitViews and
 * navigate with switchFragment and goBack; both hide the keyboard and do nothing once the activity
 * or its FragmentManager is finishing or destroyed.
 */
package com.wellevia.global.base.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.os.BuildCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.net.DisposableManager;
import com.wellevia.global.base.utils.ActivityStack;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SystemBarUtil;

import java.util.Stack;

public abstract class BaseActivity extends BaseLogActivity {

    /**
     * 用于标记Activity是被系统回收后才重启的flag<br/>
     * 
     * <br/>
     * onSaveInstanceState() 中写入此标记，onCreate() 中检测到此标记时，
     * 直接销毁当前Activity，而不进行Intent数据的重新处理<br/>
     * 
     * <br/><br>
     * @see BaseActivity#onSaveInstanceState
     * @see BaseActivity#onCreate
     */
    public static final String FLAG_ACTIVITY_RECREATED = "flag_activity_recreated";
    /**
     * Marker value paired with FLAG_ACTIVITY_RECREATED; onCreate compares against it, so only a
     * bundle written by onSaveInstanceState triggers the early finish.
     */
    private static final String VALUE_ACTIVITY_RECREATED = "value_activity_recreated";

    protected Context mContext;

    
    /**
     * Inflated in initViews and null before that, which is why the background setters check it.
     */
    protected ConstraintLayout mRootView;
    private InputMethodManager mInputMethodManager;
    /**
     * The only fragment stack, created in initViews. switchFragment logs and skips while it is
     * null, but currentFragmentIsTheLastOne, getCurrentFragment and onBackPressed dereference it
     * directly.
     */
    private Tab mTabNow;
    private FragmentManager mFragmentManager;
    /**
     * Written out with mFragmentClazz in onSaveInstanceState; restoreData replaces it with
     * whatever the saved bundle holds, which can be null if that entry is missing.
     */
    protected Bundle mFragmentBundle = new Bundle();
    /**
     * Set only when registerBackInvoked actually registers, and read by unRegisterBackInvoked to
     * remove the same callback.
     */
    private OnBackInvokedCallback onBackInvokedCallback;

    /**
     * 跳转页面，每次跳转都会创建新的Fragment实例
     * 
     * <br/><br>
     * @param clazz Fragment对应的class对象
     * @param bundle 携带传递给目标Fragment的数据
     */
    protected void switchFragment(Class<? extends Fragment> clazz, Bundle bundle) {
        // flags 0 matches none of the flag branches in Tab.addFragment, so the new page is simply
        // pushed on top of the existing stack.
        switchFragment(clazz, bundle, 0);
    }

    /**
     * 跳转页面，每次跳转都会创建新的Fragment实例
     * 
     * <br/><br>
     * @param fragClazz Fragment对应的class对象，为null时直接结束当前Activity
     * @param bundle 携带传递给目标Fragment的数据
     * @param flags 跳转的类型
     */
    protected void switchFragment(Class<? extends Fragment> fragClazz, Bundle bundle, int flags) 
    {
        // A null class is the signal to close the whole activity rather than to navigate.
        if (fragClazz == null)
        {
            finishSelf();
            return;
        }
        
        if (!isFragmentManagerAvailable("switchFragment"))
        {
            return;
        }
        
        // The keyboard is hidden before the page changes, so it does not stay open over the new
        // fragment.
        hiddenInputKeyboard();
        if (mTabNow != null)
        {
            mTabNow.addFragment(fragClazz, bundle, flags);
        }
        else 
        {
            LogUtil.logError("mTabNow is null");
        }
    }

    /**
     * Called from initData after mFragmentManager and mInputMethodManager are set, but before the
     * saved state is restored and before any view exists.
     */
    protected abstract void onInitData(Intent intent);
    /**
     * Called last in initViews, after the root layout is set and mContentViewId and mTabNow exist,
     * so subclasses can navigate from here.
     */
    protected abstract void onInitViews();

    private void initData(Intent intent) {
        mFragmentManager = getSupportFragmentManager();
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        onInitData(intent);
    }

    private void initViews() {
        mTabNow = new Tab();
        mRootView = (ConstraintLayout) getLayoutInflater().inflate(ResourceHelper.getLayoutId(mContext, "base_activity_layout"), null);
        setContentView(mRootView);
        // Every fragment is added into this container id, so it must be resolved before
        // onInitViews can trigger a switchFragment.
        mContentViewId = ResourceHelper.getViewId(mContext, "content_layout");
        onInitViews();
    }

    private boolean isFragmentManagerAvailable(String operateName)
    {
        // Each navigation path calls this before starting a transaction; the operation name is
        // only used in the warning log.
        if (isFinishing() || isDestroyed())
        {
            LogUtil.logWarn("BaseActivity " + operateName + " ignored, activity is finishing or destroyed");
            return false;
        }
        
        if (mFragmentManager == null || mFragmentManager.isDestroyed())
        {
            LogUtil.logWarn("BaseActivity " + operateName + " ignored, fragmentManager is destroyed");
            return false;
        }

        return true;
    }

    /**
     * 默认返回false，不拦截返回事件
     */
    private boolean isNeedInterceptBackEvent() 
    {
        // Because this is always false, registerBackInvoked and unRegisterBackInvoked never
        // register anything, and back handling goes through onKeyDown and onBackPressed.
        return false;
    }

    /**
     * 注册返回事件监听回调
     */
    @SuppressLint("UnsafeOptInUsageError")
    private void registerBackInvoked() 
    {
        // Registration needs both interception enabled and API level T or higher, where
        // OnBackInvokedDispatcher exists.
        if (isNeedInterceptBackEvent() && BuildCompat.isAtLeastT()) 
        {
            LogUtil.logDebug("backInVolker register");
            onBackInvokedCallback = new OnBackInvokedCallback() {
                @Override
                public void onBackInvoked() {
                    LogUtil.logDebug("backInVolker callback");
                    // Routes the system back callback into the same onBackPressed path that the
                    // back key uses.
                    onBackPressed();
                }
            };

            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, onBackInvokedCallback);
        }
    }

    private void restoreData(Bundle savedInstanceState) 
    {
        // Only a bundle holding the fragmentClazz key is read; this runs after onInitData, so
        // subclasses see restored values from onInitViews on.
        if (savedInstanceState != null && savedInstanceState.containsKey("fragmentClazz"))
        {
            mFragmentClazz = (Class< ? extends Fragment>) savedInstanceState.getSerializable("fragmentClazz");
            mFragmentBundle = savedInstanceState.getBundle("fragmentBundle");
        }
    }

    /**
     * 注销返回事件监听回调
     */
    @SuppressLint("UnsafeOptInUsageError")
    private void unRegisterBackInvoked() 
    {
        // Mirrors the registration condition, so only a callback that could have been registered
        // is removed.
        if (isNeedInterceptBackEvent() && BuildCompat.isAtLeastT()) 
        {
            LogUtil.logDebug("backInVolker unregister");
            if (onBackInvokedCallback != null)
            {
                getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(onBackInvokedCallback);
            }
            else
            {
                LogUtil.logDebug("backInVolker unRegisterBackInvoked but onBackInvokedCallback is null, should not happen");
            }
        }
    }

    /**
     * 判断当前是否只剩传入的这一个Fragment
     */
    protected boolean currentFragmentIsTheLastOne(BaseFragment baseFragment) 
    {
        // True only when the stack holds exactly one entry whose fragment equals the given one; on
        // an empty stack the size test fails first, so lastElement is never reached.
        return mTabNow.fragments.size() == 1 && mTabNow.fragments.lastElement().fragment.equals(baseFragment);
    }

    public void finishSelf() {
        finish();
    }

    @Override
    public AssetManager getAssets() {
        return super.getAssets();
    }

    /**
     * 获取当前显示的fragment
     */
    public BaseFragment getCurrentFragment() 
    {
        // Stack.peek throws EmptyStackException when nothing has been added yet; onBackPressed
        // checks for emptiness before calling this.
        return (BaseFragment) mTabNow.fragments.peek().fragment;
    }

    /**
     * 返回上一个页面，bundle不为null时会通过onFragmentResult交给上一个BaseFragment处理
     * 
     * <br/><br>
     * @param bundle 回退时携带的额外数据
     */
    protected void goBack(Bundle bundle)
    {
        if (!isFragmentManagerAvailable("goBack"))
        {
            return;
        }
        
        hiddenInputKeyboard();
        mTabNow.goBack(bundle);
    }

    /**
     * 隐藏虚拟键盘
     */
    protected void hiddenInputKeyboard() 
    {
        if (mInputMethodManager != null && mInputMethodManager.isActive())
        {
            // Runs only when the input service was obtained in initData and reports itself active;
            // the decor view's window token identifies this window.
            mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 2);
        }
    }

    @Override
    public void onBackPressed()
    {
        // With pages on the stack, the top fragment decides what back does; with none, the
        // activity closes.
        if (!mTabNow.fragments.isEmpty())
        {
            getCurrentFragment().onBackPressed();
        }
        else
        {
            finishSelf();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Added before the recreation check, so an instance that finishes early is still removed
        // again in onDestroy.
        ActivityStack.getInstance().add(this);

        // 如果是被系统回收后重建的Activity，直接销毁并打印日志
        if (savedInstanceState != null && VALUE_ACTIVITY_RECREATED.equals(savedInstanceState.getString(FLAG_ACTIVITY_RECREATED, null))) 
        {
            // Because onSaveInstanceState always writes the marker, any instance rebuilt from
            // saved state stops here, before any init runs, leaving mFragmentManager, mTabNow and
            // mRootView null.
            finishSelf();
            LogUtil.logWithClass(this, "重建Activity");
            return;
        }

        // Order matters: initData must set mFragmentManager first, restoreData must fill
        // mFragmentClazz before onInitViews reads it, and initViews creates mTabNow and the
        // container that switchFragment needs.
        registerBackInvoked();
        initData(getIntent());
        restoreData(savedInstanceState);
        initViews();
        SystemBarUtil.hideSystemBar(getWindow());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
        // Cancels pending work that DisposableManager holds under this activity's toString() tag.
        DisposableManager.getInstance().cancelByTag(this.toString());
        unRegisterBackInvoked();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        switch (keyCode) 
        {
            // Consumes the back key and sends it through onBackPressed, so the fragment stack
            // decides the outcome rather than the framework default.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() 
    {
        super.onPause();
        // The keyboard is also hidden whenever the activity leaves the foreground.
        hiddenInputKeyboard();
    }

    /**
     * 保存当前Activity数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        // These keys must match the ones restoreData reads.
        outState.putSerializable("fragmentClazz", mFragmentClazz);
        outState.putBundle("fragmentBundle", mFragmentBundle);

        // 标记Activity被系统回收重启了
        outState.putString(FLAG_ACTIVITY_RECREATED, VALUE_ACTIVITY_RECREATED);
    }
    
    /**
     * 设置Activity的背景为透明
     */
    public void setActivityBackgroundTransparent() 
    {
        if (mRootView != null) 
        {
            mRootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 更新根布局的背景色
     *
     * @param color 背景色
     */
    protected void updateRootViewBg(int color)
    {
        if (mRootView != null) {
            mRootView.setBackgroundColor(color);
        }
    }

    /**
     * Container id resolved in initViews; Tab.addFragment adds every fragment into it.
     */
    protected int mContentViewId;
    /**
     * Written out with mFragmentBundle in onSaveInstanceState; within this class only restoreData
     * assigns it.
     */
    protected Class<? extends Fragment> mFragmentClazz;

    /**
     * Owns the navigation stack. The top element is the visible page, and the stack order must
     * match the fragments added into mContentViewId.
     */
    private class Tab {
        private Stack<FragmentWrapper> fragments = new Stack<FragmentWrapper>();

        /**
         * 切换 Fragment
         */
        private void addFragment(Class< ? extends Fragment> fragClazz, Bundle bundle, int flags) {
            
            if (!isFragmentManagerAvailable("addFragment"))
            {
                return;
            }
            
            FragmentWrapper fragWrapper = new FragmentWrapper();
            // Always a new instance, even when a fragment of the same class is already on the
            // stack; the canonical class name also serves as the tag that FragmentWrapper.equals
            // compares.
            fragWrapper.fragment = Fragment.instantiate(BaseActivity.this, fragClazz.getCanonicalName(), bundle);
            fragWrapper.tag = fragClazz.getCanonicalName();

            FragmentTransaction trans = mFragmentManager.beginTransaction();
            // flags 2 clears back to and including the nearest page of the same class, so the new
            // instance replaces it instead of stacking a duplicate; if no such page exists,
            // nothing is removed.
            if (flags == 2 && fragments.contains(fragWrapper)) {
                boolean remove = false;

                while (!fragments.empty() && !remove) {
                    // 例如当前为[A,B,C,D]时加入B，移除D、C和B后再加入新的B，变成[A,B]
                    if (!fragments.peek().equals(fragWrapper)) {
                        FragmentWrapper toRemove = fragments.pop();
                        trans.remove(toRemove.fragment);
                    } else {
                        remove = true;
                        FragmentWrapper toRemove = fragments.pop();
                        trans.remove(toRemove.fragment);
                    }
                }
            }

            // flags为1时，移除当前Fragment
            if (flags == 1 && !fragments.empty()) {
                FragmentWrapper toRemove = fragments.pop();
                trans.remove(toRemove.fragment);
            }

            // flags为3时，把所有的Fragment都移除
            if (flags == 3) {
                while (!fragments.empty()) {
                    FragmentWrapper toRemove = fragments.pop();
                    trans.remove(toRemove.fragment);
                }
            }

            // The page left underneath gets onPause called directly. It is not hidden or removed,
            // so it stays attached below the new fragment until showLastFragment resumes it.
            if (!fragments.empty()) {
                FragmentWrapper current = fragments.peek();
                current.fragment.onPause();
            }

            fragments.push(fragWrapper);

            trans.add(mContentViewId, fragWrapper.fragment);

            // commitAllowingStateLoss avoids an exception if state was already saved, and
            // executePendingTransactions applies the change at once, so the stack and
            // FragmentManager agree when this returns.
            trans.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        }

        /**
         * 回退一步
         */
        private boolean goBack(Bundle bundle) {
            // With one page or none, going back closes the activity instead of leaving an empty
            // container; the return value tells whether a page was actually popped.
            if (fragments.size() > 1) {
                removeCurrentFragment();
                showLastFragment(bundle);
            } else {
                finishSelf();
                return false;
            }
            return true;
        }

        /**
         * 移除当前Fragment
         */
        private void removeCurrentFragment() {
            if (!isFragmentManagerAvailable("removeCurrentFragment"))
            {
                return;
            }
            
            FragmentTransaction trans = mFragmentManager.beginTransaction();
            // The pop happens after the availability check, so a skipped call leaves the stack
            // untouched; showLastFragment then works on the page beneath.
            FragmentWrapper current = fragments.pop();
            trans.remove(current.fragment);
            trans.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();

        }

        /**
         * 显示当前最后一个fragment
         */
        private void showLastFragment(Bundle bundle) {
            if (!isFragmentManagerAvailable("showLastFragment"))
            {
                return;
            }

            FragmentTransaction trans = mFragmentManager.beginTransaction();
            Fragment fragment = fragments.peek().fragment;

            // A non-null bundle is delivered through onFragmentResult before onResume, so the
            // revealed page has the result when it resumes.
            if (fragment instanceof BaseFragment && null != bundle)
            {
                BaseFragment fg = (BaseFragment) fragment;
                fg.onFragmentResult(bundle);
            }

            // Calls onResume directly to pair with the direct onPause call in addFragment.
            fragment.onResume();
            trans.show(fragment);
            trans.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        }

        /**
         * Fragment 包装类
         */
        private class FragmentWrapper {
            /**
             * The live fragment instance; tag holds its class's canonical name.
             */
            private Fragment fragment;
            private String tag;

            /**
             * Two wrappers are equal when their tags match, so contains and the flags 2 scan treat
             * any fragment of the same class as the same page.
             */
            @Override
            public boolean equals(Object other) {
                if (other == null) {
                    return false;
                }
                if (getClass() != other.getClass()) {
                    return false;
                }
                FragmentWrapper fragmentWrapper = (FragmentWrapper) other;
                return tag.equals(fragmentWrapper.tag);
            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }
        }
    }
}
