/*
 * Shows the driver's trips one page at a time in a RecyclerView. onCreate sets up the toolbar,
 * whose right button opens the missed calls, and then setupRecyclerView, which builds the adapter,
 * the layout manager and a PageScrollListener and asks for page 1. Each page request goes through
 * DriverApi.fetchTripHistory, and the answer comes back to the shared callback. The callback
 * appends the trips to tripList, gives the pager the server's page count, and toggles the no-data
 * view. A tapped row goes to openTrip, which chooses the detail screen from the trip's status.
 */
package com.telvolio.driver.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alianza.partner.R;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.models.data.TripHistoryData;
import com.telvolio.driver.models.response.TripHistoryResponse;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.ui.helpers.PageScrollListener;
import com.telvolio.driver.ui.helpers.adapters.HistoryAdapter;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;

import java.util.ArrayList;

/**
 * Paged list of the driver's trips. A completed trip opens its invoice, a cancelled one its cancel
 * details; the toolbar action opens the missed calls.
 */
public class TripHistoryActivity extends BaseActivity {

    /**
     * Holds this activity for the anonymous listeners. It is set in onCreate before
     * setupRecyclerView, which passes it to the adapter, the layout manager and the API calls.
     */
    private TripHistoryActivity activity;
    /**
     * Created in setupRecyclerView, so loadTrips must not run before that method.
     */
    private DriverApi repository;
    private RecyclerView recyclerView;

    @BindView(R.id.noDataIv)
    LinearLayout noDataIv;
    @BindView(R.id.loader)
    ProgressBar loader;
    @BindView(R.id.toolbarLine)
    View toolbarLine;

    private HistoryAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The list given to the adapter. Each successful page is appended to it and nothing ever
     * clears it, so an empty list means no trip has arrived yet.
     */
    private ArrayList<TripHistoryData> tripList;
    private PageScrollListener pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_history);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        // Must be assigned before setupRecyclerView runs, because the adapter, the layout manager
        // and the first request all use it.
        activity = this;
        setToolbarTitle(getString(R.string.triphistoryactivity_toolbar_title));
        setRightButton(getString(R.string.triphistoryactivity_missed_calls), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, HistoryMissedCallsActivity.class));
            }
        });
        toolbarLine.setBackgroundColor(AppUtils.getPrimaryColor());
        // Tints the spinner with the app's primary colour by multiplying the colour into its
        // drawable.
        loader.getIndeterminateDrawable().setColorFilter(AppUtils.getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The repository, list, adapter and pager are all created here, before the first request
        // at the end of this method. The callback needs the pager and the adapter as soon as an
        // answer arrives.
        repository = new DriverApi();
        recyclerView = findViewById(R.id.tripHistoryRV);
        tripList = new ArrayList<>();
        adapter = new HistoryAdapter(activity, tripList);
        adapter.setOnItemClickListener(new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, TripHistoryData tripHistoryData) {
                openTrip(tripHistoryData);
            }
        });
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Whenever the scroll listener asks for a page, its number is forwarded to loadTrips.
        pager = new PageScrollListener(layoutManager) {
            @Override
            protected void loadPage(int page) {
                loadTrips(page);
            }
        };
        recyclerView.addOnScrollListener(pager);
        // Pages are numbered from 1.
        loadTrips(1);
    }

    private void loadTrips(int page) {
        loader.setVisibility(View.VISIBLE);
        // The page number is sent as text, so page 2 goes out as "2". The spinner shown above
        // stays up until a callback method hides it.
        repository.fetchTripHistory(activity, callback, page + "");
    }

    /**
     * Completed (or awaiting feedback) trips open the invoice, cancelled trips their cancel
     * details. Other statuses have no detail screen.
     */
    private void openTrip(TripHistoryData trip) {
        // A null status matches none of the branches, so the tap does nothing.
        String status = trip.getStatus();
        if ("completed".equalsIgnoreCase(status) || "feedback".equalsIgnoreCase(status)) {
            Navigator.getInstance(activity).openTripDetail(trip);
        } else if ("cancelled".equalsIgnoreCase(status)) {
            Intent intent = new Intent(activity, HistoryCancelDetailsActivity.class);
            // The whole trip travels in the intent under "TRIP_DETAILS", so TripHistoryData has to
            // be Parcelable or Serializable.
            intent.putExtra("TRIP_DETAILS", trip);
            startActivity(intent);
        }
    }

    private NoOpApiListener callback = new NoOpApiListener() {
        @Override
        public void onTripHistory(final TripHistoryResponse response) {
            // The views are only touched on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Returns early when the loader view is not bound, so the views are not
                    // touched.
                    if (loader == null) return;
                    loader.setVisibility(View.GONE);
                    if (response.isSuccess()) {
                        // A page with trips replaces the no-data view. An empty page shows the
                        // no-data view only when no earlier page has filled the list, so an empty
                        // later page leaves the loaded trips in place.
                        if (response.getData() != null && response.getData().size() > 0) {
                            pager.setTotalPages(response.getPages());
                            noDataIv.setVisibility(View.GONE);
                            tripList.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                        } else if (tripList.isEmpty()) {
                            noDataIv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (tripList.isEmpty()) {
                            noDataIv.setVisibility(View.VISIBLE);
                        }
                        // A 401 from the server ends the session. Other failures only show the
                        // no-data view when nothing has loaded yet.
                        if (response.getCode() == 401) {
                            AppUtils.logoutUser(activity);
                        }
                    }
                }
            });
        }

        @Override
        public void onErrorWithCode(final int code, final String message) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loader == null) return;
                        loader.setVisibility(View.GONE);
                        if (tripList.isEmpty()) {
                            noDataIv.setVisibility(View.VISIBLE);
                        }
                        // Unlike a failed response, a transport error also shows its message as a
                        // toast before the 401 check.
                        DialogManager.INSTANCE.showToast(activity, message);
                        if (code == 401) {
                            AppUtils.logoutUser(activity);
                        }
                    }
                });
            }
        }
    };
}
