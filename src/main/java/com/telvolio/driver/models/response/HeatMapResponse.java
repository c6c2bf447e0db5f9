/*
 * Adds no fields; only the base success, code and message are parsed.
 */
package com.telvolio.driver.models.response;

public class HeatMapResponse extends BaseResponse {
}
