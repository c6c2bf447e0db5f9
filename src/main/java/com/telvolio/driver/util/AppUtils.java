package com.telvolio.driver.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.media.ExifInterface;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alianza.partner.R;
import com.cloudinary.android.MediaManager;
import com.google.android.gms.maps.GoogleMap;
import com.hbb20.CountryCodePicker;
import com.squareup.picasso.Picasso;
import com.telvolio.driver.DriverApp;
import com.telvolio.driver.callback.manager.SocketManager;
import com.telvolio.driver.models.data.DatePickerSelectedDate;
import com.telvolio.driver.models.response.PilotStatusResponse;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Small helpers shared by the screens. Where callers use several names for one thing, one
 * method does the work and the others hand on to it.
 */
public class AppUtils {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /** How long the key-required flag of the geocoder stays set before keyless calls are tried again. */
    private static final long GEO_KEY_WINDOW_MS = DAY_MS;
    /** A trip call older than this (by the server's clock) has already timed out on the server. */
    private static final long CALL_VALIDITY_MS = 30 * 1000;
    public static final int REQUEST_GALLERY = 22;
    public static final int REQUEST_CAMERA = 23;

    private AppUtils() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        log(tag, message);
    }

    public static void printLog(String tag, String message) {
        log(tag, message);
    }

    public static void logMessage(String tag, String message) {
        log(tag, message);
    }

    public static void showToast(Activity activity, String message) {
        if (activity != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showMessage(Activity activity, String message) {
        showToast(activity, message);
    }

    public static void showError(Activity activity, String message) {
        showToast(activity, message);
    }

    public static void showErrorMessage(Activity activity, String message) {
        showToast(activity, message);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * The drawable tinted with the theme colour (a copy: the shared drawable keeps its colour).
     */
    public static Drawable getThemedDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, getPrimaryColor());
        return drawable;
    }

    public static int getThemeColor() {
        return getPrimaryColor();
    }

    public static int getPrimaryColor() {
        return ContextCompat.getColor(DriverApp.getAppContext(), R.color.colorPrimary);
    }

    public static int getAccentColor() {
        return ContextCompat.getColor(DriverApp.getAppContext(), R.color.colorAccent);
    }

    public static int getDividerColor() {
        return ContextCompat.getColor(DriverApp.getAppContext(), R.color.divider);
    }

    /**
     * Forgets the trip in progress (call data, trip status, distance), e.g. after its feedback or
     * when the server no longer knows it. The driver stays logged in.
     */
    public static void clearSessionData() {
        AppPreferences.setOnTrip(false);
        AppPreferences.setIncomingCall(false);
        AppPreferences.setCallDataObject(null);
        AppPreferences.setTripStatus("Free");
        AppPreferences.resetDistanceTracking();
    }

    public static void clearTripState() {
        clearSessionData();
    }

    /**
     * Ends the driver's session on this device without leaving the screen: login, driver data and
     * trip are cleared, the location service stops and the socket closes.
     */
    public static void clearSession(Activity activity) {
        clearSessionData();
        AppPreferences.setLoginStatus(false);
        AppPreferences.setAvailableStatus(false);
        AppPreferences.saveDriverData(null);
        Context context = activity != null ? activity : DriverApp.getAppContext();
        Navigator.getInstance(context).stopLocationService();
        SocketManager.getInstance().disconnect();
    }

    /**
     * Ends the session (see clearSession) and opens login in a new task.
     */
    public static void logoutUser(Activity activity) {
        clearSession(activity);
        Context context = activity != null ? activity : DriverApp.getAppContext();
        Navigator.getInstance(context).openLogin();
        if (activity != null) {
            activity.finish();
        }
    }

    public static void logout(Activity activity) {
        logoutUser(activity);
    }

    public static void handleUnauthorized(Activity activity) {
        logoutUser(activity);
    }

    public static void handleUnauthorizedAccess(Activity activity) {
        logoutUser(activity);
    }

    public static void onUnauthorized(Activity activity) {
        logoutUser(activity);
    }

    public static void onSessionExpired(Activity activity) {
        logoutUser(activity);
    }

    public static void redirectToLogin(Activity activity) {
        logoutUser(activity);
    }

    /**
     * After a payment: 401 ends the session; success stores whether the driver may take trips;
     * otherwise the server's message is shown.
     */
    public static void handlePilotStatus(PilotStatusResponse response, Activity activity) {
        if (response == null) {
            return;
        }
        if (response.getCode() == 401) {
            logoutUser(activity);
        } else if (response.isSuccess()) {
            if (response.getData() != null) {
                AppPreferences.setAvailableStatus(response.getData().isIs_available());
            }
        } else {
            showToast(activity, response.getMessage());
        }
    }

    /**
     * Leaves sign-up: home when the driver is logged in, else login.
     */
    public static void openMainScreen(Activity activity) {
        if (AppPreferences.isLoginStatus()) {
            Navigator.getInstance(activity).openHome(true);
        } else {
            Navigator.getInstance(activity).openLogin();
        }
        activity.finish();
    }

    public static void applyLanguage(Activity activity) {
        setLanguage(activity, AppPreferences.getLatestLanguage());
    }

    /**
     * Shows the app in the language with this code ("en", "es"...) from the next inflated view
     * on: the screen's and the application's resources both take the locale.
     */
    public static void setLanguage(Activity activity, String code) {
        if (activity == null || TextUtils.isEmpty(code)) {
            return;
        }
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        updateLocale(activity.getResources(), locale);
        updateLocale(activity.getApplicationContext().getResources(), locale);
    }

    @SuppressWarnings("deprecation")
    private static void updateLocale(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Whether the app holds the permissions it runs on (location).
     */
    public static boolean hasPermissions() {
        return PermissionHelper.hasLocationPermission(DriverApp.getAppContext());
    }

    /**
     * Whether the geocoder's key-required period has run out, so keyless calls may be tried again.
     */
    public static boolean shouldResetGeoKey() {
        long since = AppPreferences.getApiKeyCheckTimeGeoCoder();
        return since != 0 && System.currentTimeMillis() - since > GEO_KEY_WINDOW_MS;
    }

    /**
     * The location service needs the location permission to run.
     */
    public static boolean shouldStartService() {
        return PermissionHelper.hasLocationPermission(DriverApp.getAppContext());
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new trip call can be shown: no phone call is going on and no call screen is open.
     */
    public static boolean canReceiveCall(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean phoneIdle = true;
        try {
            phoneIdle = telephony == null || telephony.getCallState() == TelephonyManager.CALL_STATE_IDLE;
        } catch (SecurityException e) {
            // Without phone-state access the app cannot tell, and takes the phone as idle.
        }
        return phoneIdle && !AppPreferences.isCallingActivityForeground();
    }

    /**
     * Whether a trip call sent at sentTime (ISO-8601 UTC, or milliseconds) is still open: younger
     * than the call's timeout by the server's clock. A missing time cannot be judged and passes.
     */
    public static boolean isCallTimeValid(String sentTime) {
        if (TextUtils.isEmpty(sentTime)) {
            return true;
        }
        long sent;
        if (TextUtils.isDigitsOnly(sentTime)) {
            sent = Long.parseLong(sentTime);
        } else {
            sent = getUtcTimeMillis(sentTime);
            if (sent == 0) {
                return true;
            }
        }
        long age = System.currentTimeMillis() - (sent + AppPreferences.getServerTimeDifference());
        return age < CALL_VALIDITY_MS;
    }

    /**
     * Milliseconds from the epoch to the given UTC time ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"); 0 when
     * it cannot be read. Plus the stored server time difference it is the device clock's moment.
     */
    public static long getUtcTimeMillis(String isoUtc) {
        Date date = parseDate(isoUtc, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        if (date == null) {
            date = parseDate(isoUtc, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        return date != null ? date.getTime() : 0;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The Google key of the app (manifest meta-data com.google.android.geo.API_KEY, else the
     * google_api_key string).
     */
    public static String getGeocoderApiKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String key = info.metaData.getString("com.google.android.geo.API_KEY");
                if (!TextUtils.isEmpty(key)) {
                    return key;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls back to the string below
        }
        return context.getString(R.string.google_api_key);
    }

    /**
     * A TLS context with the system's trust store; null when the platform has none.
     */
    public static SSLContext getSslContext(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            return sslContext;
        } catch (Exception e) {
            log("AppUtils", "No TLS context: " + e.getMessage());
            return null;
        }
    }

    /**
     * Sockets of this factory speak TLS only (SSLv3 is switched off).
     */
    public static SSLSocketFactory getSslSocketFactory(SSLContext sslContext) {
        return new TlsOnlySocketFactory(sslContext.getSocketFactory());
    }

    /**
     * The full URL of a server path (e.g. a voice message's file); a full URL stays as it is.
     */
    public static String getAbsoluteUrl(String path) {
        if (path == null) {
            return ApiUrls.getBaseUrl();
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return ApiUrls.getUrl(path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * Sets Cloudinary up once with the company's account; uploads go to the server in use.
     */
    public static void initCloudinary(Context context, String cloudName, String apiKey, String apiSecret) {
        Map<String, Object> config = new HashMap<>();
        config.put("cloud_name", cloudName);
        config.put("api_key", apiKey);
        config.put("api_secret", apiSecret);
        // Uploads go to the stored server address when one is set, else to Cloudinary's own host.
        if (ApiUrls.hasStoredBaseUrl()) {
            String base = ApiUrls.getBaseUrl();
            config.put("upload_prefix", base.substring(0, base.length() - 1));
        }
        try {
            MediaManager.init(context, config);
        } catch (IllegalStateException e) {
            // Already set up by an earlier upload.
        }
    }

    private static SimpleDateFormat formatter(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (pattern.contains("'Z'") || pattern.contains("'T'")) {
            // Server times are UTC.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format;
    }

    private static Date parseDate(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return formatter(pattern).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The date re-written from inFormat to outFormat (server UTC times shown in the device's
     * zone); the text as it is when it does not match inFormat.
     */
    public static String formatDate(String date, String inFormat, String outFormat) {
        Date parsed = parseDate(date, inFormat);
        if (parsed == null) {
            return date == null ? "" : date;
        }
        return new SimpleDateFormat(outFormat, Locale.getDefault()).format(parsed);
    }

    /**
     * The day of the given time, in the app's date format.
     */
    public static String formatDate(String date, String inFormat) {
        return formatDate(date, inFormat, AppPreferences.getDateFormat().trim());
    }

    public static String convertDateFormat(String date, String inFormat, String outFormat) {
        return formatDate(date, inFormat, outFormat);
    }

    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    public static DatePickerSelectedDate getTodayDate() {
        return new DatePickerSelectedDate(getCurrentYear(), getCurrentMonth(), getCurrentDay());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1 for January.
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getYear() {
        return getCurrentYear();
    }

    public static int getMonth() {
        return getCurrentMonth();
    }

    public static int getDay() {
        return getCurrentDay();
    }

    /**
     * Whole days from `to` until `from`: positive when `from` is later, negative once it is past.
     */
    public static int getDaysBetween(long from, long to) {
        return (int) Math.floorDiv(from - to, DAY_MS);
    }

    /**
     * A stored number (country code and number, no '+') as shown: "+4412345678".
     */
    public static String formatPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        String trimmed = phone.trim();
        return trimmed.startsWith("+") ? trimmed : "+" + trimmed;
    }

    /**
     * An address as shown: single spaces, no empty or repeated parts ("A, , B, B" → "A, B").
     */
    public static String formatAddress(String address) {
        if (address == null) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        for (String part : address.split(",")) {
            String clean = part.trim().replaceAll("\\s+", " ");
            if (!clean.isEmpty() && !parts.contains(clean)) {
                parts.add(clean);
            }
        }
        return TextUtils.join(", ", parts);
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * A number of 6 to 15 digits together with the picker's country code (the E.164 limit);
     * otherwise the field shows an error.
     */
    public static boolean isValidPhoneNumber(Activity activity, EditText phoneField, CountryCodePicker picker) {
        String number = phoneField.getText().toString().trim();
        int total = number.length() + picker.getSelectedCountryCode().length();
        boolean valid = TextUtils.isDigitsOnly(number) && number.length() >= 6 && total <= 15;
        if (!valid) {
            phoneField.setError(activity.getString(R.string.error_invalid_phone));
            phoneField.requestFocus();
        }
        return valid;
    }

    public static void setMaxLength(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * The device's country as an ISO code ("GB"): the SIM's, the network's, the stored calling
     * code's, else the locale's.
     */
    public static String getCountryNameCode(Activity activity) {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            if (!TextUtils.isEmpty(telephony.getSimCountryIso())) {
                return telephony.getSimCountryIso().toUpperCase(Locale.US);
            }
            if (!TextUtils.isEmpty(telephony.getNetworkCountryIso())) {
                return telephony.getNetworkCountryIso().toUpperCase(Locale.US);
            }
        }
        String stored = CountryCodes.getCountryIso(AppPreferences.getCountryCode());
        if (!stored.isEmpty()) {
            return stored;
        }
        String country = Locale.getDefault().getCountry();
        return TextUtils.isEmpty(country) ? "US" : country.toUpperCase(Locale.US);
    }

    public static String getCountryIso(Activity activity) {
        return getCountryNameCode(activity);
    }

    public static Double getDoubleOrZero(Double value) {
        return value != null ? value : 0.0;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        hideKeyboard(activity, focused != null ? focused : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Stars in the accent colour.
     */
    public static void setupRatingBar(Activity activity, RatingBar ratingBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(getAccentColor()));
        }
    }

    /**
     * The content fills the screen and scrolls smoothly, so a field above the keyboard stays
     * reachable.
     */
    public static void setupScrollView(ScrollView scrollView) {
        scrollView.setFillViewport(true);
        scrollView.setSmoothScrollingEnabled(true);
    }

    public static void resetScrollPosition(final ScrollView scrollView) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * The app's map: no built-in buttons; the driver's own position shown when allowed.
     */
    public static void configureMap(GoogleMap map) {
        if (map == null) {
            return;
        }
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        if (ContextCompat.checkSelfPermission(DriverApp.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                map.setMyLocationEnabled(true);
            } catch (SecurityException e) {
                // permission withdrawn meanwhile
            }
        }
    }

    public static void setupGoogleMap(GoogleMap map) {
        configureMap(map);
    }

    public static void loadImage(Context context, ImageView imageView, int placeholder, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        Picasso.get().load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadPassImage(Context context, ImageView imageView, int placeholder, String url) {
        loadImage(context, imageView, placeholder, url);
    }

    /**
     * A picture filling the view (cropped), e.g. the drawer's header.
     */
    public static void loadBackgroundImage(ImageView imageView, int placeholder, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        Picasso.get().load(url).placeholder(placeholder).error(placeholder).fit().centerCrop().into(imageView);
    }

    /**
     * How far (0, 90, 180, 270 degrees) the picture must be turned to stand upright.
     */
    public static int getImageOrientation(Activity activity, Uri uri) {
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return 0;
            }
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | SecurityException e) {
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
    }

    /**
     * Takes a photo; the result (a thumbnail in the "data" extra) comes with request code 23.
     */
    public static void openCamera(Fragment fragment) {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            fragment.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            showToast(fragment.getActivity(), fragment.getString(R.string.dialog_no_app));
        }
    }

    /**
     * Picks a picture; the result comes with request code 22.
     */
    public static void openGallery(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            fragment.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            showToast(fragment.getActivity(), fragment.getString(R.string.dialog_no_app));
        }
    }

    public static void openUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        startSafely(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void dial(Activity activity, String number) {
        startSafely(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number.trim()))));
    }

    /**
     * Starts the intent; when no app can take it, says so.
     */
    public static void startSafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(activity, activity.getString(R.string.dialog_no_app));
        }
    }

    public static void sendEmail(Activity activity, String to, String cc, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        if (!TextUtils.isEmpty(cc)) {
            intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startSafely(activity, intent);
    }

    /**
     * Hands every socket to the wrapped factory and switches on only its TLS protocols.
     */
    private static class TlsOnlySocketFactory extends SSLSocketFactory {
        private final SSLSocketFactory delegate;

        TlsOnlySocketFactory(SSLSocketFactory delegate) {
            this.delegate = delegate;
        }

        private Socket tlsOnly(Socket socket) {
            if (socket instanceof SSLSocket) {
                SSLSocket ssl = (SSLSocket) socket;
                List<String> protocols = new ArrayList<>();
                for (String protocol : ssl.getSupportedProtocols()) {
                    if (protocol.startsWith("TLS")) {
                        protocols.add(protocol);
                    }
                }
                ssl.setEnabledProtocols(protocols.toArray(new String[0]));
            }
            return socket;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return tlsOnly(delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return tlsOnly(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return tlsOnly(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return tlsOnly(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
                throws IOException {
            return tlsOnly(delegate.createSocket(address, port, localAddress, localPort));
        }
    }
}
