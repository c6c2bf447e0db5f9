/*
 * Receives the outcomes of a DistanceMatrixClient request: a parsed result, an error message or a
 * plain message.
 */
package com.telvolio.driver.distance;

import com.telvolio.driver.models.response.GoogleDistanceMatrixApi;

public interface DistanceMatrixListener {

    void onDistanceMatrix(GoogleDistanceMatrixApi response);

    void onError(String message);

    void onMessage(String message);

}
