/*
 * RecyclerView spacing: leaves a gap of the given pixels after every item except the last, below
 * it in a vertical list (orientation 1, RecyclerView.VERTICAL) and to its right in a horizontal one
 * (0), so rows are spaced without a trailing gap.
 */
package com.wellevia.global.core.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DividerSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int orientation;

    public DividerSpaceDecoration(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            outRect.bottom = space;
        } else {
            outRect.right = space;
        }
    }
}
