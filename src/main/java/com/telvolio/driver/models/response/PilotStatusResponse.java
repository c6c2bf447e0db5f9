package com.telvolio.driver.models.response;

/**
 * The driver's standing after a payment: wallet balance and whether the driver may take trips.
 */
public class PilotStatusResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String status;
        private String wallet;
        private boolean is_available;

        public String getStatus() {
            return status;
        }

        public String getWallet() {
            return wallet;
        }

        public boolean isIs_available() {
            return is_available;
        }
    }
}
