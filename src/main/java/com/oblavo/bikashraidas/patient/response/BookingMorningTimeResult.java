/*
 * Gson model for one bookable time; status "1" = already booked.
 */
package com.oblavo.bikashraidas.patient.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingMorningTimeResult {

    @SerializedName("time")
    @Expose
    private String time;
    /**
     * This is a string code; "1".equals(getStatus()) marks the time as taken, and any other value,
     * null included, fails that test.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

}
