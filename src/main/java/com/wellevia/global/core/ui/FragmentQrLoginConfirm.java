/*
 * Lets the current user approve a login requested by a scanned QR code, which arrives in the
 * arguments under KEY_QR_RESULT. The screen shows the session account's avatar, name, id and type
 * icon. It also shows a hint with the host app's name highlighted. Confirm sends the code with the
 * session uid and token, records the outcome through RecordRegistry, and goes back on success.
 * Switch-account marks a switch login, clears the session, notifies any logout callback and
 * closes.
 */
package com.wellevia.global.core.ui;

import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.PackageUtils;
import com.wellevia.global.base.utils.ResourceUtils;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.common.Constant;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.utils.ConvertUtil;

import java.util.List;
import java.util.Locale;

public class FragmentQrLoginConfirm extends BaseLanguageFragment {
    public static final String KEY_QR_RESULT = "qr_result";

    private static final String TAG = "---FragmentQrLoginConfirm---";
    public static final int APP_NAME_COLOR = 0xFFCF5E54;


    /**
     * Stays null when the fragment has no arguments, and is sent to the server as is.
     */
    private String qrCode;

    @ViewMapping(str_ID = "global_lib_qr_login_avatar", type = "id")
    ImageView mAccountAvatar;

    @ViewMapping(str_ID = "global_lib_qr_login_header", type = "id")
    SdkHeadTitleView mSdkHeadTitleView;

    @ViewMapping(str_ID = "global_lib_qr_login_hint_tx", type = "id")
    TextView mQrLoginHint;

    @ViewMapping(str_ID = "global_lib_qr_login_logo", type = "id")
    ImageView mLogo;

    @ViewMapping(str_ID = "global_lib_qr_login_confirm", type = "id")
    Button mQrLoginConfirm;

    @ViewMapping(str_ID = "global_lib_switch_account", type = "id")
    TextView mSwitch;

    @ViewMapping(str_ID = "global_lib_login_name", type = "id")
    TextView mAccountName;
    @ViewMapping(str_ID = "global_lib_center_id", type = "id")
    TextView mAccountId;
    @ViewMapping(str_ID = "global_lib_account_type", type = "id")
    ImageView mAccountType;

    private UserInfo mCurrentUserInfo;

    @Override
    protected String getLayoutId() {
        return "global_fragment_qr_login_confirm";
    }

