/*
 * Adds no fields; only the inherited success, code and message are read.
 */
package com.telvolio.driver.models.response;

public class PaymentApiResponse extends BaseResponse {
}
