/*
 * Adds no fields; it parses just success, code and message.
 */
package com.telvolio.driver.models.response;

public class RejectCallResponse extends BaseResponse {
}
