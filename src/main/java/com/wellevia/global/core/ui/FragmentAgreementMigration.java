/*
 * Shows one of several agreement texts, chosen by a type string of "3", "4", "5" or "6" from the
 * LoginBean's privacy map, and renders it as HTML whose link taps open WebViewProxyActivity. Agree
 * reports the read through userPrivacyRead, merges the response into mLoginBean and then routes by
 * type. Types "3", "4" and "6" go to a LoginPostProcessFlow step, and type "5" goes to
 * KidAgreementFlowController. Cancel returns to login or cancels the game login depending on
 * mFromGame. Back is ignored, so only the two buttons leave the screen.
 */
package com.wellevia.global.core.ui;

import android.graphics.Color;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.UserPrivacyResultBean;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.internal.login.kid.KidAgreementFlowController;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentAgreementMigration extends BaseLanguageFragment {

    public static final String TAG = "---FragmentMigrationAgreement---";

    public static final String MIGRATION_AGREEMENT_TYPE = "migration_agreement_type";
    public static final String MIGRATION_AGREEMENT_LOGIN_DATA = "migration_agreement_login_data";
    @ViewMapping(str_ID = "global_migration_agreement_title", type = "id")
    private TextView mTitle;
    @ViewMapping(str_ID = "global_agreement_content", type = "id")
    private TextView mAgreementContent;
    @ViewMapping(str_ID = "global_cancel", type = "id")
    private TextView mCancel;
    @ViewMapping(str_ID = "global_agree", type = "id")
    private TextView mAgreeBtn;
    /**
     * Replaced or updated by a successful userPrivacyRead before it is passed to the next login
     * step.
     */
    private LoginBean mLoginBean;
    /**
     * Selects the content, the tracking events, the read parameters and the step after agreeing;
     * it is read from MIGRATION_AGREEMENT_TYPE.
     */
    private String mMigrationAgreementType;
    // 是否是游戏内发起登录
    private boolean mFromGame;

    /**
     * Type "5" builds its parameters from the age agreement through KidAgreementFlowController.
     * Every other type sends a one-entry map, so "3" gives {type=3}.
     */
    private Map<String, String> buildReadParams() {
        if ("5".equals(mMigrationAgreementType)) {
            return KidAgreementFlowController.buildReadParams(mLoginBean.getUserPrivacyMap().getAgeAgreement());
        }

        Map<String, String> map = new HashMap<>();
        map.put("type", mMigrationAgreementType);
        return map;
    }

    /**
     * Uses a new controller each time and maps its four outcomes onto LoginPostProcessFlow. On
     * failure, a login started from the game is reported as failed; otherwise control goes back to
     * login through onBackToLogin.
     */
    private void continueKidAfterImportantUpdate() {
        new KidAgreementFlowController().continueAfterImportantUpdate(mActivity, this, mLoginBean,
            new KidAgreementFlowController.KidAgreementCallback() {
                @Override
                public void onOpenKidAgreement(LoginBean loginBean) {
                    LoginPostProcessFlow.openKidAgreement(mActivity, FragmentAgreementMigration.this,
                        loginBean, mFromGame);
                }

                @Override
                public void onContinue(LoginBean loginBean) {
                    LoginPostProcessFlow.showOwnerMigration(mActivity, FragmentAgreementMigration.this, loginBean,
                        loginBean.getLoginType(), mFromGame);
                }

                @Override
                public void onBackToLogin() {
                    LoginPostProcessFlow.backToLogin(mActivity, FragmentAgreementMigration.this, mFromGame);
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    if (mFromGame) {
                        LoginPostProcessFlow.notifyLoginFailure(mActivity, code, errorMsg);
                    } else {
                        onBackToLogin();
                    }
                }
            }, mFromGame);
    }

    private void setViews() {
        // Each branch expects the matching privacy map entry to exist. getSafeContent turns null
        // or empty text into "" before Html.fromHtml. An unmatched type leaves the content as it
        // is, but the listeners below are still set.
        if ("3".equals(mMigrationAgreementType)) { // 用户数据迁移授权
            mAgreementContent.setText(Html.fromHtml(
                getSafeContent(mLoginBean.getUserPrivacyMap().getUserMigration().getContent())));
        } else if ("4".equals(mMigrationAgreementType)) { // 账号迁移协议
            mAgreementContent.setText(Html.fromHtml(
                getSafeContent(mLoginBean.getUserPrivacyMap().getPlatformMigration().getContent())));
        } else if ("6".equals(mMigrationAgreementType)) {
            mAgreementContent.setText(Html.fromHtml(
                getSafeContent(mLoginBean.getUserPrivacyMap().getOwnerMigration().getContent())));
            RecordRegistry.getSdkTracker()
                .recordOpenOwnerPage();
        } else if ("5".equals(mMigrationAgreementType)) {
            mAgreementContent.setText(Html.fromHtml(getSafeContent(
                mLoginBean.getUserPrivacyMap().getAgeAgreement().getImportantUpdate().getContent())));
            RecordRegistry.getSdkTracker()
                .recordOpenPrivacyTermUpdate();
        }
        mAgreementContent.setMovementMethod(LinkMovementMethod.getInstance());
        mAgreementContent.setHighlightColor(Color.TRANSPARENT);
        // Handles only ACTION_UP itself. Down and move events go to the default method, so
        // scrolling and press tracking keep working.
        mAgreementContent.setMovementMethod(new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return super.onTouchEvent(widget, buffer, event);
                }

                int x = (int) event.getX();
                int y = (int) event.getY();

                // Turns view coordinates into layout coordinates by removing padding and adding
                // scroll. A tap at y=120 with 20 top padding and scrollY 300 becomes y=400.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-length range at the tapped offset returns only the URL spans that cover
                // that character.
                URLSpan[] links = buffer.getSpans(off, off, URLSpan.class);

                // Only the first span is opened. Returning true consumes the event, so the default
                // LinkMovementMethod does not also act on the link.
                if (links.length != 0) {
                    if ("6".equals(mMigrationAgreementType)) {
                        RecordRegistry.getSdkTracker()
                            .recordClickOwnerPageLink();
                    }
                    WebViewProxyActivity.openUrl(mActivity, links[0].getURL(), true);
                    return true;
                }

                return super.onTouchEvent(widget, buffer, event);
            }
        });

        mAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("6".equals(mMigrationAgreementType)) {
                    RecordRegistry.getSdkTracker()
                        .recordConfirmOwnerPage();
                } else if ("5".equals(mMigrationAgreementType)) {
                    RecordRegistry.getSdkTracker()
                        .recordConfirmPrivacyTermUpdate();
                }
                // The parameters are built at click time, so type "5" reads the age agreement held
                // in mLoginBean at that moment.
                Map<String, String> map = buildReadParams();

                ApiServiceManager2.updatePrivacyAgree(mActivity,
                        mLoginBean.getUid(), mLoginBean.getToken(), mLoginBean.getTicket(), map,
                        new BaseUIObserver<UserPrivacyResultBean>(mActivity) {
                            @Override
                            protected String setTag() {
                                return FragmentAgreementMigration.this.toString();
                            }

                            @Override
                            protected void onSuccess(UserPrivacyResultBean data) {
                                // A full login result replaces the bean. Otherwise only age, adult
                                // status and age country code are merged into the existing bean,
                                // which keeps its uid, token and ticket for the next step.
                                if (data.getLoginResult() != null) {
                                    mLoginBean = data.getLoginResult();
                                } else {
                                    mLoginBean.setAge(data.getAge());
                                    mLoginBean.setIsAdult(data.getIsAdult());
                                    mLoginBean.setAgeCountryCode(data.getAgeCountryCode());
                                }

                                // Type "5" continues through the kid agreement controller; the
                                // others go to the matching LoginPostProcessFlow step. The default
                                // case does nothing and leaves the screen open.
                                switch (mMigrationAgreementType) {
                                    case "3":
                                        LoginPostProcessFlow.proceedAfterUserMigration(mActivity, FragmentAgreementMigration.this,
                                                mLoginBean, mLoginBean.getLoginType(), mFromGame);
                                        break;
                                    case "4":
                                        LoginPostProcessFlow.proceedAfterPlatformMigration(mActivity, FragmentAgreementMigration.this,
                                                mLoginBean, mLoginBean.getLoginType(), mFromGame);
                                        break;
                                    case "6":
                                        LoginPostProcessFlow.proceedAfterOwnerMigration(mActivity, FragmentAgreementMigration.this, mLoginBean,
                                                mLoginBean.getLoginType(), mFromGame);
                                        break;
                                    case "5":
                                        continueKidAfterImportantUpdate();
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            protected void onError(int code, String errorMsg) {
                                LogUtil.logError("---UIObserver---   userPrivacyRead fail: code:" + code + "  errorMsg:" + errorMsg);
                                // 拒绝网络访问的情况
                                if(code == -1){
                                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                                }
                            }
                        });
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("6".equals(mMigrationAgreementType)) {
                    RecordRegistry.getSdkTracker()
                        .recordCancelOwnerPage();
                } else if ("5".equals(mMigrationAgreementType)) {
                    RecordRegistry.getSdkTracker()
                        .recordCancelPrivacyTermUpdate();
                }

                // A login not started from the game returns to the login screen and stops here; a
                // login started from the game is cancelled outright.
                if (!mFromGame) {
                    LoginPostProcessFlow.backToLogin(mActivity, FragmentAgreementMigration.this, mFromGame);
                    return;
                }
                LoginPostProcessFlow.notifyLoginCancel(mActivity);
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "global_fragment_migration_agreement";
    }

    @Override
    public void onBackPressed() {
        // nothing to do
    }

    @Override
    protected void onInitData() {
        if (getArguments() != null) {
            mLoginBean = getArguments().getParcelable(MIGRATION_AGREEMENT_LOGIN_DATA);
            mMigrationAgreementType = getArguments().getString(MIGRATION_AGREEMENT_TYPE);
            // The literal key "login_from_game" defaults to false, which sends Cancel and failures
            // back to the login screen.
            mFromGame =
                getArguments().getBoolean("login_from_game", false);
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setViews();
    }

    /**
     * Returns "" for null or empty input and the input unchanged otherwise, so Html.fromHtml never
     * receives null.
     */
    public String getSafeContent(String content) {
        if(TextUtils.isEmpty(content)) return "";
        return content;
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        // Pairs the title and both buttons with string keys; the agreement body is not bound
        // because it comes from the server.
        List<HotTextBinding> bindings = new ArrayList<>();
        bindings.add(HotTextBinding.text(mTitle, "global_lib_tips"));
        bindings.add(HotTextBinding.text(mCancel, "global_lib_create_cancel"));
        bindings.add(HotTextBinding.text(mAgreeBtn, "global_lib_agree"));
        return bindings;
    }
}
