/*
 * Application subclass that publishes itself through a static instance, builds the preferences
 * component at start-up and restarts location tracking when stored flags call for it.
 * connectSocket hands a one-shot connect listener to SocketManager. When that listener fires, it
 * unregisters itself and calls onSocketConnected, which posts an EventBus string and subscribes
 * the trip-notification, trip-cancelled and new-message handlers. The static accessors work only
 * after attachBaseContext or onCreate has set the instance.
 */
package com.telvolio.driver;

import android.content.Context;

import android.support.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.telvolio.driver.callback.manager.SocketManager;
import com.telvolio.driver.callback.manager.listeners.ChatMessageListener;
import com.telvolio.driver.callback.manager.listeners.TripCancelledListener;
import com.telvolio.driver.callback.manager.listeners.TripNotificationListener;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.prefs.component.PreferencesComponent;
import com.telvolio.driver.prefs.component.PreferencesProvider;
import com.telvolio.driver.prefs.module.PreferencesModule;
import com.telvolio.driver.util.AppUtils;

import io.socket.emitter.Emitter;

import org.greenrobot.eventbus.EventBus;

public class DriverApp extends MultiDexApplication {
    private static DriverApp instance;
    private PreferencesProvider appComponent;
    /**
     * Each handler is created once with the application, so every on call receives the same
     * listener objects.
     */
    private Emitter.Listener tripNotificationListener = new TripNotificationListener();
    private Emitter.Listener tripCancelledListener = new TripCancelledListener();
    private Emitter.Listener chatMessageListener = new ChatMessageListener();
    private Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // The listener removes itself before doing anything else, so a second connect event
            // does not run onSocketConnected again through this listener.
            SocketManager.getInstance().off("connect", this);
            AppUtils.log("Example Cab  ########################    ", "Socket Connection Established....");
            onSocketConnected();
        }
    };

    public static DriverApp getInstance() {
        return instance;
    }

    /**
     * This dereferences instance, so a call made before attachBaseContext throws
     * NullPointerException.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * It applies the same test as onCreate: a logged-in driver who is available or outside the
     * fence gets the location service; in any other case nothing happens.
     */
    public static void restartTracking(Context context) {
        if(AppPreferences.isLoginStatus() && (AppPreferences.isAvailableStatus() || AppPreferences.isOutOfFence())) {
            Navigator.getInstance(context).ensureLocationService();
        }
    }

    public void onSocketConnected() {
        EventBus.getDefault().post("ON_SOCKET_CONNECTED");
        SocketManager.getInstance().on("trip-notification", tripNotificationListener);
        SocketManager.getInstance().on("trip-cancelled", tripCancelledListener);
        SocketManager.getInstance().on("new-message", chatMessageListener);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext is the earliest Application hook and runs before content providers
        // start, so getInstance works before onCreate; the null check keeps the first value.
        if (instance == null) {
            instance = this;
        }
    }

    public void connectSocket() {
        try {
            // Skipping a socket that is already connected avoids attaching a second connect
            // listener. Any exception is printed and swallowed, which leaves the app running
            // without a socket.
            if(!SocketManager.getInstance().isConnected()) {
                SocketManager.getInstance().connect(connectListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PreferencesProvider getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (instance == null) {
            instance = this;
        }

        // Where Firebase's start-up provider has not run, the app (google_app_id etc.) is set up here.
        FirebaseApp.initializeApp(this);

        PreferencesComponent.Builder builder = PreferencesComponent.builder();
        builder.setModule(new PreferencesModule());
        appComponent = builder.build();

        if(AppPreferences.isLoginStatus() && (AppPreferences.isAvailableStatus() || AppPreferences.isOutOfFence())) {
            Navigator.getInstance(instance).ensureLocationService();
        }
    }
}
