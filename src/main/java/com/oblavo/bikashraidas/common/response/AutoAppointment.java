/*
 * Gson model for the object SettingResponse reads under the key "Auto Appointment": a setting_id
 * and setting_status pair, both strings.
 */
package com.oblavo.bikashraidas.common.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoAppointment {

    /**
     * Stays null if the JSON key is missing, since Gson leaves absent fields at their default.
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
