/*
 * Tests the trip-to-destination flow from home. It opens the list, adds a destination in
 * GetAddressActivity by search or by dragging its map, and meets the server's daily limit; it also
 * checks ConfirmDestinationActivity's drop-off result and DistanceMatrixClient's answers. The
 * helpers sign in and set the device position, open each screen with AppHost.nextScreen, and hand
 * the picker's result back to its caller with receiveResult. openPicker sets pickerMap, so a test
 * that drags the picker's map must open the picker through it first. server.store.drivers is both
 * seeded and asserted on.
 */
package com.telvolio.driver;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alianza.partner.R;
import com.telvolio.driver.distance.DistanceMatrixClient;
import com.telvolio.driver.distance.DistanceMatrixListenerAdapter;
import com.telvolio.driver.models.data.PlacesResult;
import com.telvolio.driver.models.response.GoogleDistanceMatrixApi;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.activities.ConfirmDestinationActivity;
import com.telvolio.driver.ui.activities.GetAddressActivity;
import com.telvolio.driver.ui.activities.TripToDestinationActivity;
import com.telvolio.driver.util.DialogManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static com.telvolio.driver.AppHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trip to destination, the address picker, confirming a destination on the map, distances. */
@Config(shadows = DestinationTest.AndroidFilter.class)
public class DestinationTest extends AppTest {

    /** Robolectric's own Filter searches on the main thread; Android's (this) on its worker thread. */
    @Implements(Filter.class)
    public static class AndroidFilter {
    }

    private TestMap pickerMap;

