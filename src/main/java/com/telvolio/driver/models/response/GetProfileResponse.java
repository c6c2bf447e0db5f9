/*
 * Carries a PilotData in the user field, alongside the base fields.
 */
package com.telvolio.driver.models.response;

import com.telvolio.driver.models.data.PilotData;

public class GetProfileResponse extends BaseResponse {
    private PilotData user;

    public PilotData getUser() {
        return user;
    }
}
