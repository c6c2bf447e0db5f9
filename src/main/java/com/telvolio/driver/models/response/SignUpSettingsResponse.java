/*
 * Carries one SignUpSettings object in data, beside the base success, code and message.
 */
package com.telvolio.driver.models.response;

import com.telvolio.driver.models.data.SignUpSettings;

public class SignUpSettingsResponse extends BaseResponse {
    private SignUpSettings data;

    public SignUpSettings getData() {
        return data;
    }
}
