/*
 * Gson model for the doctor setting update reply; the updated setting is in "result".
 */
package com.oblavo.bikashraidas.common.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorSettingUpdateResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * "result" maps to one DoctorSettingUpdateResult object, not a list; it stays null when the
     * key is absent.
     */
    @SerializedName("result")
    @Expose
    private DoctorSettingUpdateResult doctorSettingUpdateResult;

    /**
     * A boxed Boolean, so a check like !getError() throws NullPointerException when the reply has
     * no "error" key.
     */
    public Boolean getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public DoctorSettingUpdateResult getDoctorSettingUpdateResult() {
        return doctorSettingUpdateResult;
    }

}
