/*
 * Wraps one device token that Gson serializes under the key "device_id".
 */
package com.dalnolor.app.api.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class FirebaseTokenRequest {

    @SerializedName("device_id")
    @Expose
    String deviceToken;

    /**
     * The no-argument form leaves the token null until the Lombok setter assigns it.
     */
    public FirebaseTokenRequest() {
    }

    public FirebaseTokenRequest(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
