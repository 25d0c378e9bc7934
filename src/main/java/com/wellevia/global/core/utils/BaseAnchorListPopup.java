/*
 * A focusable popup holding a list (a RecyclerView inside an inflated layout) shown against an
 * anchor view: as wide as the anchor, either below it or covering it (ShowPosition). Subclasses set
 * the adapter on mRecyclerView and tell the popup how many rows it holds (setDataSize); when that
 * is more than setMaxVisibleCount, the list is cut to that many rows and scrolls.
 */
package com.wellevia.global.core.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BaseAnchorListPopup extends PopupWindow {

    /** Where the popup opens relative to its anchor. */
    public enum ShowPosition {
        BELOW,
        COVER
    }

    protected final View mContentView;
    protected final RecyclerView mRecyclerView;
    private int mMaxVisibleCount = Integer.MAX_VALUE;
    private int mDataSize;
    private ShowPosition mShowPosition = ShowPosition.BELOW;

    public BaseAnchorListPopup(Context context, int layoutId, int recyclerViewId) {
        super(context);
        mContentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        mRecyclerView = mContentView.findViewById(recyclerViewId);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        setContentView(mContentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setMaxVisibleCount(int maxVisibleCount) {
        mMaxVisibleCount = maxVisibleCount;
    }

    public void setDataSize(int dataSize) {
        mDataSize = dataSize;
    }

    public void setShowPosition(ShowPosition showPosition) {
        mShowPosition = showPosition;
    }

    /**
     * Opens the popup as wide as the anchor; once the rows are laid out, a list longer than the
     * visible maximum is cut to that many rows.
     */
    public void show(View anchor) {
        setWidth(anchor.getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRecyclerView.setLayoutParams(params);
        if (mShowPosition == ShowPosition.COVER) {
            showAsDropDown(anchor, 0, -anchor.getHeight());
        } else {
            showAsDropDown(anchor);
        }
        mRecyclerView.post(() -> {
            View firstRow = mRecyclerView.getChildAt(0);
            if (mDataSize > mMaxVisibleCount && firstRow != null && firstRow.getHeight() > 0) {
                ViewGroup.LayoutParams cut = mRecyclerView.getLayoutParams();
                cut.height = firstRow.getHeight() * mMaxVisibleCount;
                mRecyclerView.setLayoutParams(cut);
            }
        });
    }
}
