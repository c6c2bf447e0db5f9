package com.telvolio.driver.models.response;

public class GetMaskedNoResponse extends BaseResponse {
}
