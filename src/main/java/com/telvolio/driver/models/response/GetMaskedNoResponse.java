/*
 * Exposes only the nested number through getNumber, which returns null when data is missing.
 */
package com.telvolio.driver.models.response;

public class GetMaskedNoResponse extends BaseResponse {
    private Data data;

    public String getNumber() {
        return data != null ? data.number : null;
    }

    static class Data {
        String number;
    }
}
