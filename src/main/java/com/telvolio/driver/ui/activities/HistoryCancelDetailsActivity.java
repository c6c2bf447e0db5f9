/*
 * Fills the screen for one cancelled trip. If the TRIP_DETAILS extra is missing, onCreate returns
 * before showTrip, and every field keeps its layout text. showTrip swaps any empty value for a
 * fallback string. The cancel fee is formatted with the stored currency symbol into both the fee
 * and total fields. The problem button opens the contact screen over this one.
 */
package com.telvolio.driver.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alianza.partner.R;
import com.telvolio.driver.models.data.TripHistoryData;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.fragments.ContactUsFragment;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.widgets.DashedLine;
import com.telvolio.driver.widgets.FontTextView;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows one cancelled trip of the history, passed as a serialized TripHistoryData under the
 * "TRIP_DETAILS" extra: when it was cancelled, the service type, the passenger, both addresses,
 * who cancelled and the cancellation fee.
 */
public class HistoryCancelDetailsActivity extends BaseActivity {

    @BindView(R.id.startAddressTv)
    FontTextView startAddressTv;
    @BindView(R.id.endAddressTv)
    FontTextView endAddressTv;
    @BindView(R.id.nameTv)
    FontTextView nameTv;
    @BindView(R.id.timeTv)
    FontTextView timeTv;
    @BindView(R.id.totalAmountTv)
    FontTextView totalAmountTv;
    @BindView(R.id.btnProblem)
    FontTextView btnProblem;
    @BindView(R.id.serviceTypeTv)
    FontTextView serviceTypeTv;
    @BindView(R.id.tvCancelBy)
    FontTextView tvCancelBy;
    @BindView(R.id.tvCancelFee)
    FontTextView tvCancelFee;
    @BindView(R.id.dotted_line)
    DashedLine dotted_line;
    @BindView(R.id.ic_pin)
    ImageView ic_pin;
    @BindView(R.id.centerLine)
    View centerLine;
    @BindView(R.id.lastLine)
    View lastLine;
    @BindView(R.id.tvCancelFeeLabel)
    FontTextView tvCancelFeeLabel;
    @BindView(R.id.tvTotalLabel)
    FontTextView tvTotalLabel;

    private TripHistoryData tripData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_cancel_details);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        setupToolbar(getString(R.string.cancel_details_title));
        // The problem button takes the primary color from AppUtils.
        btnProblem.setBackgroundColor(AppUtils.getPrimaryColor());

        // Null when the intent carries no such extra.
        tripData = (TripHistoryData) getIntent().getSerializableExtra("TRIP_DETAILS");
        if (tripData == null) {
            return;
        }
        showTrip();
    }

    private void showTrip() {
        startAddressTv.setText(StringUtils.isNotEmpty(tripData.getStartAddress())
                ? tripData.getStartAddress() : getString(R.string.java_txt_n_a));
        // A missing end address shows the destination-not-selected message rather than N/A.
        endAddressTv.setText(StringUtils.isNotEmpty(tripData.getEndAddress())
                ? tripData.getEndAddress() : getString(R.string.destination_not_selected_msg));
        // The passenger object itself may be null, so it is checked before its name.
        nameTv.setText((tripData.getPassenger() != null && StringUtils.isNotEmpty(tripData.getPassenger().getName()))
                ? tripData.getPassenger().getName() : getString(R.string.java_txt_n_a));
        // StringUtils.capitalize upper-cases only the first letter, so "economy" becomes
        // "Economy", and a null type stays null.
        serviceTypeTv.setText(StringUtils.capitalize(tripData.getTrip_type()));

        // The cancel time is shown when the server sent one, else the time the trip was made.
        String time = StringUtils.isNotEmpty(tripData.getCancelTime()) ? tripData.getCancelTime() : tripData.getCreated_at();
        if (StringUtils.isNotEmpty(time)) {
            // Parses an ISO timestamp with a literal Z, then formats it with the stored date
            // pattern plus a 12-hour time. For example, a "dd/MM/yyyy" pattern becomes "dd/MM/yyyy
            // hh:mm a".
            timeTv.setText(AppUtils.formatDate(time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", AppPreferences.getDateFormat() + " hh:mm a"));
        }

        tvCancelBy.setText(StringUtils.isNotEmpty(tripData.getCancelledBy())
                ? StringUtils.capitalize(tripData.getCancelledBy()) : getString(R.string.java_txt_n_a));

        // N/A stays when the fee is empty or not a number.
        String fee = getString(R.string.java_txt_n_a);
        try {
            if (StringUtils.isNotEmpty(tripData.getCancel_fee())) {
                // The fee gets two decimals in the default locale after the currency symbol, so
                // "5" becomes the symbol followed by "5.00". A non-numeric fee throws
                // NumberFormatException, which is caught below.
                fee = AppPreferences.getCurrencySymbol() + String.format("%.2f", Double.valueOf(tripData.getCancel_fee()));
            }
        } catch (NumberFormatException e) {
            AppUtils.log("HistoryCancelDetails", "cancel fee not numeric: " + tripData.getCancel_fee());
        }
        tvCancelFee.setText(fee);
        // The total shows the same value as the cancellation fee.
        totalAmountTv.setText(fee);
    }

    @OnClick(R.id.btnProblem)
    public void onClick(View view) {
        if (view.getId() == R.id.btnProblem) {
            // A problem with a cancelled trip goes to the company's contacts, shown over this
            // screen; as its first fragment, back closes this screen with it (BaseActivity).
            addFragment(new ContactUsFragment(), getString(R.string.title_contact_us), android.R.id.content);
        }
    }
}
