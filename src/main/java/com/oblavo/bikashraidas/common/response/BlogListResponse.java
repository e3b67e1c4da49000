/*
 * Gson model for the news/blog list reply: an error flag, a message and the posts.
 */
package com.oblavo.bikashraidas.common.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlogListResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("result")
    @Expose
    private List<BlogListResult> blogList = null;

    public Boolean getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<BlogListResult> getBlogList() {
        return blogList;
    }

}
