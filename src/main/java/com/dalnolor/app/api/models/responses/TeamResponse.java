/*
 * Gson envelope for one team, held in the public field team.
 */
package com.dalnolor.app.api.models.responses;

import com.dalnolor.app.api.models.Team;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * {"data": team}
 */
public class TeamResponse {
    @Expose
    @SerializedName("data")
    public Team team;
}
