/*
 * Holds paging values that Gson serializes as "page" and "limit"; both are stored as passed,
 * without range checks.
 */
package com.dalnolor.app.api.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class EventRequest {

    @SerializedName("page")
    @Expose
    public int mPage;

    @SerializedName("limit")
    @Expose
    public int mLimit;

    public EventRequest(int page, int limit) {
        mPage = page;
        mLimit = limit;
    }
}
