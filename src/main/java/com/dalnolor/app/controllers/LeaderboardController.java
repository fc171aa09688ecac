/*
 * Fetches leaderboards at three levels: event boards for a from string, the quest board of an
 * event, and detail boards for a single quick quest or for an event overall. Both detail calls
 * return LeaderboardDetailResponse, so one view can display either kind.
 */
package com.dalnolor.app.controllers;

import static com.dalnolor.app.helpers.RxUtil.onMain;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.models.responses.LeaderboardDetailResponse;
import com.dalnolor.app.api.models.responses.LeaderboardEventResponse;
import com.dalnolor.app.api.models.responses.LeaderboardQuestResponse;

import io.reactivex.Observable;

import retrofit2.Response;

/**
 * Calls of the API: each runs on the io scheduler and delivers on the main thread, where the
 * presenters touch their views.
 */
public class LeaderboardController {

    public Observable<Response<LeaderboardEventResponse>> tryToGetLeaderboard(String from) {
        // from is passed through unchanged; its format is whatever the endpoint accepts.
        return onMain(ApiManager.get().getApi().getLeaderboardEvent(from));
    }

    public Observable<Response<LeaderboardQuestResponse>> tryToGetLeaderbordsQuest(int eventId) {
        return onMain(ApiManager.get().getApi().getLeaderbordsQuest(eventId));
    }

    public Observable<Response<LeaderboardDetailResponse>> tryToGetLeaderbordsQuickQuest(int questId) {
        // Takes a quest id, while the overall board takes an event id, even though both return the
        // same type.
        return onMain(ApiManager.get().getApi().getLeaderbordsQuickQuest(questId));
    }

    public Observable<Response<LeaderboardDetailResponse>> tryToGetLeaderbordsOverall(int eventId) {
        return onMain(ApiManager.get().getApi().getLeaderbordsOverall(eventId));
    }
}
