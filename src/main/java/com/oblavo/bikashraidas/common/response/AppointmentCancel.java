/*
 * Gson model for a JSON object holding a setting_id and a setting_status, both kept as strings;
 * Gson fills the fields by reflection and the getters and setters only read or replace them.
 */
package com.oblavo.bikashraidas.common.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentCancel {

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
