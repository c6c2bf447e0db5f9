/*
 * Response body model: the base response fields plus a completed-trip count and a nested Data with
 * the destination's address and coordinates. Nothing in these classes sets the fields.
 */
package com.telvolio.driver.models.data;

import com.telvolio.driver.models.response.BaseResponse;

/**
 * The driver's saved destination and how many trips to it were completed.
 */
public class GetDriverDestinationResponse extends BaseResponse {
    /**
     * A primitive, so it stays 0 when not set, and 0 cannot be told apart from a missing count.
     */
    private int count;
    private Data data;

    public int getCount() {
        return count;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String address;
        /**
         * Coordinates are text here, so callers must parse lat and lng before using them as
         * numbers.
         */
        private String lat;
        private String lng;

        public String getAddress() {
            return address;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
