package com.dalnolor.app.api.models.responses;

import com.dalnolor.app.api.models.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Answer of sign-in, sign-up, social sign-in, profile and profile update: {"data": {"user", "token"}}.
 */
@Data
public class LoginResponse {
    @Expose
    @SerializedName("data")
    private LoginData mData;

    @Data
    public static class LoginData {
        @Expose
        @SerializedName("user")
        private User mUser;

        /**
         * This is the value AuthInterceptor later sends as the Authorization header once
         * UserSession holds it.
         */
        @Expose
        @SerializedName("token")
        private String mToken;
    }
}
