/*
 * Connects EventsFragment to its inflated layout: the constructor looks up each required view and
 * stores it in the fragment's fields, routes clicks on the home logo, deal icon and notification
 * icon to the fragment's onViewClicked, and reads the gap dimension. It keeps the three clicked
 * views so unbind can remove their listeners, and unbind clears every view field so the fragment
 * no longer holds the layout.
 */
package com.dalnolor.app.home.events.events_list;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class EventsFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind call throws because of this.
     */
    private EventsFragment target;

    private View view2131230998;
    private View view2131230974;
    private View view2131231013;

    @UiThread
    public EventsFragment_ViewBinding(final EventsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming the description string if the id is
        // missing from the layout, so a layout change shows up at bind time rather than as a null
        // field.
        view = Utils.findRequiredView(source, R.id.iv_home_logo, "field 'ivHomeLogo' and method 'onViewClicked'");
        target.ivHomeLogo = Utils.castView(view, R.id.iv_home_logo, "field 'ivHomeLogo'", ImageView.class);
        view2131230998 = view;
        // DebouncingOnClickListener keeps rapid repeated taps from each reaching onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvDeal = Utils.findRequiredViewAsType(source, R.id.tv_deal, "field 'tvDeal'", TextView.class);
        target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tv_notification, "field 'tvNotification'", TextView.class);
        target.toolbarHome = Utils.findRequiredViewAsType(source, R.id.toolbar_home, "field 'toolbarHome'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_events_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBarRv = Utils.findRequiredViewAsType(source, R.id.pb_pb, "field 'mProgressBarRv'", ProgressBar.class);
        target.rlGpsOff = Utils.findRequiredViewAsType(source, R.id.rl_gps_off, "field 'rlGpsOff'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_deal, "method 'onViewClicked'");
        view2131230974 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_notification, "method 'onViewClicked'");
        view2131231013 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        // getDimension returns the resource value already converted to pixels, as a float.
        target.gap = res.getDimension(R.dimen._4sdp);

    }

    @CallSuper
    @Override
    public void unbind() {
        EventsFragment target = this.target;
        // The target reference is cleared first so any later call fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHomeLogo = null;
        target.tvDeal = null;
        target.tvNotification = null;
        target.toolbarHome = null;
        target.mRecyclerView = null;
        target.mProgressBarRv = null;
        target.rlGpsOff = null;

        // Listeners are removed before the views are dropped so the views no longer hold the
        // fragment.
        view2131230998.setOnClickListener(null);
        view2131230998 = null;
        view2131230974.setOnClickListener(null);
        view2131230974 = null;
        view2131231013.setOnClickListener(null);
        view2131231013 = null;
    }
}
