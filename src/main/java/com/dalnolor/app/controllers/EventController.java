package com.dalnolor.app.controllers;

import static com.dalnolor.app.helpers.RxUtil.onMain;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.models.responses.EventResponse;
import com.dalnolor.app.api.models.responses.EventsResponse;
import com.dalnolor.app.api.models.responses.MyEventResponse;

import io.reactivex.Observable;

import retrofit2.Response;

/**
 * Calls of the API: each runs on the io scheduler and delivers on the main thread, where the
 * presenters touch their views.
 */
public class EventController {

    /**
     * limit comes before page here, unlike the news and team lists. The body is null unless
     * isSuccessful().
     */
    public Observable<Response<EventsResponse>> tryToGetEvents(int limit, int page, String lat, String lng) {
        return onMain(ApiManager.get().getApi().getEventsList(limit, page, lat, lng));
    }

    public Observable<Response<EventResponse>> tryToGetEvent(int eventId) {
        return onMain(ApiManager.get().getApi().getSingleEvent(eventId));
    }

    public Observable<Response<MyEventResponse>> tryToGetMyEventList() {
        return onMain(ApiManager.get().getApi().getMyEventList());
    }
}
