/*
 * Abstract activity base that gives subclasses a fixed start-up order and a loading dialog.
 * onCreate finishes the activity instead of running when it is being restored from saved state or
 * has no intent; otherwise it calls handleIntent and then setupView. onSaveInstanceState writes
 * the marker that triggers that early finish. onDestroy calls releaseResources before closing the
 * loading dialog.
 */
package com.wellevia.gateway.core.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wellevia.gateway.core.utils.LogUtils;
import com.wellevia.gateway.core.utils.LoadingDialogUtils;

/**
 * @Description 带Loading等候框及重建处理的Activity基类
 */
public abstract class BaseActivity2 extends Activity {

    //***********重建机制相关开始*************
    private static final String RECREATE_KEY = "recreate_key";
    private static final String RECREATE_VALUE = "recreate_value";

    //***********重建机制相关结束*****************************

    private LoadDialog loadDialog;

    /**
     * 显示等候框
     */
    protected void initLoadDialog() {
        // The returned dialog is kept so onDestroy and dismissLoadDialog can close it; calling
        // this again replaces the stored reference.
        this.loadDialog = LoadingDialogUtils.showLoadingDialog(this);
    }

    @Override
    public void finish() {
        super.finish();
        // 关闭activity动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            // A bundle carrying the marker from onSaveInstanceState means the system is rebuilding
            // this activity, so it is closed at once and handleIntent and setupView never run. The
            // empty default lets a bundle without the key fall through.
            if (RECREATE_VALUE.equals(savedInstanceState.getString(RECREATE_KEY, ""))) {
                LogUtils.logError(getPageName() + "Activity is recreated!");
                finish();
                return;
            }
        }

        if (getIntent() == null) {
            LogUtils.logError(getPageName() + "getIntent() is null!");
            finish();
            return;
        }

        // Arguments are handled before the view is set up, so setupView can rely on values read
        // from the intent.
        handleIntent(getIntent());
        setupView();
    }

    /**
     * 获取当前Activity的名称，按需求实现，一般返回Activity的类名
     */
    protected abstract String getPageName();

    /**
     * Activity初始化控件、初始化数据及注册事件逻辑
     */
    protected abstract void setupView();

    /**
     * Activity获取参数的逻辑
     */
    protected abstract void handleIntent(Intent intent);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        dismissLoadDialog();
    }

    /**
     * 关闭等候框
     */
    protected void dismissLoadDialog() {
        LoadingDialogUtils.dismissLoadingDialog(this.loadDialog);
    }


    /**
     * Activity要释放资源逻辑，在onDestroy方法里面执行
     */
    protected abstract void releaseResources();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(RECREATE_KEY, RECREATE_VALUE);
    }
}
