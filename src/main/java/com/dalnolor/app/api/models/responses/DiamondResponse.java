/*
 * Gson envelope for the diamond balance, read as getData().getDiamonds().
 */
package com.dalnolor.app.api.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * The user's diamond balance: {"data": {"diamonds"}}.
 */
@Data
public class DiamondResponse {
    @Expose
    @SerializedName("data")
    private DiamondData data;

    @Data
    public static class DiamondData {
        /**
         * Stays 0 when the key is absent, because Gson leaves an int at its default.
         */
        @Expose
        @SerializedName("diamonds")
        private int diamonds;
    }
}
