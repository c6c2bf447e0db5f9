/*
 * Lists payment methods from GetCardResponse.Data items and draws each row by its card type. Card
 * rows show the card icon, the last four digits and a delete icon, Cash rows hide both icons, and
 * any other type is drawn as an add-new row. Binding records the last bound default Card or Cash
 * item in selectedPosition. Taps on a row's value, selection or card icon report a select to the
 * listener unless the item is already default, and taps on delete report a delete. setListener
 * must be called before the first tap, as the holder calls the listener directly.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alianza.partner.R;
import com.telvolio.driver.models.response.GetCardResponse;
import com.telvolio.driver.util.AppUtils;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class PaymentsMethodsAdapter extends RecyclerView.Adapter<PaymentsMethodsAdapter.ItemHolder> {

    private Context context;
    private ArrayList<GetCardResponse.Data> cards;
    private PaymentsMethodsAdapter.PaymentMethodListener listener;
    /**
     * Starts at 1000 and changes only when a default Card or Cash item is bound. The add-new row
     * never sets it.
     */
    private int selectedPosition = 1000;

    public PaymentsMethodsAdapter(Context context, ArrayList<GetCardResponse.Data> cards) {
        this.cards = cards;
        this.context = context;
    }

    @Override
    public PaymentsMethodsAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_payment_methods, parent, false);
        return new PaymentsMethodsAdapter.ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(PaymentsMethodsAdapter.ItemHolder holder, @SuppressLint("RecyclerView") int position) {
        GetCardResponse.Data item = cards.get(position);
        // The type is compared ignoring case, so "CARD" or "cash" match too, and it must not be
        // null. Each branch sets both icons' visibility, so a recycled holder keeps nothing from
        // the row it showed before.
        if (item.getCard_type().equalsIgnoreCase("Card")) {
            holder.ivCardIcon.setVisibility(View.VISIBLE);
            if (item.getIsDefault()) {
                selectedPosition = position;
                holder.ivSelected.setImageDrawable(AppUtils.getDrawable(context, R.drawable.png_tick_icon));
            } else {
                holder.ivSelected.setImageDrawable(AppUtils.getDrawable(context, R.drawable.uncheck_signup));
            }
            // Example: a last4 of "4242" is shown as ****4242.
            holder.tvValue.setText("****" + item.getLast4());
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setImageDrawable(AppUtils.getDrawable(context, R.drawable.delete_card));
        } else if (item.getCard_type().equalsIgnoreCase("Cash")) {
            holder.ivCardIcon.setVisibility(View.GONE);
            if (item.getIsDefault()) {
                selectedPosition = position;
                holder.ivSelected.setImageDrawable(AppUtils.getDrawable(context, R.drawable.png_tick_icon));
            } else {
                holder.ivSelected.setImageDrawable(AppUtils.getDrawable(context, R.drawable.uncheck_signup));
            }
            holder.tvValue.setText(item.getMaskedNumber());
            // INVISIBLE keeps the space the delete icon takes, unlike GONE, and an invisible view
            // receives no taps, so Cash rows cannot report a delete.
            holder.ivDelete.setVisibility(View.INVISIBLE);
        } else {
            // Row for adding a new payment method
            holder.ivCardIcon.setVisibility(View.GONE);
            // The add-new row puts a fixed drawable in the selection slot and never checks
            // isDefault. The delete icon's drawable is left as it is, but the icon is hidden.
            holder.ivSelected.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.add_new_card));
            holder.tvValue.setText(item.getMaskedNumber());
            holder.ivDelete.setVisibility(View.INVISIBLE);
        }
    }

    public void setListener(PaymentsMethodsAdapter.PaymentMethodListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public interface PaymentMethodListener {
        void onSelectClick(int clickedPosition, int selectedPosition, GetCardResponse.Data card);

        void onDeleteClick(int clickedPosition, int selectedPosition, GetCardResponse.Data card);
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvValue)
        AutofitTextView tvValue;
        @BindView(R.id.ivSelected)
        ImageView ivSelected;
        @BindView(R.id.ivCardIcon)
        ImageView ivCardIcon;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A single handler serves all four views and tells them apart by view id.
         */
        @OnClick({R.id.tvValue, R.id.ivSelected, R.id.ivCardIcon, R.id.ivDelete})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvValue:
                case R.id.ivSelected:
                case R.id.ivCardIcon:
                    // Selecting the method that is already default does nothing
                    if (!cards.get(getLayoutPosition()).getIsDefault()) {
                        // The clicked position, the recorded selected position and the item are
                        // passed as they are, and the listener decides what the select means.
                        listener.onSelectClick(getLayoutPosition(), selectedPosition, cards.get(getLayoutPosition()));
                    }
                    break;
                case R.id.ivDelete:
                    // Delete is reported even for a default item. The icon is visible only on Card
                    // rows, so only those rows can reach this case.
                    listener.onDeleteClick(getLayoutPosition(), selectedPosition, cards.get(getLayoutPosition()));
                    break;
            }
        }
    }
}
