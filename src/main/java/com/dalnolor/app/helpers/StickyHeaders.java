package com.dalnolor.app.helpers;

import android.view.View;

/**
 * An adapter whose header rows stay at the top of the list while their section scrolls.
 */
public interface StickyHeaders {

    /**
     * position is an adapter position.
     */
    boolean isStickyHeader(int position);

    interface ViewSetup {
        /**
         * Setup runs before the copy is added, teardown before it is removed.
         */
        void setupStickyHeaderView(View stickyHeader);

        void teardownStickyHeaderView(View stickyHeader);
    }
}
