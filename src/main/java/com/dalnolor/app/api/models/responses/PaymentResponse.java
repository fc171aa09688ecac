/*
 * Gson result of a charge request, held in public fields with no accessors.
 */
package com.dalnolor.app.api.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * {"data": {"success", "charges_stripe": {"id", "status"}}}; a paid charge has status "succeeded".
 */
public class PaymentResponse {
    @Expose
    @SerializedName("data")
    public PaymentData mData;

    public static class PaymentData {
        @Expose
        @SerializedName("success")
        public boolean mSuccess;

        /**
         * Null when "charges_stripe" is absent, so check it before reading mStatus.
         */
        @Expose
        @SerializedName("charges_stripe")
        public Charge mChargesStripe;
    }

    /**
     * Only "status" is mapped; the charge "id" in the JSON is not read.
     */
    public static class Charge {
        @Expose
        @SerializedName("status")
        public String mStatus;
    }
}
