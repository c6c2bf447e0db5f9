/*
 * Carries a single CreditsData object in data on top of the base fields.
 */
package com.telvolio.driver.models.response;

import com.telvolio.driver.models.data.CreditsData;

public class CreditsBaseSysResponse extends BaseResponse {
    private CreditsData data;

    public CreditsData getData() {
        return data;
    }
}
