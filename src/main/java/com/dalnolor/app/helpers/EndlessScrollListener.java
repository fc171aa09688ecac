/*
 * Triggers paging in a RecyclerView: on each scroll event it asks the subclass whether a load is
 * running or the last page has been reached, and otherwise calls loadMoreItems once the end of the
 * list is on screen.
 */
package com.dalnolor.app.helpers;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import timber.log.Timber;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    LinearLayoutManager layoutManager;


    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int amount) {
        super.onScrollStateChanged(recyclerView, amount);
    }

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    protected abstract void loadMoreItems();

    @Override
    public void onScrolled(RecyclerView recyclerView, int amount, int position) {
        super.onScrolled(recyclerView, amount, position);
        int visibleItem = layoutManager.getChildCount();
        int totalItem = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // onScrolled fires many times per gesture, so loadMoreItems must make isLoading true
        // before returning, or it is called again on the next event.
        if (!isLoading() && !isLastPage()) {
            // Example: 10 children, first visible position 40 and 50 items gives 50 >= 50, so more
            // items load; the >= 0 check skips the -1 returned when nothing is visible.
            if ((visibleItem + firstVisibleItem >= totalItem)
                    && firstVisibleItem >= 0) {
                Timber.i("LOAD MORE!! " + visibleItem + " " + firstVisibleItem + " " + totalItem);
                loadMoreItems();
            }
        }
    }
}
