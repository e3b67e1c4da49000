/*
 * Gson model for one day of the doctor's date strip: date (yyyy-MM-dd), weekday and appointment
 * count.
 */
package com.oblavo.bikashraidas.patient.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DateModel {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("str_day")
    @Expose
    private String strDay;
    @SerializedName("count")
    @Expose
    private String count;

    public String getDate() {
        return date;
    }

    public String getStrDay() {
        return strDay;
    }

    public String getCount() {
        return count;
    }

}
