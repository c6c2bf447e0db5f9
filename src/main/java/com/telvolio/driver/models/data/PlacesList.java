/*
 * A status, a list of Place results and a next-page token, all read as public fields.
 */
package com.telvolio.driver.models.data;

import java.util.ArrayList;

public class PlacesList {

    public String status;
    public ArrayList<Place> results;
    public String next_page_token;

}
