/*
 * Adds no fields, so only the base fields are parsed.
 */
package com.telvolio.driver.models.response;

public class MaskedNoBusyResponse extends BaseResponse {
}
