/*
 * Base of the SDK's drop-down lists (countries, age ranges, saved accounts): a PopupWindow whose
 * content is the given layout holding a RecyclerView. Subclasses set the adapter on mRecyclerView
 * and say how many rows they hold (setDataSize); the list is never taller than
 * setMaxVisibleCount rows and scrolls beyond that. show(anchor) opens it as wide as the anchor,
 * below it (ShowPosition.BELOW) or over it (ShowPosition.COVER).
 */
package com.wellevia.global.core.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevia.global.base.utils.SizeUtil;

public class BaseAnchorListPopup {

    public enum ShowPosition {
        BELOW,
        COVER
    }

    /**
     * Height given to one row when the list is capped at the visible count.
     */
    private static final float ROW_HEIGHT_DP = 44.0F;

    protected final View mContentView;
    protected final RecyclerView mRecyclerView;
    private final PopupWindow mPopupWindow;
    private int mMaxVisibleCount = Integer.MAX_VALUE;
    private int mDataSize;
    private ShowPosition mShowPosition = ShowPosition.BELOW;

    public BaseAnchorListPopup(Context context, int layoutId, int recyclerViewId) {
        mContentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        mRecyclerView = mContentView.findViewById(recyclerViewId);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setMaxVisibleCount(int maxVisibleCount) {
        mMaxVisibleCount = maxVisibleCount;
        applyListHeight();
    }

    public void setDataSize(int dataSize) {
        mDataSize = dataSize;
        applyListHeight();
    }

    public void setShowPosition(ShowPosition showPosition) {
        mShowPosition = showPosition == null ? ShowPosition.BELOW : showPosition;
    }

    public void show(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        mPopupWindow.setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        int yOff = mShowPosition == ShowPosition.COVER ? -anchor.getHeight() : 0;
        mPopupWindow.showAsDropDown(anchor, 0, yOff);
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void applyListHeight() {
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = mDataSize > mMaxVisibleCount
                ? SizeUtil.dpToPx(ROW_HEIGHT_DP) * mMaxVisibleCount
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        mRecyclerView.setLayoutParams(params);
    }
}
