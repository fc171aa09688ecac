package com.dalnolor.app.home.quests.quest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.api.models.quests.NewQuest;

import java.util.ArrayList;
import java.util.List;

public class QuestsAdapter extends RecyclerView.Adapter<QuestsAdapter.QuestHolder> {

    private final List<NewQuest> mQuests = new ArrayList<>();

    public QuestsAdapter(IQuestAdapter listener, Event event, boolean leader) {
    }

    public void addQuestList(List<NewQuest> quests) {
        mQuests.clear();
        mQuests.addAll(quests);
        notifyDataSetChanged();
    }

    @Override
    public QuestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(QuestHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return mQuests.size();
    }

    static class QuestHolder extends RecyclerView.ViewHolder {
        QuestHolder(View itemView) {
            super(itemView);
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
