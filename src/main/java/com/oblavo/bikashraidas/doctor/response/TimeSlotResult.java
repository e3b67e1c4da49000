/*
 * Gson model for one weekday of the doctor's schedule in TimeSlotResponse: its id and name, and
 * the morning and evening shift settings of UpdateTimeSlotRsult.
 */
package com.oblavo.bikashraidas.doctor.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeSlotResult extends UpdateTimeSlotRsult {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("day")
    @Expose
    private String day;

    public String getId() {
        return id;
    }

    public String getDay() {
        return day;
    }

}
