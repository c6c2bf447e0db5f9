/*
 * Shows a list of languages as rows with an icon, a title and a check mark, and reports checkbox
 * taps to a LanguageSelectionListener. While binding, selectedPosition records the last bound
 * position whose model is selected. A tap hands the listener the whole list, the tapped row's
 * layout position and that recorded position, and the adapter itself changes no model or
 * selection. The adapter reads the caller's list directly, so the listener's changes to it show
 * once the adapter is notified.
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
import com.telvolio.driver.models.data.LanguageDataModel;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.widgets.CircularImageView;

import java.util.ArrayList;

public class LanguageUpdateAdapter extends RecyclerView.Adapter<LanguageUpdateAdapter.ViewHolder> {

    private Context context;
    private ArrayList<LanguageDataModel> languages;
    private LanguageSelectionListener listener;
    /**
     * Starts at 999 and is changed only in onBindViewHolder, so a tap before any selected row has
     * been bound reports 999. It is never set back when a row stops being selected.
     */
    private int selectedPosition = 999;

    public LanguageUpdateAdapter(Context context, ArrayList<LanguageDataModel> languages, LanguageSelectionListener listener) {
        this.context = context;
        this.languages = languages;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_update_recyclerview_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both branches set the same icon and title, and only the checkbox drawable differs. Only
        // the selected branch updates selectedPosition: if rows 0 to 3 are bound and row 2 is
        // selected, it becomes 2. Since only rows on screen are bound, the value reflects the
        // selected row only after that row has been bound.
        if (languages.get(position).isSelected()) {
            holder.ivItemIcon.setImageDrawable(languages.get(position).getLanguageIcon());
            holder.tvTitle.setText(languages.get(position).getLanguageTitle());
            holder.ivCheckbox.setImageDrawable(AppUtils.getDrawable(context, R.drawable.check_circular_button));
            selectedPosition = position;
        } else {
            holder.ivItemIcon.setImageDrawable(languages.get(position).getLanguageIcon());
            holder.tvTitle.setText(languages.get(position).getLanguageTitle());
            holder.ivCheckbox.setImageDrawable(AppUtils.getDrawable(context, R.drawable.ellipse_3));
        }

    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    /**
     * Receives the backing list, the tapped row's position and the adapter's last recorded
     * selected position.
     */
    public interface LanguageSelectionListener {
        void onLanguageSelected(ArrayList<LanguageDataModel> languages, int clickPosition, int selectedPosition);
    }

    /**
     * Not static, so the click handler can read the adapter's list, listener and selectedPosition.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivItemIcon)
        CircularImageView ivItemIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ivCheckbox)
        ImageView ivCheckbox;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Only the checkbox image gets a click listener, so taps on the icon or title report
            // nothing.
            ivCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the item the recycled
                    // holder currently shows.
                    listener.onLanguageSelected(languages, getLayoutPosition(), selectedPosition);
                }
            });

        }
    }
}
