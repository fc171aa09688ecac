/*
 * Carries a diamond count that Gson serializes under the JSON key "diamonds"; Lombok @Data adds
 * accessors, equals, hashCode and toString.
 */
package com.dalnolor.app.api.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AddDiamondRequest {

    @SerializedName("diamonds")
    @Expose
    private int diamondsToAdd;

    public AddDiamondRequest(int diamondsToAdd) {
        this.diamondsToAdd = diamondsToAdd;
    }
}
