package com.dalnolor.app.home.leaderboard.details;

import com.dalnolor.app.api.models.Participants;
import com.dalnolor.app.api.models.Team;
import com.dalnolor.app.app.MvpView;

import java.util.List;

/**
 * Callbacks through which a leaderboard detail screen receives one team's details, or the ranked
 * participants together with the own team id and the quest maximum.
 */
public interface ILeaderboardDetailFragment extends MvpView {
  void teamDetails(Team team);
  void setBoardData(List<Participants> participantsList,int myTeamid,int maxQuest);
}
