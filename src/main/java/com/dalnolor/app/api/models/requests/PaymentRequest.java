/*
 * Gson body of a card charge, built only through its two constructors because it has no no-args
 * constructor. @Data adds getters, setters, equals and hashCode over all seven fields.
 */
package com.dalnolor.app.api.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Charge for an event pass (mode) with a card of the customer.
 */
@Data
public class PaymentRequest {

    @SerializedName("event")
    @Expose
    private int mEventId;

    @SerializedName("amount")
    @Expose
    private double mAmount;

    @SerializedName("currency")
    @Expose
    private String mCurrency;

    @SerializedName("card")
    @Expose
    private String mCardToken;

    @SerializedName("description")
    @Expose
    private String mDescription;

    /**
     * The game mode id, the same number that Pass.getPassWithId takes.
     */
    @SerializedName("mode")
    @Expose
    private int mMode;

    /**
     * Null when no coupon is used.
     */
    @SerializedName("coupon")
    @Expose
    private String mCoupon;

    /**
     * Same as the full constructor with the coupon set to null, for a charge made without a
     * coupon.
     */
    public PaymentRequest(int eventId, double amount, String currency, String cardToken, String description, int mode) {
        this(eventId, amount, currency, cardToken, description, mode, null);
    }

    public PaymentRequest(int eventId, double amount, String currency, String cardToken, String description, int mode, String coupon) {
        mEventId = eventId;
        mAmount = amount;
        mCurrency = currency;
        mCardToken = cardToken;
        mDescription = description;
        mMode = mode;
        mCoupon = coupon;
    }
}
