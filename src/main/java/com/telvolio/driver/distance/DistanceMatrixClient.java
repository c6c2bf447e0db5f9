/*
 * Sends distance-matrix and directions requests through a DistanceMatrixRequester and hands each
 * result to a DistanceMatrixListener. Both request methods wrap the caller's listener in a fresh
 * ApiCallback from callbackFor, so each request reports only to its own listener. Each new client
 * runs ConnectionManager.initialize() before it can make any request.
 */
package com.telvolio.driver.distance;

import android.content.Context;

import com.telvolio.driver.callback.ApiCallback;
import com.telvolio.driver.api.client.ConnectionManager;
import com.telvolio.driver.api.DistanceMatrixRequester;
import com.telvolio.driver.models.response.GoogleDistanceMatrixApi;

public class DistanceMatrixClient {

    /**
     * Routes the responses of one request by type to that request's listener: a String goes to
     * onMessage and a GoogleDistanceMatrixApi to onDistanceMatrix. Any other type is dropped.
     */
    private ApiCallback callbackFor(final DistanceMatrixListener listener) {
        return new ApiCallback() {

            @Override
            public void onResponse(Object data) {
                if (data instanceof String) {
                    listener.onMessage((String) data);
                } else if (data instanceof GoogleDistanceMatrixApi) {
                    listener.onDistanceMatrix((GoogleDistanceMatrixApi) data);
                }
            }

            @Override
            public void onError(int status, String message) {
                // The status code is dropped here, so listeners see only the message text and
                // cannot tell one error status from another.
                listener.onError(message);
            }

        };
    }

    /**
     * One requester per client instance, shared by both request methods.
     */
    private DistanceMatrixRequester requester = new DistanceMatrixRequester();


    public DistanceMatrixClient() {
        // Runs on every construction, not once per process.
        ConnectionManager.initialize();
    }

    public void requestDistanceMatrix(DistanceMatrixListener listener, String origin, String destination, Context context) {
        requester.getDistanceMatrix(origin, destination, callbackFor(listener), context);
    }

    public void requestDirections(DistanceMatrixListener listener, String latitude, String longitude, Context context) {
        requester.getDirections(latitude, longitude, callbackFor(listener), context);
    }
}
