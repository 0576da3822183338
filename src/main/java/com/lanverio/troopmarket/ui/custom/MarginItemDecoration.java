/*
 * Hands RecyclerView one fixed inset per side, set once in the constructor, which it adds around
 * each child during layout.
 */
package com.lanverio.troopmarket.ui.custom;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same margins, in px, around every item of a RecyclerView.
 */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    public MarginItemDecoration(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position and state are ignored, so first and last items get the same margins. For
        // example, (8, 4, 8, 4) gives 8 px at the sides and 4 px above and below.
        outRect.set(mLeft, mTop, mRight, mBottom);
    }
}
