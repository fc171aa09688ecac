/*
 * Holds one type string that Gson serializes under the JSON key "from", not "type".
 */
package com.dalnolor.app.api.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaderboardRequest {

    @SerializedName("from")
    @Expose
    public String type;

    public LeaderboardRequest(String type) {
        this.type = type;
    }
}
