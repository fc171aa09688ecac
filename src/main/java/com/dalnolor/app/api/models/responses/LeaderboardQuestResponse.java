/*
 * Gson envelope for the quests that can be picked on the leaderboard, read as
 * getData().getQuests().
 */
package com.dalnolor.app.api.models.responses;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * {"data": {"quests": [{"id", "name"}, ...]}}
 */
@Data
public class LeaderboardQuestResponse {
    @Expose
    @SerializedName("data")
    private QuestsData data;

    @Data
    public static class QuestsData {
        @Expose
        @SerializedName("quests")
        private List<Quest> quests;
    }

    /**
     * Holds only an id and name, separate from the full quest models elsewhere in the package
     * tree.
     */
    @Data
    public static class Quest {
        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("name")
        private String name;
    }
}
