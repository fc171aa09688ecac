/*
 * Gson body that renames a team and can also replace its avatar.
 */
package com.dalnolor.app.api.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class UpdateTeamRequest {

    @SerializedName("team")
    @Expose
    public int mTeamId;

    @SerializedName("name")
    @Expose
    public String mTeamName;

    /**
     * Base64 JPEG, or null to keep the current avatar.
     */
    @SerializedName("avatar")
    @Expose
    public String mAvatar;

    public UpdateTeamRequest(int teamId, String name, String avatar) {
        mTeamId = teamId;
        mTeamName = name;
        mAvatar = avatar;
    }
}
