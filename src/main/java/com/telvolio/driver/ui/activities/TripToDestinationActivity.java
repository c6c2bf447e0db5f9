/*
 * Shows the driver's chosen trip destination and how many destination uses remain. On creation it
 * binds views, builds a one-item list backed by destinations, and asks the server for the current
 * destination. A new address picked through the address picker comes back in onActivityResult,
 * replaces the list entry and is sent to the server. One listener serves both the load and the
 * save: each of its methods moves to the UI thread, dismisses the progress dialog the request
 * opened, and updates the list, the counter text or a message.
 */
package com.telvolio.driver.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alianza.partner.R;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.models.data.GetDriverDestinationResponse;
import com.telvolio.driver.models.data.PlacesResult;
import com.telvolio.driver.models.response.DriverDestResponse;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.ui.helpers.adapters.TripToDestinationAdapter;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import org.apache.commons.lang3.StringUtils;

public class TripToDestinationActivity extends BaseActivity {
    private TripToDestinationActivity activity;
    private DriverApi driverApi;

    private LinearLayoutManager layoutManager;
    private TripToDestinationAdapter destinationAdapter;
    @BindView(R.id.rvTripToDest) RecyclerView rvTripToDest;

    @BindView(R.id.tvRemainingDest) AutofitTextView tvRemainingDest;

    ArrayList<PlacesResult> destinations;

    /**
     * Total number of destination uses; the counter text shows TARGET minus the completedCount
     * reported by the server.
     */
    private static final int TARGET = 2;
    private int completedCount = 0;

    /**
     * Every method posts its work through runOnUiThread before touching views or the list.
     */
    private NoOpApiListener callback = new NoOpApiListener() {
        @Override
        public void onDriverDestination(GetDriverDestinationResponse response) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.INSTANCE.dismissDialog();
                    if (response.isSuccess() && response.getData() != null && StringUtils.isNotEmpty(response.getData().getAddress())) {
                        // lat and lng arrive as strings and must parse as numbers;
                        // Double.parseDouble throws on anything else.
                        PlacesResult destination = new PlacesResult("", response.getData().getAddress(), Double.parseDouble(response.getData().getLat()), Double.parseDouble(response.getData().getLng()));
                        // Cleared and refilled in place because the adapter holds this same list
                        // object; the list never holds more than one destination.
                        if (destinations.size() > 0) {
                            destinations.clear();
                        }
                        destinations.add(destination);
                        destinationAdapter.notifyDataSetChanged();
                    }
                    // The count is taken even when the response fails or has no address, so the
                    // counter still updates.
                    completedCount = response.getCount();

                    updateRemainingText();
                }
            });

        }

        @Override
        public void onErrorWithCode(int code, String message) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.INSTANCE.dismissDialog();
                    if (StringUtils.isNotEmpty(message)) {
                        AppUtils.showMessage(activity, message);
                    }

                }
            });
        }

        @Override
        public void onDriverDest(final DriverDestResponse driverDestResponse) {
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    DialogManager.INSTANCE.dismissDialog();
                    // Only a non-empty server message is shown; a null response or an empty
                    // message shows nothing.
                    if(driverDestResponse != null && StringUtils.isNotEmpty(driverDestResponse.getMessage()))
                        AppUtils.showMessage(activity, driverDestResponse.getMessage());
                }
            });
        }
    };

    private void loadDestination(){
        // The progress dialog opened here is dismissed in each of the listener's methods.
        DialogManager.INSTANCE.showProgressDialog(activity);
        driverApi.getDriverDestination(activity, callback);
    }

    // Fills the "-R-" (remaining) and "-T-" (total) placeholders of the message
    private void updateRemainingText() {
        int remaining = TARGET - completedCount;
        // E.g. with completedCount 1 the message gets "1" for -R- and "2" for -T-; before the
        // first answer it shows 2 of 2.
        tvRemainingDest.setText(getString(R.string.remaining_ttd_msg).replace("-R-", "" + remaining).replace("-T-", "" + TARGET));
    }

    private void saveDestination(PlacesResult placesResult) {
        DialogManager.INSTANCE.showProgressDialog(activity);
        driverApi.setDriverDestination(placesResult, activity, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity must be set before setupScreen, which passes it to the layout manager, the
        // dialog and the API.
        activity = this;
        setContentView(R.layout.activity_trip_to_destination);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Binding must follow setContentView, and setupScreen must follow binding because it uses
        // the bound views.
        ButterKnife.bind(this);
        setupScreen();
    }

    public void setupScreen() {
        driverApi = new DriverApi();
        setToolbarTitle(getString(R.string.title_trip_to_destination));
        rvTripToDest.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        rvTripToDest.setLayoutManager(layoutManager);
        destinations = new ArrayList<>();
        destinationAdapter = new TripToDestinationAdapter(destinations);
        rvTripToDest.setAdapter(destinationAdapter);

        // Shows the counter at once with completedCount 0, before the server answers.
        updateRemainingText();
        loadDestination();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is handled.
        if (requestCode == 101 && data != null && resultCode == RESULT_OK) {
            PlacesResult placesResult = data.getParcelableExtra("CONFIRM_DROPOFF_ADDRESS_RESULT");
            if (placesResult != null) {
                if (destinations.size() > 0) {
                    destinations.clear();
                }
                destinations.add(placesResult);
                destinationAdapter.notifyDataSetChanged();
                saveDestination(placesResult);
            }

        }
    }

    @OnClick({R.id.flAddNewDest})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flAddNewDest:
                Navigator.getInstance(activity).openAddressPicker(activity, getString(R.string.title_trip_to_destination), getString(R.string.triptodestinationactivity_search_hint_txt));
                break;
        }
    }
}
