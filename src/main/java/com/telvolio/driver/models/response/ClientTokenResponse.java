/*
 * Wraps the token text in a nested data object, so callers check data for null before reading
 * getClientToken.
 */
package com.telvolio.driver.models.response;

public class ClientTokenResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String clientToken;

        public String getClientToken() {
            return clientToken;
        }
    }
}
