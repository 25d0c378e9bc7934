/*
 * Collects an email address and sends it into either a login or an account-binding flow, chosen by
 * the fragment arguments. The Next button is enabled only for a valid address. In login mode a
 * click first asks the server whether the email has a password, then opens the password screen or
 * the code-verification screen. Bind mode always goes to code verification. Both routes pass the
 * email and the mode forward in a bundle built from the previous screen's arguments, and a new
 * code is not sent while a resend cooldown for that email is still running.
 */
package com.wellevia.global.core.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.base.utils.ValidatorUtil;
import com.wellevia.global.core.bean.PwdCheckResultBean;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.common.Constant;
import com.wellevia.global.core.manager.ResendCooldown;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.recaptcha.RecaptchaManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentEmailLoginMain extends BaseLanguageFragment {

  private static final String TAG = "--FragmentEmailLoginMain--";

  /**
   * Compared with the exist flag returned by the password check; only this value, together with a
   * client public key, opens the password screen.
   */
  public static final int RESULT_CODE_EMAIL_PWD_EXIST = 1;
  public static final int RESULT_CODE_EMAIL_PWD_NO_EXIST = 0;

  @ViewMapping(str_ID = "global_email_btn_next", type = "id")
  Button mGlobalBtnNext;
  @ViewMapping(str_ID = "global_edit_email", type = "id")
  EditText mGlobalEmailExt;
  @ViewMapping(str_ID = "global_iv_login_logo", type = "id")
  ImageView mGlobalIvLoginLogo;
  @ViewMapping(str_ID = "global_nav_bar_email_main", type = "id")
  SdkHeadTitleView mGlobalNavBarMainEmail;
  @ViewMapping(str_ID = "global_email_login_main_layout", type = "id")
  View mRootLayout;
  /**
   * True for login and false for binding; it also chooses the theme, the title, the tracking event
   * and whether backing out shows a cancel toast.
   */
  private boolean mIsLogin;
  /**
   * When true this screen is the only login option, so the logo and close button show while the
   * back arrow and the title are hidden.
   */
  private boolean mIsOnlyLoginType;

  @Override
  protected String getLayoutId() {
    // The activity theme is chosen from the mode before the layout name is returned, so the theme
    // follows whatever mIsLogin holds when this is called.
    if (mIsLogin) {
      mActivity.setTheme(ResourceHelper.getStyleId(mActivity, "Theme_Global_Login"));
    } else {
      mActivity.setTheme(ResourceHelper.getStyleId(mActivity, "Theme_Global_Center"));
    }
    return "global_fragment_login_email";
  }

  @Override
  protected void onInitData() {
    Bundle bundle = getArguments();
    // With no arguments at all, both flags keep their field defaults, so mIsLogin is false and the
    // screen runs in bind mode; with arguments that lack the key, the default is true instead.
    if (bundle != null) {
      mIsLogin = bundle.getBoolean("fragment_phone_is_login", true);
      mIsOnlyLoginType = bundle.getBoolean("is_only_login_type", false);
    }
  }

  @Override
  protected void onInitView() {
    super.onInitView();
    initTitle();
    initOnClickAction();
    recordOnViewOpen();

    bindButtonEnable(
        mGlobalBtnNext,
        inputs -> {
          String email = inputs[0].getText().toString().trim();
          return !TextUtils.isEmpty(email) && ValidatorUtil.isValidEmail(email);
        },
        new EditText[] {mGlobalEmailExt});
  }

  @Override
  protected List<HotTextBinding> provideHotTextBindings() {
    List<HotTextBinding> b = new ArrayList<>();
    b.add(HotTextBinding.hint(mGlobalEmailExt, "global_lib_email_input_new_hint"));
    b.add(HotTextBinding.text(mGlobalBtnNext, "global_lib_next"));
    return b;
  }

  @Override
  public void onBackPressed() {
    goBackAndCallCancel();
  }

  /**
   * Starts from the previous screen's bundle so its extras travel on, then adds the email and the
   * mode for the password or verification screen.
   */
  private Bundle buildEmailBundle(String email) {
    Bundle bundle = getPreviousBundle();
    bundle.putString("phone_email", email);
    bundle.putBoolean("fragment_phone_is_login", mIsLogin);
    return bundle;
  }

  private void initTitle() {
    if (mIsLogin) {
      mGlobalNavBarMainEmail.setTitleText(ResourceHelper.getString(mActivity, "global_lib_email_login"));
    } else {
      mGlobalNavBarMainEmail.setTitleText(ResourceHelper.getString(mActivity, "global_lib_email_bind"));
    }
    mGlobalNavBarMainEmail.setLeftVisibility(View.VISIBLE);

    if (mIsOnlyLoginType) {
      mGlobalNavBarMainEmail.setRightVisibility(View.VISIBLE);
      mGlobalNavBarMainEmail.setLeftVisibility(View.GONE);
      mGlobalIvLoginLogo.setImageResource(getGuestLoginLogo());
      mGlobalNavBarMainEmail.setTitleText("");
    } else {
      mGlobalNavBarMainEmail.setRightVisibility(View.GONE);
      mGlobalIvLoginLogo.setVisibility(View.GONE);
    }

    // The back arrow leaves through goBackAndCallCancel, while the close button reports the cancel
    // first and then finishes this fragment without stepping back.
    mGlobalNavBarMainEmail.setClickHeadListener(
        new SdkHeadTitleView.ClickHeadListener() {
          @Override
          public void clickNavBack() {
            goBackAndCallCancel();
          }

          @Override
          public void clickNavClose() {
            callCancel();
            finishSelf();
          }
        });
  }

  /**
   * Prefers the game's own drawable and treats a resource id of 0 as not found; in that case it
   * falls back to the SDK logo, using the iw variant when Constant.isMapItwDomain() is true.
   */
  private int getGuestLoginLogo() {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    int resId = ResourceHelper.getDrawableId(mActivity, "game_guest_login_logo");
    if (resId != 0) {
      return resId;
    } else {
      LogUtil.logDebug(TAG + "The game failed to set guest login logo");
      return ResourceHelper.getDrawableId(
          mActivity, Constant.isMapItwDomain() ? "global_lib_login_iw_logo" : "global_lib_login_logo");
    }
  }

  private void initOnClickAction() {
    mGlobalBtnNext.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onClickNext();
          }
        });
  }

  private void recordOnViewOpen() {
    if (mIsLogin) {
      RecordRegistry.getSdkTracker().recordEventWithOptionalUid("openEmailLoginView", null);
    } else {
      UserInfo u = SdkSessionManager.getInstance().getUserInfo();
      // The binding event carries the uid, so it is skipped entirely when no user is in the
      // session.
      if (u != null) {
        RecordRegistry.getSdkTracker().recordEventWithOptionalUid("openEmailBindingView", u.getUid());
      }
    }
  }

  private void callCancel() {
    if (SdkSessionManager.getInstance().getLoginResultListener() != null) {
      SdkSessionManager.getInstance().getLoginResultListener().onCancel();
    }
  }

  private void onClickNext() {
    // No format check is done here; the only click path is the Next button, whose enabled state
    // already requires a valid email.
    String email = mGlobalEmailExt.getText().toString().trim();
    if (mIsLogin) {
      goLogin(email);
    } else {
      goBind(email);
    }
  }

  private boolean checkEmailFormat(String email) {
    return !TextUtils.isEmpty(email) && ValidatorUtil.isValidEmail(email);
  }

  /**
   * Bind mode warns that binding was cancelled; in both modes the screen steps back before the
   * login listener, if one is set, hears about the cancel.
   */
  private void goBackAndCallCancel() {
    if (!mIsLogin) {
      ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_bind_cancel_hint"));
    }
    goBack();
    callCancel();
  }

  private void goLogin(final String email) {
    ApiServiceManager2.checkPwdExist(
        mActivity,
        email,
        new BaseUIObserver<PwdCheckResultBean>(mActivity) {
          @Override
          protected void onSuccess(PwdCheckResultBean obj) {
            String clientPublicKey = SdkSessionManager.getInstance().getClientPublicKey();
            // The code route wins whenever the server reports no password or no client public key
            // is held, so exist 1 with an empty key still sends a code. Only exist 1 with a key
            // opens the password screen, and any other value is just logged and leaves the user
            // here.
            if (obj.getExist() == 0 || TextUtils.isEmpty(clientPublicKey)) {
              sendEmailCodeThenGoVerifyCode(email);
            } else if (obj.getExist() == RESULT_CODE_EMAIL_PWD_EXIST) {
              switchFragment(FragmentPhoneEmailPassword.class, buildEmailBundle(email));
            } else {
              LogUtil.logError("---UIObserver---   email checkPhonePwdExist unexpected code = " + obj.getExist());
            }
          }

          @Override
          protected void onError(int code, String message) {
            LogUtil.logError("checkPhonePwdExist error: code:" + code + "  errorMsg:" + message);
            // Only code -1 shows the generic prompt; other errors are only logged.
            if (code == -1) {
              ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
            }
          }

          @Override
          protected String setTag() {
            return FragmentEmailLoginMain.this.toString();
          }
        });
  }

  private void goBind(String email) {
    sendEmailCodeThenGoVerifyCode(email);
  }

  private void sendEmailCodeThenGoVerifyCode(final String email) {
    // Skip resending while the previous email code is still cooling down
    long remaining = ResendCooldown.getRemainingCooldown(8, email);
    // The cooldown is keyed by the email, so switching to a different address sends a fresh code
    // at once.
    if (remaining > 0) {
      switchFragment(FragmentPhoneEmailVerifyCode.class, buildEmailBundle(email));
      return;
    }
    RecaptchaManager.verifyEmail(
        mActivity,
        "",
        "",
        email,
        true,
        new BaseUIObserver<Object>(mActivity) {
          @Override
          protected void onSuccess(Object obj) {
            // The send is recorded before switching, which starts the cooldown: coming back and
            // pressing Next within it goes straight to verification. A failed send records
            // nothing.
            ResendCooldown.recordSend(8, email);
            switchFragment(FragmentPhoneEmailVerifyCode.class, buildEmailBundle(email));
          }

          @Override
          protected void onError(int code, String message) {
            LogUtil.logWarn("---UIObserver---   sendEmailCodeThenGoVerifyCode error: code:" + code + "  errorMsg:" + message);
            // On a send failure the user stays here and can press Next again; only code -1 shows
            // the send-error text.
            if (code == -1) {
              ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_phone_sms_send_error"));
            }
          }

          @Override
          protected String setTag() {
            return FragmentEmailLoginMain.this.toString();
          }
        });
  }
}
