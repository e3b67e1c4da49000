/*
 * Gson model for the patient verify reply: an error flag, a message and the new verified status.
 */
package com.oblavo.bikashraidas.doctor.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientVerifyStatusResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("verified_status")
    @Expose
    private String verifiedStatus;

    public Boolean getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getVerifiedStatus() {
        return verifiedStatus;
    }

}
