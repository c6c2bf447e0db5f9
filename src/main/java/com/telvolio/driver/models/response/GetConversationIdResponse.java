package com.telvolio.driver.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * Hides its nested data. getConversationId returns the id read from the conversation_id key, or
 * null when data is absent.
 */
public class GetConversationIdResponse extends BaseResponse {
    private Data data;

    public String getConversationId() {
        return data != null ? data.conversationId : null;
    }

    static class Data {
        @SerializedName("conversation_id")
        String conversationId;
    }
}
