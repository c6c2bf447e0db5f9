/*
 * Adds no fields; it parses only the base success, code and message.
 */
package com.telvolio.driver.models.response;

public class CommonResponse extends BaseResponse {
}
