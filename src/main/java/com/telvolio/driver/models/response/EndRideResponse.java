/*
 * Adds no fields; it parses exactly like TripResponse, trip data included.
 */
package com.telvolio.driver.models.response;

public class EndRideResponse extends TripResponse {
}
