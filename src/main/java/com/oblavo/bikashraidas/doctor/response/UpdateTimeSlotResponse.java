/*
 * Gson model of a time-slot update reply: the slot list, an error flag with its message, and the
 * updated shift settings under "result".
 */
package com.oblavo.bikashraidas.doctor.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.oblavo.bikashraidas.patient.response.BookingMorningTimeResult;

import java.util.List;

public class UpdateTimeSlotResponse {

    /**
     * Maps the "times" array; stays null when the key is absent.
     */
    @SerializedName("times")
    @Expose
    private List<BookingMorningTimeResult> bookingMorningTimeResults = null;
    /**
     * Boxed, so a missing "error" key reads as null rather than false.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * The nested object under "result", parsed into UpdateTimeSlotRsult.
     */
    @SerializedName("result")
    @Expose
    private UpdateTimeSlotRsult updateTimeSlotRsult;

    public List<BookingMorningTimeResult> getBookingMorningTimeResults() {
        return bookingMorningTimeResults;
    }

    public void setBookingMorningTimeResults(List<BookingMorningTimeResult> bookingMorningTimeResults) {
        this.bookingMorningTimeResults = bookingMorningTimeResults;
    }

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

    public UpdateTimeSlotRsult getUpdateTimeSlotRsult() {
        return updateTimeSlotRsult;
    }

    public void setUpdateTimeSlotRsult(UpdateTimeSlotRsult updateTimeSlotRsult) {
        this.updateTimeSlotRsult = updateTimeSlotRsult;
    }

}
