/*
 * Carries a list of ReceivedMessage entries in data, alongside the base success, code and message.
 */
package com.telvolio.driver.models.response;

import com.telvolio.driver.models.ReceivedMessage;

import java.util.ArrayList;

public class ConversationChatResponse extends BaseResponse {
    private ArrayList<ReceivedMessage> data;

    public ArrayList<ReceivedMessage> getData() {
        return data;
    }
}
