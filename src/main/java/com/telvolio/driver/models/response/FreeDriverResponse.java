package com.telvolio.driver.models.response;

/**
 * The answer to going available or unavailable: the availability the server recorded, or (code
 * 801) why the driver may not go available.
 */
public class FreeDriverResponse extends PilotStatusResponse {
}
