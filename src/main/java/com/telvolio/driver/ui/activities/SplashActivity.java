/*
 * Routes the app from the splash screen to its next screen. onCreate applies the language and
 * calls routeToNextScreen, either directly or from the dialog's callback. That method either
 * starts the two-second timer at once or first loads settings, whose result starts it. When the
 * timer ends it checks the network, makes sure there is an FCM token and starts location tracking.
 * It then opens login, home, or, for a driver on a trip, the screen picked from the fetched driver
 * status. statusCallback is shared by the settings and status requests, and a 401 from either
 * clears the stored session.
 */
package com.telvolio.driver.ui.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.alianza.partner.R;
import com.telvolio.driver.DriverApp;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.callback.connection.ConnectionManager;
import com.telvolio.driver.navigation.AdvertisingIdTask;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.models.response.CheckDriverStatusResponse;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.util.NetworkUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class SplashActivity extends BaseActivity {

    private DriverApi driverApi;
    /**
     * Set to this in onCreate; the timer and callbacks check it for null because both objects are
     * built during construction, before onCreate runs.
     */
    private SplashActivity activity;
    // Shows the splash for two seconds, then decides which screen comes next
    private CountDownTimer finishTimer = new CountDownTimer(2000, 2000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Nothing is routed if the timer fires before onCreate has set activity.
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (NetworkUtils.isOnline(activity)) {
                            // A token is requested only when none is stored. The request is
                            // asynchronous and routing below does not wait for it, so the token
                            // may be saved after the next screen opens.
                            if (org.apache.commons.lang3.StringUtils.isEmpty(AppPreferences.getFcmRegistrationId())) {
                                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                    @Override
                                    public void onSuccess(InstanceIdResult instanceIdResult) {
                                        AppPreferences.setFcmRegistrationId(instanceIdResult.getToken());
                                        AppUtils.logDebug("Splash_screen FCM_ID: ", instanceIdResult.getToken());
                                    }
                                });
                            }

                            // Location tracking starts for every online user, whether or not they
                            // are logged in.
                            Navigator.getInstance(activity.getApplicationContext()).startLocationService();

                            if (AppPreferences.isLoginStatus()) {
                                // The socket is connected and the activity attached to
                                // ConnectionManager before the trip check, so a resumed trip has a
                                // live connection.
                                DriverApp.getInstance().connectSocket();
                                ConnectionManager.getInstance().attach(activity);
                                if (AppPreferences.isOnTrip()) {
                                    // The answer arrives in statusCallback.onCheckDriverStatus,
                                    // which picks the booking, feedback or home screen.
                                    driverApi.fetchDriverStatus(activity, statusCallback);
                                } else
                                    openHomeAndFinish();
                            } else {
                                Navigator.getInstance(activity).openLogin();
                                finish();
                            }
                        } else {
                            DialogManager dialogManager = DialogManager.INSTANCE;
                            // The check keeps repeated timer runs from stacking a second offline
                            // alert; the alert's button closes the splash.
                            if (!dialogManager.isDialogShowing())
                                dialogManager.showAlertDialog(activity, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogManager.INSTANCE.dismissDialog();
                                        finish();
                                    }
                                }, null, getString(R.string.java_internet_connection), getString(R.string.internet_error));
                        }
                    }
                });
        }
    };

    /**
     * Runs once per launch, after the language is applied and the permission check or its dialog
     * has completed.
     */
    private void routeToNextScreen() {
        // Clears the geocoder-key-required flag whenever AppUtils.shouldResetGeoKey reports it is
        // due.
        if (AppPreferences.isGeoCoderApiKeyRequired() && AppUtils.shouldResetGeoKey())
            AppPreferences.setGeoCoderApiKeyRequired(false);

        // The advertising id is fetched in the background only for a logged-out user with no
        // stored id.
        if (org.apache.commons.lang3.StringUtils.isEmpty(AppPreferences.getGoogleAdid()) && !AppPreferences.isLoginStatus())
            new AdvertisingIdTask().execute();

        // With cached settings and a logged-in driver there is no network call, and the timer
        // starts at once. Otherwise a loading dialog is shown until fetchSettings answers through
        // statusCallback.
        if (AppPreferences.getSettingsData() != null && AppPreferences.getSettingsData().getSettings() != null && AppPreferences.isLoginStatus())
            startFinishTimer();
        else {
            DialogManager.INSTANCE.showLoadingDialog(activity);
            driverApi.fetchSettings(activity, statusCallback);
        }
    }

    /**
     * Handles both fetchSettings and fetchDriverStatus. onBooleanResult starts the timer, and
     * onCheckDriverStatus routes a driver who is on a trip.
     */
    private NoOpApiListener statusCallback = new NoOpApiListener() {
        @Override
        public void onBooleanResult(boolean success) {
            super.onBooleanResult(success);
            DialogManager.INSTANCE.dismissDialog();
            // On a non-401 error only a toast is shown, so the timer is started only from this
            // success path.
            startFinishTimer();
        }

        @Override
        public void onErrorWithCode(final int code, final String message) {
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager dialogManager = DialogManager.INSTANCE;
                        dialogManager.dismissDialog();
                        // An unauthorized answer wipes login state, call data, trip status and
                        // driver data before the alert. The alert's button then opens login and
                        // closes the splash.
                        if (code == 401) {
                            AppPreferences.setLoginStatus(false);
                            AppPreferences.setIncomingCall(false);
                            AppPreferences.setCallDataObject(null);
                            AppPreferences.setTripStatus("");
                            AppPreferences.setLoginStatus(false);
                            AppPreferences.saveDriverData(null);

                            dialogManager.showAlertDialog(activity, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogManager.dismissDialog();
                                    Navigator.getInstance(activity).openLogin();
                                    finish();
                                }
                            }, null, getString(R.string.splashactivity_alertdialog_unauthorized), getString(R.string.splashactivity_alertdialog_msg));
                        } else
                            AppUtils.showToast(activity, message);
                    }
                });
        }

        @Override
        public void onCheckDriverStatus(final CheckDriverStatusResponse response) {
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed response with code 401 goes to AppUtils.handleUnauthorized; any
                        // other failure clears the session and opens home.
                        if (response.isSuccess()) {
                            try {
                                // The start time is the parsed UTC millis plus the stored server
                                // offset. For example, 1,000,000 ms with an offset of -500 saves
                                // 999,500.
                                if (org.apache.commons.lang3.StringUtils.isNotEmpty(response.getData().getStarted_at()))
                                    AppPreferences.setTripStartTime(AppPreferences.getServerTimeDifference() + AppUtils.getUtcTimeMillis(response.getData().getStarted_at()));
                                AppPreferences.setCallDataObject(response.getData());
                                AppPreferences.setTripStatus(response.getData().getStatus());

                                // A trip that is not finished yet is resumed, a finished one goes to feedback
                                if (!response.getData().getStatus().equalsIgnoreCase("finished")) {
                                    ConnectionManager.getInstance().resumeTrip();
                                    Navigator.getInstance(activity).openBooking();
                                } else
                                    Navigator.getInstance(activity).openFeedbackScreen();
                                finish();
                            } catch (NullPointerException ex) {
                                // A missing data object or status throws NullPointerException
                                // here, and that driver is treated as having no trip: the session
                                // is cleared and home opens.
                                AppUtils.clearSessionData();
                                openHomeAndFinish();
                            }
                        } else if (response.getCode() == 401)
                            AppUtils.handleUnauthorized(activity);
                        else {
                            AppUtils.clearSessionData();
                            openHomeAndFinish();
                        }
                    }
                });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // Must be set before routeToNextScreen, since the routing code and the dialogs use this
        // reference.
        activity = this;
        // Created before routing because both routeToNextScreen and the timer's onFinish call it.
        driverApi = new DriverApi();

        AppUtils.applyLanguage(activity);

        if (AppUtils.hasPermissions()) {
            routeToNextScreen();
        } else {
            // Routing waits until the dialog returns its text.
            DialogManager.INSTANCE.showDynamicIpDialog(activity, text -> onPermissionsChecked(text));
        }
    }

    @Override
    public void onEvent(String eventName) {
        super.onEvent(eventName);
        if (eventName.equalsIgnoreCase("ON_PERMISSIONS_GRANTED")) {

        }
    }

    /**
     * Continues with the same routing used when permissions are already present.
     */
    private void onPermissionsChecked(String text) {
        routeToNextScreen();
    }

    /**
     * Opening the next screen and then calling finish removes the splash from the back stack.
     */
    private void openHomeAndFinish() {
        Navigator.getInstance(activity).openHome(false);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the latest stored language each time the screen returns to the foreground.
        AppUtils.setLanguage(activity, AppPreferences.getLatestLanguage());
    }

    /**
     * Both the cached-settings path and the settings result use this entry point.
     */
    private void startFinishTimer() {
        finishTimer.start();
    }

    @Override
    protected void onDestroy() {
        // A screen that is gone routes nowhere.
        finishTimer.cancel();
        super.onDestroy();
    }
}
