/*
 * Mirrors the geocode answer as a status and an array of results. Each result has a formatted
 * address and address components, and each component pairs a long name with its type tags.
 */
package com.telvolio.driver.models.response;

/**
 * Google geocode answer (maps/api/geocode/json), keys as Google names them.
 */
public class GeocoderApi {
    private String status;
    private Result[] results;

    public String getStatus() {
        return status;
    }

    public Result[] getResults() {
        return results;
    }

    public static class Result {
        private String formatted_address;
        private Address_components[] address_components;

        public String getFormatted_address() {
            return formatted_address;
        }

        public Address_components[] getAddress_components() {
            return address_components;
        }
    }

    public static class Address_components {
        private String long_name;
        /**
         * A component can carry several type tags, so matching one means scanning the whole array.
         */
        private String[] types;

        public String getLong_name() {
            return long_name;
        }

        public String[] getTypes() {
            return types;
        }
    }
}
