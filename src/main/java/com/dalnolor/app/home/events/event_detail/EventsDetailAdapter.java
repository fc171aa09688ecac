/*
 * Shows one event as the single row of a RecyclerView and turns taps on that row into callbacks on
 * an IEventsDetailAdapter supplied by the owner. onBindViewHolder fills the row from the Event:
 * texts, date range, image, badge and a countdown. It stores the holder and the timer in adapter
 * fields so the owner can later call setActionBtnState, showHideProgressBar and killCounter.
 * setActionBtnState records a status code in mType, and a later tap on the action button
 * dispatches on that code in makeActionButtonAction. setActionBtnState uses viewHolder without a
 * null check, so a row must have been bound before it is called.
 */
package com.dalnolor.app.home.events.event_detail;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.helpers.Utils;
import com.google.common.base.Strings;

import java.util.Locale;

import org.joda.time.DateTime;

import timber.log.Timber;

public class EventsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced on every bind. killCounter is the only place in this adapter that cancels it.
     */
    private CountDownTimer countDownTimer;
    private Context context;
    private Event event;
    /**
     * Last holder passed to onBindViewHolder. showHideProgressBar and setActionBtnState act on
     * this reference rather than looking the row up again.
     */
    private ViewHolder viewHolder;
    /**
     * Action state most recently set by setActionBtnState. Its starting value of -1 matches no
     * case in makeActionButtonAction, so action-button taps do nothing until a state is set.
     */
    private int mType = -1;
    private IEventsDetailAdapter iEventsDetailAdapter;

    EventsDetailAdapter(Context context, Event event, IEventsDetailAdapter iEventsDetailAdapter) {
        this.context = context;
        this.event = event;
        this.iEventsDetailAdapter = iEventsDetailAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.adapter_events_detail_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is ignored: getItemCount returns 1, so the only row always shows this adapter's
        // event.
        viewHolder = (ViewHolder) holder;
        // The returned timer is kept so that killCounter can cancel it later.
        countDownTimer = Utils.iniCountDownTimer(event.getMStartDate(), event.getMEndDate(), viewHolder.tvEventdetailCounter, context);
        viewHolder.setEventDuration(event.getMStartDate(), event.getMEndDate());
        viewHolder.tvEventdetailBannerTitle.setText(event.getMPromo());
        viewHolder.tvEventdetailTitle.setText(event.getMTitle());
        // Fallback location text, used when the address is null or empty. For example, lat 52.1
        // and lng 21.0 produce "52.1;21.0".
        String latLng = String.valueOf(event.getMLat()) + ";" + event.getMLng();
        if (!Strings.isNullOrEmpty(event.getMAddress())) {
            viewHolder.tvEventdetailLocation.setText(event.getMAddress());
        } else {
            viewHolder.tvEventdetailLocation.setText(latLng);
        }
        viewHolder.tvEventdetailDesc.setText(Utils.fromHtml(event.getMContent()));

        // Loads the event image from the base URL plus the event's path, showing
        // pbEventdetailImage while loading and a fallback drawable on error.
        GlideLoader.GlideBuilder.init(context)
                .into(viewHolder.ivEventdetailImage)
                .whileLoading(viewHolder.pbEventdetailImage)
                .baseUrl()
                .imgPath(event.getMUrl())
                .error(R.drawable.andicon)
                .build();

        // getBadge() is dereferenced directly, so the event must carry a badge object. Only its
        // image path may be null, and in that case the badge view is hidden.
        if (event.getBadge().getMImagePath() != null) {

            GlideLoader.GlideBuilder.init(context)
                    .into(viewHolder.ivEventDetailBadge)
                    .baseUrl()
                    .imgPath(event.getBadge().getMImagePath())
                    .error(R.drawable.ic_avatar_pirate)
                    .placeholder(R.drawable.ic_avatar_pirate)
                    .build();
        } else
            viewHolder.ivEventDetailBadge.setVisibility(View.GONE);
    }


    /**
     * Does nothing if no row has been bound yet, since the timer is then still null.
     */
    void killCounter() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Ignored before the first bind. While this bar is visible, onViewClicked ignores taps on the
     * action button.
     */
    void showHideProgressBar(boolean status) {
        if (viewHolder != null)
            viewHolder.pbActionSection.setVisibility(status ? View.VISIBLE : View.GONE);
    }


    // 997 is the test mode state
    void setActionBtnState(int status) {
        // Each case stores the code in mType and sets the button's label and background. The
        // background is orange for 997, 4, 0, 3 and 1, and gray for 2, 6, 7 and 5. Only cases 6,
        // 4, 7 and 5 set the label colour (charcoal grey); the others leave the colour as it was.
        // Any code not listed leaves mType and the button unchanged.
        switch (status){
            case 997:
                mType = 997;
                viewHolder.tvEventAction.setText(R.string.test_mode);
                viewHolder.rlBuyPassBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_orange));
                break;
            case 2:
                mType = 2;
                viewHolder.tvEventAction.setText(R.string.event_detail_not_started);
                viewHolder.rlBuyPassBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_gray));
                break;
            case 6:
                mType = 6;
                viewHolder.tvEventAction.setText(R.string.event_ended);
                viewHolder.tvEventAction.setTextColor(ContextCompat.getColor(context, R.color.charcoal_grey));
                viewHolder.rlBuyPassBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_gray));
                break;
            case 4:
                mType = 4;
                viewHolder.tvEventAction.setText(R.string.event_detail_follow);
                viewHolder.tvEventAction.setTextColor(ContextCompat.getColor(context, R.color.charcoal_grey));
                viewHolder.rlBuyPassBtn.setBackground(ContextCompat.getDrawable(context,R.drawable.btn_orange));
                break;
            case 7:
                mType = 7;
                viewHolder.tvEventAction.setText(R.string.event_closed);
                viewHolder.tvEventAction.setTextColor(ContextCompat.getColor(context,R.color.charcoal_grey));
                viewHolder.rlBuyPassBtn.setBackground(ContextCompat.getDrawable(context,R.drawable.btn_gray));
                break;
            case 5:
                mType = 5;
                viewHolder.tvEventAction.setText(R.string.event_completed);
                viewHolder.tvEventAction.setTextColor(ContextCompat.getColor(context,R.color.charcoal_grey));
                viewHolder.rlBuyPassBtn.setBackground(ContextCompat.getDrawable(context,R.drawable.btn_gray));
                break;
            case 0:
                mType = 0;
                viewHolder.tvEventAction.setText(R.string.event_detail_buy_pass);
                viewHolder.rlBuyPassBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_orange));
                break;
            case 3:
                mType = 3;
                viewHolder.tvEventAction.setText(R.string.event_detail_create_team);
                viewHolder.rlBuyPassBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_orange));
                break;
            case 1:
                mType = 1;
                viewHolder.tvEventAction.setText(R.string.event_detail_open);
                viewHolder.rlBuyPassBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_orange));
                break;
        }
    }

    /**
     * The adapter lays out a single event's details, so there is always exactly one row.
     */
    @Override
    public int getItemCount() {
        return 1;
    }


    /**
     * The annotated fields are filled by the matching ViewBinding class when the constructor calls
     * ButterKnife.bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_eventdetail_banner_title)
        TextView tvEventdetailBannerTitle;
        @BindView(R.id.tv_eventdetail_title)
        TextView tvEventdetailTitle;
        @BindView(R.id.tv_eventdetail_counter)
        TextView tvEventdetailCounter;
        @BindView(R.id.ll_eventdetail_location)
        LinearLayout llEventdetailLocation;
        @BindView(R.id.tv_eventdetail_desc)
        TextView tvEventdetailDesc;
        @BindView(R.id.tv_eventdetail_coll)
        TextView tvEventdetailColl;
        @BindView(R.id.rl_action_btn)
        RelativeLayout rlBuyPassBtn;
        @BindView(R.id.iv_eventdetail_image)
        RoundedImageView ivEventdetailImage;
        @BindView(R.id.pb_eventdetail_image)
        ProgressBar pbEventdetailImage;
        @BindView(R.id.tv_eventdetail_location)
        TextView tvEventdetailLocation;
        @BindView(R.id.tv_eventdetail_duration)
        TextView tvEventdetailDuration;
        @BindView(R.id.iv_eventdetail_badge)
        ImageView ivEventDetailBadge;
        @BindView(R.id.tv_event_action)
        TextView tvEventAction;
        @BindView(R.id.pb_action_section)
        ProgressBar pbActionSection;

        /**
         * Expansion state of the description. It belongs to this holder, so a newly created holder
         * starts collapsed.
         */
        private boolean isExpanded = false;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * One handler serves all four clickable views and branches on the id of the view that was
         * tapped.
         */
        @OnClick({R.id.ll_eventdetail_location, R.id.tv_eventdetail_coll, R.id.rl_action_btn, R.id.iv_eventdetail_badge})
        public void onViewClicked(View view) {
            switch (view.getId()) {

                case R.id.iv_eventdetail_badge:
                    Timber.i("BadgeClick");
                    iEventsDetailAdapter.onBadgeClick(event.getBadge());
                    break;
                case R.id.ll_eventdetail_location:
                    // This logged URI carries a zoom parameter but is not the one launched. The
                    // intent below uses geo:lat,lng?q=lat,lng, which asks the map to place a
                    // marker at the coordinates.
                    Timber.d(Uri.parse(String.format(Locale.getDefault(), "geo:%1$f,%2$f?z=16",
                            event.getMLat(), event.getMLng())).toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + event.getMLat() + "," + event.getMLng() + "?q=" + event.getMLat() + "," + event.getMLng()));
                    // Limits the intent to the Google Maps package. If that app is missing,
                    // resolveActivity returns null and the tap does nothing instead of failing to
                    // start an activity.
                    intent.setPackage("com.google.android.apps.maps");
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                    break;
                case R.id.tv_eventdetail_coll:
                    expandCollapse();
                    break;
                case R.id.rl_action_btn:
                    // Taps are dropped while showHideProgressBar(true) is in effect.
                    if (pbActionSection.getVisibility() != View.VISIBLE)
                        makeActionButtonAction(mType);
                    break;
            }
        }

        /**
         * Codes 997 and 1 both open the quest with true, and 4 opens it with false. Code 2 passes
         * the event's start date. Codes 6, 7 and any unlisted value have no case here, so tapping
         * the button in those states does nothing.
         */
        private void makeActionButtonAction(int type) {
            switch (type) {
                case 997:
                    iEventsDetailAdapter.onQuestOpen(true);
                    break;
                case 2:
                    iEventsDetailAdapter.onNotStartedYet(event.getMStartDate());
                    break;
                case 4:
                    iEventsDetailAdapter.onQuestOpen(false);
                    break;
                case 0:
                    iEventsDetailAdapter.onBuyPassClick();
                    break;
                case 3:
                    iEventsDetailAdapter.onCreateTeamClick();
                    break;
                case 1:
                    iEventsDetailAdapter.onQuestOpen(true);
                    break;
                case 5:
                    iEventsDetailAdapter.eventCompletedDialog();
                    break;
            }
        }

        /**
         * Expands only when isExpanded is false and maxLines is exactly 3; every other state
         * collapses back to 3 lines. If the description starts with a maxLines other than 3, the
         * first tap collapses it instead of expanding. Both changes animate maxLines over 100 ms,
         * and 99 lines serves as effectively unlimited.
         */
        void expandCollapse() {

            if (!isExpanded && tvEventdetailDesc.getMaxLines() == 3) {
                isExpanded = true;
                ObjectAnimator.ofInt(tvEventdetailDesc, "maxLines", 99)
                        .setDuration(100).start();
                tvEventdetailColl.setText(R.string.show_less);
            } else {
                isExpanded = false;
                ObjectAnimator.ofInt(tvEventdetailDesc, "maxLines", 3)
                        .setDuration(100).start();
                tvEventdetailColl.setText(R.string.show_more);
            }
        }

        private void setEventDuration(long start, long end) {
            // start and end are seconds since the epoch, so they are multiplied by 1000 to get
            // milliseconds (1500000000 becomes 1500000000000). Joda formats both dates in the
            // default time zone as "dd.MM.yyyy - dd.MM.yyyy".
            DateTime startD = new DateTime(start * 1000);
            DateTime endD = new DateTime(end * 1000);
            String duration = String.format("%1$s - %2$s",
                    startD.toString("dd.MM.yyyy"),
                    endD.toString("dd.MM.yyyy")
            );
            tvEventdetailDuration.setText(duration);
        }
    }

    /**
     * Implemented by the owner of the adapter. Each method is the outcome of a tap on the badge or
     * on the action button in a given state.
     */
    interface IEventsDetailAdapter {
        void eventCompletedDialog();

        void onQuestOpen(boolean isStartQuest);

        void onBadgeClick(Event.Badge badge);

        void onNotStartedYet(long startDate);

        void onCreateTeamClick();

        void onBuyPassClick();

    }
}
