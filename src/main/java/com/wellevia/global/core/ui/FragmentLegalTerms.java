/*
 * Shows the legal-terms consent screen and reports agreement through the LegalTermsCallback held
 * by SdkSessionManager. setViews reads the privacy contract list from the session. With fewer than
 * two entries it treats the terms as agreed and closes at once; otherwise it binds two to four
 * checkbox rows and an optional HTML explanation. Each checkbox listener updates its flag and
 * calls updateButtonState, which enables the go-login button only when every shown row is ticked.
 * Both buttons end in onClickLoginGame, which records consent in memory and in preferences,
 * notifies the callback and finishes the activity.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.core.bean.PrivacyStateBean;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.ui.view.StyleTextView;

import java.util.ArrayList;
import java.util.List;

public class FragmentLegalTerms extends BaseLanguageFragment {
    public static final String TAG = "---FragmentLegalTerms---";

    @ViewMapping(str_ID = "global_legal_terms_title", type = "id")
    private SdkHeadTitleView mTitle;

    @ViewMapping(str_ID = "global_agree_all_terms", type = "id")
    private Button mAgreeAllBtn;

    @ViewMapping(str_ID = "global_go_login_game", type = "id")
    private Button mGoLoginBtn;

    @ViewMapping(str_ID = "global_legal_check1", type = "id")
    private CheckBox mLegalCheck1;

    @ViewMapping(str_ID = "global_legal_text1", type = "id")
    private StyleTextView mLegalText1;

    @ViewMapping(str_ID = "global_legal_check2", type = "id")
    private CheckBox mLegalCheck2;

    @ViewMapping(str_ID = "global_legal_text2", type = "id")
    private StyleTextView mLegalText2;

    @ViewMapping(str_ID = "global_legal_explain", type = "id")
    private TextView mLegalExplain;

    @ViewMapping(str_ID = "global_legal_check3", type = "id")
    private CheckBox mLegalCheck3;

    @ViewMapping(str_ID = "global_legal_text3", type = "id")
    private StyleTextView mLegalText3;

    @ViewMapping(str_ID = "global_legal_check4", type = "id")
    private CheckBox mLegalCheck4;

    @ViewMapping(str_ID = "global_legal_text4", type = "id")
    private StyleTextView mLegalText4;

    /**
     * Flags mirror the checkboxes. Rows 1 and 2 start unchecked, while row 4 starts true so that a
     * row which is never shown does not block the button.
     */
    private boolean mLegal1Checked;
    private boolean mLegal2Checked;
    private boolean mLegal3Checked;
    private boolean mLegal4Checked = true;

    @Override
    protected String getLayoutId() {
        return "global_fragment_legal_terms";
    }

    @Override
    protected void onInitData() {

    }

    /**
     * Back presses are ignored, so the screen closes only through the two buttons or the automatic
     * finish in setViews.
     */
    @Override public void onBackPressed() {

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setViews();
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> bindings = new ArrayList<>();
        bindings.add(HotTextBinding.text(mAgreeAllBtn, "global_lib_agree_all_terms"));
        bindings.add(HotTextBinding.text(mGoLoginBtn, "global_lib_go_login_game"));
        return bindings;
    }

    private void setViews() {
        // The show event is tracked even when the screen closes immediately below.
        RecordRegistry.getSdkTracker().recordShowTermsTips();
        PrivacyStateBean aPrivacyStateBean = SdkSessionManager.getInstance().getPrivacyState();
        // With no state, no list or fewer than two entries, the callback is told the terms are
        // agreed and the activity finishes. This does not write the preference that
        // onClickLoginGame writes.
        if (aPrivacyStateBean == null
                || aPrivacyStateBean.getPrivacyContractV3() == null
                || aPrivacyStateBean.getPrivacyContractV3().size() < 2) {
            if (SdkSessionManager.getInstance().getLegalTermsCallback() != null) {
                SdkSessionManager.getInstance().getLegalTermsCallback().onAgreed();
            }
            mActivity.finish();
            return;
        }
        mTitle.setTitleText(ResourceHelper.getString(mActivity, "global_lib_center_legal_item"));
        //Add new clause explanation
        if (!TextUtils.isEmpty(aPrivacyStateBean.getPrivacyContractExplain())){
            mLegalExplain.setVisibility(View.VISIBLE);
            mLegalExplain.setText(Html.fromHtml(aPrivacyStateBean.getPrivacyContractExplain()));
            mLegalExplain.setHighlightColor(Color.TRANSPARENT);
            // Replaces the default link handling so that a tapped link in the explanation opens in
            // WebViewProxyActivity instead.
            mLegalExplain.setMovementMethod(new LinkMovementMethod(){
                @Override
                public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

                    // Only the release of a touch is checked for a link; every other event goes to
                    // the default handling at the end.
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // Converts view coordinates to text-layout coordinates. For example, a tap
                        // at x=50 with 10 px of left padding and no scroll gives x=40, which is
                        // then turned into a character offset.
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();

                        x += widget.getScrollX();
                        y += widget.getScrollY();

                        Layout layout = widget.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);

                        // A zero-length range at the offset returns the URL spans covering that
                        // character; only the first one is opened.
                        URLSpan[] spans = buffer.getSpans(off, off, URLSpan.class);

                        if(spans.length != 0){
                            // Handle the URLSpan's click event
                            WebViewProxyActivity.openUrl(mActivity, spans[0].getURL(), true);
                            return true;
                        }
                    }
                    // Taps that miss a link, and non-up events, keep the default
                    // LinkMovementMethod behavior.
                    return super.onTouchEvent(widget, buffer, event);
                }
            });
        }
        // The first two entries are always bound, since the check above guarantees at least two.
        legal1(aPrivacyStateBean.getPrivacyContractV3().get(0));
        legal2(aPrivacyStateBean.getPrivacyContractV3().get(1));
        int size = aPrivacyStateBean.getPrivacyContractV3().size();
        // A size of 3 binds row 3, and a size of 4 binds rows 3 and 4. Any other size, including 2
        // or 5, binds only the first two rows.
        switch (size) {
            case 3:
                legal3(aPrivacyStateBean.getPrivacyContractV3().get(2));
                break;
            case 4:
                legal3(aPrivacyStateBean.getPrivacyContractV3().get(2));
                legal4(aPrivacyStateBean.getPrivacyContractV3().get(3));
                break;
            default:
                break;
        }
        // The go-login button is meant for the state where updateButtonState has enabled it; its
        // listener does not recheck the flags.
        mGoLoginBtn.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View v) {
                onClickLoginGame();
                RecordRegistry.getSdkTracker().recordClickEnterGameButton();
            }
        });
        mAgreeAllBtn.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View v) {
                // setChecked fires each row's listener and updates the flags, but onClickLoginGame
                // then runs whatever the resulting state is.
                mLegalCheck1.setChecked(true);
                mLegalCheck2.setChecked(true);
                mLegalCheck3.setChecked(true);
                mLegalCheck4.setChecked(true);
                onClickLoginGame();
                RecordRegistry.getSdkTracker().recordClickAgreeAllButton();
            }
        });
    }

    /**
     * Rows 1 to 4 follow one pattern: a listener that updates the row's flag and the button, then
     * a text whose whole content is the clickable part.
     */
    private void legal1(PrivacyStateBean.PrivacyContent aPrivacyContent) {
        mLegalCheck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mLegal1Checked = isChecked;
                updateButtonState();
            }
        });

        String content = aPrivacyContent.getContent();
        final String legalUrl = aPrivacyContent.getUrl();
        mLegalText1
                .setAllText(content)
                .setSubOneText(content)
                .setHasUnderLine(!TextUtils.isEmpty(legalUrl))
                .setSubOneListener(new StyleTextView.OnClickItemListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(legalUrl)) {
                            WebViewProxyActivity.openUrl(mActivity, legalUrl, true);
                        } else {
                            LogUtil.logDebug(TAG + "legal1 url is empty");
                        }
                    }
                })
                .complete();
    }

    private void legal2(PrivacyStateBean.PrivacyContent aPrivacyContent) {
        mLegalCheck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mLegal2Checked = isChecked;
                updateButtonState();
            }
        });

        String content = aPrivacyContent.getContent();
        final String legalUrl = aPrivacyContent.getUrl();
        mLegalText2
                .setAllText(content)
                .setSubOneText(content)
                .setHasUnderLine(!TextUtils.isEmpty(legalUrl))
                .setSubOneListener(new StyleTextView.OnClickItemListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(legalUrl)) {
                            WebViewProxyActivity.openUrl(mActivity, legalUrl, true);
                        } else {
                            LogUtil.logDebug(TAG + "legal2 url is empty");
                        }
                    }
                })
                .complete();
    }

    private void legal3(PrivacyStateBean.PrivacyContent aPrivacyContent) {

        // Showing row 3 resets its flag to false, so once the row is visible it must be ticked to
        // enable the button.
        mLegalCheck3.setVisibility(View.VISIBLE);
        mLegalText3.setVisibility(View.VISIBLE);
        mLegal3Checked = false;

        mLegalCheck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mLegal3Checked = isChecked;
                updateButtonState();
            }
        });

        String content = aPrivacyContent.getContent();
        final String legalUrl = aPrivacyContent.getUrl();
        mLegalText3
                .setAllText(content)
                .setSubOneText(content)
                .setHasUnderLine(!TextUtils.isEmpty(legalUrl))
                .setSubOneListener(new StyleTextView.OnClickItemListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(legalUrl)) {
                            WebViewProxyActivity.openUrl(mActivity, legalUrl, true);
                        } else {
                            LogUtil.logDebug(TAG + "legal3 url is empty");
                        }
                    }
                })
                .complete();
    }

    private void legal4(PrivacyStateBean.PrivacyContent aPrivacyContent) {

        // Showing row 4 overrides the initial true value of mLegal4Checked, so the fourth term
        // must then be ticked explicitly.
        mLegalCheck4.setVisibility(View.VISIBLE);
        mLegalText4.setVisibility(View.VISIBLE);
        mLegal4Checked = false;

        mLegalCheck4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mLegal4Checked = isChecked;
                updateButtonState();
            }
        });

        String content = aPrivacyContent.getContent();
        final String legalUrl = aPrivacyContent.getUrl();
        mLegalText4
                .setAllText(content)
                .setSubOneText(content)
                .setHasUnderLine(!TextUtils.isEmpty(legalUrl))
                .setSubOneListener(new StyleTextView.OnClickItemListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(legalUrl)) {
                            WebViewProxyActivity.openUrl(mActivity, legalUrl, true);
                        } else {
                            LogUtil.logDebug(TAG + "legal4 url is empty");
                        }
                    }
                })
                .complete();
    }

    /**
     * Recomputes the go-login button state from all four flags after any checkbox change.
     */
    private void updateButtonState() {
        // Compatible with 3 agreements and 4 agreements
        if (mLegalCheck3.getVisibility() == View.GONE) {
            mLegal3Checked = true;
        }

        if (mLegalCheck4.getVisibility() == View.GONE) {
            mLegal4Checked = true;
        }

        if (mLegal1Checked && mLegal2Checked && mLegal3Checked && mLegal4Checked) {
            // Enable the button
            mGoLoginBtn.setEnabled(true);
        } else {
            // Disable the button
            mGoLoginBtn.setEnabled(false);
        }
    }

    private void onClickLoginGame() {
        // Consent is stored in session memory and under the preference key before the callback
        // runs; the activity then finishes even if no callback is registered.
        SdkSessionManager.getInstance().setMemoryPrivacyState(true);
        SpUtil.setBoolean(
                mActivity,
                "preference_permission_accept_privacy",
                Boolean.TRUE
        );
        if (SdkSessionManager.getInstance().getLegalTermsCallback() != null) {
            SdkSessionManager.getInstance().getLegalTermsCallback().onAgreed();
        }
        mActivity.finish();
    }


    /**
     * Set on SdkSessionManager. onAgreed is called when the user accepts, and also when there are
     * too few terms to show.
     */
    public interface LegalTermsCallback {
        void onAgreed();
    }
}
