/*
 * Pairs a coupon code with an event id, serialized by Gson as "code" and "event_id"; without
 * Lombok it has no getters or setters.
 */
package com.dalnolor.app.api.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckCouponRequest {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("event_id")
    @Expose
    private int eventId;

    public CheckCouponRequest(String code, int eventId) {
        this.code = code;
        this.eventId = eventId;
    }
}
