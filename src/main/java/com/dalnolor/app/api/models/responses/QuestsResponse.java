/*
 * Gson envelope for the list of quests, held in public fields with no accessors.
 */
package com.dalnolor.app.api.models.responses;

import com.dalnolor.app.api.models.quests.NewQuest;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * {"data": {"quests": [quest, ...]}}
 */
public class QuestsResponse {
    @Expose
    @SerializedName("data")
    public QuestsData data;

    public static class QuestsData {
        /**
         * Each entry is parsed as a NewQuest; the list is null when the key is absent.
         */
        @Expose
        @SerializedName("quests")
        public List<NewQuest> quests;
    }
}
