/*
 * Gson model for the "Reschedule Appointment" object of SettingResponse: a setting_id and a
 * setting_status, both strings and both null when absent.
 */
package com.oblavo.bikashraidas.common.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RescheduleAppointment {

    /**
     * Mutable so that Gson or callers can fill it after construction.
     */
    @SerializedName("setting_id")
    @Expose
    private String settingId;
    @SerializedName("setting_status")
    @Expose
    private String settingStatus;

    public String getSettingId() {
        return settingId;
    }

    public void setSettingId(String settingId) {
        this.settingId = settingId;
    }

    public String getSettingStatus() {
        return settingStatus;
    }

    public void setSettingStatus(String settingStatus) {
        this.settingStatus = settingStatus;
    }

}
