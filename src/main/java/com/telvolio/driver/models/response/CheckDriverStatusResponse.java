package com.telvolio.driver.models.response;

/**
 * The driver's current trip, if any.
 */
public class CheckDriverStatusResponse extends BaseResponse {
    private NormalCallData data;

    public NormalCallData getData() {
        return data;
    }
}
