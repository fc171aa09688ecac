/*
 * Holds page and limit for Gson under matching JSON keys, with no accessors beyond the public
 * fields.
 */
package com.dalnolor.app.api.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyTeamRequest {

    @SerializedName("page")
    @Expose
    public int page;

    @SerializedName("limit")
    @Expose
    public int limit;

    public MyTeamRequest(int page, int limit) {
        this.page = page;
        this.limit = limit;
    }

    /**
     * The empty constructor leaves page and limit at 0 until the fields are assigned.
     */
    public MyTeamRequest() {
    }
}
