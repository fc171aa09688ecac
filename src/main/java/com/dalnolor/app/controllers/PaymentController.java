/*
 * Wraps the card and charge endpoints. Cards are added as raw JSON and deleted by a string id, and
 * the customer record is fetched with no arguments. Charges are created from a PaymentRequest, and
 * coupons are checked from a CheckCouponRequest. Only the customer, charge and coupon calls parse
 * into typed responses; the card calls return a plain JsonObject.
 */
package com.dalnolor.app.controllers;

import static com.dalnolor.app.helpers.RxUtil.onMain;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.models.requests.CheckCouponRequest;
import com.dalnolor.app.api.models.requests.PaymentRequest;
import com.dalnolor.app.api.models.responses.CheckCouponResponse;
import com.dalnolor.app.api.models.responses.CustomerResponse;
import com.dalnolor.app.api.models.responses.PaymentResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.Response;

/**
 * Calls of the API: each runs on the io scheduler and delivers on the main thread, where the
 * presenters touch their views.
 */
public class PaymentController {

    public Observable<Response<JsonObject>> tryToAddCard(JsonObject card) {
        return onMain(ApiManager.get().getApi().addNewCard(card));
    }

    public Observable<Response<CustomerResponse>> getStripeCustomer() {
        // Takes no arguments, so the server picks the customer, not this method.
        return onMain(ApiManager.get().getApi().getStripeCustomer());
    }

    public Observable<Response<JsonObject>> deleteCard(String cardId) {
        // cardId is a string and is sent as given, with no empty or null check here.
        return onMain(ApiManager.get().getApi().deleteCard(cardId));
    }

    public Observable<Response<PaymentResponse>> createCharge(PaymentRequest request) {
        return onMain(ApiManager.get().getApi().createCharge(request));
    }

    public Observable<Response<CheckCouponResponse>> checkCoupon(CheckCouponRequest request) {
        // Has its own typed request and response, separate from createCharge.
        return onMain(ApiManager.get().getApi().checkCoupon(request));
    }
}
