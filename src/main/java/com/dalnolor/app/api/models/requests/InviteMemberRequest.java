/*
 * Holds a team id and a members string that Gson serializes as "team" and "members"; Lombok @Data
 * adds accessors alongside the public fields.
 */
package com.dalnolor.app.api.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class InviteMemberRequest {

    @SerializedName("team")
    @Expose
    public int teamId;

    @SerializedName("members")
    @Expose
    public String members;

    public InviteMemberRequest(int teamId, String members) {
        this.teamId = teamId;
        this.members = members;
    }
}
