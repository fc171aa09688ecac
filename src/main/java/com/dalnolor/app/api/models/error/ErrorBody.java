/*
 * Gson model for an error response: a status code under the key status plus a list of Error
 * entries under the key error.
 */
package com.dalnolor.app.api.models.error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ErrorBody {

    @Expose
    @SerializedName("status") public int mCode;

    @Expose
    @SerializedName("error") public List<Error> mError;

    /**
     * Sets only the list, so mCode stays at the int default of 0 until set.
     */
    public ErrorBody(List<Error> mError) {
        this.mError = mError;
    }
}
