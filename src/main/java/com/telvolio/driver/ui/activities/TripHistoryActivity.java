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
import com.telvolio.driver.ui.helpers.adapters.HistoryAdapter;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;

import java.util.ArrayList;

/**
 * Paged list of the driver's trips. A completed trip opens its invoice, a cancelled one its cancel
 * details; the toolbar action opens the missed calls.
 */
public class TripHistoryActivity extends BaseActivity {

    private TripHistoryActivity activity;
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
    private ArrayList<TripHistoryData> tripList;
    /**
     * Pages are 1-based. This holds the last page requested.
     */
    private int page = 1;
    private int totalPages;
    private int previousTotal = 0, visibleThreshold = 10;
    int visibleItemCount, firstVisibleItem, totalItemCount;
    /**
     * True while a page request is pending; the first page is requested from onCreate.
     */
    private boolean loading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_history);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        activity = this;
        setToolbarTitle(getString(R.string.triphistoryactivity_toolbar_title));
        setRightButton(getString(R.string.triphistoryactivity_missed_calls), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, HistoryMissedCallsActivity.class));
            }
        });
        toolbarLine.setBackgroundColor(AppUtils.getPrimaryColor());
        loader.getIndeterminateDrawable().setColorFilter(AppUtils.getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        repository = new DriverApi();
        recyclerView = (RecyclerView) findViewById(R.id.tripHistoryRV);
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
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // A load counts as finished once the item count grows past the last recorded one.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Load the next page near the end of the list while the server has more pages.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    if (page < totalPages) {
                        page++;
                        loadTrips();
                        loading = true;
                    }
                }
            }
        });
        loadTrips();
    }

    private void loadTrips() {
        loader.setVisibility(View.VISIBLE);
        repository.fetchTripHistory(activity, callback, page + "");
    }

    /**
     * Completed (or awaiting feedback) trips open the invoice, cancelled trips their cancel
     * details. Other statuses have no detail screen.
     */
    private void openTrip(TripHistoryData trip) {
        String status = trip.getStatus();
        if ("completed".equalsIgnoreCase(status) || "feedback".equalsIgnoreCase(status)) {
            Navigator.getInstance(activity).openTripDetail(trip);
        } else if ("cancelled".equalsIgnoreCase(status)) {
            Intent intent = new Intent(activity, HistoryCancelDetailsActivity.class);
            intent.putExtra("TRIP_DETAILS", trip);
            startActivity(intent);
        }
    }

    private NoOpApiListener callback = new NoOpApiListener() {
        @Override
        public void onTripHistory(final TripHistoryResponse response) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loader == null) return;
                    loader.setVisibility(View.GONE);
                    if (response.isSuccess()) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            totalPages = response.getPages();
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
