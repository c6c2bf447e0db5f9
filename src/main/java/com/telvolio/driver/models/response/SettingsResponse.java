package com.telvolio.driver.models.response;

import com.telvolio.driver.models.data.SettingsData;

/**
 * The company's settings and their version; the same version as the stored one means nothing
 * changed. p_version: the signed-in driver's profile version.
 */
public class SettingsResponse extends BaseResponse {
    private SettingsData data;
    private String s_ver;
    private String p_version;

    public SettingsData getData() {
        return data;
    }

    public String getS_ver() {
        return s_ver;
    }

    public String getP_version() {
        return p_version;
    }
}
