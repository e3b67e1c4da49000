/*
 * Gson model for the appointment list, filter and reschedule replies: the appointments in "result",
 * the date strip in "dates".
 */
package com.oblavo.bikashraidas.patient.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointmentDetailsResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("result")
    @Expose
    private List<AppointmentDetailsResult> appointmentDetailsResults = null;
    @SerializedName("dates")
    @Expose
    private List<DateModel> dateModel = null;

    public Boolean getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<AppointmentDetailsResult> getAppointmentDetailsResults() {
        return appointmentDetailsResults;
    }

    public List<DateModel> getDateModel() {
        return dateModel;
    }

}