    private static String text(Activity a, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private TripToDestinationActivity openTripToDestination(Activity home) {
        home.findViewById(R.id.tvTripToDest).performClick();
        TripToDestinationActivity screen = AppHost.nextScreen(5000);
        // Waits up to 5 s for DialogManager's dialog to close; the result is ignored, so a dialog
        // still showing after that does not fail here.
        runUntil(() -> !DialogManager.INSTANCE.isDialogShowing(), 5000);
        return screen;
    }

    /** Signed in at the Caltrain station, trip to destination → add: the picker, its map ready. */
    private GetAddressActivity openPicker(TripToDestinationActivity screen) throws Exception {
        screen.findViewById(R.id.flAddNewDest).performClick();
        GetAddressActivity picker = AppHost.nextScreen(5000);
        // The starting address is only checked once TestMap has made the map ready, because done
        // does nothing before that, as doneBeforeThePickersMapIsReadyWaitsForIt shows.
        pickerMap = TestMap.readyOn(picker);
        assertTrue(runUntil(() -> text(picker, R.id.tvFromName).equals("700 4th Street San Francisco 94107"), 5000));
        return picker;
    }

    /** Done on the picker, and its result handed to the screen that asked for it, as Android does. */
    private static PlacesResult done(GetAddressActivity picker, Activity caller) {
        picker.findViewById(R.id.tvRight).performClick();
        // isFinishing confirms that done was accepted; a picker whose map is not ready stays open.
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // Robolectric does not carry results between activities by itself, so the picker's request
        // intent, code and result are passed to the caller's result handler here.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), result);
        return result.getParcelableExtra("CONFIRM_DROPOFF_ADDRESS_RESULT");
    }

    private Activity signInAtCaltrain() throws Exception {
        Activity home = AppHost.signIn();
        // Sets the device position that the picker starts from, after sign-in has made home.
        AppHost.locate(37.7766, -122.3947);
        return home;
    }

    @Test
    public void aSearchedDestinationIsKeptByTheServerAndShownWithTheTripsRemaining() throws Exception {
        Activity home = signInAtCaltrain();
        TripToDestinationActivity screen = openTripToDestination(home);
        // The driver starts with 2 of 2 uses; after the server keeps a destination the count drops
        // to 1, as checked at the end.
        assertEquals("2 of 2 trips to destination remaining today", text(screen, R.id.tvRemainingDest));

        GetAddressActivity picker = openPicker(screen);
        AutoCompleteTextView search = picker.findViewById(R.id.autocomplete_places);
        // Typing fills the adapter through the Filter, which AndroidFilter leaves to run off the
        // main thread, so the count is polled.
        search.setText("union");
        ListAdapter list = search.getAdapter();
        assertTrue(runUntil(() -> list.getCount() > 0, 5000));
        assertEquals("Union Square", ((TextView) list.getView(0, null, new FrameLayout(picker)).findViewById(R.id.placeNameTv)).getText().toString());
        // Selects the first suggestion by calling the item click listener directly with position 0
        // and null views.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertTrue(runUntil(() -> text(picker, R.id.tvFromAddress).equals("San Francisco 94108"), 5000));
        assertEquals("Union Square 333 Post Street", text(picker, R.id.tvFromName));

        PlacesResult picked = done(picker, screen);
        // The result carries the chosen place's coordinates; the server keeps the destination
        // asynchronously, hence the wait that follows.
        assertEquals(37.788, picked.latitude, 1e-6);
        assertTrue(runUntil(() -> server.store.drivers.get("drv-sam").destination != null, 5000));
        assertEquals("Union Square 333 Post Street, San Francisco 94108", server.store.drivers.get("drv-sam").destination.get("address").getAsString());

        // The first screen is closed so that nextScreen returns the new one, whose list now holds
        // the kept destination.
        screen.finish();
        TripToDestinationActivity again = openTripToDestination(home);
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rvTripToDest)).getAdapter().getItemCount());
        assertEquals("1 of 2 trips to destination remaining today", text(again, R.id.tvRemainingDest));
    }

    @Test
    public void doneBeforeThePickersMapIsReadyWaitsForIt() throws Exception {
        TripToDestinationActivity screen = openTripToDestination(signInAtCaltrain());
        screen.findViewById(R.id.flAddNewDest).performClick();
        GetAddressActivity picker = AppHost.nextScreen(5000);
        // Done is tapped before TestMap.readyOn, so the map is not ready yet.
        picker.findViewById(R.id.tvRight).performClick();
        assertFalse(picker.isFinishing());
    }

    @Test
    public void theMapsPositionGivesTheNearestPlacesAddress() throws Exception {
        TripToDestinationActivity screen = openTripToDestination(signInAtCaltrain());
        GetAddressActivity picker = openPicker(screen);
        // Moves the map centre to new coordinates; the picker then shows the nearest place's
        // address for that position.
        pickerMap.dragTo(37.7885, -122.4080);
        assertTrue(runUntil(() -> text(picker, R.id.tvFromName).equals("333 Post Street San Francisco 94108"), 5000));

        PlacesResult picked = done(picker, screen);
        // The returned address ends in ", US", which the name field does not show, and its
        // longitude is exactly the dragged centre's.
        assertEquals("333 Post Street San Francisco 94108, US", picked.address);
        assertEquals(-122.4080, picked.longitude, 1e-6);
    }

    @Test
    public void aRefusedDestinationIsToldAndNotKept() throws Exception {
        // Seeds today's day (the first 10 characters of the ISO timestamp) with 2 uses, so today's
        // limit is used up: 2 allowed minus 2 used gives the 0 shown.
        server.store.drivers.get("drv-sam").profile.addProperty("destinationDay", Store.iso(System.currentTimeMillis()).substring(0, 10));
        server.store.drivers.get("drv-sam").profile.addProperty("destinationUses", "2");
        TripToDestinationActivity screen = openTripToDestination(signInAtCaltrain());
        assertEquals("0 of 2 trips to destination remaining today", text(screen, R.id.tvRemainingDest));

        // Takes the starting address without a search; the server refuses it and a toast gives the
        // reason.
        done(openPicker(screen), screen);
        // getTextOfLatestToast returns a CharSequence; String.valueOf makes it a String so that
        // equals can match it, and a missing toast becomes "null".
        assertTrue(runUntil(() -> "You have no destination changes left today".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertNull(server.store.drivers.get("drv-sam").destination);
    }

    @Test
    public void confirmingADestinationStoresTheMapsAddressAndBackDropsIt() throws Exception {
        // Opens the screen directly with the address and coordinate extras it reads, skipping the
        // screens before it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConfirmDestinationActivity.class)
                .putExtra("address", "Union Square 333 Post Street, San Francisco 94108").putExtra("lat", 37.788).putExtra("lng", -122.4075);
        ConfirmDestinationActivity confirm = Robolectric.buildActivity(ConfirmDestinationActivity.class, open).setup().get();
        confirm.findViewById(R.id.confirmBtn).performClick();
        // Confirm before the map is ready does nothing, like done on the picker.
        assertFalse(confirm.isFinishing());
        TestMap map = TestMap.readyOn(confirm);
        // Gives the ready map 500 ms; the address stays the one passed in until the map moves.
        runUntil(() -> false, 500);
        assertEquals("Union Square 333 Post Street, San Francisco 94108", text(confirm, R.id.addressTv));

        map.dragTo(37.7597, -122.4270);
        // Moving the map replaces the passed address with the one found for the new centre.
        assertTrue(runUntil(() -> text(confirm, R.id.addressTv).equals("Mission Dolores Park Mission District, San Francisco"), 5000));
        confirm.findViewById(R.id.confirmBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // Confirming returns RESULT_OK and stores the new address and centre in AppPreferences as
        // the drop-off location.
        assertEquals("Mission Dolores Park Mission District, San Francisco", AppPreferences.getDropOffLocation().address);
        assertEquals(37.7597, AppPreferences.getDropOffLocation().latitude, 1e-6);

        ConfirmDestinationActivity again = Robolectric.buildActivity(ConfirmDestinationActivity.class, open).setup().get();
        TestMap.readyOn(again);
        // Back on a second copy of the screen clears the stored drop-off, so its address becomes
        // empty.
        again.onBackPressed();
        assertEquals("", AppPreferences.getDropOffLocation().address);
    }

    @Test
    public void distancesAndDurationsComeFromTheCoordinates() {
        GoogleDistanceMatrixApi.Element[] answer = new GoogleDistanceMatrixApi.Element[2];
        DistanceMatrixClient client = new DistanceMatrixClient();
        // Two requests from the same origin are started before either answer is handled; each
        // listener writes to its own slot through the captured request index.
        for (int i = 0; i < 2; i++) {
            int request = i;
            client.requestDistanceMatrix(new DistanceMatrixListenerAdapter() {
                @Override
                public void onDistanceMatrix(GoogleDistanceMatrixApi response) {
                    answer[request] = response.getRows()[0].getElements()[0];
                }
            }, "37.7955,-122.3937", request == 0 ? "37.788,-122.4075" : "37.7597,-122.4270", RuntimeEnvironment.getApplication());
        }
        // Each request's answer reaches its own listener, although the second was sent before the first came back.
        assertTrue(runUntil(() -> answer[0] != null && answer[1] != null, 5000));
        // The second destination is farther from the origin, so its distance value must be larger.
        assertTrue(Double.parseDouble(answer[1].getDistance().getValue()) > Double.parseDouble(answer[0].getDistance().getValue()));
        double metres = Double.parseDouble(answer[0].getDistance().getValue());
        float[] straight = new float[1];
        // distanceBetween gives the straight-line metres, and the answer must be within 10 m of
        // them.
        Location.distanceBetween(37.7955, -122.3937, 37.788, -122.4075, straight);
        assertEquals(straight[0], metres, 10);
        // The duration must match the distance at 30 km/h in seconds, within 1 s: metres / 1000
        // gives km, / 30 gives hours and * 3600 gives seconds, so 1500 m gives 1.5 / 30 * 3600 =
        // 180 s.
        assertEquals(metres / 1000 / 30 * 3600, Double.parseDouble(answer[0].getDuration().getValue()), 1);
    }
}
