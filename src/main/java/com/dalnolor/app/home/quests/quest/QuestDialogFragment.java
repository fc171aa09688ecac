/*
 * getInstance packs the event and quest into the arguments bundle, which survives recreation.
 * onCreateView reads them back, sets the title from the event and the message from the quest, and
 * takes the parent fragment as the listener. Both buttons dismiss the dialog; only yes then calls
 * the listener with the quest. The dialog has to be shown as a child of a fragment that implements
 * IQuestDialogFragment.
 */
package com.dalnolor.app.home.quests.quest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.api.models.quests.NewQuest;

/**
 * Asks whether to start a quest of the event; yes hands the quest to the parent fragment.
 */
public class QuestDialogFragment extends DialogFragment {
    private static final String EVENT = "event";
    private static final String QUEST = "quest";

    Unbinder unbinder;
    @BindView(R.id.tv_quest_dialog_title)
    TextView tvQuestDialogTitle;
    @BindView(R.id.tv_quest_dialog_message)
    TextView tvQuestDialogMessage;

    private NewQuest quest;
    private IQuestDialogFragment iQuestDialogFragment;

    public static QuestDialogFragment getInstance(Event event, NewQuest quest) {
        QuestDialogFragment fragment = new QuestDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EVENT, event);
        bundle.putParcelable(QUEST, quest);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_quest, container, false);
        unbinder = ButterKnife.bind(this, view);
        Event event = getArguments().getParcelable(EVENT);
        quest = getArguments().getParcelable(QUEST);
        tvQuestDialogTitle.setText(event.getMTitle());
        // The start_quest string takes the quest title through its format placeholder.
        tvQuestDialogMessage.setText(String.format(getString(R.string.start_quest), quest.getTitle()));
        // Read again on every view creation, so after recreation the listener is the new parent.
        iQuestDialogFragment = (IQuestDialogFragment) getParentFragment();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_quest_dialog_yes, R.id.tv_quest_dialog_no})
    public void onViewClicked(View view) {
        // Dismissed before the callback, so the parent acts while the dialog is already closing.
        dismiss();
        if (view.getId() == R.id.tv_quest_dialog_yes) iQuestDialogFragment.yesClick(quest);
    }

    public interface IQuestDialogFragment {
        void yesClick(NewQuest quest);
    }
}
