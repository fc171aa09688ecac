package com.dalnolor.app.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * One row of a leaderboard: a team, or a player without a team (teamId 0).
 */
@Data
public class Participants {
    @Expose
    @SerializedName("id")
    private int id;

    /**
     * 0 marks a player without a team, not a team whose id is 0.
     */
    @Expose
    @SerializedName("team_id")
    private int teamId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Expose
    @SerializedName("position")
    private int position;

    /**
     * Seconds.
     */
    @Expose
    @SerializedName("total_time")
    private int totalTime;

    /**
     * Counts against LeaderboardDetailResponse's max_number for the same board.
     */
    @Expose
    @SerializedName("completed")
    private int completed;
}
