/*
 * Gson envelope for a list of articles, read through getMData().
 */
package com.dalnolor.app.api.models.responses;

import com.dalnolor.app.api.models.Article;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * {"data": [article, ...]}
 */
@Data
public class ArticlesResponse {
    /**
     * Null when the response has no "data" key, because Gson leaves unset fields null.
     */
    @Expose
    @SerializedName("data")
    private List<Article> mData;
}
