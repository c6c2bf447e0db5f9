/*
 * Adds no fields; it carries only the base success, code and message.
 */
package com.telvolio.driver.models.response;

public class DriverStatsResponse extends BaseResponse {
}
