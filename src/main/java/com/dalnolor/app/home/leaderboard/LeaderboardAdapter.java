/*
 * Lists leaderboard events as expandable cards, each showing the event's image, name and duration,
 * with a nested quest list inside. Each bind gives the row a new InnerQuestAdapter whose empty or
 * non-empty signal comes back to the row holder, and resets the card to collapsed. Opening the
 * quest section for the first time shows a spinner and asks the ILeaderboardAdapter listener to
 * load that event's quests into the row's adapter; the holder then switches between the spinner,
 * the empty message and the list. Show-more and quest taps go out to the listeners, and
 * addNewItems replaces the whole event list.
 */
package com.dalnolor.app.home.leaderboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.responses.LeaderboardEventResponse;
import com.dalnolor.app.api.models.responses.LeaderboardQuestResponse;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.helpers.Utils;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import timber.log.Timber;

public class LeaderboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ILeaderboardAdapter iLeaderboardAdapter;
    private InnerQuestAdapter.IInnerQuestAdapter iInnerQuestAdapter;
    /**
     * Backing list that the holders also read by adapter position when clicked.
     */
    private List<LeaderboardEventResponse.Event> eventList = new ArrayList<>();

    interface ILeaderboardAdapter {
        void onEventShowMoreClick(LeaderboardEventResponse.Event event);

        /**
         * The row's own adapter is handed over so the loaded quests go into the exact list shown
         * in that row.
         */
        void onQuestDetailClick(int eventId, InnerQuestAdapter questAdapter);
    }


    LeaderboardAdapter(Context context, ILeaderboardAdapter iLeaderboardAdapter, InnerQuestAdapter.IInnerQuestAdapter iInnerQuestAdapter) {
        this.context = context;
        this.iLeaderboardAdapter = iLeaderboardAdapter;
        this.iInnerQuestAdapter = iInnerQuestAdapter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new LeaderboardViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_leaderboard_event_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        LeaderboardEventResponse.Event event = eventList.get(i);
        LeaderboardViewHolder holder = (LeaderboardViewHolder) viewHolder;
        // A one-element array lets the lambda below refer to the adapter it is being passed to,
        // which a plain local variable cannot do before it is assigned.
        final InnerQuestAdapter[] boundAdapter = new InnerQuestAdapter[1];
        boundAdapter[0] = new InnerQuestAdapter(context, iInnerQuestAdapter, questResponse -> {
            // Holders are reused, so if this row has since been rebound to another event,
            // holder.questAdapter is a newer adapter and the late response is dropped instead of
            // changing the wrong row's views.
            if (holder.questAdapter == boundAdapter[0]) {
                holder.addQuestResponse(questResponse);
            }
        });
        holder.questAdapter = boundAdapter[0];
        holder.questManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.tvLeaderboardEventName.setText(event.getName());
        holder.tvLeaderboardEventDuration.setText(Utils.setEventDuration(event.getStart(), event.getEnd()));
        GlideLoader.GlideBuilder.init(context)
                .into(holder.ivLeaderboardEventLogo)
                .whileLoading(holder.progressBar)
                .baseUrl()
                .imgPath(event.getImage())
                .error(R.drawable.andicon)
                .build();

        // Resets everything a previous event may have left on a reused holder: collapsed section,
        // default label, hidden loading views and a visible quest list.
        holder.expandableLayout.collapse();
        holder.tvLeaderboardEventQuest.clearAnimation();
        holder.tvLeaderboardEventQuest.setText(R.string.quest_details);
        holder.pbQuestLoading.setVisibility(View.GONE);
        holder.tvQuestLoading.setVisibility(View.GONE);
        holder.rvQuest.setVisibility(View.VISIBLE);
        holder.rvQuest.setLayoutManager(holder.questManager);
        holder.rvQuest.setAdapter(holder.questAdapter);
        holder.rvQuest.setNestedScrollingEnabled(false);
        holder.rvQuest.hasFixedSize();

    }

    /**
     * Replaces rather than appends; the argument must be non-null, and an empty list leaves no
     * rows.
     */
    void addNewItems(List<LeaderboardEventResponse.Event> eventList) {
        if (this.eventList == null) {
            this.eventList = new ArrayList<>();
        } else {
            this.eventList.clear();
        }
        this.eventList.addAll(eventList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    /**
     * Callback from InnerQuestAdapter.addQuest; true means the loaded quest list is empty.
     */
    interface ILeaderboardHolder {
        void addQuestResponse(boolean questResponse);
    }

    class LeaderboardViewHolder extends RecyclerView.ViewHolder implements ILeaderboardHolder {
        @BindView(R.id.iv_leaderboard_image)
        RoundedImageView ivLeaderboardEventLogo;

        @BindView(R.id.pb_leaderboard_image)
        ProgressBar progressBar;

        @BindView(R.id.pb_quest_loading)
        ProgressBar pbQuestLoading;

        @BindView(R.id.tv_quest_loading)
        TextView tvQuestLoading;

        @BindView(R.id.tv_leaderboard_event_name)
        TextView tvLeaderboardEventName;

        @BindView(R.id.tv_leaderboard_event_duration)
        TextView tvLeaderboardEventDuration;

        @BindView(R.id.expandable_quest_bord)
        ExpandableLayout expandableLayout;

        @BindView(R.id.tv_leaderboard_event_show_more)
        TextView getTvLeaderboardEventShowMore;

        @BindView(R.id.tv_leaderboard_event_quest)
        TextView tvLeaderboardEventQuest;

        @BindView(R.id.rv_board_quest)
        RecyclerView rvQuest;

        InnerQuestAdapter questAdapter;
        LinearLayoutManager questManager;

        List<LeaderboardQuestResponse.Quest> questList;

        /**
         * One fade pair per holder, reused by every expand and collapse.
         */
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);

        LeaderboardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            questList = new ArrayList<>();

        }

        @SuppressLint("ClickableViewAccessibility")
        @OnTouch(R.id.ll_leaderboard_root)
        public boolean onTouch(View v, MotionEvent motionEvent) {
            if (motionEvent.getAction() == 0) {
                Timber.i("Motion event: " + motionEvent.getAction());
                Animation animation = new ScaleAnimation(1, (float) 0.9, 1, (float) 0.9, 1, 0.5f, 1, 0.5f);
                animation.setFillAfter(true); // Needed to keep the result of the animation
                animation.setDuration(200);
                v.startAnimation(animation);
            } else if (motionEvent.getAction() == 1) {
                Timber.i("Motion event: " + motionEvent.getAction());
                Animation animation = new ScaleAnimation((float) 0.9, 1, (float) 0.9, 1, 1, 0.5f, 1, 0.5f);
                animation.setFillAfter(true); // Needed to keep the result of the animation
                animation.setDuration(200);
                v.startAnimation(animation);
                // Because every touch is consumed, the click has to be raised here for any click
                // handling on the row to run.
                v.performClick();
            } else if (motionEvent.getAction() == 3) {
                Timber.i("Motion event: " + motionEvent.getAction());
                Animation animation = new ScaleAnimation((float) 0.9, 1, (float) 0.9, 1, 1, 0.5f, 1, 0.5f);
                animation.setFillAfter(true); // Needed to keep the result of the animation
                animation.setDuration(200);
                v.startAnimation(animation);
            }
            return true;
        }

        @OnClick({R.id.tv_leaderboard_event_quest, R.id.tv_leaderboard_event_show_more})
        public void onViewClicked(View view) {
            // A row that is being removed or is not yet laid out has NO_POSITION (-1), which would
            // make eventList.get throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (view.getId()) {
                case R.id.tv_leaderboard_event_quest:
                    // The label toggles, so the same text both opens and closes the section.
                    if (expandableLayout.isExpanded()) {
                        collapse();
                    } else {
                        expand();
                    }
                    break;
                case R.id.tv_leaderboard_event_show_more:
                    iLeaderboardAdapter.onEventShowMoreClick(eventList.get(getAdapterPosition()));
                    break;
            }
        }

        private void expand() {
            // Quests are requested only while this row's adapter has none, so reopening after a
            // load shows the list already held. A rebind creates a new empty adapter, and the next
            // open fetches again.
            if (questAdapter.getQuestList().isEmpty()) {
                pbQuestLoading.setVisibility(View.VISIBLE);
                iLeaderboardAdapter.onQuestDetailClick(eventList.get(getAdapterPosition()).getId(), questAdapter);
            }
            expandableLayout.expand();
            // The label fades out over 200 ms, and its text is swapped after the same 200 ms delay
            // before it fades back in, so the change happens while it is hidden.
            tvLeaderboardEventQuest.startAnimation(fadeOut);
            fadeOut.setDuration(200);
            fadeOut.setFillAfter(true);
            new Handler().postDelayed(() -> {
                tvLeaderboardEventQuest.setText(R.string.hide_quest_details);
                fadeIn.setDuration(200);
                fadeIn.setFillAfter(true);
                tvLeaderboardEventQuest.startAnimation(fadeIn);
            }, 200);
        }

        private void collapse() {
            // Mirror of expand without any fetch: the section shrinks while the label fades back
            // to the default text.
            expandableLayout.collapse();
            tvLeaderboardEventQuest.startAnimation(fadeOut);
            fadeOut.setDuration(200);
            fadeOut.setFillAfter(true);
            new Handler().postDelayed(() -> {
                tvLeaderboardEventQuest.setText(R.string.quest_details);
                fadeIn.setDuration(200);
                fadeIn.setFillAfter(true);
                tvLeaderboardEventQuest.startAnimation(fadeIn);
            }, 200);
        }

        @Override
        public void addQuestResponse(boolean questResponse) {
            // Loading has finished either way. An empty result shows the message and hides the
            // list with INVISIBLE, which keeps its space; otherwise the list is shown.
            pbQuestLoading.setVisibility(View.GONE);
            if (questResponse) {
                tvQuestLoading.setVisibility(View.VISIBLE);
                rvQuest.setVisibility(View.INVISIBLE);
            } else {
                tvQuestLoading.setVisibility(View.GONE);
                rvQuest.setVisibility(View.VISIBLE);
            }
        }
    }
}
