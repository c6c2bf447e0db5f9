/*
 * Shows a list of PlacesResult items as single text rows, each showing the item's address. There
 * is no click handling or selection state. The adapter reads the list passed to its constructor
 * directly, so the row count and content follow that list once the adapter is notified of changes.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alianza.partner.R;
import com.telvolio.driver.models.data.PlacesResult;

import java.util.ArrayList;

public class TripToDestinationAdapter extends RecyclerView.Adapter<TripToDestinationAdapter.ViewHolder> {

    private ArrayList<PlacesResult> places = new ArrayList<>();

    public TripToDestinationAdapter(ArrayList<PlacesResult> places) {
        // Replaces the field's empty starting list, and a null argument makes getItemCount throw.
        this.places = places;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_trip_to_dest, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The address field is read directly, and a null address shows as empty text.
        holder.placeNameTv.setText(places.get(position).address);
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.placeNameTv)
        TextView placeNameTv;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
