package com.dalnolor.app.api.models.responses;

import com.dalnolor.app.api.models.Participants;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * A ranked board: {"data": {"teams": [participant, ...], "user_id", "max_number"}}. user_id is the
 * caller's own row id; max_number is the most a row can complete.
 */
@Data
public class LeaderboardDetailResponse {
    @Expose
    @SerializedName("data")
    private BoardData mData;

    @Data
    public static class BoardData {
        @Expose
        @SerializedName("teams")
        private List<Participants> teamList;

        /**
         * Match this against Participants.id to find the caller's own row. It is 0 if the key is
         * missing.
         */
        @Expose
        @SerializedName("user_id")
        private int userId;

        /**
         * For example, maxNumber 10 with completed 7 shows 7 of 10, or 70 percent.
         */
        @Expose
        @SerializedName("max_number")
        private int maxNumber;
    }
}
