/*
 * Hosts one leaderboard tab: a list of event cards, or an empty card when the loaded list has no
 * events. The fragment builds its LeaderboardPresenter and LeaderboardAdapter once the view
 * exists. On every resume it attaches the presenter and reloads for its TYPE argument, and on
 * pause it detaches. It listens to both adapters, turning event show-more and quest taps into a
 * LeaderboardDetailFragment and forwarding quest-section requests to the presenter along with the
 * row's quest adapter.
 */
package com.dalnolor.app.home.leaderboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.responses.LeaderboardEventResponse;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.leaderboard.details.LeaderboardDetailFragment;

import java.util.List;

public class LeaderboardFragment extends BaseFragment implements ILeaderboardFragment, LeaderboardAdapter.ILeaderboardAdapter, InnerQuestAdapter.IInnerQuestAdapter {

    @BindView(R.id.cl_empty_card)
    ConstraintLayout clEmptyCard;
    @BindView(R.id.rv_leaderboard)
    RecyclerView rvLeaderboard;
    Unbinder unbinder;
    private String type;
    private LeaderboardPresenter presenter;
    private LeaderboardAdapter adapter;
    private MainActivity mainActivity;


    /**
     * The given string is stored as the TYPE argument, read back in onViewCreated and passed to
     * every presenter.refresh call.
     */
    public static LeaderboardFragment getInstance(String positionMessage) {
        LeaderboardFragment leaderboardFragment = new LeaderboardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", positionMessage);
        leaderboardFragment.setArguments(bundle);
        return leaderboardFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The host activity must be a MainActivity, or this cast throws.
        mainActivity = (MainActivity) getActivity();
        if (getArguments() == null) {
            mainActivity.onBackPressed();
        }

        type = getArguments().getString("TYPE");
        presenter = new LeaderboardPresenter(this);
        adapter = new LeaderboardAdapter(mainActivity, this, this);
        rvLeaderboard.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
        rvLeaderboard.setAdapter(adapter);


    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_leaderboard;
    }

    @Override
    public void onResume() {
        super.onResume();
        mainActivity.setCheckedBottomNavigationItem(3);
        presenter.attachView(this);
        // Runs on each resume, so returning to the tab reloads the events.
        presenter.refresh(type);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The parent fragment must be a LeaderboardOuterFragment; it is told that loading finished
     * whether or not any events arrived.
     */
    @Override
    public void addNewEventData(List<LeaderboardEventResponse.Event> eventList) {
        ((LeaderboardOuterFragment) getParentFragment()).dataLoded();
        // An empty result leaves the adapter's old items untouched and only hides the list behind
        // the empty card.
        if (eventList.isEmpty()) {
            clEmptyCard.setVisibility(View.VISIBLE);
            rvLeaderboard.setVisibility(View.INVISIBLE);
        } else {
            clEmptyCard.setVisibility(View.INVISIBLE);
            rvLeaderboard.setVisibility(View.VISIBLE);
            adapter.addNewItems(eventList);
        }
    }

    @Override
    public void onQuestClicked(int questId, String questName) {
        // Quest and event taps open the same detail screen, told apart by the QUESTS or EVENTS
        // type string.
        mainActivity.pushFragments(LeaderboardDetailFragment.getInstance(questId, "QUESTS", questName), R.id.fl_content, true, true, false);
    }

    @Override
    public void onEventShowMoreClick(LeaderboardEventResponse.Event event) {
        mainActivity.pushFragments(LeaderboardDetailFragment.getInstance(event.getId(), "EVENTS", event.getName()), R.id.fl_content, true, true, false);
    }

    @Override
    public void onQuestDetailClick(int eventId, InnerQuestAdapter questAdapter) {
        presenter.getQuestListForEvent(eventId, questAdapter);
    }
}
