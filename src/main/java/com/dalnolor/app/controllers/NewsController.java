package com.dalnolor.app.controllers;

import static com.dalnolor.app.helpers.RxUtil.onMain;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.models.responses.NewsResponse;

import io.reactivex.Observable;

import retrofit2.Response;

/**
 * Calls of the API: each runs on the io scheduler and delivers on the main thread, where the
 * presenters touch their views.
 */
public class NewsController {

    /**
     * page comes before limit here, while EventController takes limit first.
     */
    public Observable<Response<NewsResponse>> tryToGetNews(int page, int limit) {
        return onMain(ApiManager.get().getApi().getNewsList(page, limit));
    }
}
