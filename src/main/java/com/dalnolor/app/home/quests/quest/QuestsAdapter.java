package com.dalnolor.app.home.quests.quest;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.db.GameDb;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.api.models.quests.NewQuest;
import com.dalnolor.app.helpers.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The quest board of one event, in quest order. Completed quests show the completed icon, the
 * first open quest is the one to play, and the quests after it stay locked until it is done.
 */
public class QuestsAdapter extends RecyclerView.Adapter<QuestsAdapter.QuestHolder> {

    /**
     * Replaced as a whole by addQuestList, never appended to.
     */
    private final List<NewQuest> mQuests = new ArrayList<>();
    private final IQuestAdapter mListener;
    private final Event mEvent;
    /**
     * Only the leader may start or continue the open quest.
     */
    private final boolean mLeader;

    public QuestsAdapter(IQuestAdapter listener, Event event, boolean leader) {
        mListener = listener;
        mEvent = event;
        mLeader = leader;
    }

    /**
     * The list is copied in, so later changes to the caller's list do not show until the next
     * call. Every row is rebound because the open quest may have moved.
     */
    public void addQuestList(List<NewQuest> quests) {
        mQuests.clear();
        mQuests.addAll(quests);
        notifyDataSetChanged();
    }

    /**
     * Position of the first quest not completed, or -1 when every quest is.
     */
    private int activePosition() {
        for (int i = 0; i < mQuests.size(); i++) {
            if (!mQuests.get(i).isCompleted()) return i;
        }
        return -1;
    }

    @NonNull
    @Override
    public QuestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuestHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_quest_board, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QuestHolder holder, int position) {
        NewQuest quest = mQuests.get(position);
        // Recomputed on every bind. For completed, completed, open, open, the open quest is 2.
        // Rows 0 and 1 show the completed icon, row 2 the waypoint, and row 3 the time icon at
        // half alpha.
        int active = activePosition();
        // Numbered from 1 for display.
        holder.tvBoardTeamPosition.setText(String.valueOf(position + 1));
        holder.tvBoardTeamName.setText(quest.getTitle());
        if (quest.isCompleted()) {
            holder.ivBoardTeamBadge.setImageResource(R.drawable.ic_questcompleted);
        } else if (position == active) {
            holder.ivBoardTeamBadge.setImageResource(R.drawable.ic_waypoint);
        } else {
            holder.ivBoardTeamBadge.setImageResource(R.drawable.ic_time);
        }
        // Only locked quests are dimmed.
        holder.itemView.setAlpha(quest.isCompleted() || position == active ? 1f : 0.5f);
    }

    @Override
    public int getItemCount() {
        return mQuests.size();
    }

    class QuestHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_board_team_position)
        TextView tvBoardTeamPosition;
        @BindView(R.id.iv_board_team_badge)
        RoundedImageView ivBoardTeamBadge;
        @BindView(R.id.tv_board_team_name)
        TextView tvBoardTeamName;

        QuestHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A member only hears that the leader plays. The open quest continues straight into its
         * game once that game was opened before (GameDb marks it discovered), else it asks first.
         */
        @OnClick(R.id.ll_board_team_row)
        public void onViewClicked() {
            int position = getAdapterPosition();
            // There is no position while the list is being rebuilt after a data change, so the
            // click is dropped.
            if (position == RecyclerView.NO_POSITION) return;
            NewQuest quest = mQuests.get(position);
            int active = activePosition();
            if (quest.isCompleted()) {
                // When every quest is done, or the event itself is, any completed row ends the
                // event.
                if (active == -1 || mEvent.isMCompleted()) mListener.eventCompleted();
                else mListener.onCompletedClick(quest);
            } else if (position == active) {
                // A game missing from GameDb counts as not discovered, so the leader is asked
                // before it starts.
                GameDb game = GameDb.getGameById(quest.getCurrentGame());
                if (!mLeader) mListener.memberMode();
                else if (game != null && game.isDiscovered()) mListener.onActiveQuestClick(quest);
                else mListener.onStartGameClick(quest);
            }
        }
    }

    public interface IQuestAdapter {
        void onCompletedClick(NewQuest quest);

        void onActiveQuestClick(NewQuest quest);

        void onStartGameClick(NewQuest quest);

        void eventCompleted();

        void memberMode();
    }
}
