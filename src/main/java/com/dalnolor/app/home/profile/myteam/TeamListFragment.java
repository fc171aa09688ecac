/*
 * Shows the user's teams as a vertical list and opens a team screen when a row is tapped. The
 * factory puts the teams into the fragment's arguments. onViewCreated binds the views, reads the
 * list back and hands it to a TeamAdapter, whose holders load each team image and leader avatar. A
 * tap pushes the leader screen when the team's leader value equals the session user's id, and the
 * member screen otherwise. The views are unbound in onDestroyView.
 */
package com.dalnolor.app.home.profile.myteam;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.UserSession;
import com.dalnolor.app.api.models.Team;
import com.dalnolor.app.api.models.User;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.profile.myteam.leader.MyTeamLeaderFragment;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TeamListFragment extends BaseFragment {

    @BindView(R.id.tv_eventdetail_toolbar_title)
    TextView tvToolbarTitle;

    @BindView(R.id.rv_teams_dialog)
    RecyclerView rvTeamsDialog;

    /**
     * Set in onViewCreated. onResume and the row clicks both use it.
     */
    private MainActivity mainActivity;
    Unbinder unbinder;
    /**
     * Replaced in onViewCreated by the list from the arguments. The adapter's count and the row
     * clicks read this field.
     */
    private ArrayList<Team> teams = new ArrayList<>();

    /**
     * Passes the list through the arguments under the "teams" key, which onViewCreated reads back,
     * so the list is kept when Android recreates the fragment.
     */
    public static TeamListFragment newTeamListFragment(ArrayList<Team> teams) {
        TeamListFragment teamListFragment = new TeamListFragment();
        Bundle arg = new Bundle();
        arg.putParcelableArrayList("teams", teams);
        teamListFragment.setArguments(arg);
        return teamListFragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.dialog_profile_teamlist;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selects bottom navigation item 1 each time the fragment returns to the foreground.
        mainActivity.setCheckedBottomNavigationItem(1);
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before tvToolbarTitle and rvTeamsDialog are used below.
        unbinder = ButterKnife.bind(this, view);

        mainActivity = (MainActivity) getActivity();

        if (getArguments() == null) mainActivity.onBackPressed();

        teams = getArguments().getParcelableArrayList("teams");
        tvToolbarTitle.setText(R.string.my_team_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false);
        TeamAdapter teamAdapter = new TeamAdapter(teams);
        // Stops the list from taking part in nested scrolling with a scrolling parent.
        rvTeamsDialog.setNestedScrollingEnabled(false);
        rvTeamsDialog.setLayoutManager(linearLayoutManager);
        rvTeamsDialog.setAdapter(teamAdapter);
    }

    class TeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Team> teamList;

        TeamAdapter(List<Team> teamList) {
            this.teamList = teamList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TeamHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_teams_list_row, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The position comes from RecyclerView and lies within getItemCount.
            Team team = teamList.get(position);
            if (holder != null && holder instanceof TeamHolder) {
                TeamHolder teamHolder = (TeamHolder) holder;
                teamHolder.tvTeamListTeamName.setText(team.getTitle());
                // Loads the team's avatar path into the background view. The progress bar is tied
                // to the load, and group_4 is shown on error.
                GlideLoader.GlideBuilder.init(getContext())
                        .into(teamHolder.ivTeamListBackground)
                        .whileLoading(teamHolder.progressBar)
                        .baseUrl()
                        .imgPath(team.getAvatar())
                        .error(R.drawable.group_4)
                        .build();
                // A team with no leader gets the pirate avatar directly. Setting it every time
                // also replaces any image left over from a recycled row.
                User leader = team.getTeamLeader();
                if (leader != null) {
                    GlideLoader.GlideBuilder.init(getContext())
                            .into(teamHolder.ivTeamListLeaderAvatar)
                            .baseUrl()
                            .imgPath(leader.getMAvatar())
                            .placeholder(R.drawable.ic_avatar_pirate)
                            .error(R.drawable.ic_avatar_pirate)
                            .build();
                } else {
                    teamHolder.ivTeamListLeaderAvatar.setImageResource(R.drawable.ic_avatar_pirate);
                }

            }
        }

        @Override
        public int getItemCount() {
            // Counts the fragment's teams field, which holds the same list that onViewCreated
            // passed to this adapter.
            return teams.size();
        }

        class TeamHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_teamlist_background)
            RoundedImageView ivTeamListBackground;

            @BindView(R.id.tv_teamlist_team_name)
            TextView tvTeamListTeamName;

            @BindView(R.id.iv_teamlist_leader_avatar)
            RoundedImageView ivTeamListLeaderAvatar;

            @BindView(R.id.pb_teamlist_image)
            ProgressBar progressBar;

            TeamHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * getAdapterPosition picks the tapped team. Its leader value is compared with the
             * session user's id to choose between MyTeamLeaderFragment and MyTeamFragment. Either
             * one receives the team and is pushed into fl_content.
             */
            @OnClick(R.id.cl_teamlist_container)
            public void onViewClicked() {
                // Logs the session user at warning level on each tap.
                Timber.w(UserSession.get().getSessionUser().toString());
                if (teams.get(getAdapterPosition()).getLeader() == UserSession.get().getSessionUser().getMId()) {
                    mainActivity.pushFragments(MyTeamLeaderFragment.getInstance(teams.get(getAdapterPosition())), R.id.fl_content, true, true, false);
                } else {
                    mainActivity.pushFragments(MyTeamFragment.getInstance(teams.get(getAdapterPosition())), R.id.fl_content, true, true, false);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so the fragment keeps no references to the destroyed view.
        unbinder.unbind();
    }
}
