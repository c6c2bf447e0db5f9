package com.telvolio.driver.models.response;

public class ConversationChatResponse extends BaseResponse {
}
