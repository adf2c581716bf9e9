/*
 * Draws a drawable divider between items of a RecyclerView that uses a LinearLayoutManager.
 * getItemOffsets reserves the divider's intrinsic height above each item, or its intrinsic width
 * to the left when horizontal, for every adapter position after the first. onDrawOver paints the
 * drawable into that space. The optional first and last dividers are drawn but get no reserved
 * space, so they overlap nearby content. A null drawable turns both passes off.
 */
package com.jalvabex.phonetictyping.helper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private boolean showFirstDivider = false;
    private boolean showLastDivider = false;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        this(divider);
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    /**
     * Any layout manager that is not a LinearLayoutManager (or a subclass such as
     * GridLayoutManager) causes an IllegalStateException.
     */
    private int getOrientation(RecyclerView rv) {
        if (!(rv.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
        }

        return ((LinearLayoutManager)rv.getLayoutManager()).getOrientation();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (null == divider) {
            return;
        }
        // Adapter position 0 gets no gap, and neither does RecyclerView.NO_POSITION (-1), which a
        // view can report while it is being removed.
        if (parent.getChildAdapterPosition(view) < 1) {
            return;
        }

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();
        } else {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (null == this.divider) {
            super.onDrawOver(c, parent, state);
            return;
        }
        int left = 0;
        int right = 0;
        int height = 0;
        int top = 0;
        int bottom = 0;
        int width = 0;

        int orientation = getOrientation(parent);
        int childCount = parent.getChildCount();
        // The cross-axis extent is fixed for every divider: it spans the padded inner width when
        // vertical, or the padded inner height when horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            height = divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else {
            width = divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        // skip the divider before the first child unless it was requested
        int startIndex = showFirstDivider ? 0 : 1;
        // The index counts laid-out children, not adapter positions, so index 0 is the topmost or
        // leftmost visible view, whichever item that is.
        for (int i = startIndex; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider fills the space reserved just outside the child's margin. Example:
                // with top 100, topMargin 4 and a height of 2, the bounds run from 94 to 96.
                top = child.getTop() - layoutParams.topMargin - height;
                bottom = top + height;
            } else {
                // For example, with left 200, leftMargin 0 and a width of 3, the bounds run from
                // 197 to 200, inside the gap that getItemOffsets reserved.
                left = child.getLeft() - layoutParams.leftMargin - width;
                right = left + width;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        // The last divider sits just past the last visible child's far margin. For example, with
        // bottom 500, bottomMargin 4 and a height of 2, it runs from 504 to 506.
        if (showLastDivider) {
            // This guard stops getChildAt(-1) from being called when no children are laid out.
            if (childCount > 0) {
                View child = parent.getChildAt(childCount - 1);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                if (orientation == LinearLayoutManager.VERTICAL) {
                    top = child.getBottom() + layoutParams.bottomMargin;
                    bottom = top + height;
                } else {
                    left = child.getRight() + layoutParams.rightMargin;
                    right = left + width;
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
