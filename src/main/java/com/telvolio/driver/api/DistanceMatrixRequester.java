/*
 * Sends two Google Maps web-service requests and turns each Retrofit answer into a single
 * ApiCallback call: onResponse with the useful value, or onError with a code and a message. The
 * distance matrix request passes on the whole parsed body. The geocoder request passes on only the
 * first result's formatted address, and treats any status other than "OK" as an error. Both
 * requests take their API key from AppUtils for the given Context.
 */
package com.telvolio.driver.api;

import android.content.Context;

import com.telvolio.driver.callback.ApiCallback;
import com.telvolio.driver.models.response.GeocoderApi;
import com.telvolio.driver.models.response.GoogleDistanceMatrixApi;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.util.AppUtils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Google web-service requests of the distance client: the distance matrix between two points, and
 * the address of a point. Answers come on the main thread.
 */
public class DistanceMatrixRequester {

    /**
     * Answers the GoogleDistanceMatrixApi through callback.onResponse.
     */
    public void getDistanceMatrix(String origin, String destination, final ApiCallback callback, Context context) {
        ApiClient.getMapsService().getDistanceMatrix(origin, destination, AppUtils.getGeocoderApiKey(context))
                .enqueue(new Callback<GoogleDistanceMatrixApi>() {
                    @Override
                    public void onResponse(Response<GoogleDistanceMatrixApi> response, Retrofit retrofit) {
                        // A 2xx status with a null body is reported as an error, so onResponse
                        // never receives null.
                        if (response.isSuccess() && response.body() != null) {
                            callback.onResponse(response.body());
                        } else {
                            callback.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Code 0 marks a failure with no HTTP answer at all, such as no
                        // connection, and no HTTP status uses that value.
                        callback.onError(0, t.getMessage());
                    }
                });
    }

    /**
     * Answers the address at the point, as text, through callback.onResponse.
     */
    public void getDirections(String latitude, String longitude, final ApiCallback callback, Context context) {
        // The time is stored before the request goes out, so it records the attempt even when the
        // lookup later fails.
        AppPreferences.setLastDirectionsApiCallTime(System.currentTimeMillis());
        // The point is sent as one "lat,lng" string, for example "12.5,77.1".
        ApiClient.getMapsService().getGeocoder(latitude + "," + longitude, AppUtils.getGeocoderApiKey(context))
                .enqueue(new Callback<GeocoderApi>() {
                    @Override
                    public void onResponse(Response<GeocoderApi> response, Retrofit retrofit) {
                        GeocoderApi geocoder = response.body();
                        // Only the first result's address is used, and only when the status is
                        // "OK" and at least one result exists.
                        if (response.isSuccess() && geocoder != null && "OK".equalsIgnoreCase(geocoder.getStatus())
                                && geocoder.getResults() != null && geocoder.getResults().length > 0) {
                            callback.onResponse(geocoder.getResults()[0].getFormatted_address());
                        } else if (response.isSuccess() && geocoder != null) {
                            // A 2xx answer that was refused reports the geocoder's own status text
                            // with the HTTP code. A status of "OK" with an empty results array
                            // lands here as (200, "OK").
                            callback.onError(response.code(), geocoder.getStatus());
                        } else {
                            callback.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onError(0, t.getMessage());
                    }
                });
    }
}
