/*
 * Gson model for one news/blog post in BlogListResponse.
 */
package com.oblavo.bikashraidas.common.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlogListResult {

    /**
     * Gson fills each string from its JSON key; a key missing from the reply leaves the field
     * null, so every getter here can return null.
     */
    @SerializedName("blog_id")
    @Expose
    private String blogId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Holds the image string exactly as the server sends it; nothing here checks or rewrites it.
     */
    @SerializedName("image")
    @Expose
    private String image;

    public String getBlogId() {
        return blogId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

}
