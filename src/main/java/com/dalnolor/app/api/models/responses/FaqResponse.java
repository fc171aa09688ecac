/*
 * Gson envelope for the FAQ list, read as getMData().getMFaqs() through Lombok.
 */
package com.dalnolor.app.api.models.responses;

import com.dalnolor.app.api.models.Faq;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * {"data": {"faqs": [faq, ...]}}
 */
@Data
public class FaqResponse {
    @Expose
    @SerializedName("data")
    private FaqData mData;

    @Data
    public static class FaqData {
        /**
         * Null when "faqs" is absent; Gson builds the list from the Faq model.
         */
        @Expose
        @SerializedName("faqs")
        private List<Faq> mFaqs;
    }
}
