/*
 * Gson envelope for deals, read as getData().getMDeals() through the Lombok getters.
 */
package com.dalnolor.app.api.models.responses;

import com.dalnolor.app.api.models.Deal;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * {"data": {"deals": [deal, ...]}}
 */
@Data
public class DealsResponse {
    @Expose
    @SerializedName("data")
    private DealsData data;

    @Data
    public static class DealsData {
        /**
         * Null when "deals" is absent, so check it before you iterate.
         */
        @Expose
        @SerializedName("deals")
        private List<Deal> mDeals;
    }
}
