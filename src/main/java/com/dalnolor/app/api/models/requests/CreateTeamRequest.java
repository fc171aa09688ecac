/*
 * Describes a new team for Gson as event, name, avatar and members, using the short JSON keys
 * instead of the m-prefixed field names.
 */
package com.dalnolor.app.api.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CreateTeamRequest {

    @SerializedName("event")
    @Expose
    public int mEventId;

    @SerializedName("name")
    @Expose
    public String mTeamName;

    /**
     * The constructor never sets the avatar, so it stays null unless assigned later; by default
     * Gson leaves null fields out of the JSON.
     */
    @SerializedName("avatar")
    @Expose
    public String mAvatar;

    @SerializedName("members")
    @Expose
    public String mMembers;

    public CreateTeamRequest(int eventId, String name, String members) {
        mEventId = eventId;
        mTeamName = name;
        mMembers = members;
    }
}
