/*
 * Wires a notification row holder to its layout: it looks up the row's image, three text views and
 * the row container, stores them in the holder's fields, routes the container's taps and long
 * presses to the holder's handlers, and loads the colours and drawables the holder uses for its
 * read, unread and selected looks. The holder's fields are usable only after this constructor has
 * run. unbind clears the view fields and listeners but leaves the colour and drawable fields set.
 */
package com.dalnolor.app.home.notification;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class NotificationAdapter$NotificationHolder_ViewBinding implements Unbinder {
    private NotificationAdapter.NotificationHolder target;

    private View clNotificationRowView;

    @UiThread
    public NotificationAdapter$NotificationHolder_ViewBinding(final NotificationAdapter.NotificationHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout that drops one of these ids fails when the row is created.
        target.ivNotificationLogo = Utils.findRequiredViewAsType(source, R.id.iv_notification_logo, "field 'ivNotificationLogo'", RoundedImageView.class);
        target.tvNotificationsTitle = Utils.findRequiredViewAsType(source, R.id.tv_notifications_title, "field 'tvNotificationsTitle'", TextView.class);
        target.tvNotificationsDesc = Utils.findRequiredViewAsType(source, R.id.tv_notifications_desc, "field 'tvNotificationsDesc'", TextView.class);
        target.tvNotificationsTime = Utils.findRequiredViewAsType(source, R.id.tv_notifications_time, "field 'tvNotificationsTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cl_notification_row, "field 'clNotificationRow', method 'onItemClick', and method 'onLongClick'");
        target.clNotificationRow = Utils.castView(view, R.id.cl_notification_row, "field 'clNotificationRow'", ConstraintLayout.class);
        // Kept separately so that unbind can still detach the listeners after the holder's own
        // field has been nulled.
        clNotificationRowView = view;
        // The debouncing listener ignores a second tap that arrives before it re-enables itself,
        // so a quick double tap runs onItemClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onItemClick();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                // The holder's handler always returns true, so the press is consumed and no click
                // follows a long press.
                return target.onLongClick();
            }
        });
        // Colours and drawables are resolved once per holder, not on every bind, so recycled rows
        // reuse them.
        Context context = source.getContext();
        target.purpleyGray = ContextCompat.getColor(context, R.color.purpley_grey);
        target.greyishBrown = ContextCompat.getColor(context, R.color.greyish_brown_two);
        target.charcoal = ContextCompat.getColor(context, R.color.charcoal_grey);
        target.team = ContextCompat.getDrawable(context, R.drawable.ic_team);
        target.clue = ContextCompat.getDrawable(context, R.drawable.ic_clue_completed);
        target.wayPoint = ContextCompat.getDrawable(context, R.drawable.ic_waypoint);
        target.discount = ContextCompat.getDrawable(context, R.drawable.ic_discount);
        target.grayBackground = ContextCompat.getDrawable(context, R.drawable.bg_gray_card_bottom_shadow);
        target.whiteBackground = ContextCompat.getDrawable(context, R.drawable.bg_white_card_bottom_shadow);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationAdapter.NotificationHolder target = this.target;
        // The target doubles as the bound flag: null means unbind has already run, and a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivNotificationLogo = null;
        target.tvNotificationsTitle = null;
        target.tvNotificationsDesc = null;
        target.tvNotificationsTime = null;
        target.clNotificationRow = null;

        // Clearing both listeners drops the anonymous classes' references to the holder, so the
        // row view no longer calls into it.
        clNotificationRowView.setOnClickListener(null);
        clNotificationRowView.setOnLongClickListener(null);
        clNotificationRowView = null;
    }
}
