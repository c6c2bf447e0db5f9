/*
 * Stand-in for com.google.android.libraries.places.compat.PlaceBufferResponse (Google Places SDK
 * compat, not served on Maven Central): the places found by one getPlaceById.
 */
package com.google.android.libraries.places.compat;

import java.util.List;

public class PlaceBufferResponse extends ListBuffer<Place> {

    PlaceBufferResponse(List<Place> places) {
        super(places);
    }
}
