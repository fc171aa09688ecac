package com.dalnolor.app.controllers;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.models.responses.NewsResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * Calls of the API: each runs on the io scheduler and delivers on the main thread, where the
 * presenters touch their views.
 */
public class NewsController {

    public Observable<Response<NewsResponse>> tryToGetNews(int page, int limit) {
        return onMain(ApiManager.get().getApi().getNewsList(page, limit));
    }

    private static <T> Observable<T> onMain(Observable<T> call) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
