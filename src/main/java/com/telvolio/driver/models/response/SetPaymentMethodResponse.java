/*
 * Adds no fields, so callers check only success, code and message.
 */
package com.telvolio.driver.models.response;

public class SetPaymentMethodResponse extends BaseResponse {
}
