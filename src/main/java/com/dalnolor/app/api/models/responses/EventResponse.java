/*
 * Gson envelope for one event, read through getMData().
 */
package com.dalnolor.app.api.models.responses;

import com.dalnolor.app.api.models.event.Event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * {"data": event}
 */
@Data
public class EventResponse {
    @Expose
    @SerializedName("data")
    private Event mData;
}
