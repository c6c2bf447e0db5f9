/*
 * Lets the user pick a search radius for nearby drivers. When the view is created, the number
 * picker is set from the stored radius, and the two labels are built from the stored distance unit
 * and the stored count of nearby drivers. Tapping done saves the picker's value as the new radius
 * and swaps in NearbyDriversFragment, which comes after this screen.
 */
package com.telvolio.driver.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alianza.partner.R;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.activities.NearByActivity;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.widgets.FontTextView;
import com.shawnlin.numberpicker.NumberPicker;

/*
 * <h1>Select Searching Area Screen</h1>
 * <p>
 * In this screen user will we be able to select searching area
 * <p>
 */
public class NearBySelectAreaFragment extends Fragment {

    /**
     * Assigned in onViewCreated by casting the host, so this fragment must run inside
     * NearByActivity and onClick must not run before onViewCreated.
     */
    private NearByActivity activity;
    private Unbinder unbinder;

    @BindView(R.id.tvSearchingArea)
    FontTextView tvSearchingArea;
    @BindView(R.id.npRadius)
    NumberPicker npRadius;
    @BindView(R.id.tvNearDriverArea)
    FontTextView tvNearDriverArea;
    @BindView(R.id.doneBtn)
    FontTextView doneBtn;

    @OnClick(R.id.doneBtn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.doneBtn:
                // The radius is stored before the fragment swap, so NearbyDriversFragment reads
                // the new value when it loads.
                AppPreferences.setDriverRadius(npRadius.getValue());
                // Replaces the content of contentFrame, so this screen stops showing once the
                // driver list opens.
                activity.replaceFragment(new NearbyDriversFragment(), getString(R.string.title_near_by_drivers), R.id.contentFrame);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_near_by_select_area, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound views and click listener.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A host that is not a NearByActivity throws ClassCastException here.
        activity = (NearByActivity) getActivity();
        activity.setToolbarTitle(getString(R.string.select_area));

        // The picker is set to the stored radius, so reopening the screen shows the last value
        // saved by done.
        npRadius.setValue(AppPreferences.getDriverRadius());

        tvNearDriverArea.setBackground(AppUtils.getDrawable(activity, R.drawable.nearby_right_btn));
        doneBtn.setBackground(AppUtils.getDrawable(activity, R.drawable.button_square));

        StringBuilder label = new StringBuilder();
        // Needs stored settings with a distance unit. For example, with a unit of "mi" the label
        // reads as the localized area text followed by " (mi)".
        label.append(getString(R.string.fragment_near_by_select_area_tv_area_km)).
                append(" (").
                append(AppPreferences.getSettingsData().getSettings().getApp_distance_unit()).
                append(")");
        tvSearchingArea.setText(label);

        // setLength(0) empties the builder so it can be reused. With a stored count of 5, the
        // second label becomes "5 " followed by the localized drivers-near text.
        label.setLength(0);
        label.append(AppPreferences.getNearDriver()).append(" ").
                append(getString(R.string.java_txt_driversnear));
        tvNearDriverArea.setText(label);

        npRadius.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });
    }

}
