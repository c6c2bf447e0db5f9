/*
 * Carries a single ReceivedMessage in data, beside the base fields.
 */
package com.telvolio.driver.models.response;

import com.telvolio.driver.models.ReceivedMessage;

public class SendMessageResponse extends BaseResponse {
    private ReceivedMessage data;

    public ReceivedMessage getData() {
        return data;
    }
}
