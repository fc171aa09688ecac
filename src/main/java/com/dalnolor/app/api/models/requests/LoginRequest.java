/*
 * Carries an email and password that Gson serializes as "email" and "password"; Lombok @Data
 * generates the accessors.
 */
package com.dalnolor.app.api.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class LoginRequest {

    // region ================ Variables ================
    @SerializedName("email")
    @Expose
    private String mEmail;

    @SerializedName("password")
    @Expose
    private String mPassword;
    //endregion

    // region ================ Constructor(s) ================

    public LoginRequest(String email, String password) {
        // Both values are stored as given, with no trimming, validation or null check.
        mEmail = email;
        mPassword = password;
    }

    //endregion
}
