package com.dalnolor.app.api.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of sign-up and of profile updates; an update of the notification switch alone leaves the texts
 * out (null).
 */
@Data
@NoArgsConstructor
public class RegisterUser {

    /**
     * Under Gson's default settings, null text fields are left out of the JSON. The int fields
     * below are always sent, 0 if never set, so a notification-only update still carries age and
     * gender.
     */
    @SerializedName("first_name")
    @Expose
    private String mFirstName;

    @SerializedName("last_name")
    @Expose
    private String mLastName;

    @SerializedName("email")
    @Expose
    private String mEmail;

    @SerializedName("password")
    @Expose
    private String mPassword;

    @SerializedName("post_code")
    @Expose
    private String mPostCode;

    /**
     * Base64 JPEG.
     */
    @SerializedName("avatar")
    @Expose
    private String mAvatar;

    @SerializedName("age")
    @Expose
    private int mAge;

    @SerializedName("gender")
    @Expose
    private int mGenderType;

    @SerializedName("notification")
    @Expose
    private int mNotification;
}
