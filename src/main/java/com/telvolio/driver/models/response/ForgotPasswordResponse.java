/*
 * Adds no fields, so only success, code and message matter.
 */
package com.telvolio.driver.models.response;

public class ForgotPasswordResponse extends BaseResponse {
}
