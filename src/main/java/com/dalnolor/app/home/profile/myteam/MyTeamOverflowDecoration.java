/*
 * Adds spacing to the team grid's cells by adapter position and view type; teams of fewer than
 * three members get none.
 */
package com.dalnolor.app.home.profile.myteam;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyTeamOverflowDecoration extends RecyclerView.ItemDecoration {

    private int overflow;

    public MyTeamOverflowDecoration(float overflowPx) {
        this.overflow = (int) overflowPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();
        int viewType = parent.getAdapter().getItemViewType(parent.getChildAdapterPosition(view));
        int position = parent.getChildAdapterPosition(view);
        if (itemCount < 3) {
            outRect.set(0, 0, 0, 0);
        } else if (position % 2 == 0 && position > 1 && viewType == MyTeamAdapter.oneTeamMember) {
            outRect.set(overflow * 3, 0, 0, 0);

        } else if (position % 2 != 0 && position > 0 && viewType == MyTeamAdapter.oneTeamMember) {
            outRect.set(0, 0, overflow * 3, 0);
        } else if (viewType == MyTeamAdapter.last) {
            outRect.set(0, -overflow, 0, 0);

        } else if (viewType == MyTeamAdapter.leader)
            outRect.set(0, 0, 0, -overflow);
        else
            outRect.set(0, 0, 0, 0);
    }

}
