package com.telvolio.driver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.telvolio.driver.models.data.DynamicUrl;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.DispatchServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the tests and the start command: a fresh app process for each test,
 * the stand-in server, the main thread's timers and network answers, and each screen the app asks for.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Robolectric keeps the app's classes loaded from test to test, where Android would start a new
     * process: the app's own singletons are dropped so that each test starts as a fresh process.
     */
    public static void freshProcess() throws Exception {
        set(AppPreferences.class, "prefs", DriverApp.getInstance().getAppComponent().getPreferences());
        Class<?> socketManager = Class.forName("com.telvolio.driver.callback.manager.SocketManager");
        Object socket = get(socketManager, "instance");
        if (socket != null) {
            socketManager.getMethod("disconnect").invoke(socket);
            set(socketManager, "instance", null);
        }
        set(Class.forName("com.telvolio.driver.callback.connection.ConnectionManager"), "instance", null);
        set(Class.forName("com.telvolio.driver.util.DialogManager").getField("INSTANCE").get(null), "dialog", null);
    }

    /** Starts the stand-in server and points the app's server-address setting at it. */
    public static DispatchServer startServer() throws Exception {
        DispatchServer server = DispatchServer.start();
        DynamicUrl url = new DynamicUrl();
        url.setBaseUrl(server.baseUrl());
        url.setCompanyId(server.companyId());
        AppPreferences.setBaseUrlLocal(url);
        AppPreferences.setCompanyId(server.companyId());
        return server;
    }

    /** The app's start with its permissions granted: SplashActivity, then the screen it routes to. */
    public static Activity startApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return nextScreen(15000);
    }

    /** Runs the main thread for up to {@code millis} of app time, until {@code done} holds. */
    public static boolean runUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + Math.max(millis, 10000);
        for (long ran = 0; ran <= millis && System.currentTimeMillis() < end; ran += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** Waits for the app to start another activity and starts it as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T nextScreen(long millis) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = app.getNextStartedActivity()) != null, millis);
        if (next[0] == null) {
            return null;
        }
        try {
            Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target instanceof Class ? null : target, value);
    }
}
