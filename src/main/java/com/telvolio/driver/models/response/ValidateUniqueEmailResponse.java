/*
 * Adds no fields, so only success, code and message are parsed.
 */
package com.telvolio.driver.models.response;

public class ValidateUniqueEmailResponse extends BaseResponse {
}
