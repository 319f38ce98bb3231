/*
 * Lays RecyclerView items out as pages of rows × columns cells, one page per viewport, with pages
 * stacked vertically or side by side, and scrolls them through a single pixel offset. When a
 * dimension is not exact, onMeasure sizes the list from the first item. onLayoutChildren turns any
 * pending page request into an offset, clamps it and calls fill, which places only the cells that
 * intersect the padded viewport. scrollBy moves the offset within range and refills, and once
 * scrolling goes idle, onScrollStateChanged smooth-scrolls to the nearest page boundary.
 */
package com.home.udianshijia.ui.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;

/**
 * 分页网格：每页 rows 行 × columns 列，按页翻动。
 * orientation 为 1（VERTICAL）时页上下排列，0（HORIZONTAL）时左右排列；停止滑动时对齐到最近的一页。
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    private static final String TAG = "PagerGridLayoutManager";
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    /**
     * Static, so it is shared by every instance; it only gates the log line in fill.
     */
    private static boolean sDebug = false;

    private final int mRows;
    private final int mColumns;
    private final int mOrientation;
    //当前滚动距离（像素），页宽/页高的整数倍时正好对齐一页
    private int mOffset = 0;
    //布局完成前请求的页，布局时生效
    private int mPendingPagerIndex = -1;
    /**
     * When true, the touch listener asks the parent not to intercept, starting from each
     * ACTION_DOWN.
     */
    private boolean mHandlingSlidingConflicts = false;
    /**
     * Set only between attach and detach; while it is null, onScrollStateChanged skips snapping
     * because it needs the view for smoothScrollBy.
     */
    private RecyclerView mRecyclerView;

    private final RecyclerView.OnItemTouchListener mConflictTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // 按下时让父控件（例如可拖动的弹窗）不拦截滑动，由列表自己翻页
            if (mHandlingSlidingConflicts && e.getActionMasked() == MotionEvent.ACTION_DOWN && rv.getParent() != null) {
                rv.getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Returning false never consumes the event, so the list still handles the gesture
            // itself.
            return false;
        }
    };

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // Rows and columns are clamped to at least 1, so the page-size and cell divisions below
        // never divide by zero.
        this.mRows = Math.max(1, rows);
        this.mColumns = Math.max(1, columns);
        // Only VERTICAL is tested explicitly; fill and onMeasure treat every other value as
        // horizontal.
        this.mOrientation = orientation;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public void setHandlingSlidingConflictsEnabled(boolean enabled) {
        this.mHandlingSlidingConflicts = enabled;
    }

    /**
     * 跳到第 pagerIndex 页（从 0 开始），超出范围时取最近的有效页
     */
    public void scrollToPagerIndex(int pagerIndex) {
        // A negative index becomes page 0, and an index past the end is reduced later by the clamp
        // in onLayoutChildren. For example, with 3 pages of height 500, index 7 gives 3500, which
        // clamps to 1000, the start of page 2.
        mPendingPagerIndex = Math.max(0, pagerIndex);
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        view.addOnItemTouchListener(mConflictTouchListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnItemTouchListener(mConflictTouchListener);
        mRecyclerView = null;
    }

    /**
     * 高度（竖向时）或宽度（横向时）不是确定值时，按一行/一列子项的大小乘以行数/列数来定
     */
    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        if ((widthMode != View.MeasureSpec.EXACTLY || heightMode != View.MeasureSpec.EXACTLY) && state.getItemCount() > 0) {
            // The first item stands in for every cell: its unconstrained size is taken as the cell
            // size.
            View child = recycler.getViewForPosition(0);
            child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Number of rows (vertical) or columns (horizontal) the items fill; for example, 7
            // items in 3 columns, vertical, gives ceil(7/3) = 3.
            int lines = (int) Math.ceil((double) state.getItemCount() / (mOrientation == VERTICAL ? mColumns : mRows));
            if (heightMode != View.MeasureSpec.EXACTLY) {
                // A vertical list is at most mRows lines tall (3 lines with mRows 2 gives 2 child
                // heights plus padding); a horizontal page always shows mRows rows.
                int wanted = child.getMeasuredHeight() * Math.min(mRows, mOrientation == VERTICAL ? lines : mRows) + getPaddingTop() + getPaddingBottom();
                // AT_MOST caps the wanted size at the spec size; UNSPECIFIED takes it as it is.
                height = heightMode == View.MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
            }
            if (widthMode != View.MeasureSpec.EXACTLY) {
                int wanted = child.getMeasuredWidth() * Math.min(mColumns, mOrientation == HORIZONTAL ? lines : mColumns) + getPaddingLeft() + getPaddingRight();
                width = widthMode == View.MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
            }
            // The probe view goes back to the pool, where fill can reuse it.
            recycler.recycleView(child);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure is off, so RecyclerView calls the onMeasure override above instead of its
        // own measuring.
        return false;
    }

    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getPageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getPageSize() {
        return mOrientation == VERTICAL ? getPageHeight() : getPageWidth();
    }

    private int getPageCount() {
        // Ceiling division: 10 items at 2×3 per page gives (10+5)/6 = 2 pages, and 0 items gives 0
        // pages.
        return (getItemCount() + mRows * mColumns - 1) / (mRows * mColumns);
    }

    private int getMaxOffset() {
        // The offset at which the last page starts; the max with 0 covers zero pages. For example,
        // 2 pages of width 720 give 720.
        return Math.max(0, (getPageCount() - 1) * getPageSize());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items or no room, all views are dropped, and mPendingPagerIndex is kept for a
        // later layout.
        if (getItemCount() == 0 || getPageSize() <= 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (mPendingPagerIndex >= 0) {
            // A pending page overrides the current offset and is consumed only once.
            mOffset = mPendingPagerIndex * getPageSize();
            mPendingPagerIndex = -1;
        }
        // The clamp also keeps the offset valid after items are removed or the page size shrinks.
        mOffset = Math.max(0, Math.min(mOffset, getMaxOffset()));
        fill(recycler);
    }

    /**
     * 只摆放与可见区域相交的子项
     */
    private void fill(RecyclerView.Recycler recycler) {
        // Every attached view goes to scrap first; the ones requested again through
        // getViewForPosition come back from scrap, and the rest are recycled after the loop.
        detachAndScrapAttachedViews(recycler);
        // Integer division, so leftover pixels at the right or bottom edge of a page stay empty.
        int cellWidth = getPageWidth() / mColumns;
        int cellHeight = getPageHeight() / mRows;
        int perPage = mRows * mColumns;
        Rect visible = new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / perPage;
            int row = (i % perPage) / mColumns;
            // Within a page, items run left to right and then top to bottom in both orientations;
            // with 2×3, item 8 lands on page 1, row 0, column 2.
            int column = (i % perPage) % mColumns;
            int left = getPaddingLeft() + column * cellWidth;
            int top = getPaddingTop() + row * cellHeight;
            if (mOrientation == VERTICAL) {
                // Pages sit one page size apart and the offset shifts them all; with page height
                // 800 and offset 1000, page 1 starts at 800 − 1000 = −200 below the top padding.
                top += page * getPageHeight() - mOffset;
            } else {
                left += page * getPageWidth() - mOffset;
            }
            // Rect.intersects needs real overlap, so a cell that only touches the viewport edge
            // gets no view.
            if (!Rect.intersects(visible, new Rect(left, top, left + cellWidth, top + cellHeight))) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            // 子项按格子大小测量（铺满一格，去掉外边距）
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect insets = new Rect();
            calculateItemDecorationsForChild(child, insets);
            // Exact specs force the child into the cell, minus margins and decoration insets, with
            // a floor of 0.
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - lp.leftMargin - lp.rightMargin - insets.left - insets.right), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, cellHeight - lp.topMargin - lp.bottomMargin - insets.top - insets.bottom), View.MeasureSpec.EXACTLY));
            layoutDecoratedWithMargins(child, left, top, left + cellWidth, top + cellHeight);
        }
        // 剩下没用上的回收
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            // Scrapped views are still detached and must be removed from the parent before they
            // are recycled.
            removeDetachedView(holder.itemView);
            recycler.recycleView(holder.itemView);
        }
        if (sDebug) {
            LogUtils.eTag(TAG, "fill offset=" + mOffset + " children=" + getChildCount() + " pages=" + getPageCount());
        }
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // Only the clamped part of delta is applied and returned, so RecyclerView sees the edge;
        // for example, offset 700, max 720 and delta 50 give consumed 20.
        int target = Math.max(0, Math.min(mOffset + delta, getMaxOffset()));
        int consumed = target - mOffset;
        mOffset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Maps the position to its page; with 2×3, position 13 goes to page 2.
        scrollToPagerIndex(position / (mRows * mColumns));
    }

    /**
     * 停止拖动后滑到最近的一页
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mRecyclerView != null && getPageSize() > 0) {
            // Rounds to the nearest page: offset 1300 with page size 800 gives 1.625, so page 2
            // and delta 300. The next idle state then finds delta 0 and stops.
            int page = Math.round((float) mOffset / getPageSize());
            int delta = page * getPageSize() - mOffset;
            if (delta != 0) {
                if (mOrientation == VERTICAL) {
                    mRecyclerView.smoothScrollBy(0, delta);
                } else {
                    mRecyclerView.smoothScrollBy(delta, 0);
                }
            }
        }
    }
}
