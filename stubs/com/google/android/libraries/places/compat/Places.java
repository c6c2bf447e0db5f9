/*
 * Stand-in for com.google.android.libraries.places.compat.Places (Google Places SDK compat, not served
 * on Maven Central): the entry point that hands out the GeoDataClient.
 */
package com.google.android.libraries.places.compat;

import android.content.Context;

public final class Places {

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient(context.getApplicationContext());
    }
}
