/*
 * Reads trip_id and isCanceledByAdmin from the "trip-cancelled" JSON, then compares the id on the
 * main thread with the trip stored in AppPreferences. Only a match clears the session data and
 * opens home with the admin flag; a cancellation for any other trip, or with no stored trip, is
 * ignored.
 */
package com.telvolio.driver.callback.manager.listeners;

import android.os.Handler;
import android.os.Looper;

import com.telvolio.driver.DriverApp;
import com.telvolio.driver.models.response.NormalCallData;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.util.AppUtils;

import org.json.JSONObject;

import io.socket.emitter.Emitter;

/**
 * Handles "trip-cancelled": the rider or the company cancelled the driver's trip (offered or in
 * progress). The trip is forgotten and home tells the driver who cancelled.
 */
public class TripCancelledListener implements Emitter.Listener {

    @Override
    public void call(Object... args) {
        if (args == null || args.length == 0 || !(args[0] instanceof JSONObject)) {
            return;
        }
        // optString gives an empty string rather than null when trip_id is absent, so the equals
        // call below cannot throw; optBoolean gives false when the flag is absent.
        final String tripId = ((JSONObject) args[0]).optString("trip_id");
        final boolean byAdmin = ((JSONObject) args[0]).optBoolean("isCanceledByAdmin");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The stored trip is read at handling time on the main thread.
                NormalCallData trip = AppPreferences.getCallDataObject();
                if (trip != null && tripId.equals(trip.getTripId())) {
                    AppUtils.clearSessionData();
                    Navigator.getInstance(DriverApp.getAppContext()).openHomeCancelled(byAdmin);
                }
            }
        });
    }
}
