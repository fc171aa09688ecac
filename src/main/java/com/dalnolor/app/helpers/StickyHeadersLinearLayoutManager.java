package com.dalnolor.app.helpers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical LinearLayoutManager that keeps the header of the section at the top of the list in
 * view while that section scrolls; the next section's header pushes it out. The sticky header is
 * an extra child bound from the adapter, laid out after the rows and kept out of the way while
 * the base class lays out, scrolls or looks rows up.
 */
public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & StickyHeaders> extends LinearLayoutManager {

    private T mAdapter;
    private View mStickyHeader;
    /**
     * Adapter position of mStickyHeader, or NO_POSITION when there is none; the two always change
     * together.
     */
    private int mStickyPosition = RecyclerView.NO_POSITION;

    public StickyHeadersLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        setAdapter(view.getAdapter());
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        setAdapter(newAdapter);
    }

    @SuppressWarnings("unchecked")
    private void setAdapter(RecyclerView.Adapter adapter) {
        // The recycler view has already taken all children away when the adapter changes.
        mStickyHeader = null;
        mStickyPosition = RecyclerView.NO_POSITION;
        // Without a StickyHeaders adapter mAdapter is null and no header is ever shown.
        mAdapter = adapter instanceof StickyHeaders ? (T) adapter : null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Positions may have changed, so the header is bound again after the rows are laid out.
        removeStickyHeader(recycler);
        super.onLayoutChildren(recycler, state);
        // Pre-layout works with old positions for item animations, so the header is bound only in
        // the real layout pass.
        if (!state.isPreLayout()) {
            updateStickyHeader(recycler);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The base class moves every attached child, so the header is set aside while rows scroll
        // and placed again by updateStickyHeader.
        int scrolled = withoutStickyHeader(() -> super.scrollVerticallyBy(dy, recycler, state));
        updateStickyHeader(recycler);
        return scrolled;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The sticky header is a copy of its row, so it is not taken for the row to scroll to.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onChildAttachedToWindow(View child) {
                if (child != mStickyHeader) super.onChildAttachedToWindow(child);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public View findViewByPosition(int position) {
        // Otherwise the header, bound at its row's position, could be returned in place of the row
        // itself.
        return withoutStickyHeader(() -> super.findViewByPosition(position));
    }

    @Override
    public int findLastVisibleItemPosition() {
        // The header is the last child and would otherwise count as the last visible row.
        return withoutStickyHeader(super::findLastVisibleItemPosition);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        // Scrollbar values are worked out from the rows only.
        return withoutStickyHeader(() -> super.computeVerticalScrollOffset(state));
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return withoutStickyHeader(() -> super.computeVerticalScrollExtent(state));
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return withoutStickyHeader(() -> super.computeVerticalScrollRange(state));
    }

    private interface Call<R> {
        R run();
    }

    /** Runs a call of the base class, which takes every child for a row, with the header set aside. */
    private <R> R withoutStickyHeader(Call<R> call) {
        View header = mStickyHeader;
        // The header stays bound while detached, and finally puts it back even if the call throws.
        if (header != null) detachView(header);
        try {
            return call.run();
        } finally {
            if (header != null) attachView(header);
        }
    }

    /**
     * The adapter undoes its setup before the view returns to the pool, where it may be reused for
     * its own row.
     */
    private void removeStickyHeader(RecyclerView.Recycler recycler) {
        if (mStickyHeader != null) {
            if (mAdapter instanceof StickyHeaders.ViewSetup) {
                ((StickyHeaders.ViewSetup) mAdapter).teardownStickyHeaderView(mStickyHeader);
            }
            removeAndRecycleView(mStickyHeader, recycler);
            mStickyHeader = null;
        }
        mStickyPosition = RecyclerView.NO_POSITION;
    }

    /**
     * The sticky header is the last header at or above the top row, unless that row is the header
     * itself and still fully in view.
     */
    private void updateStickyHeader(RecyclerView.Recycler recycler) {
        // The header, when present, is the last child, so child 0 is a row only when at least one
        // other child exists.
        View top = getChildCount() > (mStickyHeader == null ? 0 : 1) ? getChildAt(0) : null;
        int header = RecyclerView.NO_POSITION;
        if (mAdapter != null && top != null && getOrientation() == VERTICAL) {
            // Starts at the top row, capped at the last position in case items were removed, and
            // walks up to the nearest header; with none above, header stays NO_POSITION.
            for (int p = Math.min(getPosition(top), mAdapter.getItemCount() - 1); p >= 0 && header < 0; p--) {
                if (mAdapter.isStickyHeader(p)) header = p;
            }
            // A header row whose top is at or below the top padding shows itself, so no copy is
            // needed.
            if (header == getPosition(top) && getDecoratedTop(top) >= getPaddingTop()) {
                header = RecyclerView.NO_POSITION;
            }
        }
        // The view is bound again only when the header position changes; otherwise only its place
        // is updated below.
        if (header != mStickyPosition) {
            removeStickyHeader(recycler);
            if (header != RecyclerView.NO_POSITION) {
                mStickyHeader = recycler.getViewForPosition(header);
                if (mAdapter instanceof StickyHeaders.ViewSetup) {
                    ((StickyHeaders.ViewSetup) mAdapter).setupStickyHeaderView(mStickyHeader);
                }
                // Added last so it draws over the rows and never becomes child 0, which is read as
                // the top row.
                addView(mStickyHeader);
                // addView does not measure, and the layout below needs the size.
                measureChildWithMargins(mStickyHeader, 0, 0);
                mStickyPosition = header;
            }
        }
        if (mStickyHeader != null) {
            int height = getDecoratedMeasuredHeight(mStickyHeader);
            int y = getPaddingTop();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int position = getPosition(child);
                // position > header skips the current section's rows and the header row itself.
                if (child != mStickyHeader && position > header && mAdapter.isStickyHeader(position)) {
                    // The next header pushes the copy up: with a 60 px header, the next header's
                    // top at 40 and no padding, y becomes -20.
                    y = Math.min(y, getDecoratedTop(child) - height);
                    // Children are in layout order, so the first later header found is the
                    // nearest.
                    break;
                }
            }
            layoutDecoratedWithMargins(mStickyHeader, getPaddingLeft(), y,
                    getPaddingLeft() + getDecoratedMeasuredWidth(mStickyHeader), y + height);
        }
    }
}
