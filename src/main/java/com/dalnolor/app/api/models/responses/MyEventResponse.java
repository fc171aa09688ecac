/*
 * Gson envelope for the user's own events, held in public fields with no accessors.
 */
package com.dalnolor.app.api.models.responses;

import com.dalnolor.app.api.models.event.MyEvent;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * {"data": {"items": [my event, ...]}}
 */
public class MyEventResponse {
    @Expose
    @SerializedName("data")
    public MyEventData mData;

    public static class MyEventData {
        /**
         * Null when "items" is absent, so a reader must check for null before iterating.
         */
        @Expose
        @SerializedName("items")
        public List<MyEvent> items;
    }
}
