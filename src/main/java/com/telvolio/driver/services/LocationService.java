/*
 * Keeps a foreground service asking the fused location provider for high-accuracy fixes and passes
 * each one through onLocation. Each fix is stored in AppPreferences, added to the trip's recorded
 * path and covered distance while a trip runs, and sent over the socket once the emit interval has
 * passed. AppPreferences is the state shared with the rest of the app: the last position, the trip
 * path, the distance anchor and the last emit time all live there. onStartCommand enters the
 * foreground first and then calls requestUpdates, which registers the callback at most once per
 * service instance. onDestroy undoes the location request, the EventBus registration and the
 * foreground state.
 */
package com.telvolio.driver.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.telvolio.driver.callback.manager.SocketManager;
import com.telvolio.driver.models.response.NormalCallData;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.NotificationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Foreground service that follows the driver's position while the app is in use: every fix is
 * stored (AppPreferences), added to the trip's path and distance while on a trip, and sent to the
 * server over the socket ("update-location") at most once per EMIT_INTERVAL. Started with
 * STARTFOREGROUND_ACTION; UPDATE_FOREGROUND_NOTIFICATION (as an intent action or an EventBus
 * event) refreshes the notification text.
 */
public class LocationService extends Service {

    /**
     * Serves two ways: onStartCommand compares it with the intent action, and onEvent compares it
     * with any String posted on EventBus.
     */
    public static final String UPDATE_FOREGROUND_NOTIFICATION = "UPDATE_FOREGROUND_NOTIFICATION";

    /**
     * startForeground and updateNotification both use this id, so notify replaces the foreground
     * notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 1001;
    /**
     * A fix is requested every 5000 ms, and requestUpdates sets the fastest rate to half of this,
     * 2500 ms.
     */
    private static final long UPDATE_INTERVAL = 5000;
    /**
     * Traced through onLocation: a fix 4000 ms after the stored emit time is skipped, and one
     * 10000 ms or more after it is sent.
     */
    private static final long EMIT_INTERVAL = 10000;

    private FusedLocationProviderClient locationClient;
    /**
     * onStartCommand runs on every start, including notification-update intents and sticky
     * restarts. This flag keeps the callback from being registered twice. It becomes true only
     * when requestLocationUpdates did not throw, and onDestroy clears it.
     */
    private boolean updatesRequested;
    // The stored emit time reads as "now" until the first emit, so this service's first fix goes out at once.
    private boolean emitted;

    /**
     * Only the newest location of a delivered batch reaches onLocation; earlier fixes in the same
     * result are dropped.
     */
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            if (result != null && result.getLastLocation() != null) {
                onLocation(result.getLastLocation());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Resets the stored stop-service flag each time the service is created.
        AppPreferences.setStopServiceCalled(false);
        // EventBus throws when an object that is already registered registers again, hence the
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Always in the foreground once started, as startForegroundService requires.
        startForeground(NOTIFICATION_ID, NotificationHelper.locationNotification(this));
        // On a sticky restart the system passes a null intent, so only the foreground start and
        // requestUpdates run.
        if (intent != null && UPDATE_FOREGROUND_NOTIFICATION.equals(intent.getAction())) {
            updateNotification();
        }
        requestUpdates();
        // If the system kills the service it recreates it later, which reaches onStartCommand with
        // a null intent.
        return START_STICKY;
    }

