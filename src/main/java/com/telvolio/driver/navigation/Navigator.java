/*
 * Starts the app's activities and LocationService from one shared instance. getInstance stores the
 * given Context in a static field, and most methods build and start their intents from it. Callers
 * should therefore call getInstance with a live context before using it, and the latest caller's
 * context wins. Methods that open a screen for a result take an Activity and use fixed request
 * codes (5555, 101, 142), which that activity's onActivityResult must match. Every service start
 * goes through startServiceCompat, so it depends on AppUtils.shouldStartService.
 */
package com.telvolio.driver.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.telvolio.driver.DriverApp;
import com.telvolio.driver.models.data.TripHistoryData;
import com.telvolio.driver.models.response.NormalCallData;
import com.telvolio.driver.services.LocationService;
import com.telvolio.driver.ui.activities.BookingActivity;
import com.telvolio.driver.ui.activities.BuyCreditActivity;
import com.telvolio.driver.ui.activities.CallingActivity;
import com.telvolio.driver.ui.activities.ChatActivity;
import com.telvolio.driver.ui.activities.FeedbackActivity;
import com.telvolio.driver.ui.activities.GetAddressActivity;
import com.telvolio.driver.ui.activities.HistoryDetailActivity;
import com.telvolio.driver.ui.activities.HomeActivity;
import com.telvolio.driver.ui.activities.LanguageActivity;
import com.telvolio.driver.ui.activities.LoginActivity;
import com.telvolio.driver.ui.activities.NearByActivity;
import com.telvolio.driver.ui.activities.NumberVerificationActivity;
import com.telvolio.driver.ui.activities.PaymentActivity;
import com.telvolio.driver.ui.activities.ProfileActivity;
import com.telvolio.driver.ui.activities.RegisterActivity;
import com.telvolio.driver.ui.activities.StatisticsActivity;
import com.telvolio.driver.ui.activities.TripHistoryActivity;
import com.telvolio.driver.ui.activities.WalletHistoryActivity;
import com.telvolio.driver.util.AppUtils;

public class Navigator {

    /**
     * Static and shared by every caller, null until the first getInstance, and overwritten on each
     * later call.
     */
    private static Context context;

    private static final Navigator instance = new Navigator();

    private Navigator() {

    }

    /**
     * Always returns the same instance; only the stored context changes.
     */
    public static Navigator getInstance(Context mContext) {
        context = mContext;
        return instance;
    }

