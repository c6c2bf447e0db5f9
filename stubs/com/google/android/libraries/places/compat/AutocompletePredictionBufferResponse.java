/*
 * Stand-in for com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse (Google
 * Places SDK compat, not served on Maven Central): the suggestions of one autocomplete query.
 */
package com.google.android.libraries.places.compat;

import java.util.List;

public class AutocompletePredictionBufferResponse extends ListBuffer<AutocompletePrediction> {

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        super(predictions);
    }
}
