package com.telvolio.driver.ui.helpers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontTextView;

import java.util.ArrayList;

/**
 * Spinner adapter that shows one title per row from a list of strings.
 */
public class VehicleSpinnerAdapter extends BaseAdapter {

    private LayoutInflater inflater; // Inflater to inflate layout view
    private ArrayList<String> items; // ArrayList holding the item titles

    /**
     * Constructor
     *
     * @param context The current context.
     * @param items   The titles to be shown in the spinner.
     */
    public VehicleSpinnerAdapter(Context context, ArrayList<String> items) {
        // Save item list
        this.items = items;

        // Create inflater using context
        // This will be used to create the view for each item in the list (getView)
        inflater = LayoutInflater.from(context);
    }

    /**
     * @return The number of items in the list.
     */
    @Override
    public int getCount() {
        // items must not be null.
        return items.size();
    }

    /**
     * This is to get the list item object at the specified index.
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * This is to get the id of the list item at the specified index.
     */
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    /**
     * This is to create the view for each item in the list (at the specified index)
     * from the inflated layout item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Use the inflater to inflate the layout
        // vehicle_spinner_item layout file.
        convertView = inflater.inflate(R.layout.vehicle_spinner_item, null);

        // A new view is inflated on every call and convertView is ignored, so the separator state
        // is always set explicitly below.
        FontTextView titleName = convertView.findViewById(R.id.titleName);
        titleName.setText(items.get(position));

        // Hide the separator line below the last item
        if (position == items.size() - 1) {
            // INVISIBLE keeps the line's space, so the last row keeps the same height as the
            // others.
            convertView.findViewById(R.id.singleViewLine).setVisibility(View.INVISIBLE);
        } else {
            convertView.findViewById(R.id.singleViewLine).setVisibility(View.VISIBLE);
        }


        // Return the newly-created view.

        return convertView;
    }


}
