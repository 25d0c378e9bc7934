/*
 * Shows a retry screen after loading the configuration has failed and lets the user start another
 * load. A tap that repeats the same tag is dropped; otherwise the retry is recorded, the config
 * load starts and the screen hides. If the load finishes with a config bean in the session, the
 * registered retry callback runs and this fragment closes. Without one, the screen becomes visible
 * again for another try.
 */
package com.wellevia.global.core.ui;

import android.view.View;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.utils.AppRunStateUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.platform.InitAssistPlatform;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.ui.view.ScrollableTextView;

import java.util.ArrayList;
import java.util.List;

public class FragmentGetConfigError extends BaseLanguageFragment {
  public static final String TAG = "---FragmentGetConfigError---";

  public interface ReTryCallback {
    void onRetry();
  }

  @ViewMapping(str_ID = "global_get_config_error_layout", type = "id")
  View mRoot;

  @Override
  protected String getLayoutId() {
    return "global_fragment_get_config_error";
  }

  @ViewMapping(str_ID = "global_get_config_error_title", type = "id")
  TextView mRetryTitle;
  @ViewMapping(str_ID = "global_get_config_error_hint_text", type = "id")
  ScrollableTextView mRetryContent;
  @ViewMapping(str_ID = "global_get_config_btn", type = "id")
  TextView mRetry;

  @Override
  protected void onInitData() {
  }

  @Override
  protected void onInitView() {
    super.onInitView();
    setViews();
  }

  @Override
  protected List<HotTextBinding> provideHotTextBindings() {
    List<HotTextBinding> b = new ArrayList<>();
    b.add(HotTextBinding.text(mRetryTitle, "global_lib_tips"));
    b.add(HotTextBinding.text(mRetryContent, "global_lib_get_config_error_tip"));
    b.add(HotTextBinding.text(mRetry, "global_lib_perm_retry"));
    return b;
  }

  @Override
  public void onBackPressed() {
    // Back press is ignored
  }

  @Override
  public void onResume() {
    super.onResume();
    // Restores visibility on resume, because a retry hides the root while the load runs.
    mRoot.setVisibility(View.VISIBLE);
  }

  private void setViews() {
    mRetry.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // A repeated tap under the same tag returns here before any tracking or loading
            // starts.
            if (AppRunStateUtil.isDuplicateTag("getConfigRetry")) {
              LogUtil.logDebug(TAG + "getConfigReTry isContinuousClick");
              return;
            }
            onClickRetry();
          }
        });
  }

  private void onClickRetry() {
    RecordRegistry.getSdkTracker().recordClickInterfaceRetryButton();
    InitAssistPlatform.requestConfig(
        mActivity,
        new IGlobalSdkAPICallback.IInitCallback() {
          @Override
          public void finish() {
            // Success is judged by the session's config bean, since finish itself carries no
            // result.
            if (SdkSessionManager.getInstance().getConfigBean() != null) {
              if (SdkSessionManager.getInstance().getRetryCallback() != null) {
                SdkSessionManager.getInstance().getRetryCallback().onRetry();
              }
              finishSelf();
            } else {
              mRoot.setVisibility(View.VISIBLE);
            }
          }
        },
        true);
    // Hidden while the load runs; finish makes it visible again only on failure, and on success
    // closes the fragment instead.
    mRoot.setVisibility(View.INVISIBLE);
  }
}
