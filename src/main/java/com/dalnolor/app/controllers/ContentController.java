package com.dalnolor.app.controllers;

import static com.dalnolor.app.helpers.RxUtil.onMain;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.models.responses.ArticlesResponse;
import com.dalnolor.app.api.models.responses.FaqResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.Response;

/**
 * Calls of the API: each runs on the io scheduler and delivers on the main thread, where the
 * presenters touch their views.
 */
public class ContentController {

    /**
     * HTTP error codes arrive as a normal Response item; onError means the request itself failed,
     * so check isSuccessful() first.
     */
    public Observable<Response<ArticlesResponse>> tryToGetArticles() {
        return onMain(ApiManager.get().getApi().getArticlesList());
    }

    public Observable<Response<FaqResponse>> tryToGetFaqs() {
        return onMain(ApiManager.get().getApi().getFaqList());
    }

    public Observable<Response<JsonObject>> tryToSendMessage(JsonObject body) {
        return onMain(ApiManager.get().getApi().sendNewMessage(body));
    }
}
