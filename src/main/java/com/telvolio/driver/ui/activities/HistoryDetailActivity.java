/*
 * Shows the fare breakdown of one finished trip, taken from the TripHistoryData passed in the
 * "TRIP_DETAILS" intent extra. onCreate inflates the layout, binds the views and colours the
 * toolbar divider. Only when the trip has an invoice does it fill the addresses, passenger name,
 * accept and finish times, distance, duration, money amounts, payment type and passenger image.
 * Money values get the currency symbol and two decimals, and an exception while filling stops the
 * remaining fields and is printed. The toolbar title is then built from the trip number whether or
 * not an invoice exists.
 */
package com.telvolio.driver.ui.activities;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alianza.partner.R;
import com.telvolio.driver.models.data.TripHistoryData;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.widgets.AutoFitFontTextView;
import com.telvolio.driver.widgets.CircularImageView;
import com.telvolio.driver.widgets.FontTextView;

import org.apache.commons.lang3.StringUtils;


public class HistoryDetailActivity extends BaseActivity {


    @BindView(R.id.subtotalTv)
    FontTextView subtotalTv;

    @BindView(R.id.walletTv)
    FontTextView walletTv;

    @BindView(R.id.serviceTypeTv)
    FontTextView serviceTypeTv;

    @BindView(R.id.startAddressTv)
    FontTextView startAddressTv;

    @BindView(R.id.endAddressTv)
    FontTextView endAddressTv;

    @BindView(R.id.nameTv)
    AutoFitFontTextView nameTv;

    @BindView(R.id.timeTv)
    FontTextView timeTv;

    @BindView(R.id.transactionFeeTv)
    FontTextView transactionFeeTv;

    @BindView(R.id.totalDistanceTv)
    FontTextView totalDistanceTv;

    @BindView(R.id.totalTimeTv)
    FontTextView totalTimeTv;

    @BindView(R.id.CompletedDateTv)
    FontTextView CompletedDateTv;

    @BindView(R.id.tripFaretv)
    FontTextView tripFaretv;

    @BindView(R.id.totalAmountTv)
    FontTextView totalAmountTv;

    @BindView(R.id.paymentTypeTv)
    FontTextView paymentTypeTv;

    @BindView(R.id.imgUserHistory)
    CircularImageView imgUserHistory;

    @BindView(R.id.baseFareTv)
    FontTextView baseFareTv;

    @BindView(R.id.promoTv)
    FontTextView promoTv;



    @BindView(R.id.toolbarLine)
    View toolbarLine;

    private TripHistoryData tripData;
    /**
     * Same object as this, kept for calls that take the activity as a context.
     */
    private HistoryDetailActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // inflated; the fields are null before this call.
        ButterKnife.bind(this);
        activity = this;
        toolbarLine.setBackgroundColor(AppUtils.getDividerColor());

        if (getIntent() != null) {

            // The extra is deserialized and cast; an extra of another type fails here with
            // ClassCastException.
            tripData = (TripHistoryData) getIntent().getSerializableExtra("TRIP_DETAILS");
            // Without an invoice none of the views are filled, so they keep their layout text and
            // only the title changes.
            if (tripData.getInvoice() != null) {

            endAddressTv.setText(tripData.getEndAddress());
            startAddressTv.setText(tripData.getStartAddress());
            try {
                // Falls back to the "n/a" string when there is no passenger or the name is null or
                // empty.
                nameTv.setText((tripData.getPassenger() != null && StringUtils.isNotEmpty(tripData.getPassenger().getName())) ? tripData.getPassenger().getName() : getString(R.string.java_txt_n_a));
                // The input pattern reads a timestamp with milliseconds and a literal Z; the
                // output is the user's chosen date format followed by 12-hour time with AM/PM.
                timeTv.setText(AppUtils.formatDate(tripData.getAcceptTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", AppPreferences.getDateFormat() + " hh:mm a"));
                CompletedDateTv.setText(AppUtils.formatDate(tripData.getFinishTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", AppPreferences.getDateFormat() + " hh:mm a"));
                serviceTypeTv.setText(StringUtils.capitalize(tripData.getTrip_type()));
                // Shows the invoice km value as given, then a space and the unit from settings;
                // for example 12.5 with unit "km" gives "12.5 km".
                totalDistanceTv.setText(tripData.getInvoice().getKm() + " " + AppPreferences.getSettingsData().getSettings().getApp_distance_unit());

                // Double.valueOf parses the string amount; for example "7" with symbol "$" shows
                // "$7.00". String.format uses the default locale, so the decimal mark may be a
                // comma.
                baseFareTv.setText(AppPreferences.getCurrencySymbol() + String.format("%.2f", Double.valueOf(tripData.getInvoice().getBase_fare())));

                walletTv.setText(AppPreferences.getCurrencySymbol() + String.format("%.2f", Double.valueOf(tripData.getInvoice().getWallet_deduction())));

                transactionFeeTv.setText(AppPreferences.getCurrencySymbol() + String.format("%.2f", Double.valueOf(tripData.getInvoice().getAdmin_fee())));

                // The minutes string is parsed and rounded to the nearest whole minute, for
                // example "12.6" gives 13 and "12.4" gives 12, and the label is appended with no
                // space.
                float minutes = Float.parseFloat(tripData.getInvoice().getMinutes());
                totalTimeTv.setText(Math.round(minutes) + getString(R.string.java_txt_mins));

                // The total label is filled from the invoice sub total.
                totalAmountTv.setText(AppPreferences.getCurrencySymbol() + String.format("%.2f", Double.valueOf(tripData.getInvoice().getSub_total())));

                promoTv.setText(AppPreferences.getCurrencySymbol() + String.format("%.2f", Double.valueOf(tripData.getInvoice().getPromo_deduction())));

                tripFaretv.setText(AppPreferences.getCurrencySymbol() + String.format("%.2f", Double.valueOf(tripData.getInvoice().getTrip_charges())));

                paymentTypeTv.setText(tripData.getInvoice().getPayment_type());

                // The placeholder drawable is shown until, or instead of, the passenger's image.
                AppUtils.loadImage(activity, imgUserHistory, R.drawable.place_holder, tripData.getPassenger().getpImg());

                } catch (Exception e) {
                    // A non-numeric amount throws during parsing, so every field after it keeps
                    // its layout text.
                    e.printStackTrace();
                }
            }
        }
        // The title is the trip-id label followed by the trip number in upper case.
        setToolbarTitle(getString(R.string.historydetailactivity_txt_tripid) + tripData.getTripNo().toUpperCase());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
