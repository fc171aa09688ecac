/*
 * Gson envelope for a single hint text, read as getHintData().getHint().
 */
package com.dalnolor.app.api.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * {"data": {"hint"}}
 */
@Data
public class HintResponse {
    @Expose
    @SerializedName("data")
    private HintData hintData;

    @Data
    public static class HintData {
        /**
         * Null when the server sends no "hint" key.
         */
        @Expose
        @SerializedName("hint")
        private String hint;
    }
}
