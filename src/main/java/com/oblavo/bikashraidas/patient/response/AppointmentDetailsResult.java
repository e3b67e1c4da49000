/*
 * Gson model for one appointment; appointment_status "1" pending, "2" confirmed, "3" rejected, "4"
 * expired, other done; payment_status "1" = paid.
 */
package com.oblavo.bikashraidas.patient.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson sets every field, since there are no setters, and each code arrives as a string, so
 * "2".equals(getAppointmentStatus()) tests for confirmed.
 */
public class AppointmentDetailsResult {

    @SerializedName("appointment_id")
    @Expose
    private String appointmentId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("pic")
    @Expose
    private String strPic;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("problem")
    @Expose
    private String problem;
    @SerializedName("user_appointment_date")
    @Expose
    private String userAppointmentDate;
    @SerializedName("time_slot")
    @Expose
    private String timeSlot;
    @SerializedName("payment_id")
    @Expose
    private String paymentId;
    /**
     * Test for paid with "1".equals(getPaymentStatus()); a missing key gives null, which that test
     * treats as not paid.
     */
    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;
    /**
     * Any value other than "1" to "4" counts as done under the codes above, so a branch on the
     * four listed codes needs a final default.
     */
    @SerializedName("appointment_status")
    @Expose
    private String appointmentStatus;
    @SerializedName("attachment")
    @Expose
    private String attachment;
    /**
     * This is a wrapper Boolean, so a reply without "reschedule" yields null, and using it
     * directly in an if throws NullPointerException on unboxing; test it with
     * Boolean.TRUE.equals(getReschedule()).
     */
    @SerializedName("reschedule")
    @Expose
    private Boolean reschedule;

    public String getAppointmentId() {
        return appointmentId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getStrPic() {
        return strPic;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProblem() {
        return problem;
    }

    public String getUserAppointmentDate() {
        return userAppointmentDate;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getAppointmentStatus() {
        return appointmentStatus;
    }

    public String getAttachment() {
        return attachment;
    }

    public Boolean getReschedule() {
        return reschedule;
    }

}
