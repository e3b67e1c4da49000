/*
 * Gson model for the login reply: an error flag, a message and the signed-in user's details.
 */
package com.oblavo.bikashraidas.common.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * OtpResponse and reUserOtpResponse extend this class unchanged, so any field added or renamed
 * here also changes how those replies are read.
 */
public class LoginResponse {

    /**
     * Boxed Boolean: null when the key is missing, which makes an unboxing check such as
     * !getError() throw.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * Every field below, id and age included, is kept as a String exactly as sent, and any absent
     * key leaves its field null.
     */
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
     * Kept as text, so role checks must compare strings (for example "1"), not numbers.
     */
    @SerializedName("user_access_type")
    @Expose
    private String userAccessType;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("sex")
    @Expose
    private String sex;
    /**
     * The picture link is stored unchecked; loading it is up to the caller.
     */
    @SerializedName("image_link")
    @Expose
    private String imageLink;
    @SerializedName("speciality")
    @Expose
    private String speciality;

    public Boolean getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserAccessType() {
        return userAccessType;
    }

    public String getEmail() {
        return email;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getSpeciality() {
        return speciality;
    }

}
