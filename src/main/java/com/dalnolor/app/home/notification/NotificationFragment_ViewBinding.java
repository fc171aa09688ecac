/*
 * Connects the notification screen to its layout. It looks up the list, both action buttons and
 * the empty label and stores them in the fragment's fields. Clicks on either button go to
 * onViewClicked, which tells them apart by view id. unbind clears those fields and click listeners
 * and may run only once per binding.
 */
package com.dalnolor.app.home.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class NotificationFragment_ViewBinding implements Unbinder {
    private NotificationFragment target;

    private View cancelView;

    private View deleteView;

    @UiThread
    public NotificationFragment_ViewBinding(final NotificationFragment target, View source) {
        this.target = target;

        View view;
        target.rvNotification = Utils.findRequiredViewAsType(source, R.id.rv_notification, "field 'rvNotification'", RecyclerView.class);
        // Both buttons share one handler, so the clicked view is passed along for the handler to
        // switch on its id.
        view = Utils.findRequiredView(source, R.id.fab_cancel_notification, "field 'cancel' and method 'onViewClicked'");
        target.cancel = Utils.castView(view, R.id.fab_cancel_notification, "field 'cancel'", FloatingActionButton.class);
        cancelView = view;
        // The debouncing listener ignores a second tap before it re-enables itself, so a quick
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_delete_notification, "field 'delete' and method 'onViewClicked'");
        target.delete = Utils.castView(view, R.id.fab_delete_notification, "field 'delete'", FloatingActionButton.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_notifications_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationFragment target = this.target;
        // The target doubles as the bound flag: null means unbind has already run, and a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvNotification = null;
        target.cancel = null;
        target.delete = null;
        target.tvEmpty = null;

        // Listeners are cleared through the saved views because the fragment's fields were nulled
        // just above.
        cancelView.setOnClickListener(null);
        cancelView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
