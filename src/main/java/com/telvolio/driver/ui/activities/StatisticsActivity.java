/*
 * Shows a driver's statistics for a chosen date range as rows in a RecyclerView. On creation both
 * ends of the range are set to today and a first request is sent. Picking a From or To date stores
 * it, updates its label and requests again. Each answer is turned into four rows and copied into
 * the list the adapter holds. The loader is shown while a request runs and hidden on success or
 * error.
 */
package com.telvolio.driver.ui.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alianza.partner.R;
import com.telvolio.driver.api2.ApiListener;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.DatePickerListener;
import com.telvolio.driver.models.data.DatePickerSelectedDate;
import com.telvolio.driver.models.data.StatisticsDataModel;
import com.telvolio.driver.models.response.DriverStatisticsResponse;
import com.telvolio.driver.ui.helpers.adapters.StatisticsAdapter;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.widgets.FontTextView;

import java.util.ArrayList;

public class StatisticsActivity extends BaseActivity {

    @BindView(R.id.toolbarLine)
    View toolbarLine;
    @BindView(R.id.statisticsRecyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.loader)
    ProgressBar loader;
    @BindView(R.id.fromTv)
    FontTextView fromTv;
    @BindView(R.id.tvFromDate)
    FontTextView tvFromDate;
    @BindView(R.id.tvToDate)
    FontTextView tvToDate;


    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<StatisticsDataModel> statisticsItems;
    private StatisticsActivity activity;
    private DriverApi driverApi;
    /**
     * Starting values handed to the From picker. They begin at today and change only when a To
     * date is picked, so they track the current end of the range.
     */
    private int pickerYear, pickerMonth, pickerDay;
    private DatePickerSelectedDate fromDate, toDate;

    /**
     * Sends both range ends formatted for the API. The answer arrives in statisticsCallback, which
     * hides the loader again.
     */
    private void fetchStatistics() {
        if (null != loader)
            loader.setVisibility(View.VISIBLE);
        driverApi.fetchDriverStatistics(activity, formatDateForApi(fromDate), formatDateForApi(toDate), statisticsCallback);
    }

    private String formatDateForApi(DatePickerSelectedDate date) {
        // Builds an unpadded year-month-day string and passes it to AppUtils.formatDate with
        // yyyy-MM-dd as both the input and output pattern.
        return AppUtils.formatDate(date.getYear() + "-" + date.getMonthOfYear() + "-" + date.getDayOfMonth(), "yyyy-MM-dd", "yyyy-MM-dd");
    }

