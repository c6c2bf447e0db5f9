/*
 * Lists the driver's missed trips in a RecyclerView one page at a time and asks for more pages as
 * the user scrolls near the end. setupRecyclerView creates the API client, the adapter over the
 * shared tripList and the scroll listener, then requests page 1. loadTrips shows the loader and
 * requests the current page, and the result comes back in callback, which appends to the list or
 * shows the empty view. The page counter, loading flag and previousTotal are shared by the scroll
 * listener and callback, and together they decide when the next page is requested. A 401 status
 * logs the user out on a failed response and redirects to login on an error.
 */
package com.telvolio.driver.ui.activities;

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
import com.telvolio.driver.models.response.TripMissedHistoryResponse;
import com.telvolio.driver.ui.helpers.adapters.TripHistoryAdapter;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;

import java.util.ArrayList;

public class HistoryMissedCallsActivity extends BaseActivity {

    private HistoryMissedCallsActivity activity;
    private DriverApi repository;
    private RecyclerView recyclerView;

    @BindView(R.id.loader)
    ProgressBar loader;
    @BindView(R.id.noDataIv)
    LinearLayout noDataIv;
    private TripHistoryAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<TripHistoryData> tripList;
    /**
     * Number of the last page requested, starting at 1; it is sent to the API as a string.
     */
    private int page = 1;
    /**
     * Set from the last non-empty response; it is 0 until then, so scrolling asks for no page
     * beyond the first.
     */
    private int totalPages;
    /**
     * previousTotal is the item count when the last page arrived; visibleThreshold is how many
     * items before the end trigger the next load.
     */
    private int previousTotal = 0, visibleThreshold = 10;
    int visibleItemCount, firstVisibleItem, totalItemCount;
    /**
     * True while a page is awaited; it starts true because page 1 is requested in setup.
     */
    private boolean loading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missed_trip_history);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        activity = this;
        setupBaseViews();
        setScreenTitle(getString(R.string.historymissedcallsactivity_toolbar_title));
        setupDrawer();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        repository = new DriverApi();
        recyclerView = findViewById(R.id.historyMissedCallsRV);
        tripList = new ArrayList<>();
        adapter = new TripHistoryAdapter(activity, tripList);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // The child count is the number of item views currently laid out on screen.
                visibleItemCount = HistoryMissedCallsActivity.this.recyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // A larger item count means the awaited page has arrived, so loading clears and
                // the new count becomes the baseline.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }

                if (!loading) {
                    // For example, with 30 items, 8 visible and the first visible at 12: 30 - 8 =
                    // 22 and 12 + 10 = 22, so 22 <= 22 and the next page is requested.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        // Stops once the last page reported by the server has been requested.
                        if (page < totalPages) {
                            page++;
                            loadTrips();
                            loading = true;
                        }
                    }
                }
            }
        });
        loadTrips();
    }

    private void loadTrips() {
        loader.setVisibility(View.VISIBLE);
        // The page number is turned into a string for the request.
        repository.fetchMissedTripHistory(activity, callback, page + "");
    }

    private NoOpApiListener callback = new NoOpApiListener() {
        @Override
        public void onTripMissedHistory(TripMissedHistoryResponse response) {
            // The result is handled on the UI thread because it changes views and the adapter's
            // list.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loader.setVisibility(View.GONE);
                    if (response.isSuccess()) {

                        // An empty page shows the no-data view even when earlier pages are already
                        // listed, and it leaves totalPages unchanged.
                        if (response.getData().size() > 0) {
                            totalPages = response.getPages();
                            noDataIv.setVisibility(View.GONE);
                            // Pages are appended, not replaced; the adapter holds this same list,
                            // so notifyDataSetChanged shows the new rows.
                            tripList.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            noDataIv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noDataIv.setVisibility(View.VISIBLE);
                        // A 401 on an unsuccessful response logs the user out.
                        if (response.getCode() == 401) {
                            AppUtils.logoutUser(activity);
                        }
                    }
                }
            });

        }

        @Override
        public void onErrorWithCode(final int code, final String message) {
            // Skips the UI work when the activity reference is null.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loader.setVisibility(View.GONE);
                        // A failed next page is asked for again at the next scroll.
                        if (page > 1) {
                            page--;
                            // Clearing loading lets the next scroll repeat the request for the
                            // page that failed; page 1 is not decremented, so it stays at 1.
                            loading = false;
                        }
                        DialogManager.INSTANCE.showToast(activity, message);
                        if (code == 401) {
                            // On a 401 error the user is sent to login after the toast is shown.
                            AppUtils.redirectToLogin(activity);
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the superclass teardown, the inherited cleanup releases resources and unregisters
        // listeners.
        releaseResources();
        unregisterListeners();
    }

}