    /**
     * Every String posted on the bus reaches this method, but only the notification-update name
     * acts. MAIN mode delivers it on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (UPDATE_FOREGROUND_NOTIFICATION.equals(event)) {
            updateNotification();
        }
    }

    private void requestUpdates() {
        if (updatesRequested) {
            return;
        }
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(UPDATE_INTERVAL / 2);
        try {
            locationClient = LocationServices.getFusedLocationProviderClient(this);
            // Because of the main looper, onLocation, the trip tracking and the socket emit all
            // run on the UI thread.
            locationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
            updatesRequested = true;
        } catch (SecurityException e) {
            // No location permission yet: the service keeps running and retries on its next start.
            e.printStackTrace();
        }
    }

    /**
     * Handles one position fix.
     */
    void onLocation(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // isFromMockProvider exists only from API 18, so fixes on older devices are stored as not
        // mocked.
        boolean mock = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && location.isFromMockProvider();
        // Stored on every fix, whether or not a trip is running.
        AppPreferences.saveLocationDetails(latLng, String.valueOf(location.getBearing()), location.getAccuracy(), mock);
        AppPreferences.setLastUpdatedLocation(latLng);

        if (AppPreferences.isOnTrip()) {
            trackTrip(location);
        }

        // emitted is false until this instance's first successful emit, so that fix is sent
        // whatever the stored time says. After that the 10000 ms gap applies.
        if (!emitted || System.currentTimeMillis() - AppPreferences.getLocationEmitTime() >= EMIT_INTERVAL) {
            emitLocation(location);
        }
    }

    /**
     * Adds the fix to the trip's path and the distance from the previous fix to the trip's total.
     */
    private void trackTrip(Location location) {
        AppPreferences.addInTripLocation(location.getLatitude(), location.getLongitude());
        // The anchor is kept as strings. Both at 0.0 means there is no anchor yet.
        double prevLat = Double.parseDouble(AppPreferences.getLatitudePrevDistance());
        double prevLng = Double.parseDouble(AppPreferences.getLongitudePrevDistance());
        // The first fix without an anchor only becomes the anchor, and no distance is added for
        // it.
        if (prevLat == 0.0 && prevLng == 0.0) {
            AppPreferences.setPrevDistanceLocation(location.getLatitude(), location.getLongitude(), System.currentTimeMillis());
            return;
        }
        float[] meters = new float[1];
        // distanceBetween writes the result, in metres, into meters[0].
        Location.distanceBetween(prevLat, prevLng, location.getLatitude(), location.getLongitude(), meters);
        // Fixes less accurate than the step itself are jitter, not movement.
        if (meters[0] > location.getAccuracy()) {
            // Example: with accuracy 12 m, a 30 m step is added and the anchor moves to this fix.
            // An 8 m step is not added; the anchor stays and only its time is refreshed. Small
            // steps therefore build up against the fixed anchor until they exceed the accuracy.
            AppPreferences.addDistanceCovered(meters[0]);
            AppPreferences.updatePrevDistanceLocation(location.getLatitude(), location.getLongitude(), true);
        } else {
            AppPreferences.updateTimePrevDistance();
        }
    }

    private void emitLocation(Location location) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("_id", AppPreferences.getDriverId());
            payload.put("token_id", AppPreferences.getAccessToken());
            payload.put("lat", location.getLatitude());
            payload.put("lng", location.getLongitude());
            payload.put("bearing", location.getBearing());
            payload.put("speed", location.getSpeed());
            payload.put("accuracy", location.getAccuracy());
            // trip_id is sent only while on a trip whose stored call data carries a trip id.
            NormalCallData trip = AppPreferences.isOnTrip() ? AppPreferences.getCallDataObject() : null;
            if (trip != null && trip.getTripId() != null) {
                payload.put("trip_id", trip.getTripId());
            }
            // The emit time advances only when emit reports success. A failed emit is tried again
            // at the next fix instead of waiting another interval.
            if (SocketManager.getInstance().emit("update-location", payload)) {
                AppPreferences.updateLocationEmitTime();
                emitted = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Re-posts the notification under the foreground id so its text is rebuilt by
            // NotificationHelper.
            manager.notify(NOTIFICATION_ID, NotificationHelper.locationNotification(this));
        }
    }

    @Override
    public void onDestroy() {
        // Removes the callback only if it was registered. If the permission was missing, nothing
        // was requested.
        if (locationClient != null && updatesRequested) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        updatesRequested = false;
        EventBus.getDefault().unregister(this);
        // true removes the notification together with the foreground state.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is used only through start commands.
        return null;
    }
}