    // Starts the service as a foreground service on Android O and above
    private void startServiceCompat(Context context, Intent intent) {
        // When this is false nothing is started and no error is raised.
        if (AppUtils.shouldStartService()) {
            // From Android O (API 26) a background start must use startForegroundService, and the
            // service must then call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    /**
     * Uses its own context parameter, not the stored one. If the package has no launch intent,
     * nothing happens.
     */
    public void restartApp(Context context) {
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (mStartActivity != null) {
            // makeRestartActivityTask clears the existing task and starts the launcher activity as
            // its root.
            Intent mainIntent = Intent.makeRestartActivityTask(mStartActivity.getComponent());
            context.startActivity(mainIntent);
        }
    }

    public void startLocationService() {
        Intent intent = new Intent(context, LocationService.class);
        // A running service is sent LocationService.UPDATE_FOREGROUND_NOTIFICATION and a stopped
        // one "STARTFOREGROUND_ACTION".
        intent.setAction(AppUtils.isServiceRunning(context, LocationService.class) ? LocationService.UPDATE_FOREGROUND_NOTIFICATION : "STARTFOREGROUND_ACTION");
        startServiceCompat(context, intent);
    }

    public void openBuyCredit(Activity activity, String creditAmount) {
        Intent intent = new Intent(context, BuyCreditActivity.class);
        intent.putExtra("CREDIT_IN_AMOUNT", creditAmount);
        // The result arrives in the activity's onActivityResult with request code 5555.
        activity.startActivityForResult(intent,5555);
    }

    public void openCalling(NormalCallData tripFromGCM, boolean isTripReceivedFromGCM) {
        // All four checks must pass, otherwise the call is only logged. getData() and
        // getTripStatus() must be non-null here.
        if (AppPreferences.isLoginStatus() && AppUtils.canReceiveCall(context) && AppPreferences.getTripStatus().equalsIgnoreCase("Free") && AppUtils.isCallTimeValid(tripFromGCM.getData().getSentTime())) {
            // The call data is stored before CallingActivity is launched.
            AppPreferences.setCallDataObject(tripFromGCM.getData());
            Intent intent = new Intent(DriverApp.getAppContext(), CallingActivity.class);
            // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK removes
            // whatever the task held before.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The extra is left out rather than set to false when the trip did not arrive that
            // way.
            if (isTripReceivedFromGCM) {
                intent.putExtra("isGcm", true);
            }
            context.startActivity(intent);
        } else {
            // A rejected call is only logged; nothing here retries it later.
            AppUtils.log("New Call", "Delayed, Status -> " + AppPreferences.getTripStatus());
        }
    }

    public void openTripDetail(TripHistoryData tripHistoryData) {
        Intent intent = new Intent(context, HistoryDetailActivity.class);
        // putExtra accepts this object, so TripHistoryData is Parcelable or Serializable.
        intent.putExtra("TRIP_DETAILS", tripHistoryData);
        context.startActivity(intent);
    }

    public void openFeedback() {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    public void openFeedbackScreen() {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    public void openAddressPicker(Activity activity, String toolbarTitle, String searchBoxTitle) {
        Intent intent = new Intent(context, GetAddressActivity.class);
        // "from" carries the same value, 101, as the request code below.
        intent.putExtra("from", 101);
        intent.putExtra("toolbar_title", toolbarTitle);
        intent.putExtra("searchBox_title", searchBoxTitle);
        activity.startActivityForResult(intent, 101);
    }

    public void openHome(boolean isNewTask) {
        Intent mIntent = new Intent(context, HomeActivity.class);
        // Without isNewTask the screen is pushed onto the current task. The stored context should
        // then be an Activity, since other contexts normally need FLAG_ACTIVITY_NEW_TASK.
        if (isNewTask) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(mIntent);
    }

    public void openHomeCancelled(boolean isAdmin) {
        Intent mIntent = new Intent(context, HomeActivity.class);
        mIntent.putExtra("isCancelledTrip", true);
        mIntent.putExtra("isCanceledByAdmin", isAdmin);
        // Unlike openHome, this always clears the task, so the cancelled-trip home screen becomes
        // the only activity.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(mIntent);
    }

    public void openBooking() {
        Intent intent = new Intent(context, BookingActivity.class);
        context.startActivity(intent);
    }

    public void openChat() {
        context.startActivity(new Intent(context, ChatActivity.class));
    }

    public void openLanguage(Activity activity) {
        Intent intent = new Intent(context, LanguageActivity.class);
        // Request code 142 identifies the language result in onActivityResult.
        activity.startActivityForResult(intent,142);
    }

    public void ensureLocationService() {
        // Unlike startLocationService, this does nothing when the service already runs, so a
        // running service is sent no update action.
        if (!AppUtils.isServiceRunning(context, LocationService.class)) {
            Intent intent = new Intent(context, LocationService.class);
            intent.setAction("STARTFOREGROUND_ACTION");
            startServiceCompat(context, intent);
        }
    }

    public void openLogin() {
        Intent mIntent = new Intent(context, LoginActivity.class);
        // Clearing the task removes earlier screens, so back navigation cannot return to them
        // after logout.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(mIntent);
    }

    public void openNearby() {
        Intent mIntent = new Intent(context, NearByActivity.class);
        context.startActivity(mIntent);
    }

    public void openPayment() {
        Intent intent = new Intent(context, PaymentActivity.class);
        context.startActivity(intent);
    }

    public void openNumberVerification() {
        Intent mIntent = new Intent(context, NumberVerificationActivity.class);
        context.startActivity(mIntent);
    }

    public void openProfile() {
        Intent mIntent = new Intent(context, ProfileActivity.class);
        context.startActivity(mIntent);
    }

    public void openRegister() {
        Intent mIntent = new Intent(context, RegisterActivity.class);
        context.startActivity(mIntent);
    }

    public void openStatistics() {
        Intent mIntent = new Intent(context, StatisticsActivity.class);
        context.startActivity(mIntent);
    }

    public void openTripHistory() {
        Intent mIntent = new Intent(context, TripHistoryActivity.class);
        context.startActivity(mIntent);
    }

    public void openWalletHistory() {
        Intent mIntent = new Intent(context, WalletHistoryActivity.class);
        context.startActivity(mIntent);
    }

    public void stopLocationService() {
        // The flag is set before the check, so it is recorded even when no service is running.
        AppPreferences.setStopServiceCalled(true);
        if (AppUtils.isServiceRunning(context, LocationService.class)) {
            Intent intent = new Intent(context, LocationService.class);
            context.stopService(intent);
        }
    }
}
