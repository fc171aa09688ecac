/*
 * Shows the quests of one leaderboard event as a numbered list of rows, each with its rank, the
 * quest name and a fixed completed-quest badge. addQuest replaces the whole list: it first tells
 * the owning row holder whether the new list is empty, so the row can swap its loading and empty
 * views, then redraws. A tap on a row reports that quest's id and name to the IInnerQuestAdapter
 * listener. getQuestList exposes the live backing list, which LeaderboardAdapter checks to decide
 * whether quests still need loading.
 */
package com.dalnolor.app.home.leaderboard;

import android.content.Context;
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
import com.dalnolor.app.api.models.responses.LeaderboardQuestResponse;
import com.dalnolor.app.helpers.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class InnerQuestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private IInnerQuestAdapter iInnerQuestAdapter;
    /**
     * Starts empty, so getItemCount is 0 and getQuestList().isEmpty() is true until addQuest runs.
     */
    private List<LeaderboardQuestResponse.Quest> questList = new ArrayList<>();
    /**
     * Receives the empty or non-empty signal from addQuest; LeaderboardAdapter supplies a callback
     * that forwards it only while this adapter is still the one bound to its row.
     */
    private LeaderboardAdapter.ILeaderboardHolder iLeaderboardHolder;

    public List<LeaderboardQuestResponse.Quest> getQuestList() {
        return questList;
    }

    interface IInnerQuestAdapter {
        void onQuestClicked(int questId, String questName);
    }

    InnerQuestAdapter(Context context, IInnerQuestAdapter iInnerQuestAdapter, LeaderboardAdapter.ILeaderboardHolder iLeaderboardHolder) {
        this.iLeaderboardHolder = iLeaderboardHolder;
        this.context = context;
        this.iInnerQuestAdapter = iInnerQuestAdapter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new InnerQuestViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_quest_board, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        InnerQuestViewHolder holder = (InnerQuestViewHolder) viewHolder;
        LeaderboardQuestResponse.Quest quest = questList.get(i);
        // Rank is the 1-based list position, so the first row shows 1; it follows list order, not
        // any field of the quest.
        holder.tvBoardTeamPosition.setText(String.valueOf((i + 1)));
        holder.tvBoardTeamName.setText(quest.getName());
        holder.ivBoardTeamBadge.setImageResource(R.drawable.ic_questcompleted);

    }

    /**
     * The argument must be non-null, since isEmpty is called on it. The holder is signalled before
     * the items are added, with true for an empty result.
     */
    void addQuest(List<LeaderboardQuestResponse.Quest> questList) {
        if (this.questList == null) {
            this.questList = new ArrayList<>();
        } else {
            this.questList.clear();
        }
        iLeaderboardHolder.addQuestResponse(questList.isEmpty());
        this.questList.addAll(questList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return questList.size();
    }

    class InnerQuestViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_board_team_position)
        TextView tvBoardTeamPosition;
        @BindView(R.id.iv_board_team_badge)
        RoundedImageView ivBoardTeamBadge;
        @BindView(R.id.tv_board_team_name)
        TextView tvBoardTeamName;

        InnerQuestViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.ll_board_team_row)
        public void onViewClicked() {
            // The position is read at click time, so the quest matches the row's current place in
            // the list.
            iInnerQuestAdapter.onQuestClicked(questList.get(getAdapterPosition()).getId(), questList.get(getAdapterPosition()).getName());
        }
    }
}
