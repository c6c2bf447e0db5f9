/*
 * Carries a list of Drivers and a count that arrives as text, not as a number.
 */
package com.telvolio.driver.models.response;

import java.util.ArrayList;

public class NearByDriversResponse extends BaseResponse {
    private String count;
    private ArrayList<Drivers> drivers;

    public String getCount() {
        return count;
    }

    public ArrayList<Drivers> getDrivers() {
        return drivers;
    }
}
