/*
 * Gson model for one news post with its comments.
 */
package com.oblavo.bikashraidas.common.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsHealthyDescreptionResult {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Starts as null and stays null when "comments" is absent or JSON null, so callers need a null
     * check before iterating. Gson builds a List as an ArrayList, so the list can go into an
     * intent as Serializable.
     */
    @SerializedName("comments")
    @Expose
    private List<CommentResult> commentResults = null;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public List<CommentResult> getCommentResults() {
        return commentResults;
    }

}
