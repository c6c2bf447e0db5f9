/*
 * Shows credit history entries in a RecyclerView, one credit_list_item row per entry.
 * onCreateViewHolder inflates a row, and the ItemHolder binds the row's views through ButterKnife.
 * onBindViewHolder then fills those views from the entry at the given position and hides each
 * optional view whose value is empty. The list given to the constructor is kept by reference and
 * read on every bind and count, so the caller must notify the adapter after changing it.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alianza.partner.R;
import com.telvolio.driver.models.data.CreditsHistory;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.widgets.FontTextView;

import java.util.ArrayList;

public class CreditsHistoryAdapter extends RecyclerView.Adapter<CreditsHistoryAdapter.ItemHolder> {

    private ArrayList<CreditsHistory> histories;

    public CreditsHistoryAdapter(Context context, ArrayList<CreditsHistory> histories) {
        this.histories = histories;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Each optional view has its visibility set in both branches because holders are recycled:
        // a view hidden for one entry must be shown again for an entry that has the value.
        // INVISIBLE keeps the view's space, so the row does not shift between entries.
        CreditsHistory creditsHistory = histories.get(position);

        if (org.apache.commons.lang3.StringUtils.isNotEmpty(creditsHistory.getTitle())) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText(creditsHistory.getTitle());
        } else {
            holder.tvStatus.setVisibility(View.INVISIBLE);
        }
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(creditsHistory.getCredit().toString()) || org.apache.commons.lang3.StringUtils.isNotEmpty(creditsHistory.getDebit().toString()))
        {
            holder.tvTotalAmount.setVisibility(View.VISIBLE);
            // A positive credit wins and otherwise the debit is shown, so credit 0 with debit 25
            // displays String.valueOf of the debit.
            if(creditsHistory.getCredit()>0)
            {
                holder.tvTotalAmount.setText(String.valueOf(creditsHistory.getCredit()));
            }
            else {
                holder.tvTotalAmount.setText(String.valueOf(creditsHistory.getDebit()));
            }
        } else
            holder.tvTotalAmount.setVisibility(View.INVISIBLE);
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(creditsHistory.getTripNo())) {
            holder.tvTripId.setText(creditsHistory.getTripNo());
            holder.tvTripId.setVisibility(View.VISIBLE);
        } else
            holder.tvTripId.setVisibility(View.INVISIBLE);

        if (org.apache.commons.lang3.StringUtils.isNotEmpty(creditsHistory.getCreatedAt())) {
            holder.tvDate.setVisibility(View.VISIBLE);
            // The timestamp is parsed as an ISO-style value with milliseconds and a literal Z. It
            // is then rewritten in the user's preferred date pattern, followed by a 12-hour time
            // with an AM/PM marker.
            holder.tvDate.setText(AppUtils.convertDateFormat(creditsHistory.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", AppPreferences.getDateFormat()+" hh:mm a"));
        } else
            holder.tvDate.setVisibility(View.INVISIBLE);


        if (org.apache.commons.lang3.StringUtils.isNotEmpty(creditsHistory.getComments())) {
            holder.tvComment.setText(creditsHistory.getComments());
            holder.tvComment.setVisibility(View.VISIBLE);
        } else {
            holder.tvComment.setVisibility(View.INVISIBLE);
        }

        // The amount is shown in its plain string form, with no fixed number of decimal places.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(creditsHistory.getAmount().toString())) {
            holder.tvTotalTripAmount.setText(creditsHistory.getAmount() + "");
            holder.tvTotalTripAmount.setVisibility(View.VISIBLE);
        } else
            holder.tvTotalTripAmount.setVisibility(View.INVISIBLE);
        // The currency symbol is set on every bind whatever the entry holds, so it follows the
        // preference as it stands at bind time.
        holder.tvSymbol1.setText(AppPreferences.getCurrencySymbol());
    }

    @Override
    public CreditsHistoryAdapter.ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the attaching to RecyclerView.
        View view = inflater.inflate(R.layout.credit_list_item, viewGroup, false);
        return new CreditsHistoryAdapter.ItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    /**
     * Being static, the holder keeps no reference to the adapter. Its fields are filled by
     * ButterKnife.bind in the constructor.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvStatus)
        FontTextView tvStatus;
        @BindView(R.id.tvTripId)
        FontTextView tvTripId;
        @BindView(R.id.tvDate)
        FontTextView tvDate;
        @BindView(R.id.tvComment)
        FontTextView tvComment;
        @BindView(R.id.tvTotalAmount)
        FontTextView tvTotalAmount;
        @BindView(R.id.tvTotalTripAmount)
        FontTextView tvTotalTripAmount;
        @BindView(R.id.tvSymbol1)
        FontTextView tvSymbol1;

        ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
