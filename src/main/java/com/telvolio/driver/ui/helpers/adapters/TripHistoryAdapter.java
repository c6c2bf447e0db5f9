/*
 * Shows a list of trip-history rows, each holding a trip number and creation time, with one layout
 * for every item.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alianza.partner.R;
import com.telvolio.driver.models.data.TripHistoryData;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.widgets.FontTextView;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * Rows are filled only for trips whose status is "missed"; a row of any other trip is blank.
 */
public class TripHistoryAdapter extends RecyclerView.Adapter<TripHistoryAdapter.MissedCallViewHolder> {

    /**
     * Held by reference, not copied, so rows reflect this list whenever they are rebound.
     */
    private ArrayList<TripHistoryData> trips;

    public TripHistoryAdapter(Context context, ArrayList<TripHistoryData> trips) {

        this.trips = trips;
    }


    @Override
    public TripHistoryAdapter.MissedCallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater =
                (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.list_item_trip_history_missed_calls,
                parent, false);

        return new MissedCallViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    @Override
    public void onBindViewHolder(MissedCallViewHolder holder, int position) {
        TripHistoryData trip = trips.get(position);
        // The status comparison ignores case, so "Missed" and "MISSED" also fill the row.
        if (trip.getStatus().equalsIgnoreCase("missed")) {
            // The trip number falls back to an empty string when the trip reference is null or its
            // number is empty.
            holder.tripNoView.setText(trip.getTrip_id() != null && StringUtils.isNotEmpty(trip.getTrip_id().getTrip_no()) ? trip.getTrip_id().getTrip_no() : "");
            // Converts the stored timestamp pattern to a short day, month and 12-hour time form;
            // seconds and milliseconds are dropped.
            holder.dateView.setText(AppUtils.formatDate(trip.getCreated_at(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM, hh:mm a"));
        } else {
            // Clearing is needed because holders are reused; without it a recycled row would keep
            // a missed trip's number and date.
            holder.tripNoView.setText("");
            holder.dateView.setText("");
        }
    }

    static class MissedCallViewHolder
            extends RecyclerView.ViewHolder {
        FontTextView tripNoView;
        FontTextView dateView;

        MissedCallViewHolder(View itemView) {
            super(itemView);
            tripNoView = itemView.findViewById(R.id.tripNoTv);
            dateView = itemView.findViewById(R.id.dateTv);
        }
    }
}
