/*
 * Holds a FAQ entry that Gson fills from the JSON keys id, title, content and status, with
 * accessors generated by Lombok.
 */
package com.dalnolor.app.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Faq {
    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("content")
    public String mContent;

    @Expose
    @SerializedName("status")
    public int mStatus;
}
