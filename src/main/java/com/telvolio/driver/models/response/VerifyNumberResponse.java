/*
 * Adds no fields; it carries just success, code and message.
 */
package com.telvolio.driver.models.response;

public class VerifyNumberResponse extends BaseResponse {
}
