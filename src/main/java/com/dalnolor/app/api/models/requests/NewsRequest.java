/*
 * Holds page and limit for Gson; @Data adds accessors even though both fields are already public.
 */
package com.dalnolor.app.api.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class NewsRequest {

    @SerializedName("page")
    @Expose
    public int page;

    @SerializedName("limit")
    @Expose
    public int limit;

    public NewsRequest(int page, int limit) {
        this.page = page;
        this.limit = limit;
    }

    /**
     * Without arguments both fields default to 0, and Gson still sends them because primitive ints
     * are never null.
     */
    public NewsRequest() {
    }
}
