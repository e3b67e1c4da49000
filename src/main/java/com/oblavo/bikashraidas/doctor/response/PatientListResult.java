/*
 * Gson model for one patient in PatientListResponse; verified_status "1" = verified.
 */
package com.oblavo.bikashraidas.doctor.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientListResult {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    /**
     * imageLink holds the photo address as text and is null when the reply omits it.
     */
    @SerializedName("image_link")
    @Expose
    private String imageLink;
    /**
     * This is a string code; "1".equals(getVerifiedStatus()) tests for verified and gives false
     * for null. After a change, the same key in PatientVerifyStatusResponse carries the new value.
     */
    @SerializedName("verified_status")
    @Expose
    private String verifiedStatus;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getVerifiedStatus() {
        return verifiedStatus;
    }

}
