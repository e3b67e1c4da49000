/*
 * Gson model for the "Feedback" object of SettingResponse, holding a setting_id and a
 * setting_status as strings.
 */
package com.oblavo.bikashraidas.common.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackResponse {

    /**
     * Either field stays null when its key is absent from the JSON.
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
