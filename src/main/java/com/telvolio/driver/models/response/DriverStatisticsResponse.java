/*
 * Wraps four statistics in a nested data object. getData can return null, so callers check it
 * before reading any figure.
 */
package com.telvolio.driver.models.response;

public class DriverStatisticsResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Every figure is text, so callers parse trips, rejected, earning and acceptanceRate
         * themselves.
         */
        private String trips;
        private String rejected;
        private String earning;
        private String acceptanceRate;

        public String getTrips() {
            return trips;
        }

        public String getRejected() {
            return rejected;
        }

        public String getEarning() {
            return earning;
        }

        public String getAcceptanceRate() {
            return acceptanceRate;
        }
    }
}
