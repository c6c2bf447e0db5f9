/*
 * Fills each reused row from the WalletData at its position. The transaction type picks the sign
 * and the colour, and optional fields hide their views. Every bind sets each view's text or
 * visibility in both branches, so a recycled holder never keeps a trip number, date or comment
 * from an earlier transaction.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alianza.partner.R;
import com.telvolio.driver.models.data.WalletData;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.widgets.FontTextView;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * One row per wallet transaction: title, amount (green for a credit, red for a debit), trip
 * number, date and comment. The list passed in is held as given, so pages appended to it show on
 * the next notify.
 */
public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.ItemHolder> {

    private Context context;
    private ArrayList<WalletData> items;

    public WalletHistoryAdapter(Context context, ArrayList<WalletData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wallet_history, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        WalletData item = items.get(position);

        holder.tvStatus.setText(StringUtils.isNotEmpty(item.getTitle()) ? item.getTitle() : context.getString(R.string.java_txt_n_a));

        // Only a type equal to "debit", in any letter case, counts as a debit. Any other type,
        // including null, shows "+" in green.
        boolean debit = "debit".equalsIgnoreCase(item.getType());
        holder.tvSymbol1.setText((debit ? "- " : "+ ") + AppPreferences.getCurrencySymbol());
        // The amount is shown as the server sent it, with no rounding or formatting; an empty or
        // null amount shows "0".
        holder.tvTotalAmount.setText(StringUtils.isNotEmpty(item.getAmount()) ? item.getAmount() : "0");
        int color = ContextCompat.getColor(context, debit ? R.color.color_error : R.color.light_green);
        holder.tvSymbol1.setTextColor(color);
        holder.tvTotalAmount.setTextColor(color);

        if (StringUtils.isNotEmpty(item.getTripNo())) {
            // The trip label string is followed directly by the trip number, with no separator
            // added here.
            holder.tvTripId.setText(context.getString(R.string.historydetailactivity_txt_tripid) + item.getTripNo());
            holder.tvTripId.setVisibility(View.VISIBLE);
        } else {
            holder.tvTripId.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(item.getCreatedAt())) {
            // Parses the time as UTC with milliseconds and shows it in the device's zone, using
            // the app's date format plus a 12-hour time. A time not in that pattern is shown as it
            // is.
            holder.tvDate.setText(AppUtils.formatDate(item.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", AppPreferences.getDateFormat() + " hh:mm a"));
            holder.tvDate.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the date's space in the row, while the trip number and comment use
            // GONE and collapse theirs.
            holder.tvDate.setVisibility(View.INVISIBLE);
        }

        if (StringUtils.isNotEmpty(item.getComments())) {
            holder.tvComment.setText(item.getComments());
            holder.tvComment.setVisibility(View.VISIBLE);
        } else {
            holder.tvComment.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static because it needs nothing from the adapter, which does all the binding in
     * onBindViewHolder.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        FontTextView tvStatus;
        FontTextView tvTripId;
        FontTextView tvDate;
        FontTextView tvComment;
        FontTextView tvTotalAmount;
        FontTextView tvSymbol1;

        ItemHolder(View view) {
            super(view);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvTripId = view.findViewById(R.id.tvTripId);
            tvDate = view.findViewById(R.id.tvDate);
            tvComment = view.findViewById(R.id.tvComment);
            tvTotalAmount = view.findViewById(R.id.tvTotalAmount);
            tvSymbol1 = view.findViewById(R.id.tvSymbol1);
        }
    }
}
