package com.dalnolor.app.controllers;

import static com.dalnolor.app.helpers.RxUtil.onMain;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.models.responses.NotificationResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.Response;

/**
 * Calls of the API: each runs on the io scheduler and delivers on the main thread, where the
 * presenters touch their views.
 */
public class NotificationController {

    public Observable<Response<NotificationResponse>> tryToGetNotification() {
        return onMain(ApiManager.get().getApi().getNotifications());
    }

    /**
     * Both calls send a read request: this one for the notifications named in body, the next for
     * all of them, with no body.
     */
    public Observable<Response<JsonObject>> tryToGetReadNotification(JsonObject body) {
        return onMain(ApiManager.get().getApi().readNotifications(body));
    }

    public Observable<Response<JsonObject>> tryToGetReadAllNotification() {
        return onMain(ApiManager.get().getApi().readAllNotifications());
    }
}
