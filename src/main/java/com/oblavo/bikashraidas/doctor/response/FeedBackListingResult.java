/*
 * Gson model for one review in FEeedBackListingResponse; status "1" = published.
 */
package com.oblavo.bikashraidas.doctor.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedBackListingResult {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("pic")
    @Expose
    private String pic;
    @SerializedName("feedback")
    @Expose
    private String feedback;
    /**
     * This is a wrapper Double, so a missing or JSON-null rating stays null, and a caller that
     * unboxes it, for example to set a rating bar, must check for null first.
     */
    @SerializedName("rating")
    @Expose
    private Double rating;
    /**
     * This is a string code; test it as "1".equals(getStatus()), a form that also returns false
     * instead of throwing when status is null.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * This is posting-time text already formatted by the server; it is kept as given and not
     * parsed here.
     */
    @SerializedName("str_posted_time")
    @Expose
    private String strPostedTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getFeedback() {
        return feedback;
    }

    public Double getRating() {
        return rating;
    }

    public String getStatus() {
        return status;
    }

    public String getStrPostedTime() {
        return strPostedTime;
    }

}
