/*
 * Hosts a fragment chosen by the caller on a transparent background. openUrl packs
 * BaseFragmentWebView's class and a bundle holding the URL into the Intent, onInitData reads both
 * back, and onInitViews switches to that fragment. Interceptors are not sent in the Intent; they
 * are kept in a static list that every instance shares.
 */
package com.wellevia.global.core.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.wellevia.global.base.utils.SoftInputAdjuster;
import com.wellevia.global.core.ui.webview.BaseFragmentWebView;
import com.wellevia.global.core.ui.webview.WebViewInterceptor;
import com.wellevia.global.login.base.BaseLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class WebViewProxyActivity extends BaseLoginActivity {
    public static List<WebViewInterceptor> webViewInterceptors=new ArrayList<>();
    @Override
    protected void onInitData(Intent intent) {
        // These keys must match the extras written in openUrl; a missing extra leaves the class or
        // the bundle null.
        mFragmentClazz = (Class) intent.getSerializableExtra("fragmentClazz");
        mFragmentBundle = intent.getBundleExtra("fragmentBundle");
    }

    @Override
    protected void onInitViews() {
        //切换透明
        updateRootViewBg(Color.argb(0,0,0,0));
        //切换Fragment
        switchFragment(mFragmentClazz, mFragmentBundle);

        SoftInputAdjuster.assist(this);
    }

    public static void openUrl(Context context, final String url, boolean showNavbar) {
        openUrl(context, url, showNavbar, null);
    }

    /**
     * @param webViewInterceptors 添加webview拦截器
     */
    public static void openUrl(Context context, final String url, boolean showNavbar,
                               List<WebViewInterceptor> webViewInterceptors) {
        // A null list keeps whatever interceptors an earlier call stored; a non-null list replaces
        // them rather than adding to them.
        if(webViewInterceptors!=null){
            WebViewProxyActivity.webViewInterceptors=webViewInterceptors;
        }
        Intent intent = new Intent(context, WebViewProxyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", url);
        // The page shows its back and close bar when the flag is true.
        bundle.putBoolean("webview_showNavbar", showNavbar);
        intent.putExtra("fragmentBundle", bundle);
        intent.putExtra("fragmentClazz", BaseFragmentWebView.class);
        context.startActivity(intent);
    }

    public interface IWebViewProxyCallback {
        void onWebViewClose();
    }

}
