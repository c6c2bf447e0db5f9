/*
 * Adds no fields; it parses exactly like TripResponse, including the trip data.
 */
package com.telvolio.driver.models.response;

public class ArrivedResponse extends TripResponse {
}
