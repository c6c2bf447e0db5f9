package com.telvolio.driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.alianza.partner.R;
import com.google.gson.JsonObject;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.activities.BookingActivity;
import com.telvolio.driver.ui.activities.FeedbackActivity;
import com.telvolio.driver.ui.activities.LoginActivity;
import com.telvolio.driver.ui.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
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
        assertNotNull(AppPreferences.getSettingsData().getSettings());
    }

    @Test
    public void tripInProgressIsResumed() throws IOException {
        JsonObject trip = signedInOnTrip("started");
        Activity screen = AppHost.startApp();
        assertTrue(screen instanceof BookingActivity);
        assertEquals(trip.getAsJsonObject("rider").get("name").getAsString(), text(screen, R.id.callerNameTv));
    }

    @Test
    public void finishedTripOpensFeedback() throws IOException {
        JsonObject trip = signedInOnTrip("finished");
        Activity screen = AppHost.startApp();
        assertTrue(screen instanceof FeedbackActivity);
        assertTrue(text(screen, R.id.tvTotalFareAmount).endsWith(trip.getAsJsonObject("invoice").get("trip_charges").getAsString()));
    }

    @Test
    public void sessionUnknownToTheServerIsClearedThenLogin() throws IOException {
        signedInOnTrip(null);
        AppHost.startSplash();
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
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = AppHost.startSplash();
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositive) != null, 5000));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.internet_error), ((TextView) alert.findViewById(R.id.dialogMessage)).getText().toString());
        alert.findViewById(R.id.dialogPositive).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(alert.isShowing());
    }

    /** A driver signed in on an earlier run, now on a trip (known to the stand-in in the given state, or unknown session if null). */
    private JsonObject signedInOnTrip(String tripStatus) throws IOException {
        String id = AppHost.signedInBefore(server, "phone", "15550002222", "login", "" + (tripStatus != null));
        AppPreferences.setOnTrip(true);
        return tripStatus == null ? null : AppHost.post(server, "test/trips", "driver_id", id, "status", tripStatus).getAsJsonObject("trip");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