    @Override
    protected void onInitData() {
        if (getArguments() != null) {
            qrCode = getArguments().getString(KEY_QR_RESULT);
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setViews();
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> list = new java.util.ArrayList<>();
        list.add(HotTextBinding.text(mSwitch, "global_lib_center_change_account"));
        list.add(HotTextBinding.text(mQrLoginConfirm, "global_lib_login_confirm"));
        return list;
    }

    private void qrRequestLogin() {
        // The session user's uid and token identify which account approves the scanned code.
        ApiServiceManager2.qrCodeLogin(mActivity, qrCode, mCurrentUserInfo.getUid(), mCurrentUserInfo.getToken(),
                new BaseUIObserver<Object>(mActivity) {
                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        LogUtil.logError("---UIObserver---   qrRequestLogin onError : " + errorMsg);
                        // Only error code -1 shows a toast, but every error is tracked with the
                        // uid and message.
                        if (errorCode == -1) {
                            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                        }
                        RecordRegistry.getSdkTracker().recordEventWithUidAndError("QRCodeLoginError", mCurrentUserInfo.getUid(), errorMsg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        LogUtil.logDebug("---UIObserver---   qrRequestLogin success : " + data.toString());
                        RecordRegistry.getSdkTracker().recordEventWithOptionalUid("QRCodeLoginSuccess", mCurrentUserInfo.getUid());
                        // On success the screen returns to the previous fragment with its saved
                        // bundle.
                        goBack(getPreviousBundle());
                    }

                    @Override
                    protected String setTag() {
                        return mActivity.toString();
                    }
                });
    }

    /**
     * A drawable id of 0 is treated as missing, so the guest avatar is preferred and the common
     * center avatar is the fallback.
     */
    private int avatarPlaceholder() {
        int res = ResourceHelper.getDrawableId(mActivity, "game_guest_avatar");
        if (res != 0) {
            return res;
        }
        return ResourceHelper.getDrawableId(mActivity, "global_common_center_avatar");
    }

    private void setUserInfoView() {
        int accountType = Integer.parseInt(mCurrentUserInfo.getType());
        // The type icon is set only when ConvertUtil maps the type to a non-empty drawable name.
        // Otherwise the image view keeps what the layout gave it.
        if (!TextUtils.isEmpty(ConvertUtil.getTypeDrawableName(accountType))) {
            mAccountType.setImageResource(ResourceHelper.getDrawableId(
                    mActivity, ConvertUtil.getTypeDrawableName(accountType)));
        }

        // Type 0 shows the guest label followed by the uid as the name and hides the id row. For
        // example, uid "1001" gives the label, a space, then "1001".
        if (accountType == 0) {
            mAccountName.setText(String.format(Locale.getDefault(), "%s %s",
                    ResourceHelper.getString(mActivity, "global_lib_guest"), mCurrentUserInfo.getUid()));

            mAccountId.setVisibility(View.GONE);
        } else {
            // An empty name falls back to the uid.
            String name = TextUtils.isEmpty(mCurrentUserInfo.getName())
                    ? mCurrentUserInfo.getUid() : mCurrentUserInfo.getName();
            mAccountName.setText(name);

            mAccountId.setVisibility(View.VISIBLE);
        }

        // The id text is filled even when the row is hidden, so it is correct if the row is shown
        // later.
        mAccountId.setText(String.format(Locale.getDefault(), "%s %s",
                ResourceHelper.getString(mActivity, "global_lib_create_hint_id"), mCurrentUserInfo.getUid()));

        // Glide loads the avatar URL and shows the placeholder both while loading and on failure.
        // The result is cropped to a circle.
        Glide.with(mActivity)
                .load(mCurrentUserInfo.getAvatar())
                .apply(RequestOptions.errorOf(avatarPlaceholder()))
                .apply(RequestOptions.placeholderOf(avatarPlaceholder()))
                .apply(RequestOptions.circleCropTransform())
                .into(mAccountAvatar);
    }

    private void setViews() {
        mCurrentUserInfo = SdkSessionManager.getInstance().getUserInfo();
        if (mCurrentUserInfo == null) {
            LogUtil.logDebug(TAG + "empty userinfo invalid status, back");
            finishSelf();
            return;
        }

        mSdkHeadTitleView.setTitleText(ResourceHelper.getString(mActivity, "global_lib_qr_login_title"));
        mSdkHeadTitleView.setLeftVisibility(View.VISIBLE);
        mSdkHeadTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                // Unlike the success path, back returns without passing the previous bundle.
                goBack();
            }

            @Override
            public void clickNavClose() {
            }
        });

        String appName = PackageUtils.getAppName(mActivity);
        // An empty app name uses the default hint, which has no placeholder to highlight.
        if (TextUtils.isEmpty(appName)) {
            mQrLoginHint.setText(ResourceHelper.getString(mActivity, "global_lib_qr_login_hint_default"));
        } else {
            String hint = String.format(ResourceHelper.getString(mActivity, "global_lib_qr_login_hint"), appName);
            // The color span covers the first occurrence of the app name in the formatted hint.
            // For "Log in to Foo?" with name "Foo", indexOf gives 10 and the span runs from 10 to
            // 13.
            int index = hint.indexOf(appName);
            SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    ResourceUtils.getColorByKey(mActivity, "global_common_red_primary"));
            ssb.setSpan(colorSpan, index, index + appName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mQrLoginHint.setText(ssb);
        }

        setUserInfoView();

        mLogo.setImageResource(getTokenLoginLogo());

        mQrLoginConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrRequestLogin();
            }
        });

        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordRegistry.getSdkTracker().recordEventWithOptionalUid("QRCodeClickChangeAccountButton",
                        mCurrentUserInfo.getUid());
                // The switch-login flag is set before the session is cleared, and the callback
                // receives the reason "ui_switch".
                SdkSessionManager.getInstance().setSwitchLogin(true);
                SdkSessionManager.getInstance().cleanForLogout(mActivity);

                // The logout callback is optional, so the screen still closes when none is
                // registered.
                if (SdkSessionManager.getInstance().getLogoutCallback() != null) {
                    SdkSessionManager.getInstance().getLogoutCallback().onLogoutSuccess("ui_switch");
                }
                finishSelf();
            }
        });

    }

    /**
     * A dedicated QR login logo wins when it exists. Otherwise Constant.isMapItwDomain() chooses
     * between the two login logo drawables.
     */
    private int getTokenLoginLogo() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int sdkLogoResId = ResourceHelper.getDrawableId(mActivity, "global_lib_qr_login_logo");
        if (sdkLogoResId != 0) {
            return sdkLogoResId;
        }
        return ResourceHelper.getDrawableId(mActivity, Constant.isMapItwDomain() ? "global_lib_login_iw_logo" : "global_lib_login_logo");
    }
}
