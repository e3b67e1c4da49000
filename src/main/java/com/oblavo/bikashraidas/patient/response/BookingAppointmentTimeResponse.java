/*
 * Gson model for the server reply listing bookable appointment times. The times are split into a
 * morning group and an evening group, each with its own status string and list of slots, plus an
 * error flag and a message. Both lists hold BookingMorningTimeResult items, so one item type
 * serves both shifts.
 */
package com.oblavo.bikashraidas.patient.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingAppointmentTimeResponse {

    /**
     * Boxed Boolean rather than boolean, so a reply without an error key leaves this null and any
     * caller that unboxes it will throw.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("morning_status")
    @Expose
    private String morningStatus;
    /**
     * Stays null, not empty, when the reply omits the key, so readers must null-check before
     * iterating; the same holds for eveningTimes.
     */
    @SerializedName("morning_times")
    @Expose
    private List<BookingMorningTimeResult> morningTimes = null;
    @SerializedName("evening_status")
    @Expose
    private String eveningStatus;
    @SerializedName("evening_times")
    @Expose
    private List<BookingMorningTimeResult> eveningTimes = null;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getMorningStatus() {
        return morningStatus;
    }

    public void setMorningStatus(String morningStatus) {
        this.morningStatus = morningStatus;
    }

    public List<BookingMorningTimeResult> getMorningTimes() {
        return morningTimes;
    }

    public void setMorningTimes(List<BookingMorningTimeResult> morningTimes) {
        this.morningTimes = morningTimes;
    }

    public String getEveningStatus() {
        return eveningStatus;
    }

    public void setEveningStatus(String eveningStatus) {
        this.eveningStatus = eveningStatus;
    }

    public List<BookingMorningTimeResult> getEveningTimes() {
        return eveningTimes;
    }

    public void setEveningTimes(List<BookingMorningTimeResult> eveningTimes) {
        this.eveningTimes = eveningTimes;
    }

}
