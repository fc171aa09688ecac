package com.dalnolor.app.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * A card of the payment customer.
 */
@Data
public class StripeCard {
    /**
     * Only mId is public. Because of the m prefix, Lombok names the other accessors getMBrand,
     * getMLast4 and so on.
     */
    @Expose
    @SerializedName("id")
    public String mId;

    @Expose
    @SerializedName("brand")
    private String mBrand;

    @Expose
    @SerializedName("last4")
    private String mLast4;

    @Expose
    @SerializedName("exp_month")
    private int mExpMonth;

    @Expose
    @SerializedName("exp_year")
    private int mExpYear;

    @Expose
    @SerializedName("customer")
    private String mCustomer;

    /**
     * UI state of the card list, not sent by the server.
     */
    private boolean selected;
}
