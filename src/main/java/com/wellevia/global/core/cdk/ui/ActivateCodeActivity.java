/*
 * Screen where the user enters a CDK, showing either an input group or a retry error view. It
 * reads the request values and any earlier error from the intent built by createIntent, re-checks
 * activation on retry until one check succeeds, submits the entered code, and reports the outcome
 * through the static VerifyFinishListener set before launch. Every view change and click is also
 * recorded through CdkRecorderImpl.
 */
package com.wellevia.global.core.cdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.Group;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.ActivateCodeKg;
import com.wellevia.global.core.bean.ActivateCodeResultBean;
import com.wellevia.global.core.cdk.record.CdkRecorderImpl;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.ui.base.BaseLanguageActivity;
import com.wellevia.global.core.ui.view.LoadErrorView;

public class ActivateCodeActivity extends BaseLanguageActivity {

  public interface VerifyFinishListener {

    void finish();

    void cancel();
  }

  /**
   * Static, so it outlives any single activity instance; each setVerifyFinishListener call
   * replaces it, and while it is null the close button, a Kg other than 1 and a successful submit
   * neither report nor close the screen.
   */
  private static VerifyFinishListener verifyFinishListener;

  private SdkHeadTitleView headTitleView;
  private LoadErrorView loadErrorView;
  private Group inputGroup;

  private Button confirmButton;
  private EditText codeEditText;

  private String uid;
  private String token;
  private String serverId;
  private int errorCode;
  private String errorMsg;

  /**
   * Set once a checkActivation call succeeds; from then on retry resubmits the code instead of
   * checking activation again.
   */
  private boolean verified;

  @Override
  protected void onInitData(Intent intent) {
    uid = intent.getStringExtra("uid");
    token = intent.getStringExtra("token");
    serverId = intent.getStringExtra("serverId");
    // errorCode defaults to -1 when the extra is absent; findViews reads these values, so they
    // must be loaded before onInitViews runs.
    errorCode = intent.getIntExtra("errorCode", -1);
    errorMsg = intent.getStringExtra("errorMsg");
  }

  @Override
  protected void refreshViewForLanguageChanged(Context newContext) {

  }

  @Override
  protected void onInitViews() {
    setContentView(ResourceHelper.getLayoutId(mContext, "global_cdk_activate"));

    findViews();
    setupViews();
  }

  private void checkActivation() {
    ApiServiceManager2.getActivateCodeKg(mContext, uid, token, serverId, true,
        new BaseGameObserver<ActivateCodeKg>(mContext) {
          @Override
          protected void onSuccess(ActivateCodeKg data) {
            verified = true;
            // Kg 1 shows the input group; any other value reports finish and closes, but only
            // while a listener is set.
            if (data.getKg() == 1) {
              showInputView();
            } else {
              if (verifyFinishListener != null) {
                verifyFinishListener.finish();
                finishSelf();
              }
            }
          }

          @Override
          protected void onError(int code, String errorMsg) {
            // showError makes the error view visible before its text is set; code -1 shows the
            // timeout text plus a toast, anything else shows e.g. "Invalid(1003)" for message
            // "Invalid" and code 1003.
            showError(code, errorMsg);

            if (code == -1) {
              loadErrorView.setContent(ResourceHelper.getString(mContext, "global_cdk_timeout"));
              ToastUtil.showShort(ResourceHelper.getString(mContext, "global_cdk_timeout"));
            } else {
              loadErrorView.setContent(String.format("%s(%s)", errorMsg, code));
            }

          }

          @Override
          protected String setTag() {
            return mContext.toString();
          }
        });
  }

