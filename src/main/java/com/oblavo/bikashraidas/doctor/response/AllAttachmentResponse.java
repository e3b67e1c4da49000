/*
 * Gson model for the attachment list reply: an error flag, a message and the attachments.
 */
package com.oblavo.bikashraidas.doctor.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllAttachmentResponse {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("result")
    @Expose
    private List<AllAttachmentResult> result = null;

    public boolean isError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<AllAttachmentResult> getResult() {
        return result;
    }

}
