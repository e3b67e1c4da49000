/*
 * Gson model for one attachment in AllAttachmentResponse.
 */
package com.oblavo.bikashraidas.doctor.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllAttachmentResult {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("pic")
    @Expose
    private String pic;
    @SerializedName("attachment")
    @Expose
    private String attachment;
    /**
     * postedAt is kept as the server's text and nothing here parses it as a date.
     */
    @SerializedName("posted_at")
    @Expose
    private String postedAt;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getPostedAt() {
        return postedAt;
    }

}
