/*
 * Adds no fields; callers read only the base success, code and message.
 */
package com.telvolio.driver.models.response;

public class DeleteCardResponse extends BaseResponse {
}
