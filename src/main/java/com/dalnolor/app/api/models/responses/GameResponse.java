/*
 * Gson envelope for one game, read through getGame().
 */
package com.dalnolor.app.api.models.responses;

import com.dalnolor.app.api.models.quests.Game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * {"data": game}
 */
@Data
public class GameResponse {
    @Expose
    @SerializedName("data")
    private Game game;
}
