/*
 * Shows a paged list of events with sticky section headers in a RecyclerView. Pages arrive through
 * addNewItems, and checkItems inserts a header row before the first event and wherever the list
 * moves from my events to upcoming ones. Each event row runs a countdown timer on its counter
 * text. A timer is started on bind, cancelled on detach, restarted on reattach, and every timer
 * created is recorded so killAll can stop them. Row clicks go back through IEventAdapter, and the
 * sticky-header callbacks raise the pinned header by the elevation given to the constructor.
 */
package com.dalnolor.app.home.events.events_list;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.helpers.StickyHeaders;
import com.dalnolor.app.helpers.Utils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Rows are Event objects; getItemType picks the layout: 0 for an event, 1 for the my-events header
 * and 2 for the upcoming header.
 */
@SuppressWarnings("WeakerAccess")
public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaders, StickyHeaders.ViewSetup {
    private Context context;
    private List<Event> eventList;
    private ProgressBar mProgressBar;
    /**
     * True while the external progress bar is shown; it is a separate view, not a row in
     * eventList.
     */
    private boolean isLoadingAdded = false;
    /**
     * Highest page number accepted so far; it starts at 0, so page 1 is the first page addNewItems
     * will accept.
     */
    private int currentPage;
    /**
     * Every timer handed to a row is added here and never removed, so the list can hold timers
     * that are already cancelled.
     */
    private List<CountDownTimer> countDownTimerList;

    private IEventAdapter iEventAdapter;
    private float elevation;

    /**
     * elevation is the translationZ given to a header while it is pinned.
     */
    EventsAdapter(Context context, ProgressBar mProgressBar, IEventAdapter iEventAdapter, float elevation) {
        this.context = context;
        eventList = new ArrayList<>();
        this.mProgressBar = mProgressBar;
        countDownTimerList = new ArrayList<>();
        this.iEventAdapter = iEventAdapter;
        this.elevation = elevation;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // 0 is an event row, 1 and 2 are section headers
        switch (viewType) {

            case 0:
                view = layoutInflater.inflate(R.layout.adapter_event_row,
                        parent,
                        false);

                holder = new ViewHolder(view);
                break;

            case 1:
            case 2:
                view = layoutInflater.inflate(R.layout.adapter_event_header,
                        parent,
                        false);
                holder = new HeaderViewHolder(view);

                break;

            // An unknown item type returns null, which onBindViewHolder's null check skips.
            default:
                holder = null;

        }

        return holder;
    }

    /**
     * Stops every recorded timer without emptying the list; calling it again cancels the same
     * timers again.
     */
    void killAll() {
        for (CountDownTimer countDownTimer : countDownTimerList) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                Timber.i("Stopped" + countDownTimer);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The event is read before the null check, so a position outside eventList throws even
        // when holder is null.
        Event eventResponse = eventList.get(position);
        if (holder != null) {
            switch (getItemViewType(position)) {
                case 0:
                    ViewHolder rowViewHolder = (ViewHolder) holder;
                    rowViewHolder.tvEventTitle.setText(eventResponse.getMTitle());
                    rowViewHolder.tvEventDesc.setText(Utils.fromHtml(String.
                            format(context.getString(R.string.html_for_json), eventResponse.getMContent())));
                    // Each bind starts a new timer for the row's start and end dates and keeps it
                    // on the holder, so detach can cancel exactly this one.
                    rowViewHolder.countDownTimer = Utils.
                            iniCountDownTimer(eventResponse.getMStartDate(),
                                    eventResponse.getMEndDate(),
                                    rowViewHolder.tvEventCounter, context);
                    countDownTimerList.add(rowViewHolder.countDownTimer);
                    // The image is loaded into the row's view while its own progress bar is shown;
                    // a failed load shows R.drawable.andicon.
                    GlideLoader.GlideBuilder.init(context).into(rowViewHolder.ivEventImage).whileLoading(rowViewHolder.progressBar)
                            .baseUrl().imgPath(eventResponse.getMUrl()).error(R.drawable.andicon).build();
                    break;

                case 1:
                case 2:
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    headerViewHolder.mTvEventType.setText(eventResponse.getMTitle());

                    break;
            }
        }
    }

    /**
     * Reattached rows always collapse first. If detach cancelled their timer and the holder still
     * has a valid position, a fresh timer is built from that position's event.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof ViewHolder) {
            ViewHolder h = (ViewHolder) holder;
            h.collapse();
            int position = h.getAdapterPosition();
            if (h.countDownTimer == null && position != RecyclerView.NO_POSITION) {
                Event event = eventList.get(position);
                h.countDownTimer = Utils.iniCountDownTimer(event.getMStartDate(), event.getMEndDate(),
                        h.tvEventCounter, context);
                countDownTimerList.add(h.countDownTimer);
            }
        }
    }

    /**
     * Cancelling and nulling the timer here is what lets onViewAttachedToWindow recognise the row
     * as needing a new one.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolder) {
            ViewHolder h = (ViewHolder) holder;
            if (h.countDownTimer != null) {
                h.countDownTimer.cancel();
                Timber.i(h.countDownTimer + "<- detached");
                h.countDownTimer = null;
            }
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position's type comes from its Event, so header rows must be real entries in
        // eventList.
        return eventList.get(position).getItemType();
    }

    /**
     * A null page becomes an empty list. The loading footer is hidden even when the page is then
     * ignored. Only a page number above currentPage is added: with currentPage 2, a repeated page
     * 2 is dropped and page 3 is added.
     */
    void addNewItems(List<Event> eventResponseList, int page) {
        if (eventResponseList == null) {
            eventResponseList = new ArrayList<>();
        }
        if (isLoadingAdded) {
            removeLoadingFooter();
        }
        if (currentPage < page) {
            currentPage = page;
            checkItems(eventResponseList);
        }

    }

    public void add(Event eventResponse) {
        eventList.add(eventResponse);
        notifyItemInserted(eventList.size() - 1);
    }

    /**
     * Trace for an empty list receiving [mine A, mine B, other C]: i=0 adds the my-events header
     * (type 1) and A, i=1 adds B, and i=2 sees C with flag 0 after B with flag 1, so it adds the
     * upcoming header (type 2) before C. A first item whose flag is neither 0 nor 1 falls to the
     * last else and is added with no header.
     */
    private void checkItems(List<Event> eventResponseList) {

        for (int i = 0; i < eventResponseList.size(); i++) {
            Event item = eventResponseList.get(i);
            if (i == 0 && eventList.size() == 0 && item.getMMyEvent() == 1) {
                add(new Event(context.getString(R.string.my_event_header), true, 1));
                add(item);
            } else if (i == 0 && eventList.size() == 0 && item.getMMyEvent() == 0) {
                add(new Event(context.getString(R.string.upcoming_events_header), false, 2));
                add(item);
            } else if (i > 0 || eventList.size() > 0) {
                // The previous row is the last entry of eventList, which may be a header row; a
                // header built with flag 1 (my events) also counts as mine here.
                if (item.getMMyEvent() == 0 && eventList.get(eventList.size() - 1).getMMyEvent() == 1) {
                    add(new Event(context.getString(R.string.upcoming_events_header), false, 2));
                    add(item);
                } else {
                    add(item);
                }
            } else {
                add(item);
            }
        }
    }

    /**
     * No notify call follows the clear; EventsFragment.clearEventList swaps in a new adapter right
     * after calling this.
     */
    public void clear() {
        isLoadingAdded = false;
        eventList.clear();
    }

    /**
     * A repeated call while the footer is already shown does nothing.
     */
    void addLoadingFooter() {
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void removeLoadingFooter() {
        isLoadingAdded = false;
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return eventList == null ? 0 : eventList.size();
    }

    @Override
    public boolean isStickyHeader(int position) {
        // Types 1 and 2 are the two header kinds created in checkItems.
        int viewType = getItemViewType(position);
        return viewType == 1 || viewType == 2;
    }

    @Override
    public void setupStickyHeaderView(View stickyHeader) {
        // Lifts the pinned header above the rows scrolling underneath; teardown puts it back at 0.
        stickyHeader.setTranslationZ(elevation);
    }

    @Override
    public void teardownStickyHeaderView(View stickyHeader) {
        stickyHeader.setTranslationZ(0);
    }

    /**
     * Static because it needs nothing from the adapter; it only shows the header title.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_event_type)
        AppCompatTextView mTvEventType;
        @BindView(R.id.cl_event_type)
        ConstraintLayout mCleventType;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Inner, not static, so click handling can read eventList and call iEventAdapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        @BindView(R.id.iv_event_image)
        RoundedImageView ivEventImage;
        @BindView(R.id.tv_event_counter)
        TextView tvEventCounter;
        @BindView(R.id.pb_event_image)
        ProgressBar progressBar;
        @BindView(R.id.tv_event_desc)
        TextView tvEventDesc;
        @BindView(R.id.tv_exp_coll)
        TextView tvExpand;
        @BindView(R.id.tv_event_title)
        TextView tvEventTitle;
        @BindView(R.id.ll_row)
        LinearLayout mRoot;
        /**
         * Null while the row is detached or before its first bind.
         */
        CountDownTimer countDownTimer;
        boolean isExpanded = false;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * getAdapterPosition can be NO_POSITION (-1) during layout changes; such clicks are
         * ignored.
         */
        @OnClick({R.id.tv_event_title, R.id.tv_event_counter, R.id.tv_event_desc, R.id.ll_row, R.id.iv_event_image})
        public void onViewClicked() {
            // getAdapterPosition can return NO_POSITION (-1) during layout changes; such clicks
            // are ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                iEventAdapter.onElementClick(eventList.get(position));
            }
        }

        @OnClick(R.id.tv_exp_coll)
        void expandCollapse() {
            // Expands only from the fully collapsed state of 2 lines, animating maxLines to 99
            // over 500 ms. In any other case, including a collapse animation still running, it
            // collapses.
            if (!isExpanded && tvEventDesc.getMaxLines() == 2) {
                isExpanded = true;
                ObjectAnimator.ofInt(tvEventDesc, "maxLines", 99).setDuration(500).start();
                tvExpand.setText(R.string.show_less);
            } else {
                collapse();
            }

        }

        /**
         * Also called on every reattach, so a recycled row never keeps another event's expanded
         * state.
         */
        void collapse() {
            isExpanded = false;
            ObjectAnimator.ofInt(tvEventDesc, "maxLines", 2).setDuration(500).start();
            tvExpand.setText(R.string.show_more);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        @OnTouch({R.id.ll_row, R.id.iv_event_image})
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Touches on any other view are consumed without animating.
            if (view.getId() != R.id.ll_row && view.getId() != R.id.iv_event_image) return true;
            // ACTION_DOWN scales the row to 90% around its centre. On the row it returns true,
            // which keeps the row's own click handling from starting; on the image it returns
            // false, so the image still handles its click normally.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                Animation anim = new ScaleAnimation(
                        1f, .9f, // Start and end values for the X axis scaling
                        1f, .9f, // Start and end values for the Y axis scaling
                        Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                        Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
                anim.setFillAfter(true); // Needed to keep the result of the animation
                anim.setDuration(200);
                mRoot.startAnimation(anim);
                if (view.getId() != R.id.ll_row) {

                    return false;
                } else
                    return true;

            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                Animation anim = new ScaleAnimation(
                        .9f, 1f, // Start and end values for the X axis scaling
                        .9f, 1f, // Start and end values for the Y axis scaling
                        Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                        Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
                anim.setFillAfter(true); // Needed to keep the result of the animation
                anim.setDuration(200);
                mRoot.startAnimation(anim);
                if (view.getId() == R.id.ll_row) {
                    view.performClick();
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                Animation anim = new ScaleAnimation(
                        .9f, 1f, // Start and end values for the X axis scaling
                        .9f, 1f, // Start and end values for the Y axis scaling
                        Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                        Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
                anim.setFillAfter(true); // Needed to keep the result of the animation
                anim.setDuration(200);
                mRoot.startAnimation(anim);
            }

            return false;
        }
    }

    /**
     * Implemented by the screen hosting the list; it receives the Event behind the tapped row.
     */
    interface IEventAdapter {
        void onElementClick(Event eventResponse);
    }
}
