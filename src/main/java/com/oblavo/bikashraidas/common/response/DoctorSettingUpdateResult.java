/*
 * Gson model for the setting_id and setting_status pair returned after a setting update;
 * AppointmentSettingActivity compares the status with "1" and the ID with "2" or "3" to pick which
 * switch and preference to update.
 */
package com.oblavo.bikashraidas.common.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorSettingUpdateResult {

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
