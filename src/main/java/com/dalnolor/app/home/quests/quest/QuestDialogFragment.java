package com.dalnolor.app.home.quests.quest;

import android.support.v4.app.DialogFragment;

import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.api.models.quests.NewQuest;

public class QuestDialogFragment extends DialogFragment {

    public static QuestDialogFragment getInstance(Event event, NewQuest quest) {
        return new QuestDialogFragment();
    }

    public interface IQuestDialogFragment {
        void yesClick(NewQuest quest);
    }
}
