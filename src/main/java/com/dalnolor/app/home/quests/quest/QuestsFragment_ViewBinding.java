/*
 * Connects QuestsFragment's annotated fields to views in its layout and wires its click handlers.
 * The diamond icon and the amount text both call onDiamondClick, and the badge calls onBadgeClick.
 * The constructor looks up each id in the given root view and throws if one is missing or has the
 * wrong type. unbind nulls every field and listener, so the views can be released after
 * onDestroyView.
 */
package com.dalnolor.app.home.quests.quest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class QuestsFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target means the bindings have already been released.
     */
    private QuestsFragment target;

    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    private View ivQuestDiamondView;
    private View tvQuestDiamondAmountView;
    private View ivQuestBadgeView;

    @UiThread
    public QuestsFragment_ViewBinding(QuestsFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_quest_diamond, "field 'ivQuestDiamond' and method 'onDiamondClick'");
        target.ivQuestDiamond = Utils.castView(view, R.id.iv_quest_diamond, "field 'ivQuestDiamond'", ImageView.class);
        ivQuestDiamondView = view;
        // The debouncing listener drops a repeated tap that arrives before the previous click has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDiamondClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_quest_diamond_amount, "field 'tvQuestDiamondAmount' and method 'onDiamondClick'");
        target.tvQuestDiamondAmount = Utils.castView(view, R.id.tv_quest_diamond_amount, "field 'tvQuestDiamondAmount'", TextView.class);
        tvQuestDiamondAmountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDiamondClick();
            }
        });
        // The badge frame is bound without a click handler; only the badge itself opens the
        // dialog.
        target.ivQuestBadgeFrame = Utils.findRequiredViewAsType(source, R.id.iv_quest_badge_frame, "field 'ivQuestBadgeFrame'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_quest_badge, "field 'ivQuestBadge' and method 'onBadgeClick'");
        target.ivQuestBadge = Utils.castView(view, R.id.iv_quest_badge, "field 'ivQuestBadge'", RoundedImageView.class);
        ivQuestBadgeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBadgeClick();
            }
        });
        target.tvQuestCounter = Utils.findRequiredViewAsType(source, R.id.tv_quest_counter, "field 'tvQuestCounter'", TextView.class);
        target.clQuestInnerRoot = Utils.findRequiredViewAsType(source, R.id.cl_quest_inner_root, "field 'clQuestInnerRoot'", ConstraintLayout.class);
        target.rvQuests = Utils.findRequiredViewAsType(source, R.id.rv_quests, "field 'rvQuests'", RecyclerView.class);
    }

    /**
     * Throws if called twice. QuestsFragment calls it once from onDestroyView.
     */
    @Override
    @CallSuper
    public void unbind() {
        QuestsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivQuestDiamond = null;
        target.tvQuestDiamondAmount = null;
        target.ivQuestBadgeFrame = null;
        target.ivQuestBadge = null;
        target.tvQuestCounter = null;
        target.clQuestInnerRoot = null;
        target.rvQuests = null;

        ivQuestDiamondView.setOnClickListener(null);
        ivQuestDiamondView = null;
        tvQuestDiamondAmountView.setOnClickListener(null);
        tvQuestDiamondAmountView = null;
        ivQuestBadgeView.setOnClickListener(null);
        ivQuestBadgeView = null;
    }
}
