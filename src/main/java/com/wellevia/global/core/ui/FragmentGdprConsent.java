/*
 * Shows a consent prompt for user-data use that closes only when the user agrees or rejects. While
 * it is shown, the dialog manager's GDPR pop-up flag is set. Either button stores that the prompt
 * was answered and whether data use is enabled, then clears the flag. It then reports the choice
 * to the session's GdprCallback if one is registered and finishes the hosting activity.
 */
package com.wellevia.global.core.ui;

import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentGdprConsent extends BaseLanguageFragment {
  private static final String TAG = "---FragmentGdprConsent---";

  public interface GdprCallback {
    void onFinish(boolean userAction);
  }

  @ViewMapping(str_ID = "global_gdpr_consent_title", type = "id")
  TextView mTitle;
  @ViewMapping(str_ID = "global_gdpr_consent_txt", type = "id")
  TextView mViewHint;
  @ViewMapping(str_ID = "global_gdpr_consent_disagree", type = "id")
  TextView mEuReject;
  @ViewMapping(str_ID = "global_gdpr_consent_agree", type = "id")
  TextView mEuAgrees;

  @Override
  protected String getLayoutId() {
    return "global_fragment_gdpr_consent";
  }

  @Override
  protected void onInitData() {
  }

  @Override
  protected void onInitView() {
    super.onInitView();
    // Set when the view is created and cleared only by the two buttons, since back press does
    // nothing here.
    SdkSessionManager.getInstance().getDialogManager().setGdprPopUping(true);
    initOnClickAction();
  }

  @Override
  protected List<HotTextBinding> provideHotTextBindings() {
    List<HotTextBinding> b = new ArrayList<>();
    b.add(HotTextBinding.text(mTitle, "global_lib_tips"));
    b.add(HotTextBinding.text(mViewHint, "global_lib_eu_dma_title"));
    b.add(HotTextBinding.text(mEuReject, "global_lib_eu_dma_reject"));
    b.add(HotTextBinding.text(mEuAgrees, "global_lib_eu_dma_agree"));
    return b;
  }

  @Override
  public void onBackPressed() {
    // Back press is ignored
  }

  private void initOnClickAction() {
    mEuReject.setOnClickListener(
        v -> {
          // Reject and agree differ only in the stored data-enable value and the boolean passed to
          // onFinish: false here and true in the agree handler.
          SpUtil.setBoolean(mActivity, "preference_param_gdpr_user_popup", Boolean.FALSE);
          SpUtil.setBoolean(mActivity, "preference_param_gdpr_user_data_enable", Boolean.FALSE);
          SdkSessionManager.getInstance().getDialogManager().setGdprPopUping(false);
          if (SdkSessionManager.getInstance().getGdprCallback() != null) {
            SdkSessionManager.getInstance().getGdprCallback().onFinish(false);
          }
          // Ends the whole hosting activity rather than popping this fragment, and does so after
          // the callback has run.
          finishActivity();
        });

    mEuAgrees.setOnClickListener(
        v -> {
          SpUtil.setBoolean(mActivity, "preference_param_gdpr_user_popup", Boolean.FALSE);
          SpUtil.setBoolean(mActivity, "preference_param_gdpr_user_data_enable", Boolean.TRUE);
          SdkSessionManager.getInstance().getDialogManager().setGdprPopUping(false);
          if (SdkSessionManager.getInstance().getGdprCallback() != null) {
            SdkSessionManager.getInstance().getGdprCallback().onFinish(true);
          }
          finishActivity();
        });
  }
}
