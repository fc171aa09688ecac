/*
 * View contract through which a loaded list of leaderboard events is delivered to the leaderboard
 * screen.
 */
package com.dalnolor.app.home.leaderboard;

import com.dalnolor.app.api.models.responses.LeaderboardEventResponse;
import com.dalnolor.app.app.MvpView;

import java.util.List;

public interface ILeaderboardFragment extends MvpView {

    void addNewEventData(List<LeaderboardEventResponse.Event> eventList);

}
