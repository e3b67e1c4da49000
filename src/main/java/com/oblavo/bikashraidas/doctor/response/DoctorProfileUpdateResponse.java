/*
 * Gson model for the doctor profile update reply; "result" is the saved profile.
 */
package com.oblavo.bikashraidas.doctor.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.oblavo.bikashraidas.patient.response.PatientProfileResult;

public class DoctorProfileUpdateResponse {

    /**
     * This is a Boolean wrapper, so a missing key gives null, and unboxing null in a condition
     * throws NullPointerException; test it with Boolean.TRUE.equals(getError()).
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * The saved doctor profile is mapped to the patient-side PatientProfileResult, so both roles
     * share one field set, and any key the reply omits stays null.
     */
    @SerializedName("result")
    @Expose
    private PatientProfileResult patientProfileResult;

    public Boolean getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public PatientProfileResult getPatientProfileResult() {
        return patientProfileResult;
    }

}
