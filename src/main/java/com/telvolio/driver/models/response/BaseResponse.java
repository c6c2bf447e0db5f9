package com.telvolio.driver.models.response;

/**
 * The fields every server answer carries: success, code and message. DriverApi reads them to route
 * a failed answer to onErrorWithCode.
 */
public class BaseResponse {
    private boolean success;
    private int code;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
