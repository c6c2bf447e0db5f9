package com.telvolio.driver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alianza.partner.R;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvolio.driver.models.data.DynamicUrl;
import com.telvolio.driver.models.data.PilotData;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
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
        // DriverApp keeps the first instance it sees; this test's application is the live one.
        set(DriverApp.class, "instance", RuntimeEnvironment.getApplication());
        // Screens of earlier tests, never stopped, would still hear the app's events.
        set(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        set(AppPreferences.class, "prefs", DriverApp.getInstance().getAppComponent().getPreferences());
        // Android creates the manifest's content providers at start; Robolectric here does not.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Class<?> socketManager = Class.forName("com.telvolio.driver.callback.manager.SocketManager");
        Object socket = get(socketManager, "instance");
        if (socket != null) {
            socketManager.getMethod("disconnect").invoke(socket);
            set(socketManager, "instance", null);
        }
        set(Class.forName("com.telvolio.driver.callback.connection.ConnectionManager"), "instance", null);
        set(Class.forName("com.telvolio.driver.util.DialogManager").getField("INSTANCE").get(null), "dialog", null);
        // ButterKnife's click debounce re-enables itself by a post to the main thread, which a test's end can drop.
        set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // Cloudinary (set up with the last server's address) and its job manager.
        set(com.cloudinary.android.MediaManager.class, "_instance", null);
        set(JobManager.class, "instance", null);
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
        startSplash();
        return nextScreen(15000);
    }

    /** The app's start with its permissions granted, up to SplashActivity. */
    public static SplashActivity startSplash() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** POSTs form fields (name, value, ...) to one of the stand-in's rider/test entries; answers its JSON. */
    public static JsonObject post(DispatchServer server, String path, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** What sign-in stored on an earlier run (LoginFragment.onLogin) for a driver added by POST test/drivers with these fields; answers its id. */
    public static String signedInBefore(DispatchServer server, String... fields) throws IOException {
        JsonObject user = post(server, "test/drivers", fields).getAsJsonObject("user");
        AppPreferences.saveDriverData(new Gson().fromJson(user, PilotData.class));
        AppPreferences.setLoginStatus(true);
        return user.get("_id").getAsString();
    }

    /** From the app's start to home: language English, the seeded driver's phone and PIN, Login. */
    public static Activity signIn() {
        Activity login = startApp();
        chooseLanguage(0);
        typeLogin(login, "5551234567", "123456");
        return nextScreen(15000);
    }

    /** Answers the first-run language dialog as a driver would: the row's tick, then Done. */
    public static void chooseLanguage(int row) {
        Dialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.rvLanguageUpdate) != null) dialog = d;
        }
        RecyclerView list = dialog.findViewById(R.id.rvLanguageUpdate);
        runUntil(() -> list.findViewHolderForAdapterPosition(row) != null, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ivCheckbox).performClick();
        dialog.findViewById(R.id.tvRight).performClick();
        runUntil(() -> false, 200);
    }

    /** Types the phone (after the picker's country code, US "1" here) and PIN on LoginFragment, taps Login. */
    public static void typeLogin(Activity login, String phone, String pin) {
        ((TextView) login.findViewById(R.id.phoneNumberEt)).setText(phone);
        ((TextView) login.findViewById(R.id.pinCodeTv)).setText(pin);
        login.findViewById(R.id.loginBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A position fix for the driver, handed to the location service's own fused-location callback. */
    public static void locate(double lat, double lng) throws Exception {
        android.location.Location fix = new android.location.Location("fused");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        Object service = Robolectric.buildService(com.telvolio.driver.services.LocationService.class).create().get();
        Field callback = service.getClass().getDeclaredField("locationCallback");
        callback.setAccessible(true);
        ((com.google.android.gms.location.LocationCallback) callback.get(service))
                .onLocationResult(com.google.android.gms.location.LocationResult.create(java.util.Collections.singletonList(fix)));
    }

    /** Runs the main thread for up to {@code millis} of app time, until {@code done} holds. */
    public static boolean runUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + Math.max(millis, 10000);
        for (long ran = 0; ran <= millis && System.currentTimeMillis() < end; ran += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            runJobs();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /**
     * Plays the system's job scheduler, which runs nothing under Robolectric: each job the app has
     * scheduled (Cloudinary's uploads) starts as PlatformJobService starts it, on a worker thread.
     */
    private static void runJobs() {
        JobManager jobs;
        try {
            jobs = (JobManager) get(JobManager.class, "instance");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (JobRequest request : jobs == null ? Collections.<JobRequest>emptySet() : jobs.getAllJobRequests()) {
            JobProxy.Common job = new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("AppHost"), request.getJobId());
            JobRequest pending = job.getPendingRequest(true, false);
            if (pending != null) {
                job.markStarting(pending);
                new Thread(() -> job.executeJobRequest(pending, null)).start();
            }
        }
    }

    /** Waits for the app to start another activity and starts it as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T nextScreen(long millis) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        BooleanSupplier started = () -> (next[0] = app.getNextStartedActivity()) != null;
        // On a busy machine a network answer can take longer than the app time allowed: wait for it
        // in real time, without moving the app's clock.
        for (long end = System.currentTimeMillis() + 10000; !runUntil(started, millis) && System.currentTimeMillis() < end; millis = -1) {
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000);
            shadowOf(Looper.getMainLooper()).idle();
            runJobs();
        }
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
