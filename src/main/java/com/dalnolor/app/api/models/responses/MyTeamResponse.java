/*
 * Gson envelope for the user's teams, read as getData().getTeams() through Lombok.
 */
package com.dalnolor.app.api.models.responses;

import com.dalnolor.app.api.models.Team;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * {"data": {"teams": [team, ...]}}
 */
@Data
public class MyTeamResponse {
    @Expose
    @SerializedName("data")
    private TeamsData data;

    @Data
    public static class TeamsData {
        /**
         * Each entry is a full Team model; the list is null when the key is absent.
         */
        @Expose
        @SerializedName("teams")
        private List<Team> teams;
    }
}
