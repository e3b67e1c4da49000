/*
 * Gson model for the feedback list reply: an error flag, a message and the reviews.
 */
package com.oblavo.bikashraidas.doctor.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FEeedBackListingResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("result")
    @Expose
    private List<FeedBackListingResult> feedBackListingResults = null;

    public Boolean getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<FeedBackListingResult> getFeedBackListingResults() {
        return feedBackListingResults;
    }

}
