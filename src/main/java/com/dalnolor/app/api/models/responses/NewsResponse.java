/*
 * Gson envelope for one page of news, held in public fields with no accessors.
 */
package com.dalnolor.app.api.models.responses;

import com.dalnolor.app.api.models.News;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page of news: {"data": {"current_page", "page_total", "news": [...]}}.
 */
public class NewsResponse {
    @Expose
    @SerializedName("data")
    public NewsData data;

    public static class NewsData {
        /**
         * For example, currentPage 3 with pageTotal 3 is the last page; both stay 0 if the keys
         * are absent.
         */
        @Expose
        @SerializedName("current_page")
        public int currentPage;

        @Expose
        @SerializedName("page_total")
        public int pageTotal;

        @Expose
        @SerializedName("news")
        public List<News> news;
    }
}
