/*
 * Each entry wraps a nested driver object holding a name and current coordinates, so reaching any
 * value takes two getter calls.
 */
package com.telvolio.driver.models.response;

/**
 * One nearby driver; coordinates arrive as numeric text.
 */
public class Drivers {
    private Driver driver;

    public Driver getDriver() {
        return driver;
    }

    public static class Driver {
        private String full_name;
        /**
         * Latitude and longitude must be parsed before use, for example with Double.parseDouble on
         * each.
         */
        private String current_lat;
        private String current_lng;

        public String getFull_name() {
            return full_name;
        }

        public String getCurrent_lat() {
            return current_lat;
        }

        public String getCurrent_lng() {
            return current_lng;
        }
    }
}
