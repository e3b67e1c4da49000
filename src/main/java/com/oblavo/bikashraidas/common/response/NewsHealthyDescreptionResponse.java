/*
 * Gson model for the news post details reply; the post is in "result".
 */
package com.oblavo.bikashraidas.common.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsHealthyDescreptionResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * "result" holds one post object with its comments; it is null when the key is absent.
     */
    @SerializedName("result")
    @Expose
    private NewsHealthyDescreptionResult newsHealthyDescreptionResult;

    /**
     * Boxed Boolean, null if the key is missing, so unboxing it in a check can throw.
     */
    public Boolean getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public NewsHealthyDescreptionResult getNewsHealthyDescreptionResult() {
        return newsHealthyDescreptionResult;
    }

}
