/*
 * Shows company bank accounts in a list, one row per AccountsData, and reports a tapped row to a
 * listener the screen may set. The adapter keeps the list reference it is given and reads from it
 * both when a row is bound and when a row is clicked. The list and the adapter positions must
 * therefore agree: a changed list needs a notify before the next tap.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alianza.partner.R;
import com.telvolio.driver.models.data.AccountsData;
import com.telvolio.driver.widgets.FontTextView;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * One row per company bank account: bank name, account title and account number.
 */
public class BankAccountsAdapter extends RecyclerView.Adapter<BankAccountsAdapter.ItemHolder> {

    private Context context;
    private ArrayList<AccountsData> accounts;
    /**
     * Stays null until setOnItemClickListener is called; while it is null, taps on rows do
     * nothing.
     */
    private OnItemClickListener listener;

    public BankAccountsAdapter(Context context, ArrayList<AccountsData> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, AccountsData account);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bank_account, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        AccountsData account = accounts.get(position);
        // An empty or null bank name or account number shows the java_txt_n_a string, while a
        // missing account title shows an empty text. Every field is set on each bind, so a
        // recycled row never keeps text from an earlier account.
        holder.tvBankName.setText(StringUtils.isNotEmpty(account.getBankName()) ? account.getBankName() : context.getString(R.string.java_txt_n_a));
        holder.tvAccountTitle.setText(StringUtils.isNotEmpty(account.getAccountTitle()) ? account.getAccountTitle() : "");
        holder.tvAccountNumber.setText(StringUtils.isNotEmpty(account.getAccountNumber()) ? account.getAccountNumber() : context.getString(R.string.java_txt_n_a));
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        FontTextView tvBankName;
        FontTextView tvAccountTitle;
        FontTextView tvAccountNumber;

        ItemHolder(View itemView) {
            super(itemView);
            tvBankName = itemView.findViewById(R.id.tvBankName);
            tvAccountTitle = itemView.findViewById(R.id.tvAccountTitle);
            tvAccountNumber = itemView.findViewById(R.id.tvAccountNumber);
            // The click listener is attached once, when the holder is created. The position is
            // looked up only at tap time, because a recycled holder later shows other rows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION comes while the row is being removed or a data change has not
                    // been laid out yet; such a tap is dropped rather than reading the list at a
                    // bad index.
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position, accounts.get(position));
                    }
                }
            });
        }
    }
}
