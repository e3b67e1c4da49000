/*
 * Gson model for the appointment status change reply; "result" is the new appointment status.
 */
package com.oblavo.bikashraidas.doctor.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorAcceptCancelResponse {

    /**
     * This is a primitive, so a reply without the "error" key reads as false rather than null.
     */
    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * result and status are separate keys, both kept as text, so compare result as a string code,
     * for example "2", not as a number.
     */
    @SerializedName("result")
    @Expose
    private String result;

    /**
     * This returns false both for a successful reply and for a reply that lacks the key.
     */
    public boolean isError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

}
