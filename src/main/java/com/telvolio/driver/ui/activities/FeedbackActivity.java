/*
 * Shows the end-of-trip invoice from the call data held in AppPreferences and collects the
 * driver's rating and, for cash trips, the amount received. populateViews fills every view and
 * sets the activity, amountLimit and subTotal fields that validation and the callbacks rely on, so
 * onCreate calls it first. The submit button is debounced, validates the amount and sends it with
 * the rating. On success the trip state is cleared, the location service is started and home
 * opens; on a 401 an unauthorized broadcast is sent. Back presses are ignored, so a successful
 * submit is the only way out.
 */
package com.telvolio.driver.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alianza.partner.R;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.models.response.FeedbackResponse;
import com.telvolio.driver.models.response.NormalCallData;
import com.telvolio.driver.services.LocationService;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.util.PermissionHelper;
import com.telvolio.driver.util.VisiblePasswordTransformation;
import com.telvolio.driver.widgets.CircularImageView;
import com.telvolio.driver.widgets.FontEditText;
import com.telvolio.driver.widgets.FontTextView;

import org.greenrobot.eventbus.EventBus;

import me.grantland.widget.AutofitTextView;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.invoiceMsgTv) FontTextView invoiceMsgTv;
    @BindView(R.id.tvTotalFareAmount) FontTextView tvTotalFareAmount;
    @BindView(R.id.cashTv) FontTextView cashTv;
    @BindView(R.id.startAddressTv) AutofitTextView startAddressTv;
    @BindView(R.id.totalAmountTv) FontTextView totalAmountTv;
    @BindView(R.id.endAddressTv) AutofitTextView endAddressTv;
    @BindView(R.id.cashIv) ImageView cashIv;
    @BindView(R.id.driverRb) RatingBar driverRb;
    @BindView(R.id.callerNameTv) FontTextView callerNameTv;
    @BindView(R.id.passImage) CircularImageView passImage;
    @BindView(R.id.feedbackBtn) FontTextView feedbackBtn;
    @BindView(R.id.tvPaymetnFaileMsg) FontTextView tvPaymetnFaileMsg;
    @BindView(R.id.currencyTv) FontTextView currencyTv;
    @BindView(R.id.receivedAmountEt) FontEditText receivedAmountEt;
    @BindView(R.id.toolbarLine) View toolbarLine;
    @BindView(R.id.tvTripId) FontTextView tvTripId;
    @BindView(R.id.tvServiceType) FontTextView tvServiceType;
    @BindView(R.id.llEnterAmount) LinearLayout llEnterAmount;
    @BindView(R.id.mainScrollView) ScrollView mainScrollView;

    /**
     * Set in populateViews rather than onCreate. The GPS dialog in onCreate and both callbacks use
     * it.
     */
    private FeedbackActivity activity;
    /**
     * Upper bound for the received amount, read from the stored settings. Both the live check and
     * validateAmount compare against it.
     */
    private double amountLimit;
    /**
     * Trip sub-total as a string from the call data. The received amount may not be below it, and
     * while it is empty the live check is skipped.
     */
    private String subTotal;

    /**
     * Both handlers post to the UI thread and first dismiss the loading dialog shown in onClick.
     */
    private NoOpApiListener feedbackCallback = new NoOpApiListener() {
        @Override
        public void onErrorWithCode(final int httpStatusCode, final String httpStatusMessage) {
            FeedbackActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.INSTANCE.dismissDialog();
                    // A 401 sends a broadcast with a fixed action string instead of showing the
                    // server message.
                    if(httpStatusCode == 401) {
                        Intent intent = new Intent("UNAUTHORIZED_USERAlianza Driver");
                        sendBroadcast(intent);
                    } else {
                        DialogManager.INSTANCE.showErrorSnackbar(activity, feedbackBtn, httpStatusMessage);
                    }
                }
            });
        }

        @Override
        public void onFeedback(final FeedbackResponse feedbackResponse) {
            FeedbackActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.INSTANCE.dismissDialog();
                    // The toast is skipped when the message is empty. All other steps run either
                    // way, and the trip state is cleared before home opens.
                    if (org.apache.commons.lang3.StringUtils.isNotEmpty(feedbackResponse.getMessage())) {
                        DialogManager.INSTANCE.showToast(activity, translateMessage(feedbackResponse.getMessage()));
                    }
                    AppUtils.clearTripState();
                    Navigator.getInstance(activity).startLocationService();
                    Navigator.getInstance(activity).openHome(true);
                    activity.finish();
                }
            });
        }
    };

    /**
     * Replaces one exact server message with its localized string. Any other text, including one
     * that differs only in case, is returned unchanged.
     */
    private String translateMessage(String message){
        switch (message) {
            case "Your trip is successfully completed.":
                message = getResources().getString(R.string.feedback_complete_trip_message);
                break;
        }
        return message;
    }

    private void populateViews(){
        activity = FeedbackActivity.this;
        AppUtils.setupRatingBar(activity, driverRb);
        currencyTv.setText(AppPreferences.getCurrencySymbol());
        currencyTv.setTextColor(AppUtils.getThemeColor());
        totalAmountTv.setTextColor(AppUtils.getThemeColor());
        NormalCallData data = AppPreferences.getCallDataObject();
        org.apache.commons.lang3.StringUtils.equalsIgnoreCase(data.getCallType(), "Send");
        org.apache.commons.lang3.StringUtils.equalsIgnoreCase(data.getCallType(), "Bring");
        receivedAmountEt.setTransformationMethod(new VisiblePasswordTransformation());
        tvTripId.setText(getString(R.string.feedbackactivity_tv_tripid) + data.getTripNo());
        tvServiceType.setText(data.getCallType());

        // Only cash trips show the amount entry. INVISIBLE keeps its space in the layout, and
        // validateAmount uses this visibility to decide whether to check the amount.
        if(org.apache.commons.lang3.StringUtils.equalsIgnoreCase(data.getPayment_type(), "cash")){
            llEnterAmount.setVisibility(View.VISIBLE);
            receivedAmountEt.requestFocus();
        } else {
            llEnterAmount.setVisibility(View.INVISIBLE);
        }

        subTotal = data.getSub_total();
        setScreenTitle(getString(R.string.title_invoice));
        setBackButtonVisible(false);

        amountLimit = AppPreferences.getSettingsData().getSettings().getAmount_limit();

        totalAmountTv.setText(org.apache.commons.lang3.StringUtils.isNotEmpty(subTotal) ? subTotal : getString(R.string
                .java_txt_n_a));
        startAddressTv.setText(data.getStartAddress());
        // A tcs value of "false", in any case, marks a failed payment: the failure dialog opens
        // and the message shows. An empty or any other value hides the message.
        if(org.apache.commons.lang3.StringUtils.isNotEmpty(data.isTcs()) &&
                data.isTcs().equalsIgnoreCase("false")){
            showFailureDialog();
            tvPaymetnFaileMsg.setVisibility(View.VISIBLE);
        } else {
            tvPaymetnFaileMsg.setVisibility(View.GONE);
        }
        endAddressTv.setText(org.apache.commons.lang3.StringUtils.isEmpty(data
                .getEndAddress()) ? getString(R.string.java_txt_n_a) : data
                .getEndAddress());
        callerNameTv.setText(data.getPassName());

        // Only "card" gets the card label and icon. "cash", an empty type and any unknown type all
        // show cash.
        if(org.apache.commons.lang3.StringUtils.isNotEmpty(data.getPayment_type()) && data
                .getPayment_type().equalsIgnoreCase("card")) {
            cashTv.setText(getResources().getString(R.string.feedback_activity_card));
            cashIv.setImageResource(R.drawable.credit_card);
        } else if(org.apache.commons.lang3.StringUtils.isNotEmpty(data.getPayment_type()) && data
                .getPayment_type().equalsIgnoreCase("cash")) {
            cashTv.setText(getResources().getString(R.string.feedback_activity_cash));
            cashIv.setImageDrawable(AppUtils.getDrawable(activity, R.drawable.cash_icon));
        } else {
            cashTv.setText(getString(R.string.feedback_activity_cash));
            cashIv.setImageDrawable(AppUtils.getDrawable(activity, R.drawable.cash_icon));
        }

        // Every minus sign is removed and the value written back into the call data object, so
        // "-12.50" becomes "12.50" and the dues branch below can treat it as a positive amount.
        if(org.apache.commons.lang3.StringUtils.isNotEmpty(data.getStart_balance())){
            String startBalance = data.getStart_balance();
            if(startBalance.contains("-")){
                startBalance = startBalance.replace("-", "");
                data.setStart_balance(startBalance);
            }
        }

        // Only the first matching case sets the message, in this order: promo and wallet both
        // above zero, then promo with a positive start balance, then promo alone, wallet alone,
        // and dues. With promo "5" and wallet "3" the first case gives the promo-and-wallet text,
        // the symbol and "(5 + 3)". The promo-with-balance case shows only the promo amount.
        String msg = "";
        if(org.apache.commons.lang3.StringUtils.isNotEmpty(data.getPromo_deduction()) && Double
                .parseDouble(data.getPromo_deduction()) > 0 && org.apache.commons
                .lang3.StringUtils.isNotEmpty(data.getWallet_deduction()) && Double
                .parseDouble(data.getWallet_deduction()) > 0){
            msg = getString(R.string.feedbackactivity_invoicemsg1_promoandwallet) + " " + AppPreferences
                    .getCurrencySymbol() + " (" + data.getPromo_deduction() +
                    " + " + data.getWallet_deduction() + ")";
        } else if(org.apache.commons.lang3.StringUtils.isNotEmpty(data.getPromo_deduction()) && Double
                .parseDouble(data.getPromo_deduction()) > 0 && org.apache.commons
                .lang3.StringUtils.isNotEmpty(data.getStart_balance()) && Double
                .parseDouble(data.getStart_balance()) > 0){
            msg = getString(R.string.feedbackactivity_invoicemsg_promo) + " " + AppPreferences.getCurrencySymbol() +
                    " " +
                    data.getPromo_deduction();
        } else if(org.apache.commons.lang3.StringUtils.isNotEmpty(data.getPromo_deduction()) && Double
                .parseDouble(data.getPromo_deduction()) > 0){
            msg = getString(R.string.feedbackactivity_invoicemsg_promo) + "  " + AppPreferences.getCurrencySymbol() +
                    data.getPromo_deduction();
        } else if(org.apache.commons.lang3.StringUtils.isNotEmpty(data.getWallet_deduction()) && Double
                .parseDouble(data.getWallet_deduction()) > 0){
            msg = getString(R.string.feedbackactivity_invoicemsg_wallet) + "  " + AppPreferences.getCurrencySymbol() +
                    data.getWallet_deduction();
        } else if(org.apache.commons.lang3.StringUtils.isNotEmpty(data.getStart_balance()) && Double
                .parseDouble(data.getStart_balance()) > 0){
            msg = getString(R.string.feedbackactivity_invoicemsg_dues) + "  " + AppPreferences.getCurrencySymbol() +
                    data.getStart_balance();
        }
        // With no message the line stays INVISIBLE, which keeps its space.
        if(org.apache.commons.lang3.StringUtils.isNotEmpty(msg)){
            invoiceMsgTv.setVisibility(View.VISIBLE);
            invoiceMsgTv.setText(msg);
        } else {
            invoiceMsgTv.setVisibility(View.INVISIBLE);
        }
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(data.getTrip_charges())) {
            tvTotalFareAmount.setText(AppPreferences.getCurrencySymbol() + data
                    .getTrip_charges());
        }

        if(org.apache.commons.lang3.StringUtils.isNotEmpty(data.getPassImage())){
            AppUtils.loadPassImage(activity, passImage, R.drawable.ellipse_3_copy,
                    data.getPassImage());
        }
        AppUtils.resetScrollPosition(mainScrollView);
    }

    /**
     * Puts the error on the amount field and focuses it. Submission is blocked only when
     * validateAmount returns false.
     */
    private void showAmountError(String message){
        receivedAmountEt.setError(message);
        receivedAmountEt.requestFocus();
    }

    /**
     * Checks run in this order: empty, negative, below subTotal, above amountLimit. With subTotal
     * "20.00" and a limit of 500, "15" fails as below the fare, "600" fails the limit and "25"
     * passes. A value that does not parse, or a subTotal that does not, is caught and reported as
     * an invalid amount.
     */
    private boolean validateAmount(){
        if(llEnterAmount.getVisibility() == View.VISIBLE){
            if(org.apache.commons.lang3.StringUtils.isEmpty(receivedAmountEt.getText().toString())){
                showAmountError(getString(R.string.feedbackactivity_eterror_enter_received_amount));
                return false;
            }
            else if(org.apache.commons.lang3.StringUtils.isNotEmpty(receivedAmountEt.getText().toString())){
                try{
                    if(Double.parseDouble(receivedAmountEt.getText().toString()) < 0){ // below 0
                        showAmountError(getString(R.string.feedbackactivity_eterror_txt2));
                        return false;
                    }
                    else if(Double.parseDouble(receivedAmountEt.getText().toString()) < Double.parseDouble
                            (subTotal)){ // below fare
                        showAmountError(getString(R.string.feedbackactivity_eterror_message2));
                        return false;
                    }
                    else if(Double.parseDouble(receivedAmountEt.getText().toString()) > amountLimit){
                        showAmountError(getString(R.string.feedbackactivity_eterror_txt) + " " + amountLimit);
                        return false;
                    }
                } catch(Exception er){
                    showAmountError(getString(R.string.feedbackactivity_eterror_txt2));
                    return false;
                }
            }
            return true;
        } else {
            // Non-cash trips always submit "0" as the received amount.
            receivedAmountEt.setText("0");
            return true;
        }
    }

    /**
     * Warns while typing but does not block; only validateAmount stops submission.
     */
    @OnTextChanged(value = R.id.receivedAmountEt, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s){
        if(org.apache.commons.lang3.StringUtils.isNotEmpty(s) && org.apache.commons.lang3.StringUtils.isNotEmpty(subTotal)){
            try{
                if(Double.parseDouble(s.toString()) > amountLimit){ // above the amount limit
                    showAmountError(getString(R.string.feedbackactivity_eterror_txt) + amountLimit);
                }
            } catch(NumberFormatException numberFormatException){
                // A lone "." cannot be parsed, so it is read as "0.", which is 0 and exceeds only
                // a negative limit.
                if(s.toString().equalsIgnoreCase(".")){
                    if(Double.parseDouble("0" + s.toString()) > amountLimit){
                        showAmountError(getString(R.string.feedbackactivity_eterror_txt) + amountLimit);
                    }
                }
            }
        }
    }

    /**
     * Its only action is dismissing the dialog. The failure message view set in populateViews
     * stays visible.
     */
    public void showFailureDialog(){
        DialogManager.INSTANCE.showFailPaymentDialog(activity, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                DialogManager.INSTANCE.dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the GPS settings screen. If GPS is still off the dialog is shown
        // again, so the driver is asked until it is on; otherwise the location service is ensured.
        if(requestCode == PermissionHelper.locationRequestCode){
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                DialogManager.INSTANCE.showGpsSettingsDialog(activity, PermissionHelper.locationRequestCode);
            } else {
                Navigator.getInstance(activity).ensureLocationService();
            }
        }
    }

    private long mLastClickTime; // Anti Double Click (less than a second)
    @OnClick(R.id.feedbackBtn)
    public void onClick(){
        // The first click always passes, since mLastClickTime starts at 0. The time is recorded
        // before validation, so a retry within 1000 ms after a failed check is also ignored.
        if (mLastClickTime != 0 && SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return; // Do Nothing
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if(validateAmount()){
            DialogManager.INSTANCE.showLoadingDialog(activity);
            DriverApi driverApi = new DriverApi();
            // The comment text is fixed. The rating is sent as its float string, so four stars
            // give "4.0".
            driverApi.submitFeedback(activity, feedbackCallback, "Nice driver", driverRb.getRating() + "",
                    receivedAmountEt.getText().toString());
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        // Runs before the GPS check because it sets the activity field that the dialog uses.
        populateViews();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            DialogManager.INSTANCE.showGpsSettingsDialog(activity, PermissionHelper.locationRequestCode);
        }

        // Posts the LocationService constant as an event on the default EventBus.
        EventBus.getDefault().post(LocationService.UPDATE_FOREGROUND_NOTIFICATION);

        toolbarLine.setBackgroundColor(AppUtils.getThemeColor());
        feedbackBtn.setBackground(AppUtils.getDrawable(activity, R.drawable.button_square));
    }

    /**
     * There is no super call, so back does nothing on this screen.
     */
    @Override
    public void onBackPressed(){
        // Do not close this activity...
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }
}
