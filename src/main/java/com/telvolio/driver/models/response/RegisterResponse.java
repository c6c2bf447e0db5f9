/*
 * Adds no fields; callers read only the base fields.
 */
package com.telvolio.driver.models.response;

public class RegisterResponse extends BaseResponse {
}
