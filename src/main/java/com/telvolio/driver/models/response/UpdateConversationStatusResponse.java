/*
 * Adds no fields; only the base success, code and message are read.
 */
package com.telvolio.driver.models.response;

public class UpdateConversationStatusResponse extends BaseResponse {
}
