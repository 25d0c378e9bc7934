/*
 * Compound view for choosing an age range from a popup list. init inflates the layout and builds
 * one AgeScopePopup over the shared mAgeItems list; tapping the more icon shows it anchored to the
 * range container. A choice from the popup stores its id, shows its text and notifies the
 * listener. getSelectedAgeScope later looks the item up by that id in the current list. setItems
 * refills that same list in place and then also pushes the data and its size into the popup.
 */
package com.wellevia.global.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.core.bean.user_privacy.AgeAgreement;
import com.wellevia.global.core.ui.FragmentAgreementRegisterBase;

import java.util.ArrayList;
import java.util.List;

public class AgeScopeView extends ConstraintLayout {
    private TextView tvAgeSelect;
    private TextView tvAgeScopeHint;
    private ImageView imgAgeShowMore;
    private TextView tvAgeScopeTitle;

    private ConstraintLayout clAgeScope;
    private FragmentAgreementRegisterBase.AgeScopePopup mPopup;
    private final List<AgeAgreement.AgeScope> mAgeItems = new ArrayList<>();

    /**
     * -1 means nothing is chosen; a picked range with a null id also maps to -1, so it later reads
     * as unselected.
     */
    private int currentAgeScopeId = -1;
    private OnAgeScopeSelectedListener onAgeScopeSelectedListener;

    public AgeScopeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), ResourceHelper.getLayoutId(getContext(),
                "global_agreement_age_scope"), this);
        tvAgeSelect = findViewById(ResourceHelper.getViewId(getContext(), "tv_age_select"));
        tvAgeScopeHint = findViewById(ResourceHelper.getViewId(getContext(), "tv_age_scope_hint"));
        imgAgeShowMore = findViewById(ResourceHelper.getViewId(getContext(), "img_age_show_more"));
        tvAgeScopeTitle = findViewById(ResourceHelper.getViewId(getContext(), "tv_age_scope_title"));
        clAgeScope = findViewById(ResourceHelper.getViewId(getContext(), "cl_age_scope"));

        mPopup = new FragmentAgreementRegisterBase.AgeScopePopup(getContext(), mAgeItems, ageScope -> {
            currentAgeScopeId = ageScope.getId() == null ? -1 : ageScope.getId();
            tvAgeSelect.setText(ageScope.getContent());

            if(onAgeScopeSelectedListener != null) {
                onAgeScopeSelectedListener.onSelected(ageScope);
            }
        });
        imgAgeShowMore.setOnClickListener(v -> {
            mPopup.show(clAgeScope);
        });
    }


    public TextView getHintTextView() {
        return tvAgeScopeHint;
    }

    /**
     * Linear search by id over the current items. It returns null when nothing is selected or when
     * the stored id is no longer in the list, for example after setItems replaced it.
     */
    public AgeAgreement.AgeScope getSelectedAgeScope() {
        for (AgeAgreement.AgeScope item : mAgeItems) {
            if(item.getId() != null && item.getId() == currentAgeScopeId) {
                return item;
            }
        }

        return null;
    }

    /**
     * Clears only the selection and its text; the items and the popup are kept.
     */
    public void resetSelectedAgeScope() {
        currentAgeScopeId = -1;
        tvAgeSelect.setText("");
    }

    public void setHint(String hint) {
        tvAgeScopeHint.setText(hint);
    }

    public void setItems(List<AgeAgreement.AgeScope> items) {
        mAgeItems.clear();
        if(items != null) {
            mAgeItems.addAll(items);
        }

        if(null != mPopup) {
            mPopup.updateData(mAgeItems);
        }
        mPopup.setDataSize(mAgeItems.size());
    }

    public void setOnAgeScopeSelectedListener(OnAgeScopeSelectedListener listener) {
        this.onAgeScopeSelectedListener = listener;
    }

    public void setTitle(String title) {
        tvAgeScopeTitle.setText(title);
        // The title becomes visible once set, and no method here hides it again.
        tvAgeScopeTitle.setVisibility(VISIBLE);
    }

    public interface OnAgeScopeSelectedListener {
        void onSelected(AgeAgreement.AgeScope ageScope);
    }
}
