/*
 * Gson model of one news item; the @Expose marks select which fields Gson reads and writes when it
 * is set to honour them.
 */
package com.dalnolor.app.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString.
 */
@Data
public class News {
    @Expose
    @SerializedName("title")
    private String title;

    /**
     * HTML.
     */
    @Expose
    @SerializedName("content")
    private String content;

    /**
     * Path relative to the image host.
     */
    @Expose
    @SerializedName("file")
    private String fileUrl;

    /**
     * Seconds since the epoch.
     */
    @Expose
    @SerializedName("publish_timestamp")
    private long publishTimestamp;
}
