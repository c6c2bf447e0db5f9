/*
 * Robolectric tests that drive the nearby-drivers screen reached from the home screen, and the
 * video player activity. The nearby tests seed drivers on the server, sign in, set a location,
 * then tap the home strip; the nearby screen's content frame switches between the area picker and
 * the drivers map. The shown helper reads whichever fragment fills that frame, and runUntil polls
 * until the expected fragment or text appears. The video tests build the player activity directly
 * with an id extra, then check cueing, the full-screen flag and how start-up failures are
 * reported.
 */
package com.telvolio.driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.widget.TextView;

import com.alianza.partner.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;
import com.shawnlin.numberpicker.NumberPicker;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.activities.HomeActivity;
import com.telvolio.driver.ui.activities.MyPlayerActivity;
import com.telvolio.driver.ui.activities.NearByActivity;
import com.telvolio.driver.ui.fragments.NearBySelectAreaFragment;
import com.telvolio.driver.ui.fragments.NearbyDriversFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telvolio.driver.AppHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Nearby drivers from the drawer's strip; the help video. */
public class NearbyAndVideoTest extends AppTest {

    /**
     * The id must name a TextView on the activity's current layout, otherwise the cast or getText
     * call fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * This is null until a fragment has been committed to the frame, so the instanceof checks
     * below read false instead of throwing.
     */
    private Fragment shown(NearByActivity nearby) {
        return nearby.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    @Test
    public void theDriversAvailableWithinTheChosenRadiusAreCountedShownAndKept() throws Exception {
        // Each row is phone, latitude and longitude. Against the point set below, the latitude
        // gaps are 0.0075, 0.0189 and 0.0359 degrees, so the third driver is the farthest and the
        // only one the test expects outside a radius of 3.
        String[][] drivers = {{"15550001001", "37.788", "-122.4075"}, {"15550001002", "37.7766", "-122.3947"}, {"15550001003", "37.7596", "-122.4269"}};
        for (String[] d : drivers) {
            AppHost.post(server, "test/drivers", "phone", d[0], "available", "true", "lat", d[1], "lng", d[2]);
        }
        Activity home = AppHost.signIn();
        // The location is set before the strip is tapped, so the search starts from this point.
        AppHost.locate(37.7955, -122.3937);

        home.findViewById(R.id.llBottom).performClick();
        NearByActivity nearby = AppHost.nextScreen(5000);
        // The result is not asserted here; if the picker never shows, the picker lookup below
        // fails.
        runUntil(() -> shown(nearby) instanceof NearBySelectAreaFragment, 2000);
        ((NumberPicker) nearby.findViewById(R.id.npRadius)).setValue(3);
        nearby.findViewById(R.id.doneBtn).performClick();
        // Done stores the picked radius in preferences before the map fragment replaces the
        // picker.
        assertEquals(3, AppPreferences.getDriverRadius());
        assertTrue(runUntil(() -> shown(nearby) instanceof NearbyDriversFragment, 2000));

        TestMap map = TestMap.readyOn(shown(nearby));
        // Only the two nearer drivers are counted. The label, the map markers and the stored count
        // must all agree on 2.
        assertTrue(runUntil(() -> text(nearby, R.id.tvNearbyDriversCount).equals("2 drivers near you"), 5000));
        assertEquals(2, map.markers);
        assertEquals(2, AppPreferences.getNearDriver());

        // Going back to the area picker must reuse the stored count instead of starting a new
        // search.
        nearby.findViewById(R.id.rlRadius).performClick();
        assertTrue(runUntil(() -> shown(nearby) instanceof NearBySelectAreaFragment, 2000));
        assertEquals("2 drivers near you", text(nearby, R.id.tvNearDriverArea));
        // A separately built Home screen must show the same stored count in its own label.
        HomeActivity nextHome = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(runUntil(() -> text(nextHome, R.id.tvNearbyDriversCount).equals("2 drivers near you"), 5000));
    }

    @Test
    public void leavingTheMapBeforeTheDriversArriveKeepsTheAreaScreen() throws Exception {
        Activity home = AppHost.signIn();
        home.findViewById(R.id.llBottom).performClick();
        NearByActivity nearby = AppHost.nextScreen(5000);
        runUntil(() -> shown(nearby) instanceof NearBySelectAreaFragment, 2000);
        // Done is tapped without touching the picker, so the default radius is used.
        nearby.findViewById(R.id.doneBtn).performClick();
        assertTrue(runUntil(() -> shown(nearby) instanceof NearbyDriversFragment, 2000));
        // The stand-in answers only once the driver is back on the area screen.
        synchronized (server.store) {
            // The map is readied and the driver leaves it while the store's lock is still held, so
            // the drivers answer can only be handled after the area screen is back.
            TestMap.readyOn(shown(nearby));
            nearby.findViewById(R.id.rlRadius).performClick();
            assertTrue(shown(nearby) instanceof NearBySelectAreaFragment);
        }
        // The condition never holds, so this waits the full 2000 ms and lets the late answer
        // arrive.
        runUntil(() -> false, 2000);
        assertTrue(shown(nearby) instanceof NearBySelectAreaFragment);
    }

    @Test
    public void theHelpVideoCuesTheIdItWasGiven() {
        // The extra's key must be the one the player reads for the id to cue.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyPlayerActivity.class).putExtra("VIDEO_ID", "dQw4w9WgXcQ");
        MyPlayerActivity player = Robolectric.buildActivity(MyPlayerActivity.class, open).setup().get();
        YouTubePlayerView view = player.findViewById(R.id.youtube_view);
        // The player view's first child is expected to be a TextView reporting which id was cued.
        assertTrue(runUntil(() -> "Video dQw4w9WgXcQ cued".contentEquals(((TextView) view.getChildAt(0)).getText()), 2000));
        // The full-screen bit must be set among the window's layout flags.
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void aPlayerThatCannotStartShowsWhyOrHowToMendIt() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyPlayerActivity.class).putExtra("VIDEO_ID", "dQw4w9WgXcQ");
        MyPlayerActivity player = Robolectric.buildActivity(MyPlayerActivity.class, open).setup().get();
        YouTubePlayerView view = player.findViewById(R.id.youtube_view);
        // The failure callback is called directly, without a real initialisation. A
        // DEVELOPER_KEY_INVALID result surfaces as a toast holding the result's name.
        player.onInitializationFailure(view, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        assertEquals("DEVELOPER_KEY_INVALID", ShadowToast.getTextOfLatestToast());

        // A SERVICE_MISSING result shows a dialog instead of a toast.
        player.onInitializationFailure(view, YouTubeInitializationResult.SERVICE_MISSING);
        Dialog recovery = ShadowDialog.getLatestDialog();
        assertTrue(recovery.isShowing());
    }
}
