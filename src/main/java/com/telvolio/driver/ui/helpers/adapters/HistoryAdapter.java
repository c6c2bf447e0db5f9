/*
 * Shows trip history entries in a RecyclerView, one list_item_trip_history row per trip, and
 * reports row taps to a registered listener. onCreateViewHolder inflates a row, and the ItemHolder
 * binds its views and installs a click handler. onBindViewHolder fills the row from the trip at
 * that position, choosing amount, date, colour and payment text by trip status. displayPaymentType
 * turns the payment type strings it knows into string resources. The trips list is kept by
 * reference, so changes to it must be followed by RecyclerView notify calls.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alianza.partner.R;
import com.telvolio.driver.models.data.TripHistoryData;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.widgets.FontTextView;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ItemHolder> {

    /**
     * Used for string, colour and drawable lookups during binding and in displayPaymentType.
     */
    private Context context;
    /**
     * Each HistoryAdapter has its own trips and listener; its ItemHolder reaches them from its click
     * handler.
     */
    private ArrayList<TripHistoryData> trips;
    /**
     * Read only when a row is tapped, not when holders are created, so setting it after rows exist
     * still covers them.
     */
    private OnItemClickListener listener;

    public HistoryAdapter(Context context, ArrayList<TripHistoryData> trips) {
        this.trips = trips;
        this.context = context;
    }

    /**
     * Status is matched case-insensitively: completed or feedback, cancelled, and any other
     * status, which sets the arrow and clears what an earlier trip showed on a recycled row.
     */
    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        TripHistoryData tripHistory = trips.get(position);
        holder.tvAmountLabel.setText(AppPreferences.getCurrencySymbol());
        // Missed trips take the trip number from the nested trip_id object, and every other status
        // uses getTripNo. A missed trip then falls to the last status branch below, so its arrow
        // shows and its amount is hidden.
        if (tripHistory.getStatus().equalsIgnoreCase("missed")) {
            holder.tripNoTv.setText(context.getString(R.string.historydetailactivity_txt_tripid) + tripHistory.getTrip_id().getTrip_no());
        } else
            holder.tripNoTv.setText(context.getString(R.string.historydetailactivity_txt_tripid) + tripHistory.getTripNo());
        if (tripHistory.getStatus().equalsIgnoreCase("completed") || tripHistory.getStatus().equalsIgnoreCase("feedback")) {
            holder.ivRight.setVisibility(View.VISIBLE);
            holder.ivRight.setImageDrawable(AppUtils.getDrawable(context, R.drawable.right_arrow_history1));
            // With an invoice, the sub total is parsed as a double and shown with two decimals, so
            // 12.5 shows as 12.50. String.format without a locale uses the device default for the
            // decimal separator. Without an invoice, the amount shows the java_txt_n_a string.
            if (tripHistory.getInvoice() != null && org.apache.commons.lang3.StringUtils.isNotEmpty(String.valueOf(tripHistory.getInvoice().getSub_total()))) {
                holder.totalAmountTv.setText(String.format("%.2f", Double.valueOf(tripHistory.getInvoice().getSub_total())));
            } else {
                holder.totalAmountTv.setText(context.getString(R.string.java_txt_n_a));
            }
            holder.status.setText(context.getString(R.string.list_item_trip_history_tv_status));
            holder.status.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.light_green));
            holder.totalAmountTv.setVisibility(View.VISIBLE);
            // Completed trips are dated by finish time when present, else by accept time.
            String date = (org.apache.commons.lang3.StringUtils.isNotEmpty(tripHistory.getFinishTime())) ? tripHistory.getFinishTime() : tripHistory.getAcceptTime();
            holder.dateTv.setText(AppUtils.convertDateFormat(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", AppPreferences.getDateFormat()+"   hh:mm a"));
            if (tripHistory.getInvoice() != null && org.apache.commons.lang3.StringUtils.isNotEmpty(tripHistory.getInvoice().getPayment_type())) {
                // Here the payment type comes from the invoice, while the cancelled branch reads
                // it from the trip itself.
                displayPaymentType(tripHistory.getInvoice().getPayment_type(), holder.tvPaymentType);

            } else {
                holder.tvPaymentType.setText(context.getString(R.string.java_txt_n_a));
            }
        } else if (tripHistory.getStatus().equalsIgnoreCase("cancelled")) {
            // Cancelled rows hide the arrow but keep its space, and show the cancel fee with two
            // decimals under the status in the error colour.
            holder.ivRight.setVisibility(View.INVISIBLE);
            holder.status.setText(R.string.historyadapter_status_cancelled);
            holder.status.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_error));
            holder.totalAmountTv.setVisibility(View.VISIBLE);
            holder.totalAmountTv.setText(String.format("%.2f", Double.valueOf(tripHistory.getCancel_fee())));
            // The cancel time is preferred, with the trip's creation time as the fallback.
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(tripHistory.getCancelTime()))
                holder.dateTv.setText(AppUtils.convertDateFormat(tripHistory.getCancelTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", AppPreferences.getDateFormat()+"   hh:mm a"));
            else
                holder.dateTv.setText(AppUtils.convertDateFormat(tripHistory.getCreated_at(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", AppPreferences.getDateFormat()+"   hh:mm a"));
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(tripHistory.getPayment_type())) {
                displayPaymentType(tripHistory.getPayment_type(), holder.tvPaymentType);
            } else {
                holder.tvPaymentType.setText(context.getString(R.string.java_txt_n_a));
            }
        } else {
            holder.ivRight.setVisibility(View.VISIBLE);
            holder.ivRight.setImageDrawable(AppUtils.getDrawable(context, R.drawable.right_arrow_history1));
            holder.status.setText("");
            holder.totalAmountTv.setVisibility(View.INVISIBLE);
            holder.dateTv.setText("");
            holder.tvPaymentType.setText(context.getString(R.string.java_txt_n_a));
        }
        // A missing passenger or an empty name shows the java_txt_n_a string.
        if (tripHistory.getPassenger() != null && org.apache.commons.lang3.StringUtils.isNotEmpty(tripHistory.getPassenger().getName())) {
            holder.tvName.setText(tripHistory.getPassenger().getName());
            holder.tvName.setSelected(true);
        } else
            holder.tvName.setText(context.getString(R.string.java_txt_n_a));

        if (org.apache.commons.lang3.StringUtils.isNotEmpty(tripHistory.getStartAddress())) {
            holder.startAddressTv.setText(tripHistory.getStartAddress());
        } else {
            holder.startAddressTv.setText(context.getString(R.string.java_txt_n_a));
        }
        // An empty end address shows destination_not_selected_msg rather than java_txt_n_a.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(tripHistory.getEndAddress())) {
            holder.endAddressTv.setText(tripHistory.getEndAddress());
        } else {
            holder.endAddressTv.setText(context.getString(R.string.destination_not_selected_msg));
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params while RecyclerView does the attaching.
        LayoutInflater layoutInflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.list_item_trip_history, viewGroup, false);
        return new ItemHolder(view);
    }

    /**
     * Receives the tapped row's layout position, the clicked view and the trip at that position in
     * the adapter's list.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position, View view, TripHistoryData tripHistoryData);
    }

    /**
     * Sets this adapter's listener. It must be set before any row is clicked, since onClick calls
     * it directly.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    /**
     * Fields are filled by ButterKnife.bind before the click handler is installed on the row view.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tripNoTv)
        FontTextView tripNoTv;
        @BindView(R.id.totalAmountTv)
        FontTextView totalAmountTv;
        @BindView(R.id.status)
        FontTextView status;
        @BindView(R.id.dateTv)
        FontTextView dateTv;
        @BindView(R.id.tvName)
        FontTextView tvName;
        @BindView(R.id.tvPaymentType)
        FontTextView tvPaymentType;
        @BindView(R.id.startAddressTv)
        FontTextView startAddressTv;
        @BindView(R.id.endAddressTv)
        FontTextView endAddressTv;
        @BindView(R.id.ivRight)
        ImageView ivRight;
        @BindView(R.id.tvAmountLabel)
        FontTextView tvAmountLabel;

        ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at click time, so a recycled holder reports the
                    // trip it currently shows. The same position is used to index trips.
                    listener.onItemClick(getLayoutPosition(), v, trips.get(getLayoutPosition()));
                }
            });
        }
    }

    /**
     * Matching is case-sensitive against Cash, Card and Wallet, so a lower-case cash falls to the
     * default and is shown as received. Both callers pass only non-empty strings, which keeps a
     * null out of the switch, where it would throw a NullPointerException.
     */
    public void displayPaymentType(String paymentType, FontTextView tvPayment) {

        switch (paymentType) {
            case "Cash":
                tvPayment.setText(context.getString(R.string.history_main_cash));
                break;
            case "Card":
                tvPayment.setText(context.getString(R.string.history_main_cardpayment));
                break;
            case "Wallet":
                tvPayment.setText(context.getString(R.string.history_details_wallet));
                break;
            default:
                tvPayment.setText(paymentType);
                break;
        }
    }
}
