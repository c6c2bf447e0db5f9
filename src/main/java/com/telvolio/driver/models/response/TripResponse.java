package com.telvolio.driver.models.response;

/**
 * A trip step's answer: the trip as it stands after the step.
 */
public class TripResponse extends BaseResponse {
    private NormalCallData data;

    public NormalCallData getData() {
        return data;
    }
}
