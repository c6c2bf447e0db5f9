/*
 * Adds no fields; the trip data comes from TripResponse unchanged.
 */
package com.telvolio.driver.models.response;

public class BeginRideResponse extends TripResponse {
}
