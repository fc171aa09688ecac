/*
 * Wraps the team endpoints. A team is read by id, created for an event, updated, and gains members
 * by invitation or when an invite code is accepted. Members are removed by member id, a leader is
 * set from a JSON body, and the user's own teams are paged. The create, update, invite and remove
 * calls send typed requests or ids, but all of them get back only a JsonObject, so callers must
 * reload a team to see the change.
 */
package com.dalnolor.app.controllers;

import static com.dalnolor.app.helpers.RxUtil.onMain;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.models.requests.CreateTeamRequest;
import com.dalnolor.app.api.models.requests.InviteMemberRequest;
import com.dalnolor.app.api.models.requests.UpdateTeamRequest;
import com.dalnolor.app.api.models.responses.MyTeamResponse;
import com.dalnolor.app.api.models.responses.TeamResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.Response;

/**
 * Calls of the API: each runs on the io scheduler and delivers on the main thread, where the
 * presenters touch their views.
 */
public class TeamController {

    public Observable<Response<TeamResponse>> tryGetTeamById(int teamId) {
        return onMain(ApiManager.get().getApi().getTeamById(teamId));
    }

    public Observable<Response<JsonObject>> updateTeam(UpdateTeamRequest request) {
        return onMain(ApiManager.get().getApi().updateTeam(request));
    }

    public Observable<Response<JsonObject>> tryToCreateTeam(CreateTeamRequest request) {
        return onMain(ApiManager.get().getApi().createTeamForEvent(request));
    }

    public Observable<Response<JsonObject>> tryToInviteMembers(InviteMemberRequest request) {
        return onMain(ApiManager.get().getApi().inviteMembersToTeam(request));
    }

    public Observable<Response<JsonObject>> tryToDeleteMember(int memberId) {
        // Takes only the member's id; no team id is passed by this method.
        return onMain(ApiManager.get().getApi().deleteMember(memberId));
    }

    public Observable<Response<JsonObject>> tryToSetLeader(JsonObject body) {
        // The JSON body's keys are set by the caller.
        return onMain(ApiManager.get().getApi().setTeamLeader(body));
    }

    public Observable<Response<MyTeamResponse>> getMyTeamList(int page, int limit) {
        // Arguments come page first, then limit, unlike EventController.tryToGetEvents, which
        // takes limit before page.
        return onMain(ApiManager.get().getApi().getMyTeamList(page, limit));
    }

    public Observable<Response<JsonObject>> acceptInviteWithCode(JsonObject body) {
        // Accepting by code sends raw JSON, whereas invitations go through InviteMemberRequest.
        return onMain(ApiManager.get().getApi().acceptInviteWithCode(body));
    }
}
