/*
 * Backs the notification list. It keeps its own copy of the records and binds each row's icon,
 * texts, time and read styling. In normal mode a tap marks a record read and reports it to the
 * listener. A long press enters multi-select mode, where taps toggle a selected flag kept on each
 * record. The listener is told when that mode starts; the host ends it through
 * cancelSelectableMode and reads the chosen records through getSelectedNotification.
 */
package com.dalnolor.app.home.notification;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.db.NotificationDb;
import com.dalnolor.app.helpers.Constants;
import com.dalnolor.app.helpers.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {

    /**
     * Replaced as a whole by addNotifications; holders index into it by adapter position.
     */
    private List<NotificationDb> notificationDbs;

    private Context context;

    private INotificationsAdapter iNotificationsAdapter;

    /**
     * True from the first long press until cancelSelectableMode; it switches what a row tap does.
     */
    private boolean isMultiSelect;

    NotificationAdapter(Context context, INotificationsAdapter iNotificationsAdapter) {

        this.notificationDbs = new ArrayList<>();
        this.iNotificationsAdapter = iNotificationsAdapter;
        this.context = context;
    }

    public boolean isMultiSelect() {

        return isMultiSelect;
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself, while passing the
        // parent still lets the row's layout params be resolved.
        return new NotificationHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.adapter_notification_row, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, int position) {

        // The position is not passed on; bind reads getAdapterPosition itself.
        holder.bind();
    }

    @Override
    public int getItemCount() {

        return notificationDbs.size();
    }

    /**
     * Copies the given records into the existing list rather than keeping the caller's list. The
     * fragment calls this only with a non-null, non-empty list.
     */
    void addNotifications(List<NotificationDb> notificationDbs) {

        if (null == this.notificationDbs) {
            this.notificationDbs = new ArrayList<>();
        } else
            this.notificationDbs.clear();

        this.notificationDbs.addAll(notificationDbs);
        // A full refresh: every visible row rebinds, and bind clears each bound record's selected
        // flag.
        notifyDataSetChanged();
    }

    /**
     * Takes epoch seconds. Under 24 h old shows local "HH:mm", under 48 h shows the yesterday
     * string, older shows the age in whole days; a future time shows "00:00".
     */
    private String formatDate(long seconds) {

        // Example: if the age sp is 3.5 × MS_IN_DAY, it falls past both thresholds, and integer
        // division gives 3, shown as "3 days ago".
        long ms = System.currentTimeMillis();

        // Record times are seconds and the clock is milliseconds, hence the scaling; a negative
        // age means the record time is ahead of the device clock.
        long sp = ms - seconds * 1000L;

        DateTime dt = new DateTime(seconds * 1000L, DateTimeZone.getDefault());

        return sp < 0 ? "00:00"
                : sp < Constants.MS_IN_DAY ? String.format(Locale.getDefault(), "%02d:%02d", dt.getHourOfDay(), dt.getMinuteOfHour())
                : sp < Constants.MS_in_2DAYS ? context.getString(R.string.news_yesterday)
                : String.format(Locale.getDefault(), "%d days ago", sp / Constants.MS_IN_DAY);
    }

    /**
     * Cancel selectable mode and return to normal mode.
     */
    void cancelSelectableMode() {

        // Clears the flag on every record, not only the visible ones, so getSelectedNotification
        // returns nothing from the ended selection.
        isMultiSelect = false;
        for (NotificationDb notification : notificationDbs) {
            notification.setSelected(false);
        }
        notifyDataSetChanged();
    }

    List<NotificationDb> getSelectedNotification() {

        // Returns a new list in display order, empty when nothing is selected.
        List<NotificationDb> dbs = new ArrayList<>();
        for (NotificationDb notification : notificationDbs) {
            if (notification.isSelected())
                dbs.add(notification);
        }
        return dbs;
    }

    /**
     * Implemented by the host: a tap in normal mode reports the record, and the first long press
     * reports true to start selection.
     */
    interface INotificationsAdapter {

        void onNotificationClick(NotificationDb notificationDb);

        void toogleSelect(boolean isSelectable);
    }

    class NotificationHolder extends RecyclerView.ViewHolder {

        @BindView (R.id.iv_notification_logo) RoundedImageView ivNotificationLogo;
        @BindView (R.id.tv_notifications_title) TextView tvNotificationsTitle;
        @BindView (R.id.tv_notifications_desc) TextView tvNotificationsDesc;
        @BindView (R.id.tv_notifications_time) TextView tvNotificationsTime;
        @BindView (R.id.cl_notification_row) ConstraintLayout clNotificationRow;

        @BindColor (R.color.purpley_grey) int purpleyGray;
        @BindColor (R.color.greyish_brown_two) int greyishBrown;
        @BindColor (R.color.charcoal_grey) int charcoal;

        @BindDrawable (R.drawable.ic_team) Drawable team;
        @BindDrawable (R.drawable.ic_clue_completed) Drawable clue;
        @BindDrawable (R.drawable.ic_waypoint) Drawable wayPoint;
        @BindDrawable (R.drawable.ic_discount) Drawable discount;
        @BindDrawable (R.drawable.bg_gray_card_bottom_shadow) Drawable grayBackground;
        @BindDrawable (R.drawable.bg_white_card_bottom_shadow) Drawable whiteBackground;

        NotificationHolder(View itemView) {

            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        void bind() {

            final NotificationDb db = notificationDbs.get(getAdapterPosition());

            // Every bind clears the record's selected flag, so a rebound row shows as unselected
            // and no longer counts as selected.
            notificationDbs.get(getAdapterPosition()).setSelected(false);

            // Styling is reapplied on each bind because recycled holders keep the previous row's
            // background, colours and alpha.
            markAsRead(db.isRead());

            // Type 6 gets the clue icon, type 2 the discount icon and every other type the team
            // icon; this also restores the icon after selected(true) replaced it with the check
            // mark.
            switch (db.getType()) {
                case 6:
                    ivNotificationLogo.setImageDrawable(clue);
                    break;
                case 2:
                    ivNotificationLogo.setImageDrawable(discount);
                    break;
                default:
                    ivNotificationLogo.setImageDrawable(team);
                    break;
            }

            tvNotificationsDesc.setText(db.getDesc());
            tvNotificationsTitle.setText(db.getTitle());
            tvNotificationsTime.setText(formatDate(db.getTime()));
        }

        @OnClick (R.id.cl_notification_row)
        void onItemClick() {
            // NO_POSITION occurs when a tap lands while the row is being removed or the data is
            // refreshing; returning early avoids indexing the list with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            if (!isMultiSelect) {

                // Only an unread record is written to storage and restyled in place, so further
                // taps on a read row skip the storage call.
                if (!notificationDbs.get(getAdapterPosition()).isRead()) {
                    NotificationDb.setAsRead(notificationDbs.get(getAdapterPosition()).getNId());
                    markAsRead(true);
                }
                iNotificationsAdapter.onNotificationClick(notificationDbs.get(getAdapterPosition()));
            } else
                selection();
        }

        private void markAsRead(boolean read) {

            if (read) {
                clNotificationRow.setBackground(grayBackground);
                tvNotificationsDesc.setTextColor(purpleyGray);
                tvNotificationsTitle.setTextColor(purpleyGray);
                tvNotificationsTime.setTextColor(purpleyGray);
                ivNotificationLogo.setAlpha(0.6f);
            } else {
                clNotificationRow.setBackground(whiteBackground);
                tvNotificationsDesc.setTextColor(greyishBrown);
                tvNotificationsTitle.setTextColor(greyishBrown);
                tvNotificationsTime.setTextColor(greyishBrown);
                ivNotificationLogo.setAlpha(1f);
            }
        }

        @OnLongClick (R.id.cl_notification_row)
        boolean onLongClick() {
            // Returns true even at NO_POSITION, so the press is still consumed and no click
            // follows.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return true;

            // Only the first long press starts the mode and selects its row; later long presses do
            // nothing, and taps toggle rows instead.
            if (!isMultiSelect) {

                isMultiSelect = true;

                iNotificationsAdapter.toogleSelect(isMultiSelect);

                selection();
            }

            return true;
        }

        private void selection() {

            // Flips the record's flag and redraws the row to match.
            if (notificationDbs.get(getAdapterPosition()).isSelected()) {
                notificationDbs.get(getAdapterPosition()).setSelected(false);

                selected(false);
            } else {
                notificationDbs.get(getAdapterPosition()).setSelected(true);

                selected(true);
            }
        }

        private void selected(boolean selected) {

            if (selected) {
                // The selected look is a grey card with a check icon at full opacity, and it
                // replaces the type icon until bind restores it.
                clNotificationRow.setBackground(grayBackground);

                ivNotificationLogo.setImageResource(R.drawable.ic_correct_big);

                ivNotificationLogo.setAlpha(1f);
            } else {
                // Deselecting redraws through bind, which restores the type icon and read styling
                // and clears the flag again.
                bind();
            }
        }
    }
}
