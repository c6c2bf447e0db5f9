/*
 * Exercises HomeActivity after AppHost.signIn against the DispatchServer: the driver card and
 * drawer, the drawn drawer icons, going available and unavailable, position updates, dues,
 * sessions ended on the server, document expiry, profile refresh, GPS and location permission
 * prompts, and SOS. Results are read from views, AppPreferences, the drv-sam entry in server.store
 * through sam(), and Robolectric's records of started activities and services. startedService
 * drains the record of started services, so tests call it once to clear earlier starts before the
 * action whose start they check. Server settings are changed with AppHost.post to test/settings
 * before signing in.
 */
package com.telvolio.driver;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alianza.partner.R;
import com.telvolio.driver.callback.manager.SocketManager;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.services.LocationService;
import com.telvolio.driver.ui.activities.HomeActivity;
import com.telvolio.driver.ui.activities.LicenseActivity;
import com.telvolio.driver.ui.activities.LoginActivity;
import com.telvolio.driver.ui.activities.MotorbikeActivity;
import com.telvolio.driver.ui.activities.NearByActivity;
import com.telvolio.driver.ui.activities.StatisticsActivity;
import com.telvolio.driver.ui.fragments.EmergencyContactsFragment;
import com.telvolio.driver.util.PermissionHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.Store;

import static com.telvolio.driver.AppHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home with its drawer and driver card, going available, the location service, documents, GPS and SOS. */
public class HomeTest extends AppTest {

    /**
     * Robolectric's application, used here for permissions, system managers and the record of
     * started and stopped services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Store.Driver sam() {
        return server.store.drivers.get("drv-sam");
    }

    private static String started(Activity from) {
        // getNextStartedActivity consumes the record, so each call returns the next activity
        // started from this one; if there is none, getComponent throws a NullPointerException.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The location service the app asked Android to start last, null if none since the last call. */
    private String startedService() {
        Intent last = null;
        // Drains every queued start and keeps only the last, so each call also clears the record
        // for the next check.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) last = i;
        return last == null ? null : last.getComponent().getClassName();
    }

