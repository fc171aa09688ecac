/*
 * Wraps one game id that Gson serializes as "game_id", unlike the "gameId" key in
 * GameAnswerRequest.
 */
package com.dalnolor.app.api.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameStartRequest {

    @SerializedName("game_id")
    @Expose
    public int gameId;

    public GameStartRequest(int gameId) {
        this.gameId = gameId;
    }
}
