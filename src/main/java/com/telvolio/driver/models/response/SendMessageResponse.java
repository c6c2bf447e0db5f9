package com.telvolio.driver.models.response;

public class SendMessageResponse extends BaseResponse {
}
