/*
 * Gson model for one weekday of the doctor's schedule in TimeSlotResponse.
 */
package com.oblavo.bikashraidas.doctor.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeSlotResult {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("morning_interval")
    @Expose
    private String morningInterval;
    @SerializedName("morning_shift_time")
    @Expose
    private String morningShiftTime;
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

    public String getId() {
        return id;
    }

    public String getDay() {
        return day;
    }

    public String getMorningInterval() {
        return morningInterval;
    }

    public String getMorningShiftTime() {
        return morningShiftTime;
    }

    public String getMorningStatus() {
        return morningStatus;
    }

    public String getEveningInterval() {
        return eveningInterval;
    }

    public String getEveningShiftTime() {
        return eveningShiftTime;
    }

    public String getEveningStatus() {
        return eveningStatus;
    }

}
