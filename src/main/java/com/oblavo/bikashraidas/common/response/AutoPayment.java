/*
 * Gson model for the "Auto Payment" object of SettingResponse, carrying a setting_id and a
 * setting_status as strings.
 */
package com.oblavo.bikashraidas.common.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoPayment {

    @SerializedName("setting_id")
    @Expose
    private String settingId;
    /**
     * Kept as a string, so any comparison must be textual rather than numeric.
     */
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
