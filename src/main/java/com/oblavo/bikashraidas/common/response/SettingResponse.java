/*
 * Gson model for a settings reply. It holds an error flag with a message, a verified status, an
 * appointment price as text, and five nested setting objects, each a setting_id and setting_status
 * pair. Gson fills every field by reflection and leaves any missing key null, so callers must
 * null-check before reading nested values.
 */
package com.oblavo.bikashraidas.common.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SettingResponse {

    /**
     * Boxed Boolean, so it is null when the key is absent, and unboxing it in a condition would
     * then throw.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("verified_status")
    @Expose
    private String verifiedStatus;
    /**
     * The price arrives as a string; parse it before doing any arithmetic.
     */
    @SerializedName("appointment_price")
    @Expose
    private String appointmentPrice;
    /**
     * These keys contain spaces and capitals, so the SerializedName values must match the JSON
     * exactly; renaming the Java field changes nothing, but editing the quoted name changes what
     * Gson reads.
     */
    @SerializedName("Auto Payment")
    @Expose
    private AutoPayment autoPayment;
    @SerializedName("Auto Appointment")
    @Expose
    private AutoAppointment autoAppointment;
    @SerializedName("Reschedule Appointment")
    @Expose
    private RescheduleAppointment rescheduleAppointment;
    @SerializedName("Appointment Cancel")
    @Expose
    private AppointmentCancel appointmentCancel;
    /**
     * Uses FeedbackResponse, which has the same setting_id and setting_status shape as the other
     * four.
     */
    @SerializedName("Feedback")
    @Expose
    private FeedbackResponse feedback;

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

    public String getVerifiedStatus() {
        return verifiedStatus;
    }

    public void setVerifiedStatus(String verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }

    public String getAppointmentPrice() {
        return appointmentPrice;
    }

    public void setAppointmentPrice(String appointmentPrice) {
        this.appointmentPrice = appointmentPrice;
    }

    public AutoPayment getAutoPayment() {
        return autoPayment;
    }

    public void setAutoPayment(AutoPayment autoPayment) {
        this.autoPayment = autoPayment;
    }

    public AutoAppointment getAutoAppointment() {
        return autoAppointment;
    }

    public void setAutoAppointment(AutoAppointment autoAppointment) {
        this.autoAppointment = autoAppointment;
    }

    public RescheduleAppointment getRescheduleAppointment() {
        return rescheduleAppointment;
    }

    public void setRescheduleAppointment(RescheduleAppointment rescheduleAppointment) {
        this.rescheduleAppointment = rescheduleAppointment;
    }

    public AppointmentCancel getAppointmentCancel() {
        return appointmentCancel;
    }

    public void setAppointmentCancel(AppointmentCancel appointmentCancel) {
        this.appointmentCancel = appointmentCancel;
    }

    public FeedbackResponse getFeedback() {
        return feedback;
    }

    public void setFeedback(FeedbackResponse feedback) {
        this.feedback = feedback;
    }

}
