/*
 * Gson result of a coupon check; both levels are public fields, with no accessors.
 */
package com.dalnolor.app.api.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * {"data": {"success", "discount"}}; discount is a whole percent.
 */
public class CheckCouponResponse {
    @Expose
    @SerializedName("data")
    public CouponData mData;

    public static class CouponData {
        @Expose
        @SerializedName("success")
        public boolean success;

        /**
         * A whole percent: 15 means 15% off, so a price of 20.00 would come to 17.00.
         */
        @Expose
        @SerializedName("discount")
        public int discount;
    }
}
