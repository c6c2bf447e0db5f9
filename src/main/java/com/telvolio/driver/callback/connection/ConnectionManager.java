package com.telvolio.driver.callback.connection;

import android.app.Activity;

import com.telvolio.driver.callback.manager.SocketManager;
import com.telvolio.driver.models.response.NormalCallData;
import com.telvolio.driver.navigation.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * Keeps the driver's trip tied to the socket connection: after each (re)connect the trip being
 * resumed is announced to the server again ("resume-trip"), and the screens hear of a lost
 * ("ON_SOCKET_DISCONNECTED") or regained ("ON_SOCKET_CONNECTED") connection over EventBus while
 * an attached screen is in front.
 */
public class ConnectionManager {

    private static ConnectionManager instance;

    private WeakReference<Activity> activity = new WeakReference<>(null);
    private boolean listening;

    private final Emitter.Listener onReconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            rejoinTrip();
            post("ON_SOCKET_CONNECTED");
        }
    };

    private final Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            post("ON_SOCKET_DISCONNECTED");
        }
    };

    private final Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            rejoinTrip();
        }
    };

    private ConnectionManager() {
    }

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * Starts following the socket for this screen; the listeners are registered once.
     */
    public synchronized void attach(Activity activity) {
        setActivity(activity);
        if (!listening) {
            SocketManager socketManager = SocketManager.getInstance();
            socketManager.on(Socket.EVENT_CONNECT, onConnect);
            socketManager.on(Socket.EVENT_RECONNECT, onReconnect);
            socketManager.on(Socket.EVENT_DISCONNECT, onDisconnect);
            listening = true;
        }
    }

    /**
     * The screen now in front.
     */
    public synchronized void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * The stored trip goes on: the driver is on it again and the server hears so as soon as the
     * socket is connected.
     */
    public void resumeTrip() {
        AppPreferences.setOnTrip(true);
        rejoinTrip();
    }

    private void rejoinTrip() {
        NormalCallData trip = AppPreferences.getCallDataObject();
        if (!AppPreferences.isOnTrip() || trip == null || trip.getTripId() == null) {
            return;
        }
        try {
            JSONObject payload = new JSONObject();
            payload.put("_id", AppPreferences.getDriverId());
            payload.put("token_id", AppPreferences.getAccessToken());
            payload.put("trip_id", trip.getTripId());
            SocketManager.getInstance().emit("resume-trip", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void post(String event) {
        Activity current = activity.get();
        if (current != null && !current.isFinishing()) {
            EventBus.getDefault().post(event);
        }
    }
}
