// Stand-in for pager-layoutmanager (com.gcssloop.widget.PagerGridLayoutManager): a RecyclerView
// layout manager that lays items out in pages of rows x columns, filled row by row, each item one
// cell (page size / columns wide, page size / rows high); pages follow one another along the
// orientation (HORIZONTAL: side by side) and scroll that way. Only the items that show are laid out.
package com.gcssloop.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, this stub has no page listener and no scrollToPage, prePage or nextPage. It
 * also does not override smoothScrollToPosition, so a smooth scroll gets RecyclerView's default,
 * which only logs an error and does not move.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;
    private final int orientation;
    /** How far the pages are scrolled along the orientation, in px. */
    private int offset;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int clamp(int value) {
        int perPage = rows * columns;
        int pages = (getItemCount() + perPage - 1) / perPage;
        int size = orientation == HORIZONTAL ? pageWidth() : pageHeight();
        return Math.max(0, Math.min(value, Math.max(0, (pages - 1) * size)));
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        offset = clamp(offset);
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int width = pageWidth();
        int height = pageHeight();
        int itemWidth = width / columns;
        int itemHeight = height / rows;
        int perPage = rows * columns;
        Rect insets = new Rect();
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / perPage;
            int cell = i % perPage;
            int left = getPaddingLeft() + (cell % columns) * itemWidth;
            int top = getPaddingTop() + (cell / columns) * itemHeight;
            if (orientation == HORIZONTAL) {
                left += page * width - offset;
            } else {
                top += page * height - offset;
            }
            if (left + itemWidth <= getPaddingLeft() || left >= getPaddingLeft() + width
                    || top + itemHeight <= getPaddingTop() || top >= getPaddingTop() + height) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            calculateItemDecorationsForChild(view, insets);
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, itemWidth - insets.left - insets.right), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, itemHeight - insets.top - insets.bottom), View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
        }
        List<RecyclerView.ViewHolder> unused = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : unused) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int target = clamp(offset + delta);
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        return consumed;
    }

    /** Shows the page that holds the item. */
    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) return;
        int page = position / (rows * columns);
        offset = page * (orientation == HORIZONTAL ? pageWidth() : pageHeight());
        requestLayout();
    }
}
