/*
 * Feeds a RecyclerView drawer menu with one header row followed by one row per title. Adapter
 * position 0 is the header and position n maps to titles[n - 1] and icons[n - 1], so icons needs
 * at least as many entries as titles. The context is cast to HomeActivity both when binding and in
 * each view holder, so the adapter works only inside that activity. Row taps are handled in the
 * view holder by layout position: every tap closes the drawer, then positions 1 to 6 open the home
 * screen or one of the Navigator destinations.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alianza.partner.R;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.ui.activities.HomeActivity;
import com.telvolio.driver.ui.fragments.HomeFragment;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.widgets.AutoFitFontTextView;
import com.telvolio.driver.widgets.CircularImageView;
import com.telvolio.driver.widgets.FontTextView;

import org.apache.commons.lang3.StringUtils;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {

    /**
     * Menu labels in display order; they start at adapter position 1.
     */
    private String[] titles;
    /**
     * Icons paired with titles by the same index.
     */
    private Drawable[] icons;
    private Context context;

    public DrawerAdapter(String[] titles, Drawable[] icons, Context context) {
        this.titles = titles;
        this.icons = icons;
        this.context = context;
    }


    @Override
    public DrawerAdapter.DrawerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater =
                (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view type comes from getItemViewType, which returns only 0 or 1.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.drawer_item_layout,
                    parent, false);

            return new DrawerViewHolder(view, viewType, context);
        } else if (viewType == 0) {
            View view = inflater.inflate(R.layout.drawer_header_layout,
                    parent, false);
            return new DrawerViewHolder(view, viewType, context);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: three titles give four rows, positions 0 to 3.
        return titles.length + 1;
    }

    // Position 0 is the header, every other position is a menu item.
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else return 1;
    }

    @Override
    public void onBindViewHolder(final DrawerViewHolder holder, int position) {
        if (position == 0) {
            // Name and phone are read from the hosting HomeActivity's pilot data each time the
            // header is bound.
            holder.nameView.setText(((HomeActivity) context).getPilotData().getFullName());
            holder.phoneView.setText(AppUtils.formatPhoneNumber(((HomeActivity) context).getPilotData().getPhoneNo()));
            // The avatar is reloaded only when the profile-updated flag is set and an image URL
            // exists; the flag is then cleared, so later rebinds keep the image already shown
            // instead of loading it again.
            if (AppPreferences.isProfileUpdated() && StringUtils.isNotEmpty(AppPreferences.getDriverData().getPilotImage())) {
                AppUtils.loadImage(context, holder.avatarView, R.drawable.ellipse_3_copy, AppPreferences.getDriverData().getPilotImage());
                AppPreferences.setProfileUpdated(false);
            }

            // The menu background image is taken from the app settings on every header bind.
            AppUtils.loadBackgroundImage(holder.menuView, R.drawable.nav_bg, AppPreferences.getSettingsData().getSettings().getMenuBackground());
        } else {
            if (position == 1) {
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
            // Offset by one because position 0 is the header: position 1 shows titles[0] and
            // icons[0].
            holder.titleView.setText(titles[position - 1]);
            holder.iconView.setImageDrawable(icons[position - 1]);
        }

    }

    /**
     * Each holder keeps the hosting activity and its fragment manager, which the click handlers
     * use.
     */
    class DrawerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FontTextView titleView;
        FontTextView phoneView;
        AppCompatImageView menuView;
        ImageView iconView;
        AutoFitFontTextView nameView;
        CircularImageView avatarView;
        ImageView editView;
        HomeActivity activity;
        FragmentManager fragmentManager;

        DrawerViewHolder(View itemView, int type, Context context) {
            super(itemView);
            // Every row, header included, gets this click handler; a header tap matches no case in
            // onClick and only closes the drawer.
            itemView.setOnClickListener(this);
            activity = (HomeActivity) context;
            fragmentManager = activity.getSupportFragmentManager();
            if (type == 1) {
                titleView = itemView.findViewById(R.id.tv_NavTitle);
                iconView = itemView.findViewById(R.id.iv_NavIcon);
            } else if (type == 0) {
                avatarView = itemView.findViewById(R.id.driverImage);
                editView = itemView.findViewById(R.id.editImage);
                nameView = itemView.findViewById(R.id.driverNameTv);
                menuView = itemView.findViewById(R.id.ivMenu);
                phoneView = itemView.findViewById(R.id.driverPhoneTv);
                // Only the header has an edit button; it opens the profile screen and closes the
                // drawer.
                editView.setBackground(AppUtils.getDrawable(context, R.drawable.bg_circle_two_colors));
                editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.getInstance(activity).openProfile();
                        activity.drawerLayout.closeDrawers();
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            // Closing runs before the switch so the drawer shuts for every row, including
            // positions that have no case.
            activity.drawerLayout.closeDrawers();
            switch (getLayoutPosition()) {
                case 1:
                    // The home fragment is replaced only if the container does not already hold a
                    // HomeFragment, so tapping Home on the home screen does not recreate it.
                    if (!(activity.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof HomeFragment))
                        showFragment(new HomeFragment(), 1);
                    break;
                case 2:
                    Navigator.getInstance(activity).openPayment();
                    break;
                case 3:
                    Navigator.getInstance(activity).openWalletHistory();
                    break;
                case 4:
                    Navigator.getInstance(activity).openTripHistory();
                    break;
                case 5:
                    Navigator.getInstance(activity).openStatistics();
                    break;
                case 6:
                    Navigator.getInstance(activity).openLanguage(activity);
                    break;

            }
        }

        /**
         * Swaps the content container's fragment with a fade in and out; the transaction is not
         * added to the back stack, so Back does not return to the previous fragment.
         */
        private void showFragment(Fragment fragment, int tag) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            transaction.replace(R.id.containerView, fragment);
            transaction.commit();
        }
    }
}
