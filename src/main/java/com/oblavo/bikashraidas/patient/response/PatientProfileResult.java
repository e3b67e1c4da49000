/*
 * Gson model for a user's profile with the appointment, attachment and rejected counts.
 */
package com.oblavo.bikashraidas.patient.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * PatientProfileResponse and DoctorProfileUpdateResponse both map their "result" here, so a key
 * added for one role is parsed for the other too, and a key missing from a reply leaves its field
 * null.
 */
public class PatientProfileResult {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * dob and sex are kept as the server's text; nothing here parses or validates them, so any
     * format check is left to the caller.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("sex")
    @Expose
    private String sex;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * pic has no setter, so this object never changes. After a photo upload the new URL arrives in
     * ProfilePicUpdateResponse's result, and this field shows it only when a fresh profile is
     * parsed.
     */
    @SerializedName("pic")
    @Expose
    private String pic;
    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("speciality")
    @Expose
    private String speciality;
    /**
     * The three str fields are counts sent as strings. Integer.parseInt converts them, and it
     * throws NumberFormatException on null, empty or non-numeric text.
     */
    @SerializedName("str_appointment")
    @Expose
    private String strAppointment;
    @SerializedName("str_attachment")
    @Expose
    private String strAttachment;
    @SerializedName("str_rejected")
    @Expose
    private String strRejected;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getDob() {
        return dob;
    }

    public String getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public String getAbout() {
        return about;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getPic() {
        return pic;
    }

    public String getStrAppointment() {
        return strAppointment;
    }

    public String getStrAttachment() {
        return strAttachment;
    }

    public String getStrRejected() {
        return strRejected;
    }

}
