/*
 * Shows a selectable list of phone country codes and returns the chosen code to the previous
 * screen. getCountryCode shows the list area, then requests the codes from the network. On success
 * it caches them to a file and builds the list. On failure it falls back to the cached file, and
 * shows the error view only when no cached data can be loaded. A tapped row goes back with a
 * bundle holding "country_code". The activity theme is switched in getLayoutId based on whether
 * the caller flagged a login context.
 */
package com.wellevia.global.core.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.ActivityStateChecker;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.adapter.CountryCodeAdapter;
import com.wellevia.global.core.bean.CountryCodeBean;
import com.wellevia.global.core.manager.JsonFileManager;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.ui.view.LoadErrorView;
import com.wellevia.global.core.utils.FileCacheUtil;

import java.util.Collections;
import java.util.List;

/**
 * 国家代码页面
 */
public class FragmentPhoneCountry extends BaseLanguageFragment {
    // 当前所有的国家代码
    private List<CountryCodeBean.CountryCode> mCountryCodes;
    // 根视图
    @ViewMapping(str_ID = "global_phone_country_layout", type = "id")
    View mRootLayout;
    @ViewMapping(str_ID = "global_nav_bar_phone_country", type = "id")
    SdkHeadTitleView mGlobalNavBarPhoneCountry;
    @ViewMapping(str_ID = "global_recycle_phone_country", type = "id")
    RecyclerView mGlobalRecyclePhoneCountry;
    /**
     * Error panel shown when no code list is available. Both its own retry listener and the
     * separate retry button rerun getCountryCode.
     */
    @ViewMapping(str_ID = "global_phone_country_error", type = "id")
    LoadErrorView mGlobalWarmNetError;
    @ViewMapping(str_ID = "global_warm_net_retry", type = "id")
    Button mGlobalWarmNetRetry;
    /**
     * Stays false when no arguments were passed. It becomes true when arguments exist but lack the
     * flag, because of the default in onInitData.
     */
    private boolean mIsLogin;

    private void getCountryCode() {
        // Resets to the list state before each request, so a retry hides the error panel while
        // loading.
        showCountryList();
        ApiServiceManager2.getCountryCodes(mActivity, new BaseUIObserver<CountryCodeBean>(mActivity) {
            @Override
            protected void onSuccess(final CountryCodeBean data) {
                // 缓存到文件
                if (ActivityStateChecker.isActivityAlive(FragmentPhoneCountry.this.mActivity)) {
                    JsonFileManager.getInstance().saveCountryCode(mContext, data);
                }
                initRecycleCountry(data);
            }

            @Override
            protected void onError(int code, String errorMsg) {
                LogUtil.logError("getCountryCode error: code:" + code + "  errorMsg:" + errorMsg);
                // Fallback path. It reads the cached file asynchronously only if the activity is
                // alive; otherwise it shows the error view at once. A null cache result or a load
                // failure also ends in the error view.
                if (ActivityStateChecker.isActivityAlive(FragmentPhoneCountry.this.mActivity)) {
                    JsonFileManager.getInstance().getCountryCodeAsync(mContext, new FileCacheUtil.LoadCallback<CountryCodeBean>() {
                        @Override
                        public void onSuccess(CountryCodeBean data) {
                            if (data != null) {
                                initRecycleCountry(data);
                            } else {
                                showErrorView();
                            }
                        }

                        @Override
                        public void onFail(Throwable t) {
                            LogUtil.logError("---UIObserver---   " + t.getMessage());
                            showErrorView();
                        }
                    });
                } else {
                    showErrorView();
                }
            }

            @Override
            protected String setTag() {
                // Tags the request with this fragment's string form.
                return FragmentPhoneCountry.this.toString();
            }
        });
    }

    private void initNavBarView() {
        // The left back button returns to the previous screen; the close action is a no-op.
        mGlobalNavBarPhoneCountry.setLeftVisibility(View.VISIBLE);
        mGlobalNavBarPhoneCountry.setTitleText(ResourceHelper.getString(mActivity, "global_lib_phone_select_country"));
        mGlobalNavBarPhoneCountry.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                goBack();
            }

            @Override
            public void clickNavClose() {

            }
        });
    }

    private void initOnClickAction() {
        mGlobalWarmNetRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCountryCode();
            }
        });
        mGlobalWarmNetError.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCountryCode();
            }
        });
    }

    private void initRecycleCountry(CountryCodeBean data) {
        // The list is kept in a field so the click listener can turn a row position back into a
        // code. A new layout manager and adapter are created on every successful load, replacing
        // any earlier ones.
        mCountryCodes = data.getCodes();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        CountryCodeAdapter countryCodeAdapter = new CountryCodeAdapter(mActivity, mCountryCodes);
        mGlobalRecyclePhoneCountry.setLayoutManager(layoutManager);
        mGlobalRecyclePhoneCountry.setAdapter(countryCodeAdapter);
        countryCodeAdapter.setClickListener(new CountryCodeAdapter.CountryCodeClickListener() {
            @Override
            public void onItemClick(int pos) {
                Bundle bundle = new Bundle();
                // Tapping row 0 returns a bundle whose "country_code" is the first entry's code
                // from the most recently loaded list.
                bundle.putString("country_code", mCountryCodes.get(pos).getCountryCode());
                goBack(bundle);
            }
        });

    }

    @Override
    protected String getLayoutId() {
        // 外部调用本界面是否在登录界面使用 设置主题
        if (mIsLogin) {
            mActivity.setTheme(ResourceHelper.getStyleId(mActivity, "Theme_Global_Login"));
        } else {
            mActivity.setTheme(ResourceHelper.getStyleId(mActivity, "Theme_Global_Center"));
        }
        return "global_fragment_login_phone_country";
    }

    @Override
    protected void onInitData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing flag is treated as the login context.
            mIsLogin = arguments.getBoolean("fragment_phone_is_login", true);
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initNavBarView();
        initOnClickAction();
        getCountryCode();
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        // No localised text is rebound for this screen.
        return Collections.emptyList();
    }

    /**
     * showCountryList and showErrorView are exact opposites: one of the list and the error panel
     * is visible and the other is gone.
     */
    public void showCountryList() {
        mGlobalRecyclePhoneCountry.setVisibility(View.VISIBLE);
        mGlobalWarmNetError.setVisibility(View.GONE);
    }


    public void showErrorView() {
        mGlobalRecyclePhoneCountry.setVisibility(View.GONE);
        mGlobalWarmNetError.setVisibility(View.VISIBLE);
    }
}
