/*
 * Draws section headers over a RecyclerView, asking SectionCallbacks whether an adapter position
 * starts a section and what its title is. getItemOffsets reserves headerHeight above each header
 * position. onDrawOver reuses a single inflated header view: for each visible child it sets the
 * title and draws the view above that child when the section changes. With pinHeaderToTop, a
 * header is never drawn above y = 0, so it stays at the top as its section scrolls under it.
 */
package com.jalvabex.phonetictyping.helper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvabex.phonetictyping.easyurduenglish.R;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {
    private final SectionCallbacks callbacks;
    private final int headerHeight;
    private final boolean pinHeaderToTop;
    private View headerView;
    private TextView headerTitleView;

    /**
     * headerHeight is used only for the reserved gap; drawing positions the header by its measured
     * height.
     */
    public SectionHeaderDecoration(int headerHeight, boolean pinHeaderToTop, @NonNull SectionCallbacks callbacks) {
        this.headerHeight = headerHeight;
        this.pinHeaderToTop = pinHeaderToTop;
        this.callbacks = callbacks;
    }

    private void drawHeader(Canvas c, View child, View headerView) {
        c.save();
        if (pinHeaderToTop) {
            // For example, with child top 30 and header height 48, pinning draws at max(0, -18) =
            // 0, so the whole header shows. Without pinning it draws at -18, partly off screen.
            c.translate(0, Math.max(0, child.getTop() - headerView.getHeight()));
        } else {
            c.translate(0, child.getTop() - headerView.getHeight());
        }
        headerView.draw(c);
        c.restore();
    }

    private void layoutHeader(View headerView, ViewGroup parent) {
        // The width is forced to the parent's width, and the height is left unspecified so the
        // header can take its natural height. getChildMeasureSpec then subtracts the parent's
        // padding.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), headerView.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,parent.getPaddingTop() + parent.getPaddingBottom(), headerView.getLayoutParams().height);

        headerView.measure(childWidth, childHeight);
        // The header is laid out at the origin; drawHeader moves the canvas to the place where it
        // should appear.
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    private View inflateHeader(RecyclerView parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header_view, parent, false);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // pos can be NO_POSITION (-1) for a view being removed, so isHeader must accept -1.
        int pos = parent.getChildAdapterPosition(view);
        if (callbacks.isHeader(pos)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        // The header is inflated, found and measured just once, using the parent's size at the
        // first draw.
        if (null == headerView) {
            headerView = inflateHeader(parent);
            headerTitleView = headerView.findViewById(R.id.tv_header);
            layoutHeader(headerView, parent);
        }
        CharSequence previousTitle = "";
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);

            CharSequence title = callbacks.getHeaderTitle(position);
            // There is only one header view, so its text is set for every child just before that
            // child's possible draw.
            headerTitleView.setText(title);
            // A header is drawn for the first visible child of each new title and for every
            // section-start position. previousTitle is updated only when a header is drawn.
            if (!previousTitle.equals(title) || callbacks.isHeader(position)) {
                drawHeader(canvas, child, headerView);
                previousTitle = title;
            }
        }
    }

    public interface SectionCallbacks {
        boolean isHeader(int position);
        CharSequence getHeaderTitle(int position);
    }
}