  private void setupViews() {
    // The left control is hidden and clickNavBack does nothing; closing goes through
    // clickNavClose.
    headTitleView.setLeftVisibility(View.GONE);
    headTitleView.setRightVisibility(View.VISIBLE);
    headTitleView.setTitleText(ResourceHelper.getString(mContext, "global_cdk_title"));
    headTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
      @Override
      public void clickNavBack() {

      }

      @Override
      public void clickNavClose() {
        CdkRecorderImpl.getInstance().trackCloseClick(mContext);

        if (verifyFinishListener != null) {
          verifyFinishListener.cancel();
          finishSelf();
        }
      }
    });

    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CdkRecorderImpl.getInstance().trackSubmitClick(mContext);

        submitCode();
      }
    });

    loadErrorView.setRetryListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CdkRecorderImpl.getInstance().trackRetryClick(mContext);

        if (verified) {
          submitCode();
        } else {
          checkActivation();
        }
      }
    });
  }

  private void findViews() {
    headTitleView = findViewById(ResourceHelper.getViewId(mContext, "global_cdk_header"));
    loadErrorView = findViewById(ResourceHelper.getViewId(mContext, "global_cdk_load_error"));
    inputGroup = findViewById(ResourceHelper.getViewId(mContext, "global_cdk_input"));

    confirmButton = findViewById(ResourceHelper
        .getViewId(mContext, "global_cdk_input_confirm"));
    codeEditText = findViewById(ResourceHelper
        .getViewId(mContext, "global_cdk_input_edit"));

    // An empty errorMsg, as ActivateCodeObserver sends after a successful check, opens straight on
    // the input view; otherwise the error view shows the timeout text for code -1, or e.g. "Server
    // busy(500)" for message "Server busy" and code 500.
    if (TextUtils.isEmpty(errorMsg)) {
      showInputView();
    } else {
      if (errorCode == -1) {
        loadErrorView.setContent(ResourceHelper.getString(mContext, "global_cdk_timeout"));
      } else {
        loadErrorView.setContent(String.format("%s(%s)", errorMsg, errorCode));
      }
      showError(errorCode, errorMsg);
    }

    codeEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Confirm is enabled only while the field holds text, so clearing it after a failed submit
        // disables the button again.
        confirmButton.setEnabled(!TextUtils.isEmpty(codeEditText.getText().toString()));
      }
    });
  }

  private void showInputView() {
    // Records openCDKeyView every time the input view is shown, including after each failed
    // submit.
    CdkRecorderImpl.getInstance().trackOpenView(mContext);

    loadErrorView.setVisibility(View.GONE);
    inputGroup.setVisibility(View.VISIBLE);
  }

  private void submitCode() {
    final String inputCode = codeEditText.getText().toString();
    ApiServiceManager2
        .activateCode(mContext, uid, token, inputCode, false, new BaseGameObserver<ActivateCodeResultBean>(mContext) {
          @Override
          protected void onSuccess(ActivateCodeResultBean data) {
            if (verifyFinishListener != null) {
              verifyFinishListener.finish();

              ToastUtil.showShort(data.getSuccessMessage());

              CdkRecorderImpl.getInstance().trackVerifySuccess(mContext, uid, inputCode);

              finishSelf();
            }
          }

          @Override
          protected void onError(int code, String errorMsg) {
            // Failure returns to an empty input view; a timeout (code -1) only shows a toast,
            // while any other code also records verifyCDKeyFail with the server message.
            showInputView();
            codeEditText.setText("");

            if (code == -1) {
              ToastUtil.showShort(ResourceHelper.getString(mContext, "global_cdk_timeout"));
            } else {
              ToastUtil.showShort(String.format("%s(%s)", errorMsg, code));

              CdkRecorderImpl.getInstance().trackVerifyFail(mContext, uid, inputCode, errorMsg);

            }
          }

          @Override
          protected String setTag() {
            return mContext.toString();
          }
        });
  }

  /**
   * The extra keys must match those read in onInitData; errorCode -1 with an empty errorMsg opens
   * the input view.
   */
  public static Intent createIntent(Activity activity, String uid, String token, String serverId, int errorCode, String
      errorMsg) {
    Intent intent = new Intent(activity, ActivateCodeActivity.class);

    intent.putExtra("uid", uid);
    intent.putExtra("token", token);
    intent.putExtra("serverId", serverId);
    intent.putExtra("errorCode", errorCode);
    intent.putExtra("errorMsg", errorMsg);
    return intent;
  }

  public static void setVerifyFinishListener(VerifyFinishListener verifyFinish) {
    verifyFinishListener = verifyFinish;
  }

  /**
   * Records openCDKeyRetryView, then swaps the input group for the error view; callers set the
   * error text themselves.
   */
  private void showError(int code, String msg) {
    CdkRecorderImpl.getInstance().trackRetryOpen(mContext, String.format("%s(%s)", msg, code));

    loadErrorView.setVisibility(View.VISIBLE);
    inputGroup.setVisibility(View.GONE);
  }

  @Override
  public void onBackPressed() {
    if (verifyFinishListener != null) {
      verifyFinishListener.cancel();
      finishSelf();
    } else {
      super.onBackPressed();
    }
  }
}
