/*
 * Robolectric tests that drive the driver app through a whole trip against a local DispatchServer,
 * checking the app's screens and AppPreferences on one side and the server's stored trip on the
 * other. The path is available() (sign in, place the device, go available, wait for the socket)
 * followed by ring(), which posts a rider request and returns the call screen. The other path is
 * resume(), which seeds the driver's trip in a chosen status and restarts the app so it reopens on
 * that trip's screen. Both set tripId, which status() and the store lookups then use.
 */
package com.telvolio.driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alianza.partner.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.telvolio.driver.callback.manager.SocketManager;
import com.telvolio.driver.models.data.PlacesResult;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.activities.BookingActivity;
import com.telvolio.driver.ui.activities.CallingActivity;
import com.telvolio.driver.ui.activities.ConfirmDestinationActivity;
import com.telvolio.driver.ui.activities.FeedbackActivity;
import com.telvolio.driver.ui.activities.GetAddressActivity;
import com.telvolio.driver.ui.activities.HomeActivity;
import com.telvolio.driver.ui.activities.WalletHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.DispatchServer;

import static com.telvolio.driver.AppHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Store.str;

/** The incoming call, the trip, its cancel and its feedback, with the stand-in's rider entry as the rider. */
public class TripTest extends AppTest {

    /**
     * Pickup coordinates for the "pl-ferry" place. The device is located here before going
     * available, and the trip distance is measured from here.
     */
    static final double FERRY_LAT = 37.7955, FERRY_LNG = -122.3937;

    /**
     * Set by ring() or by the instance resume(String). status() and every
     * server.store.trip(tripId) lookup depend on it being set first.
     */
    String tripId;

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the status field of the trip as the server has stored it, not as the app shows it.
     */
    String status() {
        return str(server.store.trip(tripId), "status");
    }

    /** Waits until the app's socket is connected and the stand-in has tied it to the driver. */
    static void connected(DispatchServer server) {
        // Both sides must agree: the server must have bound a socket to drv-sam, and the app's
        // SocketManager must report itself connected, within 10 s.
        assertTrue(runUntil(() -> server.isConnected("drv-sam") && SocketManager.getInstance().isConnected(), 10000));
        // A condition that never holds makes runUntil just spend 300 ms, so work queued just after
        // connecting can run before the test goes on.
        runUntil(() -> false, 300);
    }

    /** Signed in at the Ferry Building, gone available, the socket connected. */
    void available() throws Exception {
        Activity home = AppHost.signIn();
        // The location is set before the status toggle, so the driver goes available at the Ferry
        // Building.
        AppHost.locate(FERRY_LAT, FERRY_LNG);
        home.findViewById(R.id.statusCheck).performClick();
        connected(server);
    }

    /** The rider asks for a trip from the Ferry Building; the call screen that rings. */
    CallingActivity ring(String dropoff) throws Exception {
        // The rider endpoint answers with {"trip": {"_id": ...}}. Its id is kept so that later
        // checks can read the same trip from the store.
        tripId = AppHost.post(server, "rider/trips", "pickup", "pl-ferry", "dropoff", dropoff).getAsJsonObject("trip").get("_id").getAsString();
        // The screen expected within 10 s is the ringing call, so the caller must already be
        // available.
        return AppHost.nextScreen(10000);
    }

