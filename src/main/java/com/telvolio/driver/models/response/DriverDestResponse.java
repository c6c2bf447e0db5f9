/*
 * Adds no fields; only success, code and message are parsed.
 */
package com.telvolio.driver.models.response;

public class DriverDestResponse extends BaseResponse {
}