    @Test
    public void signInShowsDriverCardAndDrawer() {
        Activity home = AppHost.signIn();
        assertTrue(home instanceof HomeActivity);
        assertEquals("Sam Driver", text(home, R.id.tvName));
        assertEquals("7ABC123", text(home, R.id.tvPlateNo));
        assertEquals("Toyota", text(home, R.id.tvCarBrand));
        assertEquals("Corolla", text(home, R.id.tvCarModel));
        // Compared with a tolerance of 0.5, so any rating from 4.3 to 5.3 passes.
        assertEquals(4.8f, ((RatingBar) home.findViewById(R.id.driverRb)).getRating(), 0.5f);
        assertEquals(home.getString(R.string.home_go_available), text(home, R.id.statusCheck));
        assertTrue(text(home, R.id.tvCurrentVersion).startsWith("v "));
        assertTrue(text(home, R.id.tvNearbyRadius).endsWith(" km"));

        ((HomeActivity) home).drawerLayout.openDrawer(Gravity.START);
        RecyclerView drawer = home.findViewById(R.id.recyclerView);
        // The drawer lays its rows out after opening, so the first holder is polled for; the
        // poll's result is not asserted.
        runUntil(() -> drawer.findViewHolderForAdapterPosition(0) != null, 2000);
        // 7 items: the header at position 0 and the six rows whose icons the drawn-drawer test
        // checks.
        assertEquals(7, drawer.getAdapter().getItemCount());
        View header = drawer.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sam Driver", ((TextView) header.findViewById(R.id.driverNameTv)).getText().toString());
        // Row 5 may be off screen, so it is scrolled into view before its holder exists.
        drawer.scrollToPosition(5);
        runUntil(() -> drawer.findViewHolderForAdapterPosition(5) != null, 2000);
        assertEquals("Statistics", ((TextView) drawer.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tv_NavTitle)).getText().toString());
        drawer.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(StatisticsActivity.class.getName(), started(home));
        home.findViewById(R.id.llBottom).performClick();
        assertEquals(NearByActivity.class.getName(), started(home));
    }

    /**
     * NATIVE graphics mode makes draw produce real pixels, which the icon check below compares.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawnDrawerShowsItsSixIcons() {
        Activity home = AppHost.signIn();
        ((HomeActivity) home).drawerLayout.openDrawer(Gravity.START);
        RecyclerView drawer = home.findViewById(R.id.recyclerView);
        // The drawer's parent is drawn whole, so each icon can be compared with the panel at x = 1
        // on the same row.
        ViewGroup panel = (ViewGroup) drawer.getParent();
        for (int row = 1; row <= 6; row++) {
            int position = row;
            drawer.scrollToPosition(position);
            runUntil(() -> drawer.findViewHolderForAdapterPosition(position) != null, 2000);
            View icon = drawer.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_NavIcon);
            Rect box = new Rect(0, 0, icon.getWidth(), icon.getHeight());
            // Converts the icon's own bounds into the panel's coordinates, so its centre can be
            // sampled in the drawn bitmap.
            panel.offsetDescendantRectToMyCoords(icon, box);
            Bitmap drawn = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
            panel.draw(new Canvas(drawn));
            // The icon's centre pixel must differ from the pixel at x = 1 on the same row; an icon
            // that drew nothing would match it.
            assertNotEquals("icon " + row, drawn.getPixel(1, box.centerY()), drawn.getPixel(box.centerX(), box.centerY()));
        }
    }

    @Test
    public void driverCardOpensLicenceAndVehicleCards() {
        Activity home = AppHost.signIn();
        // Tapping the plate number opens the licence card, and tapping the car model opens the
        // vehicle card.
        home.findViewById(R.id.tvPlateNo).performClick();
        Activity licence = AppHost.nextScreen(3000);
        assertTrue(licence instanceof LicenseActivity);
        assertEquals("7ABC123", text(licence, R.id.vehiclePlateNo));
        assertEquals("2030-12-31", text(licence, R.id.licenseExpDate));
        home.findViewById(R.id.tvCarModel).performClick();
        Activity vehicle = AppHost.nextScreen(3000);
        assertTrue(vehicle instanceof MotorbikeActivity);
        assertEquals("Toyota Corolla", text(vehicle, R.id.vehicleBrand));
        assertEquals("2018", text(vehicle, R.id.modelYear));
    }

    @Test
    public void goingAvailableReachesStandInAndConnectsSocket() throws Exception {
        Activity home = AppHost.signIn();
        // The position is set before going available, so the server can record its latitude;
        // startedService then clears any earlier service starts.
        AppHost.locate(37.7955, -122.3937);
        startedService();
        home.findViewById(R.id.statusCheck).performClick();
        // All three must hold together: the saved status, the available flag in the server's
        // driver entry, and the server's record of the driver's socket connection.
        assertTrue(runUntil(() -> AppPreferences.isAvailableStatus() && sam().available && server.isConnected("drv-sam"), 10000));
        assertEquals(37.7955, sam().lat, 1e-6);
        assertTrue(AppPreferences.isAvailableStatus());
        assertEquals(home.getString(R.string.home_go_unavailable), text(home, R.id.statusCheck));
        assertEquals(View.GONE, home.findViewById(R.id.rlInactiveImage).getVisibility());
        assertTrue(runUntil(() -> text(home, R.id.tvConnectionStatus).equals(home.getString(R.string.home_status_online)), 3000));
        assertEquals(LocationService.class.getName(), startedService());

        // Android now lists the service as running; going unavailable stops it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LocationService.class);
        // The running-services list is empty by default; it is filled so that going unavailable
        // sees LocationService running and stops it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        home.findViewById(R.id.statusCheck).performClick();
        assertTrue(runUntil(() -> !sam().available, 5000));
        // The result is ignored; the inactive image and the stopped service are asserted instead.
        runUntil(() -> !AppPreferences.isAvailableStatus(), 2000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlInactiveImage).getVisibility());
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void storedPositionReachesStandIn() throws Exception {
        Activity home = AppHost.signIn();
        home.findViewById(R.id.statusCheck).performClick();
        // Waits for both ends of the socket, the server's record and the app's SocketManager,
        // before the position changes.
        assertTrue(runUntil(() -> server.isConnected("drv-sam") && SocketManager.getInstance().isConnected(), 10000));
        // Runs 300 ms more of main-thread work before the new position is set.
        runUntil(() -> false, 300);
        AppHost.locate(37.7801, -122.4101);
        // locate saves the new position at once, but the server's copy arrives later, hence the
        // wait.
        assertEquals(37.7801, AppPreferences.getLatitude(), 1e-6);
        assertTrue(runUntil(() -> sam().lat != null && Math.abs(sam().lat - 37.7801) < 1e-6, 5000));
        assertEquals(-122.4101, sam().lng, 1e-6);
    }

    @Test
    public void duesBlockGoingAvailable() throws Exception {
        // Sets dues_limit to -1 before signing in; the tap on the switch is then refused with a
        // toast about dues.
        AppHost.post(server, "test/settings", "dues_limit", "-1");
        Activity home = AppHost.signIn();
        startedService();
        home.findViewById(R.id.statusCheck).performClick();
        assertTrue(runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("clear your dues"));
        assertFalse(AppPreferences.isAvailableStatus());
        assertFalse(sam().available);
        // The refusal starts no LocationService, and the switch stays enabled for another try.
        assertNull(startedService());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlInactiveImage).getVisibility());
        assertTrue(home.findViewById(R.id.statusCheck).isEnabled());
    }

    @Test
    public void sessionEndedElsewhereSendsTheSwitchToLogin() {
        Activity home = AppHost.signIn();
        // Ends drv-sam's session only on the server; the app still counts itself signed in until
        // its next request.
        server.store.logout(sam());
        home.findViewById(R.id.statusCheck).performClick();
        // The status request on the ended session leads to LoginActivity and clears the app's
        // login flag.
        assertTrue(AppHost.nextScreen(5000) instanceof LoginActivity);
        assertFalse(AppPreferences.isLoginStatus());
    }

    @Test
    public void expiredDocumentShowsToolbarAction() throws Exception {
        // Sets expiryDays to 5000 before sign-in; the toolbar action shows, the driver stays
        // signed in, and the dialog text contains 5000.
        AppHost.post(server, "test/settings", "expiryDays", "5000");
        Activity home = AppHost.signIn();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvRight).getVisibility());
        assertTrue(AppPreferences.isLoginStatus());
        home.findViewById(R.id.tvRight).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertTrue(message.getText().toString().contains("5000"));
    }

    @Test
    public void pastDueDocumentEndsTheSession() throws Exception {
        // A stored session whose doc_expiry is already past: starting the app still lands on home,
        // then the login flag is cleared while the toolbar action stays visible.
        AppHost.signedInBefore(server, "phone", "15557770001", "fName", "Ada", "doc_expiry", "2020-01-01T00:00:00.000Z");
        Activity home = AppHost.startApp();
        assertTrue(home instanceof HomeActivity);
        runUntil(() -> !AppPreferences.isLoginStatus(), 3000);
        assertFalse(AppPreferences.isLoginStatus());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvRight).getVisibility());
    }

    @Test
    public void profileChangedOnTheServerIsFetchedOnHome() throws Exception {
        AppHost.signIn();
        sam().profile.addProperty("fName", "Samuel");
        // Raising profileVersion makes the next start fetch the profile; the saved full name must
        // show the changed first name, and the saved version must equal the server's.
        sam().profileVersion++;
        AppHost.startApp();
        assertTrue(runUntil(() -> "Samuel Driver".equals(AppPreferences.getDriverData().getFullName()), 5000));
        assertEquals("" + sam().profileVersion, AppPreferences.getProfileVersion());
    }

    @Test
    public void gpsOffAndMissingPermissionAreAskedFor() {
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned off before sign-in, so home shows the GPS dialog.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity home = AppHost.signIn();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.dialog_gps_title), ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        dialog.findViewById(R.id.dialogPositive).performClick();
        // The positive button opens the location settings screen for a result.
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        startedService();
        // GPS is turned back on before the result is delivered, so the result handler starts
        // LocationService.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(LocationService.class.getName(), startedService());

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Opens home again with both location permissions denied; the new screen requests them
        // with locationRequestCode.
        Navigator.getInstance(home).openHome(false);
        Activity again = AppHost.nextScreen(3000);
        assertEquals(PermissionHelper.locationRequestCode, shadowOf(again).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric shows no permission dialog, so the answer is delivered here by hand; a grant
        // starts LocationService.
        again.onRequestPermissionsResult(PermissionHelper.locationRequestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(LocationService.class.getName(), startedService());
    }

    @Test
    public void sosOpensEmergencyContacts() {
        HomeActivity home = (HomeActivity) AppHost.signIn();
        // Tapping SOS puts EmergencyContactsFragment into containerView; 1 s of main-thread time
        // lets the fragment transaction run.
        home.findViewById(R.id.tvSos).performClick();
        runUntil(() -> false, 1000);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof EmergencyContactsFragment);
        home.findViewById(R.id.hospitalCall).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The hospital button starts ACTION_DIAL with a tel: address, which opens the dialer
        // without placing a call.
        assertEquals("tel:15550100911", dial.getData().toString());
    }
}
