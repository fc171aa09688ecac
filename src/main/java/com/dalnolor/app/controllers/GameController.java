/*
 * Wraps the game endpoints of the API held by ApiManager. Starting and answering a game send typed
 * request objects, while a game and its hint are fetched by game id. Wrapping the result in
 * Retrofit's Response lets callers check the HTTP status and error body as well as the parsed
 * body.
 */
package com.dalnolor.app.controllers;

import static com.dalnolor.app.helpers.RxUtil.onMain;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.models.requests.GameAnswerRequest;
import com.dalnolor.app.api.models.requests.GameStartRequest;
import com.dalnolor.app.api.models.responses.GameResponse;
import com.dalnolor.app.api.models.responses.HintResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.Response;

/**
 * Calls of the API: each runs on the io scheduler and delivers on the main thread, where the
 * presenters touch their views.
 */
public class GameController {

    public Observable<Response<JsonObject>> tryToAnswerGame(GameAnswerRequest request) {
        // The reply is an untyped JsonObject, so callers read its fields by name.
        return onMain(ApiManager.get().getApi().answerGame(request));
    }

    public Observable<Response<JsonObject>> tryToStartGame(GameStartRequest request) {
        return onMain(ApiManager.get().getApi().startGame(request));
    }

    /**
     * gameId is forwarded as given; this method does no check for zero or negative ids.
     */
    public Observable<Response<GameResponse>> tryToGetGame(int gameId) {
        return onMain(ApiManager.get().getApi().getGameForId(gameId));
    }

    public Observable<Response<HintResponse>> tryToGetHint(int gameId) {
        return onMain(ApiManager.get().getApi().getHintForGame(gameId));
    }
}
