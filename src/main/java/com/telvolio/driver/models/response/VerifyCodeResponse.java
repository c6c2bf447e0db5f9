/*
 * Adds no fields; only the inherited base fields matter.
 */
package com.telvolio.driver.models.response;

public class VerifyCodeResponse extends BaseResponse {
}
