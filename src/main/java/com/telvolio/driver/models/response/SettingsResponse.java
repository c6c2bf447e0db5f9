package com.telvolio.driver.models.response;

import com.telvolio.driver.models.data.SettingsData;

/**
 * The company's settings and their version; the same version as the stored one means nothing
 * changed.
 */
public class SettingsResponse extends BaseResponse {
    private SettingsData data;
    private String s_ver;

    public SettingsData getData() {
        return data;
    }

    public String getS_ver() {
        return s_ver;
    }
}
