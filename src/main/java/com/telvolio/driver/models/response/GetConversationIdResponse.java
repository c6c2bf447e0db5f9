package com.telvolio.driver.models.response;

public class GetConversationIdResponse extends BaseResponse {
}