    /** Signed in, the driver's trip in this state on the server, and the app started again (closed during the trip). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T resume(DispatchServer server, String status) throws Exception {
        // Order matters. The driver signs in first, then the test endpoint creates a 4 km trip for
        // drv-sam, then the on-trip flag is set so the restarted app reopens that trip instead of
        // the home screen.
        AppHost.signIn();
        AppHost.post(server, "test/trips", "driver_id", "drv-sam", "status", status, "pickup", "pl-ferry", "dropoff", "pl-union", "km", "4");
        AppPreferences.setOnTrip(true);
        // The cast is unchecked. The caller's T must be the screen the status leads to:
        // BookingActivity for "accepted" or "arrived", FeedbackActivity for "finished", as the
        // tests below use it.
        return (T) AppHost.startApp();
    }

    <T extends Activity> T resume(String status) throws Exception {
        T screen = resume(server, status);
        // The seeding response is not read, so the trip id comes from the call data the restarted
        // app stored.
        tripId = AppPreferences.getCallDataObject().getTripId();
        return screen;
    }

    @Test
    public void riderRequestRingsTheAvailableDriver() throws Exception {
        available();
        CallingActivity calling = ring("pl-union");
        assertEquals("requested", status());
        assertEquals(tripId, AppPreferences.getCallDataObject().getTripId());
        assertTrue(text(calling, R.id.startAddressTv).startsWith("Ferry Building"));
        // The countdown starts at 30. After 5 s of running the loop it reads 25, one step per
        // second.
        assertEquals("30", text(calling, R.id.counterTv));
        runUntil(() -> false, 5000);
        assertEquals("25", text(calling, R.id.counterTv));
    }

    @Test
    public void acceptArriveBeginEndAndFeedbackLeaveACompletedTripWithItsFare() throws Exception {
        available();
        // Accepting on the call screen moves the app to BookingActivity and the server trip to
        // "accepted".
        ring("pl-ggpark").findViewById(R.id.acceptBtn).performClick();
        BookingActivity booking = AppHost.nextScreen(10000);
        assertEquals("accepted", status());
        assertEquals("Ana Rivera", text(booking, R.id.callerNameTv));
        assertTrue(text(booking, R.id.endAddressTv).startsWith("Golden Gate Park"));

        // jobBtn steps the trip on. The first tap marks "arrived" and relabels the button Begin
        // trip. The second marks "started" and relabels it End trip.
        booking.findViewById(R.id.jobBtn).performClick();
        assertTrue(runUntil(() -> text(booking, R.id.jobBtn).equals(booking.getString(R.string.booking_begin_trip)), 5000));
        assertEquals("arrived", status());
        booking.findViewById(R.id.jobBtn).performClick();
        assertTrue(runUntil(() -> text(booking, R.id.jobBtn).equals(booking.getString(R.string.booking_end_trip)), 5000));
        assertEquals("started", status());
        // A one-element array, so the distance can be read inside the lambdas below.
        float[] meters = new float[1];
        Location.distanceBetween(FERRY_LAT, FERRY_LNG, 37.7694, -122.4862, meters);
        // distanceTv shows km. It must come within 0.1 km of the straight-line distance from the
        // Ferry Building to Golden Gate Park.
        assertTrue(runUntil(() -> Math.abs(Double.parseDouble(text(booking, R.id.distanceTv)) - meters[0] / 1000) < 0.1, 5000));
        // The drive to Golden Gate Park, as the location service follows it.
        AppHost.locate(FERRY_LAT, FERRY_LNG);
        AppHost.locate(37.7694, -122.4862);
        booking.findViewById(R.id.jobBtn).performClick();

        FeedbackActivity feedback = AppHost.nextScreen(10000);
        JsonObject invoice = server.store.trip(tripId).getAsJsonObject("invoice");
        // The invoiced km equals that straight-line distance within 0.01 km.
        assertEquals(meters[0] / 1000, Double.parseDouble(str(invoice, "km")), 0.01);
        String fare = str(invoice, "sub_total");
        // The fare is 2.5 plus 1.2 per km. For example, 8 km gives 2.5 + 9.6 = 12.1, checked
        // within 0.1.
        assertEquals(2.5 + 1.2 * meters[0] / 1000, Double.parseDouble(fare), 0.1);
        // The fare string the server stored is shown on the feedback screen unchanged.
        assertEquals(fare, text(feedback, R.id.totalAmountTv));
        ((EditText) feedback.findViewById(R.id.receivedAmountEt)).setText(fare);
        ((RatingBar) feedback.findViewById(R.id.driverRb)).setRating(4);
        // The cash received is the exact fare, and a rating of 4 is stored as the string "4.0".
        feedback.findViewById(R.id.feedbackBtn).performClick();

        assertTrue(AppHost.nextScreen(10000) instanceof HomeActivity);
        JsonObject trip = server.store.trip(tripId);
        assertEquals("completed", str(trip, "status"));
        assertEquals("4.0", str(trip, "rating"));
        assertEquals(fare, str(trip, "received_amount"));
        assertEquals("Free", AppPreferences.getTripStatus());
        // The trip is completed, so the driver no longer has a current trip on the server.
        assertNull(server.store.currentTrip(server.store.drivers.get("drv-sam")));
    }

    @Test
    public void aCountdownThatRunsOutRejectsTheCall() throws Exception {
        available();
        ring("pl-union");
        // 35 s is longer than the 30-step countdown, so the call runs out unanswered and the app
        // returns home by itself.
        assertTrue(AppHost.nextScreen(35000) instanceof HomeActivity);
        assertTrue(server.store.trip(tripId).getAsJsonArray("missedBy").contains(new JsonPrimitive("drv-sam")));
        // The server records drv-sam in missedBy and puts the trip back to "unassigned". The app
        // drops its stored call data.
        assertEquals("unassigned", status());
        assertNull(AppPreferences.getCallDataObject());
    }

    @Test
    public void aRiderCancelBringsTheDriverHomeWithTheNotice() throws Exception {
        BookingActivity booking = resume("accepted");
        assertEquals(booking.getString(R.string.booking_arrived), text(booking, R.id.jobBtn));
        // The test waits for the socket before the rider cancels, so the cancel has a connected
        // driver to reach.
        connected(server);
        AppHost.post(server, "rider/trips/" + tripId + "/cancel");

        HomeActivity home = AppHost.nextScreen(10000);
        // The cancel notice is the latest dialog shown. Its message view carries the
        // rider-cancelled text.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(home.getString(R.string.home_trip_cancelled_by_rider), ((TextView) notice.findViewById(R.id.dialogMessage)).getText().toString());
        assertFalse(AppPreferences.isOnTrip());
        assertEquals("Free", AppPreferences.getTripStatus());
    }

    @Test
    public void theTripScreenCallsTheRiderMaskedChangesTheDropOffAndCancels() throws Exception {
        BookingActivity booking = resume("arrived");
        assertEquals(booking.getString(R.string.booking_begin_trip), text(booking, R.id.jobBtn));

        booking.findViewById(R.id.callbtn).performClick();
        Intent[] next = new Intent[1];
        // The dial intent may start after the click returns, so the test polls for it, capturing
        // it through the array.
        assertTrue(runUntil(() -> (next[0] = shadowOf(booking).getNextStartedActivity()) != null, 5000));
        // The call uses ACTION_DIAL to a fixed masked number, not the rider's own number.
        assertEquals(Intent.ACTION_DIAL, next[0].getAction());
        assertEquals("tel:15550100200", next[0].getDataString());

        booking.findViewById(R.id.endAddressTv).performClick();
        Intent picker = shadowOf(booking).getNextStartedActivity();
        assertEquals(GetAddressActivity.class.getName(), picker.getComponent().getClassName());
        // This hands GetAddressActivity's result back to the booking screen as if a place had been
        // picked. The booking screen then starts ConfirmDestinationActivity with it.
        shadowOf(booking).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("CONFIRM_DROPOFF_ADDRESS_RESULT",
                new PlacesResult("Caltrain Station", "700 4th Street, San Francisco", 37.7766, -122.3947)));
        Intent confirmIntent = shadowOf(booking).getNextStartedActivity();
        // The confirm screen is built from the intent the booking screen started. Its map is made
        // ready and the loop runs 500 ms before the confirm tap.
        ConfirmDestinationActivity confirm = Robolectric.buildActivity(ConfirmDestinationActivity.class, confirmIntent).setup().get();
        TestMap.readyOn(confirm);
        runUntil(() -> false, 500);
        confirm.findViewById(R.id.confirmBtn).performClick();
        // The confirm screen's result code and intent are forwarded to the booking screen by hand.
        shadowOf(booking).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        JsonObject trip = server.store.trip(tripId);
        // The store's dropoff latitude must move to the new place, within 1e-4.
        assertTrue(runUntil(() -> Math.abs(trip.getAsJsonObject("dropoff").get("lat").getAsDouble() - 37.7766) < 1e-4, 5000));
        // The booking screen then shows the address the server stored.
        assertTrue(runUntil(() -> text(booking, R.id.endAddressTv).equals(str(trip.getAsJsonObject("dropoff"), "address")), 5000));

        booking.findViewById(R.id.cancelBtn).performClick();
        // Cancelling asks first, and the positive button confirms it. The server records the
        // driver as the one who cancelled.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositive).performClick();
        assertTrue(AppHost.nextScreen(10000) instanceof HomeActivity);
        assertEquals("cancelled", status());
        assertEquals("driver", str(trip, "cancelledBy"));
    }

    @Test
    public void cashBelowTheFareOrAboveTheLimitIsRefused() throws Exception {
        FeedbackActivity feedback = resume("finished");
        // This fare comes from the invoice the seeded "finished" trip carries on the server.
        String fare = str(server.store.trip(tripId).getAsJsonObject("invoice"), "sub_total");
        assertEquals(fare, text(feedback, R.id.totalAmountTv));
        assertEquals(View.GONE, feedback.findViewById(R.id.tvPaymetnFaileMsg).getVisibility());
        EditText received = feedback.findViewById(R.id.receivedAmountEt);
        // Two refused amounts: 0.5 below the fare, and 500.5, which the test name calls above the
        // limit.
        for (String amount : new String[]{String.valueOf(Double.parseDouble(fare) - 0.5), "500.5"}) {
            received.setText(amount);
            // The error is cleared before each try, so the assertion below sees only the error
            // from this tap.
            received.setError(null);
            runUntil(() -> false, 1100);
            feedback.findViewById(R.id.feedbackBtn).performClick();
            runUntil(() -> false, 500);
            assertTrue(received.getError() != null);
            // A refused amount leaves the trip "finished".
            assertEquals("finished", status());
        }
        // The exact fare is accepted: the app goes home and the trip becomes "completed".
        received.setText(fare);
        runUntil(() -> false, 1100);
        feedback.findViewById(R.id.feedbackBtn).performClick();
        assertTrue(AppHost.nextScreen(10000) instanceof HomeActivity);
        assertEquals("completed", status());
    }

    /** A card trip the driver ended, and the app started again: its invoice. */
    FeedbackActivity cardTripEnded() throws Exception {
        // A finished card trip with no places given. The caller must have signed in already.
        AppHost.post(server, "test/trips", "driver_id", "drv-sam", "status", "finished", "payment_type", "card");
        AppPreferences.setOnTrip(true);
        return (FeedbackActivity) AppHost.startApp();
    }

