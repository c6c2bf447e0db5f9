/*
 * Shows statistics rows, each with an icon, a title and a number, and changes two rows based on
 * their titles. The row whose title equals the localized total-earnings string shows the stored
 * currency symbol before its number. The job-acceptance-rate row gets a percent sign after its
 * number. Titles are compared with string resources, ignoring case, so the model titles must come
 * from those same resources to match.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alianza.partner.R;
import com.telvolio.driver.models.data.StatisticsDataModel;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.widgets.FontTextView;

import java.util.ArrayList;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.ViewHolder> {

    /**
     * This empty list is replaced by the constructor's argument, so the adapter shows exactly the
     * caller's list.
     */
    private ArrayList<StatisticsDataModel> statistics = new ArrayList<>();
    private Context context;

    public StatisticsAdapter(Context context, ArrayList<StatisticsDataModel> statistics) {
        this.context = context;
        this.statistics = statistics;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.statistics_recyclerview_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.ivItemIcon.setImageDrawable(AppUtils.getDrawable(context, statistics.get(position).getImage()));
        holder.tvTitle.setText(statistics.get(position).getTitle());
        holder.tvCount.setText(statistics.get(position).getNumber());

        // The else branch clears the prefix, so a recycled holder that last showed the earnings
        // row does not keep its currency symbol.
        if (statistics.get(position).getTitle().equalsIgnoreCase(context.getString(R.string.statisticsactivity_row_txt_totalearnings))) {
            holder.tvLeftToCount.setText(AppPreferences.getCurrencySymbol());
        } else {
            holder.tvLeftToCount.setText("");
        }
        // Overwrites the count set above, so a number of 85 is shown as "85%". Every bind first
        // sets the plain number again, so the percent sign does not stay on a recycled row.
        if (statistics.get(position).getTitle().equalsIgnoreCase(context.getString(R.string.statisticsactivity_row_txt_job_acceptance_rate))) {
            holder.tvCount.setText(statistics.get(position).getNumber() + "%");
        }
    }

    @Override
    public int getItemCount() {
        return statistics.size();
    }

    /**
     * Static, since the holder needs nothing from the adapter. All binding happens in
     * onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ivItemIcon)
        ImageView ivItemIcon;
        @BindView(R.id.tvCount)
        TextView tvCount;
        @BindView(R.id.tvLeftToCount)
        FontTextView tvLeftToCount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
