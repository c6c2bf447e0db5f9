/*
 * Adds no fields; only the inherited base fields are read.
 */
package com.telvolio.driver.models.response;

public class ConversationResponse extends BaseResponse {
}
