/*
 * Adds no fields; only the inherited base fields are parsed.
 */
package com.telvolio.driver.models.response;

public class ServiceTypeResponse extends BaseResponse {
}
