package com.telvolio.driver.models.response;

public class FreeDriverResponse extends BaseResponse {
}
