/*
 * Gson envelope for one page of events, held in public fields with no accessors.
 */
package com.dalnolor.app.api.models.responses;

import com.dalnolor.app.api.models.event.Event;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page of events: {"data": {"current_page", "page_total", "events": [...]}}.
 */
public class EventsResponse {
    @Expose
    @SerializedName("data")
    public EventsData mData;

    public static class EventsData {
        /**
         * Page counters exactly as sent. For example, mCurrentPage 2 with mPageTotal 3 means one
         * more page remains to load; both are 0 when the keys are absent.
         */
        @Expose
        @SerializedName("current_page")
        public int mCurrentPage;

        @Expose
        @SerializedName("page_total")
        public int mPageTotal;

        @Expose
        @SerializedName("events")
        public List<Event> mEvents;
    }
}
