package com.dalnolor.app.controllers;

import static com.dalnolor.app.helpers.RxUtil.onMain;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.models.responses.DealsResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.Response;

/**
 * Calls of the API: each runs on the io scheduler and delivers on the main thread, where the
 * presenters touch their views.
 */
public class DealsController {

    public Observable<Response<DealsResponse>> getDealsToEvent(int eventId) {
        return onMain(ApiManager.get().getApi().getDealsToEvent(eventId));
    }

    /**
     * Nothing is sent until subscribed, and each subscription sends the request again, so
     * subscribe once per use of a deal.
     */
    public Observable<Response<JsonObject>> tryToUseDeal(JsonObject body) {
        return onMain(ApiManager.get().getApi().useDeal(body));
    }

    public Observable<Response<DealsResponse>> getSavedDeals() {
        return onMain(ApiManager.get().getApi().getSavedDeals());
    }

    public Observable<Response<JsonObject>> saveDeals(JsonObject body) {
        return onMain(ApiManager.get().getApi().saveDeals(body));
    }
}
