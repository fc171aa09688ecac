/*
 * Gson model for a single error entry, holding a numeric status and a description read from the
 * JSON keys status and errorDesc.
 */
package com.dalnolor.app.api.models.error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Error {

    @Expose
    @SerializedName("status") public int mStatus;

    @Expose
    @SerializedName("errorDesc") public String mErrordesc;

}
