/*
 * Gson nesting down to the customer's saved cards. A reader walks
 * mData.mCustomerStripe.mSources.stripeCardList, and any level is null when its key is absent from
 * the JSON.
 */
package com.dalnolor.app.api.models.responses;

import com.dalnolor.app.api.models.StripeCard;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The payment customer with its cards: {"data": {"customer": {"id", "sources": {"data": [card, ...]}}}}.
 */
public class CustomerResponse {
    @Expose
    @SerializedName("data")
    public CustomerData mData;

    public static class CustomerData {
        @Expose
        @SerializedName("customer")
        public Customer mCustomerStripe;
    }

    /**
     * Only "sources" is mapped; the customer's "id" in the JSON is not read.
     */
    public static class Customer {
        @Expose
        @SerializedName("sources")
        public Sources mSources;
    }

    /**
     * The "data" list inside sources holds the cards; its selected flags start false.
     */
    public static class Sources {
        @Expose
        @SerializedName("data")
        public List<StripeCard> stripeCardList;
    }
}