    @OnClick({R.id.llFrom, R.id.llTo})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llFrom) {
            // The From picker opens on fromDate, with the current To date's parts also supplied.
            DialogManager.INSTANCE.showDateSelector(activity, fromDate, pickerYear, pickerMonth, pickerDay, new DatePickerListener() {
                @Override
                public void onDateSelected(DatePickerSelectedDate date) {
                    fromDate = date;
                    // Choosing a From date sets the ToDate preference flag.
                    AppPreferences.setToDate(true);
                    tvFromDate.setText(AppUtils.formatDate(date.getYear() + "-" + date.getMonthOfYear() + "-" + date.getDayOfMonth(), "yyyy-MM-dd", "dd/MM/yy"));
                    fetchStatistics();
                }
            });
        } else if (id == R.id.llTo) {
            // The To picker opens on toDate and also receives fromDate's parts. Both dates must
            // therefore be non-null, which initViews ensures.
            DialogManager.INSTANCE.showDateRangePicker(activity, toDate, toDate.getYear(), toDate.getMonthOfYear(), toDate.getDayOfMonth(), fromDate.getYear(), fromDate.getMonthOfYear(), fromDate.getDayOfMonth(), new DatePickerListener() {
                @Override
                public void onDateSelected(DatePickerSelectedDate date) {
                    AppPreferences.setFromDate(true);
                    toDate = date;
                    // Keeps the From picker's values in line with the new end of the range.
                    pickerYear = date.getYear();
                    pickerMonth = date.getMonthOfYear();
                    pickerDay = date.getDayOfMonth();
                    tvToDate.setText(AppUtils.formatDate(date.getYear() + "-" + date.getMonthOfYear() + "-" + date.getDayOfMonth(), "yyyy-MM-dd", "dd/MM/yy"));
                    fetchStatistics();
                }
            });
        }
    }

    private void showStatistics(ArrayList<StatisticsDataModel> rows) {
        // Refills the same list instance the adapter was built with, so notifyDataSetChanged sees
        // the new rows; assigning a new list to the field would not reach the adapter.
        statisticsItems.clear();
        statisticsItems.addAll(rows);
        adapter.notifyDataSetChanged();
    }

    private ApiListener statisticsCallback = new NoOpApiListener() {
        @Override
        public void onDriverStatistics(final DriverStatisticsResponse response) {
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loader.setVisibility(View.GONE);
                        ArrayList<StatisticsDataModel> statistics = new ArrayList<>();
                        // Rows appear in a fixed order: total jobs, rejected, earnings, acceptance
                        // rate. Each shows the matching response value as text.
                        statistics.add(createStatisticsRow(R.drawable.briefcase, getString(R.string.statisticsactivity_row_txt_totaljobs), response.getData().getTrips()));
                        statistics.add(createStatisticsRow(R.drawable.smartphone_2, getString(R.string.statisticsactivity_row_txt_rejected), response.getData().getRejected()));
                        statistics.add(createStatisticsRow(R.drawable.rich, getString(R.string.statisticsactivity_row_txt_totalearnings), response.getData().getEarning()));
                        statistics.add(createStatisticsRow(R.drawable.percent_object, getString(R.string.statisticsactivity_row_txt_job_acceptance_rate), response.getData().getAcceptanceRate()));

                        showStatistics(statistics);
                    }
                });
        }

        @Override
        public void onErrorWithCode(final int code, final String message) {
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loader.setVisibility(View.GONE);
                        // A 401 goes to AppUtils.handleUnauthorizedAccess; any other error shows
                        // the server message as a toast.
                        if (code == 401)
                            AppUtils.handleUnauthorizedAccess(activity);
                        else
                            AppUtils.showToast(activity, message);
                    }
                });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_statistics);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        activity = this;
        // The views are bound before any of them is used below.
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.title_statistics));

        // Both date preference flags are cleared on each opening, and the pickers set them again
        // later.
        AppPreferences.setFromDate(false);
        AppPreferences.setToDate(false);
        toolbarLine.setBackgroundColor(AppUtils.getAccentColor());
        fromTv.setTextColor(AppUtils.getAccentColor());
        // The loader spinner is tinted with the accent colour using MULTIPLY blending.
        loader.getIndeterminateDrawable().setColorFilter(AppUtils.getAccentColor(), android.graphics.PorterDuff.Mode.MULTIPLY);

        initViews();
    }

    public void initViews() {
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);

        statisticsItems = new ArrayList<>();
        // The adapter keeps statisticsItems, which showStatistics refills in place.
        adapter = new StatisticsAdapter(activity, statisticsItems);
        mRecyclerView.setAdapter(adapter);

        // Both ends of the range start at today
        String currentDate = AppUtils.getCurrentDate("dd/MM/yy");
        tvToDate.setText(currentDate);
        toDate = AppUtils.getTodayDate();
        tvFromDate.setText(currentDate);
        // Both ends share the one today object until a picker replaces one of them.
        fromDate = toDate;
        pickerYear = fromDate.getYear();
        pickerMonth = fromDate.getMonthOfYear();
        pickerDay = fromDate.getDayOfMonth();

        // Must exist before fetchStatistics, which calls it at once.
        driverApi = new DriverApi();
        fetchStatistics();
    }

    public StatisticsDataModel createStatisticsRow(int image, String title, String number) {
        StatisticsDataModel statisticsDataModel = new StatisticsDataModel();
        statisticsDataModel.setImage(image);
        statisticsDataModel.setTitle(title);
        statisticsDataModel.setNumber(number);
        return statisticsDataModel;
    }

}
