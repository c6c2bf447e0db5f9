/*
 * Adds no fields; it carries only success, code and message.
 */
package com.telvolio.driver.models.response;

public class LogoutResponse extends BaseResponse {
}
