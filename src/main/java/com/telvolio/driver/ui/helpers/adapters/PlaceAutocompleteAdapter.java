/*
 * Supplies Google Places autocomplete suggestions to a text field through Android's Filter
 * mechanism. As the user types, the Filter's performFiltering runs on a worker thread and calls
 * fetchPredictions, which sends the query with the stored bounds and filter and waits for the
 * answer. publishResults then swaps the result list into the predictions field on the main thread
 * and notifies the view, and getView renders each prediction as a name line plus a formatted
 * address. Picking a suggestion puts the prediction's full text into the field.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.alianza.partner.R;
import com.telvolio.driver.util.AppUtils;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;
import com.google.android.libraries.places.compat.Places;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PlaceAutocompleteAdapter
        extends ArrayAdapter<AutocompletePrediction> implements Filterable {
    /**
     * Current results returned by this adapter.
     */
    private ArrayList<AutocompletePrediction> predictions;
    /**
     * The bounds passed to the autocomplete query.
     */
    private LatLngBounds bounds;
    /**
     * The autocomplete filter passed to the autocomplete query.
     */
    private AutocompleteFilter filter;
    private Context context;


    public PlaceAutocompleteAdapter(Context context, LatLngBounds bounds,
                                    AutocompleteFilter filter) {
        super(context, -1, android.R.id.text1);
        this.context = context;
        this.bounds = bounds;
        this.filter = filter;
    }

    /**
     * Returns the predictions as a plain list, or null when the query failed or gave no response;
     * it blocks the calling thread, which is the filter's worker thread.
     */
    private ArrayList<AutocompletePrediction> fetchPredictions(CharSequence constraint) {
        AppUtils.log("PlaceAutocompleteAdapter", "Starting autocomplete query for: " + constraint);
        Task<AutocompletePredictionBufferResponse> results =
                Places.getGeoDataClient(context)
                        .getAutocompletePredictions(constraint.toString(), bounds, filter);

        // Blocks until the query finishes or 60 seconds have passed.
        try {
            // Failures while waiting are only printed, and execution goes on to getResult, which
            // reports a failed task by throwing RuntimeExecutionException.
            Tasks.await(results, 60, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }


        try {

            AutocompletePredictionBufferResponse autocompletePredictions = results.getResult();
            if (autocompletePredictions != null) {
                // freezeAndClose copies each buffer entry into a frozen, independent object and
                // releases the buffer, so the list stays usable after the response is closed.
                return DataBufferUtils.freezeAndClose(autocompletePredictions);
            }
        } catch (RuntimeExecutionException e) {
            AppUtils.log("PlaceAutocompleteAdapter", "Error getting autocomplete prediction API call: " + e.getMessage());
        }

        // The query did not complete successfully
        AppUtils.log("PlaceAutocompleteAdapter", "Google API client is not connected for autocomplete query.");
        return null;
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        // Only called for positions below getCount, which stays 0 until predictions is first set.
        return predictions.get(position);
    }

    @Override
    public int getCount() {
        // Zero before the first successful query, while predictions is still null.
        return (predictions != null) ? predictions.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Non-empty results replace the list here, on the main thread, and refresh it;
                // anything else invalidates it.
                if (results != null && results.count > 0) {
                    predictions = (ArrayList<AutocompletePrediction>) results.values;
                    notifyDataSetChanged();
                } else {
                    // When a query returns nothing, predictions keeps its previous list while the
                    // view is told the data is invalid.
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults results = new Filter.FilterResults();
                // A null constraint, such as a cleared field, leaves results empty with count 0,
                // which publishResults treats as no results.
                if (constraint != null) {
                    ArrayList<AutocompletePrediction> newPredictions = fetchPredictions(constraint);

                    // A null or empty list is not put into results, so count stays 0.
                    if (newPredictions != null && newPredictions.size() > 0) {
                        results.values = newPredictions;
                        results.count = newPredictions.size();
                    }
                }
                return results;
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction) {
                    // getFullText(null) gives the full text without any highlighting style.
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Sets the primary text and the full address for a row.

        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_places, null);

        TextView placeTv = row.findViewById(R.id.placeNameTv);
        TextView placeAddressTv = row.findViewById(R.id.placeAddressTv);

        placeTv.setText(getItem(position).getPrimaryText(null));
        // The full text goes through formatAddress before display, while the name line shows the
        // primary text unchanged.
        placeAddressTv.setText(AppUtils.formatAddress(getItem(position).getFullText(null).toString()));

        return row;
    }
}
