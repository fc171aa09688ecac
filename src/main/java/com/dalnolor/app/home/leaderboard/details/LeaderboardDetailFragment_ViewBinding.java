/*
 * Connects the fragment's annotated fields to the views and drawables of its inflated layout, and
 * clears them again. The constructor fills each view field by id from the given root and loads
 * both drawables through that root's context. unbind nulls the view fields and releases the
 * target, and it may be called only once.
 */
package com.dalnolor.app.home.leaderboard.details;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class LeaderboardDetailFragment_ViewBinding implements Unbinder {
    private LeaderboardDetailFragment target;

    @UiThread
    public LeaderboardDetailFragment_ViewBinding(LeaderboardDetailFragment target, View source) {
        // The target is kept so unbind can reach its fields, and it is nulled there to mark the
        // binding as cleared.
        this.target = target;

        // Each lookup is required: a missing id or a view of another type throws at bind time,
        // naming the field in the message, instead of leaving the field null.
        target.tvLeaderboardListToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_leaderboard_list_toolbar_title, "field 'tvLeaderboardListToolbarTitle'", TextView.class);
        target.ivBoardHeaderLogo = Utils.findRequiredViewAsType(source, R.id.iv_board_header_logo, "field 'ivBoardHeaderLogo'", RoundedImageView.class);
        target.rvLeaderboardDetails = Utils.findRequiredViewAsType(source, R.id.rv_leaderboard_details, "field 'rvLeaderboardDetails'", RecyclerView.class);
        target.tvBoardDetailTop = Utils.findRequiredViewAsType(source, R.id.tv_board_detail_top, "field 'tvBoardDetailTop'", TextView.class);
        target.tvBoardDetailName = Utils.findRequiredViewAsType(source, R.id.tv_board_detail_name, "field 'tvBoardDetailName'", TextView.class);
        target.nsvBoardContainer = Utils.findRequiredViewAsType(source, R.id.nsv_board_container, "field 'nsvBoardContainer'", NestedScrollView.class);
        target.tvScoreHeader = Utils.findRequiredViewAsType(source, R.id.tv_leaderboard_detail_score_header, "field 'tvScoreHeader'", TextView.class);

        // Both drawables are resolved through the root view's context, the same one that inflated
        // the layout.
        Context context = source.getContext();
        target.icTrophy = ContextCompat.getDrawable(context, R.drawable.ic_trophy);
        target.icTime = ContextCompat.getDrawable(context, R.drawable.ic_time);
    }

    @CallSuper
    @Override
    public void unbind() {
        LeaderboardDetailFragment target = this.target;
        // A second unbind fails at once with this exception, so the fragment must call it exactly
        // once per bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared here, and the two drawables stay assigned.
        target.tvLeaderboardListToolbarTitle = null;
        target.ivBoardHeaderLogo = null;
        target.rvLeaderboardDetails = null;
        target.tvBoardDetailTop = null;
        target.tvBoardDetailName = null;
        target.nsvBoardContainer = null;
        target.tvScoreHeader = null;
    }
}
