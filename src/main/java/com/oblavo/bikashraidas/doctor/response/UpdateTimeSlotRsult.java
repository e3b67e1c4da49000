/*
 * Gson model of the morning and evening shift settings returned under "result" of a time-slot
 * update, with each value kept as the string received.
 */
package com.oblavo.bikashraidas.doctor.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateTimeSlotRsult {

    @SerializedName("morning_interval")
    @Expose
    private String morningInterval;
    @SerializedName("morning_shift_time")
    @Expose
    private String morningShiftTime;
    /**
     * Status values stay raw strings; nothing here parses or checks them.
     */
    @SerializedName("morning_status")
    @Expose
    private String morningStatus;
    @SerializedName("evening_interval")
    @Expose
    private String eveningInterval;
    @SerializedName("evening_shift_time")
    @Expose
    private String eveningShiftTime;
    @SerializedName("evening_status")
    @Expose
    private String eveningStatus;

    public String getMorningInterval() {
        return morningInterval;
    }

    public void setMorningInterval(String morningInterval) {
        this.morningInterval = morningInterval;
    }

    public String getMorningShiftTime() {
        return morningShiftTime;
    }

    public void setMorningShiftTime(String morningShiftTime) {
        this.morningShiftTime = morningShiftTime;
    }

    public String getMorningStatus() {
        return morningStatus;
    }

    public void setMorningStatus(String morningStatus) {
        this.morningStatus = morningStatus;
    }

    public String getEveningInterval() {
        return eveningInterval;
    }

    public void setEveningInterval(String eveningInterval) {
        this.eveningInterval = eveningInterval;
    }

    public String getEveningShiftTime() {
        return eveningShiftTime;
    }

    public void setEveningShiftTime(String eveningShiftTime) {
        this.eveningShiftTime = eveningShiftTime;
    }

    public String getEveningStatus() {
        return eveningStatus;
    }

    public void setEveningStatus(String eveningStatus) {
        this.eveningStatus = eveningStatus;
    }

}
