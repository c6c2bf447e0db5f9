package com.telvolio.driver.models.response;

/**
 * The driver's standing after a payment: whether the driver may take trips.
 */
public class PilotStatusResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean is_available;

        public boolean isIs_available() {
            return is_available;
        }
    }
}
