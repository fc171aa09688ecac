/*
 * Pairs an id with a detail type string, which Gson sends as "id" and "type"; the fields are
 * package-private and have no accessors.
 */
package com.dalnolor.app.api.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaderboardDetailRequest {

    @SerializedName("id")
    @Expose
    int id;

    @SerializedName("type")
    @Expose
    String detailType;

    public LeaderboardDetailRequest(int id, String detailType) {
        this.id = id;
        this.detailType = detailType;
    }
}
