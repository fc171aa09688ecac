/*
 * Shows one leaderboard, either quests or events, as a list of teams, and opens a team's page when
 * a row is tapped. A caller builds the fragment with getInstance, and its arguments are read back
 * once the view exists. Those values set the header and go to the presenter, which fetches the
 * board. Board data flows from the presenter through setBoardData to the adapter. Taps flow from
 * the adapter to onTeamClick, on to the presenter, and back through teamDetails. The presenter is
 * attached on resume and detached on pause.
 */
package com.dalnolor.app.home.leaderboard.details;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Participants;
import com.dalnolor.app.api.models.Team;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.profile.myteam.MyTeamFragment;

import java.util.List;

/**
 * One object serves as the presenter's view, as its progress and error display, and as the
 * adapter's click listener, which links the three.
 */
public class LeaderboardDetailFragment extends BaseFragment implements ILeaderboardDetailFragment, LeaderboardDetailAdapter.ILeaderboardDetailAdapter {

    @BindDrawable(R.drawable.ic_trophy) Drawable icTrophy;
    @BindDrawable(R.drawable.ic_time) Drawable icTime;

    @BindView(R.id.tv_board_detail_name) TextView tvBoardDetailName;
    @BindView(R.id.tv_board_detail_top) TextView tvBoardDetailTop;
    @BindView(R.id.tv_leaderboard_detail_score_header) TextView tvScoreHeader;
    @BindView(R.id.tv_leaderboard_list_toolbar_title) TextView tvLeaderboardListToolbarTitle;
    @BindView(R.id.rv_leaderboard_details) RecyclerView rvLeaderboardDetails;
    @BindView(R.id.iv_board_header_logo) RoundedImageView ivBoardHeaderLogo;
    @BindView(R.id.nsv_board_container) NestedScrollView nsvBoardContainer;

    private LeaderboardDetailAdapter adapter;
    private MainActivity mainActivity;
    private LeaderboardDetailFragmentPresenter presenter;
    private String type, name;
    private int id;
    Unbinder unbinder;

    /**
     * The keys TYPE, NAME and ID must match those read in onViewCreated; type is expected to be
     * QUESTS or EVENTS, the only values that prepareView and the presenter act on.
     */
    public static LeaderboardDetailFragment getInstance(int id, String type, String name){
        LeaderboardDetailFragment leaderboardDetailFragment = new LeaderboardDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        bundle.putString("NAME", name);
        bundle.putInt("ID", id);
        leaderboardDetailFragment.setArguments(bundle);
        return leaderboardDetailFragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_leaderboard_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must run before any bound field is used below, and the returned Unbinder is kept
        // so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();

        if (getArguments() == null) {
            //TODO adicionar error
            mainActivity.onBackPressed();
        }else{
            type = getArguments().getString("TYPE");
            id = getArguments().getInt("ID");
            name = getArguments().getString("NAME");
        }

        // The fragment itself is passed as the presenter's progress and error display; no request
        // is sent here, since fetching starts only when onResume attaches the view.
        presenter = new LeaderboardDetailFragmentPresenter(this, type, id);
        adapter = new LeaderboardDetailAdapter(type, mainActivity, this);

        LinearLayoutManager llm = new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false);
        rvLeaderboardDetails.setLayoutManager(llm);
        rvLeaderboardDetails.setAdapter(adapter);
        rvLeaderboardDetails.hasFixedSize();
        // The list sits inside the NestedScrollView, so its own nested scrolling is turned off and
        // scrolling is left to the outer container.
        rvLeaderboardDetails.setNestedScrollingEnabled(false);
        prepareView();
    }

    /**
     * Header text and icon are chosen by board type: QUESTS shows the total-time header, the time
     * icon and the quickest-teams title, while EVENTS shows the score header, the trophy icon and
     * the top-ten title; any other type sets only the name.
     */
    private void prepareView() {
        tvBoardDetailName.setText(name);
        switch (type){
            case "QUESTS":
                tvScoreHeader.setText(R.string.total_time);
                ivBoardHeaderLogo.setImageDrawable(icTime);
                tvBoardDetailTop.setText(getString(R.string.quickest_teams));
                break;
            case "EVENTS":
                tvScoreHeader.setText(R.string.score_time);
                ivBoardHeaderLogo.setImageDrawable(icTrophy);
                tvBoardDetailTop.setText(getString(R.string.top_ten_overall));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching also disposes pending requests, so no result reaches the view while the
        // fragment is paused.
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume attaches again and so fetches the board anew, which refreshes it after
        // returning from a team page.
        presenter.attachView(this);
    }

    @Override
    public void setBoardData(List<Participants> itemsList, int myTeamID, int topNumber) {
        adapter.updateTeamData(itemsList, myTeamID, topNumber);
    }

    @Override
    public void teamDetails(Team team) {
        // Opens the team's page in the content container, handing it the whole Team from the
        // response.
        mainActivity.pushFragments(MyTeamFragment.getInstance(team), R.id.fl_content, true, true, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, so nothing may touch them until the next
        // onViewCreated.
        unbinder.unbind();
        adapter.killAnimation();
    }

    @Override
    public void onTeamClick(Participants team) {
        // Only the row's team id is used; the full team is fetched again instead of taken from the
        // row.
        presenter.getTeamDetails(team.getTeamId());
    }
}
