/*
 * Reports one game result to Gson as gameId, correct, time and skipped; the fields are
 * package-private, and Lombok @Data supplies their accessors.
 */
package com.dalnolor.app.api.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class GameAnswerRequest {

    @SerializedName("gameId")
    @Expose
    int gameId;

    @SerializedName("correct")
    @Expose
    int correct;

    /**
     * Unlike the int fields, time is a long, so it can hold values above 2,147,483,647.
     */
    @SerializedName("time")
    @Expose
    long time;

    @SerializedName("skipped")
    @Expose
    int skipped;

    public GameAnswerRequest(int gameId, int correct, long time, int skipped) {
        this.gameId = gameId;
        this.correct = correct;
        this.time = time;
        this.skipped = skipped;
    }
}
