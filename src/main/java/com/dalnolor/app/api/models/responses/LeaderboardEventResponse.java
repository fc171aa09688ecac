/*
 * Gson envelope for the events listed on the leaderboard screen, read as getMData().getItems().
 */
package com.dalnolor.app.api.models.responses;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * {"data": {"items": [{"id", "name", "start", "end", "image"}, ...]}}; start and end in seconds.
 */
@Data
public class LeaderboardEventResponse {
    @Expose
    @SerializedName("data")
    private EventsData mData;

    @Data
    public static class EventsData {
        @Expose
        @SerializedName("items")
        private List<Event> items;
    }

    /**
     * A separate Event type, not api.models.event.Event, that holds only the id, name, time span
     * and image that the leaderboard list needs.
     */
    @Data
    public static class Event {
        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("name")
        private String name;

        /**
         * In seconds, so java.util.Date needs the value times 1000; for example, 3600 becomes
         * 3600000 ms.
         */
        @Expose
        @SerializedName("start")
        private long start;

        @Expose
        @SerializedName("end")
        private long end;

        @Expose
        @SerializedName("image")
        private String image;
    }
}