    @Test
    public void aCardTripsInvoiceShowsADeclinedChargeAndOnlyAChargedFareReachesTheWallet() throws Exception {
        AppHost.signIn();
        FeedbackActivity declined = cardTripEnded();
        // By default the server declines card charges, so the invoice shows the failed-payment
        // message.
        assertEquals(View.VISIBLE, declined.findViewById(R.id.tvPaymetnFaileMsg).getVisibility());
        declined.findViewById(R.id.feedbackBtn).performClick();
        assertTrue(AppHost.nextScreen(10000) instanceof HomeActivity);

        // With billing approved, the second card trip's charge goes through and the message stays
        // hidden.
        AppHost.post(server, "test/billing", "approve", "true");
        FeedbackActivity charged = cardTripEnded();
        assertEquals(View.GONE, charged.findViewById(R.id.tvPaymetnFaileMsg).getVisibility());
        charged.findViewById(R.id.feedbackBtn).performClick();
        HomeActivity home = AppHost.nextScreen(10000);
        // Drawer row 3 opens the wallet history.
        WalletTest.at(home.findViewById(R.id.recyclerView), 3).performClick();
        WalletHistoryActivity wallet = AppHost.nextScreen(5000);
        // The charged trip's fare 11.00 less the company's 20 %.
        assertTrue(runUntil(() -> text(wallet, R.id.totalAmountTv).equals("8.80"), 5000));
    }
}
