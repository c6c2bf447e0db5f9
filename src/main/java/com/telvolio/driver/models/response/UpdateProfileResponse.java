/*
 * Carries a PilotData under user, the same shape as GetProfileResponse.
 */
package com.telvolio.driver.models.response;

import com.telvolio.driver.models.data.PilotData;

public class UpdateProfileResponse extends BaseResponse {
    private PilotData user;

    public PilotData getUser() {
        return user;
    }
}
