/*
 * Adds no fields, so callers read only success, code and message.
 */
package com.telvolio.driver.models.response;

public class ChangePinResponse extends BaseResponse {
}
