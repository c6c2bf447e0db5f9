/*
 * Checks where the app goes on start: login when signed out, the booking screen for a trip in
 * progress, feedback for a finished trip, login after the server rejects the session, and the
 * internet alert when offline. signedInOnTrip must run before AppHost starts the app, since it
 * stores the login and on-trip state and has the server hold a trip in the given state.
 */
package com.telvolio.driver;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.alianza.partner.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telvolio.driver.models.response.NormalCallData;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.activities.BookingActivity;
import com.telvolio.driver.ui.activities.FeedbackActivity;
import com.telvolio.driver.ui.activities.LoginActivity;
import com.telvolio.driver.ui.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartRoutesTest extends AppTest {

    @Test
    public void loggedOutStartFetchesSettingsThenOpensLogin() {
        Activity screen = AppHost.startApp();
        assertTrue(screen instanceof LoginActivity);
        // Login opens only after the settings have been fetched and stored.
        assertNotNull(AppPreferences.getSettingsData().getSettings());
    }

    @Test
    public void tripInProgressIsResumed() throws IOException {
        JsonObject trip = signedInOnTrip("started");
        Activity screen = AppHost.startApp();
        assertTrue(screen instanceof BookingActivity);
        // The booking screen shows the rider's name from the server's trip.
        assertEquals(trip.getAsJsonObject("rider").get("name").getAsString(), text(screen, R.id.callerNameTv));
    }

    @Test
    public void finishedTripOpensFeedback() throws IOException {
        JsonObject trip = signedInOnTrip("finished");
        Activity screen = AppHost.startApp();
        assertTrue(screen instanceof FeedbackActivity);
        // Only the end of the fare text is checked against the invoice's trip charges.
        assertTrue(text(screen, R.id.tvTotalFareAmount).endsWith(trip.getAsJsonObject("invoice").get("trip_charges").getAsString()));
    }

    @Test
    public void anInvoiceWithoutAPaymentTypeAsksForNoCash() throws IOException {
        signedInOnTrip("finished");
        Activity feedback = AppHost.startApp();
        // Drops payment_type by turning the stored call data into Gson JSON and back, then stores
        // it again so a new FeedbackActivity reads it.
        JsonObject data = new Gson().toJsonTree(AppPreferences.getCallDataObject()).getAsJsonObject();
        data.remove("payment_type");
        AppPreferences.setCallDataObject(new Gson().fromJson(data, NormalCallData.class));
        // The screen made again from the stored call data, as Android makes it after a rotation.
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class, feedback.getIntent()).setup().get();
        // Without a payment type, the amount entry stays hidden.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.llEnterAmount).getVisibility());
    }

    @Test
    public void aSplashLeftBeforeItsTimerOpensNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The settings' answer starts the two-second timer.
        assertTrue(AppHost.runUntil(() -> AppPreferences.getSettingsData().getSettings() != null, 5000));
        // Destroys the splash once settings have arrived; a 3000 ms wait, longer than the timer,
        // then finds no activity started.
        splash.pause().stop().destroy();
        assertFalse(AppHost.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 3000));
    }

    @Test
    public void sessionUnknownToTheServerIsClearedThenLogin() throws IOException {
        signedInOnTrip(null);
        AppHost.startSplash();
        // The unknown session clears the login flag and the driver id before the alert shows; the
        // alert's positive answer leads to login.
        assertTrue(AppHost.runUntil(() -> !AppPreferences.isLoginStatus(), 10000));
        assertEquals("", AppPreferences.getDriverId());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.findViewById(R.id.dialogPositive).performClick();
        assertTrue(AppHost.nextScreen(1000) instanceof LoginActivity);
    }

    @Test
    public void offlineStartShowsTheInternetAlert() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is how the connectivity shadow reports no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = AppHost.startSplash();
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositive) != null, 5000));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.internet_error), ((TextView) alert.findViewById(R.id.dialogMessage)).getText().toString());
        alert.findViewById(R.id.dialogPositive).performClick();
        // The alert's positive answer both closes it and finishes the splash.
        assertTrue(splash.isFinishing());
        assertFalse(alert.isShowing());
    }

    /** A driver signed in on an earlier run, now on a trip (known to the stand-in in the given state, or unknown session if null). */
    private JsonObject signedInOnTrip(String tripStatus) throws IOException {
        // "login" is sent as "true" when a trip state is given and "false" for null, so the
        // session is unknown to the server only in the null case; the returned id keys the trip.
        String id = AppHost.signedInBefore(server, "phone", "15550002222", "login", "" + (tripStatus != null));
        // The on-trip flag is set locally in every case, even when the server knows no session.
        AppPreferences.setOnTrip(true);
        return tripStatus == null ? null : AppHost.post(server, "test/trips", "driver_id", id, "status", tripStatus).getAsJsonObject("trip");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
