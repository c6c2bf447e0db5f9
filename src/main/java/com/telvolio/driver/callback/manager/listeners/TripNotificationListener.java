/*
 * Parses "trip-notification" into NormalCallData and skips it when the inner trip id equals the
 * last acknowledged id in AppPreferences. It then records the new id and opens the calling screen
 * on the main thread.
 */
package com.telvolio.driver.callback.manager.listeners;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.telvolio.driver.DriverApp;
import com.telvolio.driver.models.response.NormalCallData;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;

import io.socket.emitter.Emitter;

/**
 * Handles "trip-notification": a new trip offered to this driver. Each trip is handled once; the
 * calling screen opens on the main thread.
 */
public class TripNotificationListener implements Emitter.Listener {

    @Override
    public void call(Object... args) {
        if (args == null || args.length == 0 || args[0] == null) {
            return;
        }
        final NormalCallData trip = new Gson().fromJson(args[0].toString(), NormalCallData.class);
        // The trip details live in getData(); an object without them is dropped.
        if (trip == null || trip.getData() == null) {
            return;
        }
        String tripId = trip.getData().getTripId();
        // A null trip id never matches, so it is not suppressed, and it is then passed to
        // setLastAckTripId as null.
        if (tripId != null && tripId.equals(AppPreferences.getLastAckTripId())) {
            return;
        }
        AppPreferences.setLastAckTripId(tripId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The whole parsed object, not only getData(), is handed to the screen.
                Navigator.getInstance(DriverApp.getAppContext()).openCalling(trip, false);
            }
        });
    }
}
