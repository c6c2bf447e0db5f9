/*
 * Adds no fields; only the inherited success, code and message are parsed.
 */
package com.telvolio.driver.models.response;

public class CancelRideResponse extends BaseResponse {
}
