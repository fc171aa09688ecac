/*
 * Bundles a diamond purchase for Gson: amount, currency, card token, description and diamond count
 * go out under the @SerializedName keys, not under the m-prefixed field names.
 */
package com.dalnolor.app.api.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BuyDiamondRequest {

    @SerializedName("amount")
    @Expose
    private int mAmount;

    @SerializedName("currency")
    @Expose
    private String mCurrency;

    @SerializedName("card")
    @Expose
    private String mCardToken;

    @SerializedName("description")
    @Expose
    private String mDescription;

    @SerializedName("diamonds")
    @Expose
    private int diamonds;

    /**
     * Every argument is stored as given, with no check that amount or diamonds are positive or
     * that the strings are non-null.
     */
    public BuyDiamondRequest(int amount, String currency, String cardToken, String description, int diamonds) {
        mAmount = amount;
        mCurrency = currency;
        mCardToken = cardToken;
        mDescription = description;
        this.diamonds = diamonds;
    }
}
