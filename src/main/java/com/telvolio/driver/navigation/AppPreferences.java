/*
 * Keeps the driver app's persisted state in one SharedPreferences store, reached only through
 * static methods that each read or write one or a few keys. Getters fall back to fixed defaults
 * when a key is absent. Objects such as settings, driver data and destinations are stored as Gson
 * JSON text, and empty text is turned into a new object or null. Coordinates are kept as decimal
 * text and parsed back with Double.parseDouble. The in-trip track is one JSON array that every
 * append or insert reads whole, changes and writes back. Most writes use apply; setCountryCode and
 * setPhone use commit.
 */
package com.telvolio.driver.navigation;

import android.content.SharedPreferences;

import com.alianza.partner.R;
import com.telvolio.driver.DriverApp;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.models.data.DynamicUrl;
import com.telvolio.driver.models.data.LocCoordinatesInTrip;
import com.telvolio.driver.models.data.NotificationData;
import com.telvolio.driver.models.data.PilotData;
import com.telvolio.driver.models.data.PlacesResult;
import com.telvolio.driver.models.data.SettingsData;
import com.telvolio.driver.models.response.NormalCallData;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

public class AppPreferences {

    /**
     * Resolved once, when the class is first used, so DriverApp's instance and its component must
     * already exist by the first call to any member here.
     */
    private static SharedPreferences prefs = DriverApp.getInstance().getAppComponent().getPreferences();

    /**
     * 0 when no check time has been stored.
     */
    public static long getInactiveCheckTime() {
        return prefs.getLong("INACTIVE_CHECK_TIME", 0);
    }

    public static void setSettingsData(SettingsData response) {
        // Written as JSON text that getSettingsData parses back into SettingsData.
        prefs.edit().putString("SETTING_DATA", new Gson().toJson(response)).apply();
    }

    public static boolean isLanguageUpdated() {
        return prefs.getBoolean("LANGUAGE_UPDATED", false);
    }

    public static void setToDate(boolean toDate) {
        prefs.edit().putBoolean("TO_DATE", toDate).apply();
    }

    public static String getLastAckTripId() {
        // Empty text when no trip id has been acknowledged yet.
        return prefs.getString("LAST_ACK_TRIP_ID", "");
    }

    public static void setGoogleAdid(String googleAdid) {
        prefs.edit().putString("GOOGLE_ADID", googleAdid).apply();
    }

    public static long getLastDirectionsApiCallTime() {
        return prefs.getLong("LAST_DIRECTIONS_API_CALL_TIME", 0);
    }

    public static void setAdminMsg(NotificationData notificationData) {
        // A null argument stores empty text rather than JSON; getAdminMsg hands back either form
        // unparsed.
        prefs.edit().putString("ADMIN_MSG", notificationData != null ? new Gson().toJson(notificationData) : "").apply();
    }

    public static String getLastMsgId() {
        // Lower-case key shared with setLastMsgId; renaming it in only one place makes the getter
        // return the default.
        return prefs.getString("last_msg_id", "");
    }

    /**
     * Records whether an API key is required, and since when, in one edit. Calling it with true
     * several times keeps the first time stamp; calling it with false clears the stamp to 0.
     * Example: true at time T stores T, true again later still leaves T, then false stores 0.
     */
    public static void setApiKeyRequired(boolean apiKeyRequired) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("IS_API_KEY_REQUIRED", apiKeyRequired);

        if (apiKeyRequired) {
            // The stamp is written only while the stored value is still 0, so an earlier start
            // time is not moved forward.
            if (getApiKeyCheckTime() == 0) {
                editor.putLong("API_KEY_CHECK_TIME", System.currentTimeMillis());
            }
        } else {
            // 0 is the "no pending requirement" value that the check above looks for.
            editor.putLong("API_KEY_CHECK_TIME", 0);
        }

        editor.apply();
    }

    public static long getStatsApiCallTime() {
        return prefs.getLong("STATS_API_CALL_TIME", 0);
    }

    public static void setAvailableStatus(boolean availableStatus) {
        prefs.edit().putBoolean("AVAILABLE_STATUS", availableStatus).apply();
    }

    public static String getLatitudeLastUpdated() {
        // Returned as text, not parsed; "0.0" when nothing has been stored.
        return prefs.getString("LATITUDE_LAST_UPDATED", "0.0");
    }

    public static void setCallDataObject(NormalCallData response) {
        prefs.edit().putString("CALLDATA_OBJECT", new Gson().toJson(response)).apply();
    }

    public static String getLongitudeLastUpdated() {
        return prefs.getString("LONGITUDE_LAST_UPDATED", "0.0");
    }

    public static void setCallingActivityForeground(boolean callingActivityForeground) {
        prefs.edit().putBoolean("CALLING_ACTIVITY_FOREGROUND", callingActivityForeground).apply();
    }

    public static String getLatestLanguage() {
        return prefs.getString("LATEST_LANGUAGE", "en");
    }

    public static void setChatActivityForeground(boolean chatActivityForeground) {
        prefs.edit().putBoolean("CHAT_ACTIVITY_FOREGROUND", chatActivityForeground).apply();
    }

    public static double getLatitude() {
        // Parsed from text. Stays "0.0" until saveLocation or saveLocationDetails stores a point
        // whose latitude and longitude are both non-zero.
        return Double.parseDouble(prefs.getString("latitude", "0.0"));
    }

    public static void setCompanyId(String companyId) {
        prefs.edit().putString("COMPANY_ID", companyId).apply();
    }

    /**
     * Starts from a new empty list. The stored JSON replaces that list only when StringUtils.isNotEmpty accepts the
     * text.
     */
    public static ArrayList<LocCoordinatesInTrip> getInTripLatLngArray() {
        String temp = prefs.getString("IN_TRIP_LAT_LNG_ARRAY", "");

        ArrayList<LocCoordinatesInTrip> coordinatesInTrips = new ArrayList<>();
        if (StringUtils.isNotEmpty(temp)) {
            // The TypeToken keeps the generic element type, so Gson builds LocCoordinatesInTrip
            // objects; a plain ArrayList class would leave the elements as generic maps.
            coordinatesInTrips = new Gson().fromJson(temp, new TypeToken<ArrayList<LocCoordinatesInTrip>>() {
            }.getType());
        }

        return coordinatesInTrips;
    }

    public static void setCompanyName(String companyName) {
        prefs.edit().putString("COMPANY_NAME", companyName).apply();
    }

    public static long getLocationEmitTime() {
        // With no stored value this returns the current time, so elapsed time since the last emit
        // reads as about zero.
        return prefs.getLong("LOCATION_EMIT_TIME", System.currentTimeMillis());
    }

    public static void setCountryCode(String countryCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("country_code", countryCode);
        // commit writes synchronously before returning, unlike the apply used by most setters
        // here.
        editor.commit();
    }

    public static double getLongitude() {
        return Double.parseDouble(prefs.getString("longitude", "0.0"));
    }

    public static void setCurrencySymbol(String currencySymbol) {
        prefs.edit().putString("CURRENCY_SYMBOL", currencySymbol).apply();
    }

    public static int getNearDriver() {
        return prefs.getInt("NEAR_DRIVER", 0);
    }

    /**
     * Same rule as setApiKeyRequired, kept under the directions key pair: the first true stamps
     * the time, and false resets it to 0.
     */
    public static void setDirectionsApiKeyRequired(boolean apiKeyRequired) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("IS_DIRECTIONS_API_KEY_REQUIRED", apiKeyRequired);

        if (apiKeyRequired) {
            if (getApiKeyCheckTimeDirections() == 0) {
                editor.putLong("API_KEY_CHECK_TIME_DIRECTIONS", System.currentTimeMillis());
            }
        } else {
            editor.putLong("API_KEY_CHECK_TIME_DIRECTIONS", 0);
        }

        editor.apply();
    }

    public static int getNotificationId() {
        return prefs.getInt("NOTIFICATION_ID", 0);
    }

    /**
     * Read, add, write. Example: stored 12.5 plus 2.5 writes 15.0. resetDistanceTracking sets the
     * total back to 0.
     */
    public static void addDistanceCovered(float distanceCovered) {
        distanceCovered += getDistanceCovered();
        prefs.edit().putFloat("DISTANCE_COVERED", distanceCovered).apply();
    }

    public static String getPhone() {
        return prefs.getString("phone", "");
    }

    public static void setDriverDest(PlacesResult driverDest) {
        // A null destination stores empty text, which getDriverDest turns back into null.
        prefs.edit().putString("DRIVER_DEST", driverDest != null ? new Gson().toJson(driverDest) : "").apply();
    }

    /**
     * Returns an empty PilotData instead of null when the stored text does not pass StringUtils.isNotEmpty.
     */
    public static PilotData getDriverData() {
        Gson gson = new Gson();

        String temp = prefs.getString("DRIVER_DATA", "");
        PilotData response;
        if (StringUtils.isNotEmpty(temp)) {
            response = gson.fromJson(temp, PilotData.class);
        } else {
            response = new PilotData();
        }

        return response;
    }

    public static void setDriverStatus(boolean driverStatus) {
        prefs.edit().putBoolean("DRIVER_STATUS", driverStatus).apply();
    }

    public static String getLatitudePrevDistance() {
        return prefs.getString("LATITUDE_PREV_DISTANCE", "0.0");
    }

    /**
     * Coordinates go through String.valueOf, so 12.5 is stored as "12.5" and getDropOffLocation
     * parses it back.
     */
    public static void setDropOffLocation(String address, double lat, double lng) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("dropOffAddress", address);
        editor.putString("dropOffLat", String.valueOf(lat));
        editor.putString("dropOffLng", String.valueOf(lng));
        editor.apply();
    }

    /**
     * The drop-off ConfirmDestinationActivity stored with setDropOffLocation.
     */
    public static PlacesResult getDropOffLocation() {
        // With nothing stored this yields an empty address at coordinates 0, 0; the first
        // constructor argument is always empty text.
        return new PlacesResult("", prefs.getString("dropOffAddress", ""), Double.parseDouble(prefs.getString("dropOffLat", "0")),
                Double.parseDouble(prefs.getString("dropOffLng", "0")));
    }

    public static String getLongitudePrevDistance() {
        return prefs.getString("LONGITUDE_PREV_DISTANCE", "0.0");
    }

    public static void setBaseUrlLocal(DynamicUrl baseUrlLocal) {
        prefs.edit().putString("BASE_URL_LOCAL", new Gson().toJson(baseUrlLocal)).apply();
    }

    public static long getTimePrevDistance() {
        // 0 means no previous distance point has been timed yet.
        return prefs.getLong("TIME_PREV_DISTANCE", 0);
    }

    public static void setDistance(String distance) {
        prefs.edit().putString("distance", distance).apply();
    }

    public static String getProfileVersion() {
        return prefs.getString("PROFILE_VERSION", "");
    }

    public static void setEta(String eta) {
        // The time stamp goes into the same edit as the value, so getEtaTime reports when this eta
        // was saved.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("eta", eta);
        editor.putLong("etaTime", System.currentTimeMillis());
        editor.apply();
    }

    public static int getDriverRadius() {
        // 10 when no radius has been stored.
        return prefs.getInt("DRIVER_RADIUS", 10);
    }

    /**
     * Same stamp-once and reset-to-0 rule as setApiKeyRequired, kept under the geocoder key pair.
     */
    public static void setGeoCoderApiKeyRequired(boolean apiKeyRequired) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("IS_GEO_CODER_API_KEY_REQUIRED", apiKeyRequired);

        if (apiKeyRequired) {
            if (getApiKeyCheckTimeGeoCoder() == 0) {
                editor.putLong("API_KEY_CHECK_TIME_GEO_CODER", System.currentTimeMillis());
            }
        } else {
            editor.putLong("API_KEY_CHECK_TIME_GEO_CODER", 0);
        }

        editor.apply();
    }

    public static String getFcmRegistrationId() {
        return prefs.getString("FCM_REGISTRATION_ID", "");
    }

    public static void setInactiveCheckTime(long inactiveCheckTime) {
        prefs.edit().putLong("INACTIVE_CHECK_TIME", inactiveCheckTime).apply();
    }

    /**
     * 0 until setServerTimeDifference stores a value.
     */
    public static long getServerTimeDifference() {
        return prefs.getLong("SERVER_TIME_DIFFERENCE", 0);
    }

    public static void setIncomingCall(boolean isCalling) {
        prefs.edit().putBoolean("INCOMING_CALL", isCalling).apply();
    }

    public static SettingsData getSettingsData() {
        String temp = prefs.getString("SETTING_DATA", "");
        SettingsData response;
        // Empty text yields a fresh SettingsData, so this path does not return null.
        if (StringUtils.isEmpty(temp)) {
            response = new SettingsData();
        } else {
            Gson gson = new Gson();
            response = gson.fromJson(temp, SettingsData.class);
        }

        return response;
    }

    public static void setOnTrip(boolean onTrip) {
        prefs.edit().putBoolean("on_trip", onTrip).apply();
    }

    public static String getSettingsVersion() {
        return prefs.getString("SETTINGS_VERSION", "");
    }

    public static void setJobActivityForeground(boolean isInForeground) {
        prefs.edit().putBoolean("JOB_ACTIVITY_FOREGROUND", isInForeground).apply();
    }

    /**
     * Appends one point by loading the whole stored array, adding to it and rewriting all of it.
     * The cost therefore grows with the number of points in the trip.
     */
    public static void addInTripLocation(double latitude, double longitude) {
        LocCoordinatesInTrip coordinatesInTrip = new LocCoordinatesInTrip();
        // String concatenation stores the Double text form, for example 12.5 becomes "12.5".
        coordinatesInTrip.setLat(latitude + "");
        coordinatesInTrip.setLng(longitude + "");

        ArrayList<LocCoordinatesInTrip> coordinatesInTrips = getInTripLatLngArray();
        coordinatesInTrips.add(coordinatesInTrip);
        String checkPoint = new Gson().toJson(coordinatesInTrips, new TypeToken<ArrayList<LocCoordinatesInTrip>>() {
        }.getType());
        // The full array is logged on every append.
        AppUtils.log("InTripLoc", checkPoint);
        prefs.edit().putString("IN_TRIP_LAT_LNG_ARRAY", checkPoint).apply();
    }

    public static long getTripStartTime() {
        return prefs.getLong("trip_start_time", 0);
    }

    public static void setLanguageUpdated(boolean isLanguageUpdated) {
        prefs.edit().putBoolean("LANGUAGE_UPDATED", isLanguageUpdated).apply();
    }

    /**
     * Inserts a batch of points in front of an existing position in the stored track and writes
     * the result back.
     */
    public static void insertInTripLocations(ArrayList<LocCoordinatesInTrip> coordinatesInTrip, int index) {
        ArrayList<LocCoordinatesInTrip> temp = new ArrayList<>(getInTripLatLngArray());
        // Only an index below the current size is accepted. Example: with 3 stored points, index 1
        // places the batch before the old second point, while index 3 (the end) or any index on an
        // empty track stores nothing.
        if (index < temp.size()) {
            temp.addAll(index, coordinatesInTrip);
            String checkPoint = new Gson().toJson(temp, new TypeToken<ArrayList<LocCoordinatesInTrip>>() {
            }.getType());
            AppUtils.log("InTripLoc", checkPoint);
            prefs.edit().putString("IN_TRIP_LAT_LNG_ARRAY", checkPoint).apply();
        }
    }

    public static long getTripDelay() {
        return prefs.getLong("TRIP_DELAY", 0);
    }

    public static void setLastAckTripId(String tripId) {
        prefs.edit().putString("LAST_ACK_TRIP_ID", tripId).apply();
    }

    /**
     * Removes every key, including login status and access token, so all getters fall back to
     * their defaults afterwards.
     */
    public static void clearAll() {
        prefs.edit().clear().apply();
    }

    public static String getTripStatus() {
        // "Free" when no trip status has been stored.
        return prefs.getString("TRIP_STATUS", "Free");
    }

    public static void setLastDirectionsApiCallTime(long lastDirectionsApiCallTime) {
        prefs.edit().putLong("LAST_DIRECTIONS_API_CALL_TIME", lastDirectionsApiCallTime).apply();
    }

    /**
     * Clears the trip's distance state in one edit: the total, the previous point and its time,
     * the in-trip track and the trip start time.
     */
    public static void resetDistanceTracking() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("DISTANCE_COVERED", 0.0f);
        editor.putString("LATITUDE_PREV_DISTANCE", "0.0");
        editor.putString("LONGITUDE_PREV_DISTANCE", "0.0");
        editor.putLong("TIME_PREV_DISTANCE", 0);
        // Empty text is read back by getInTripLatLngArray as an empty list.
        editor.putString("IN_TRIP_LAT_LNG_ARRAY", "");
        editor.putLong("trip_start_time", 0);
        editor.apply();
    }

    public static String getWalletError() {
        // The default comes from a string resource, so it follows the app's current locale.
        return prefs.getString("WALLET_ERROR", DriverApp.getAppContext().getString(R.string.wallet_dues_error));
    }

    public static void setLastMsgId(String lastMsgId) {
        prefs.edit().putString("last_msg_id", lastMsgId).apply();
    }

    public static String getGoogleAdid() {
        return prefs.getString("GOOGLE_ADID", "");
    }

    public static boolean isCallingActivityForeground() {
        return prefs.getBoolean("CALLING_ACTIVITY_FOREGROUND", false);
    }

    public static void setStatsApiCallTime(long statsApiCallTime) {
        prefs.edit().putLong("STATS_API_CALL_TIME", statsApiCallTime).apply();
    }

    public static String getAccessToken() {
        return prefs.getString("ACCESS_TOKEN", "");
    }

    public static boolean isChatActivityForeground() {
        return prefs.getBoolean("CHAT_ACTIVITY_FOREGROUND", false);
    }

    public static void setLatestLanguage(String language) {
        // Null becomes empty text because putString with null removes the key, and the getter
        // would then return "en" instead of "".
        if (language == null) {
            language = "";
        }
        prefs.edit().putString("LATEST_LANGUAGE", language).apply();
    }

    public static String getAdminMsg() {
        // Raw stored text, JSON or empty, and not parsed into NotificationData.
        return prefs.getString("ADMIN_MSG", "");
    }

    public static boolean isDirectionsApiKeyRequired() {
        return prefs.getBoolean("IS_DIRECTIONS_API_KEY_REQUIRED", false);
    }

    /**
     * Synchronized on the class, so concurrent callers stamp the time one at a time.
     */
    public static synchronized void updateLocationEmitTime() {
        prefs.edit().putLong("LOCATION_EMIT_TIME", System.currentTimeMillis()).apply();
    }

    public static long getApiKeyCheckTime() {
        return prefs.getLong("API_KEY_CHECK_TIME", 0);
    }

    public static boolean isFromDate() {
        return prefs.getBoolean("FROM_DATE", false);
    }

    public static void setNotificationId(int notificationId) {
        prefs.edit().putInt("NOTIFICATION_ID", notificationId).apply();
    }

    public static boolean isAvailableStatus() {
        return prefs.getBoolean("AVAILABLE_STATUS", false);
    }

    public static boolean isMockLocation() {
        return prefs.getBoolean("IS_MOCK_LOCATION", false);
    }

    public static void setOutOfFence(boolean outOfFence) {
        prefs.edit().putBoolean("IS_OUT_OF_FENCE", outOfFence).apply();
    }

    public static double getBearing() {
        String temp = prefs.getString("bearing", "0.0");
        // Stored empty text is treated as 0.0 before parsing.
        temp = StringUtils.isEmpty(temp) ? "0.0" : temp;
        return Double.parseDouble(temp);
    }

    public static boolean isGeoCoderApiKeyRequired() {
        return prefs.getBoolean("IS_GEO_CODER_API_KEY_REQUIRED", false);
    }

    public static void setPhone(String phone) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("phone", phone);
        // Synchronous commit, like setCountryCode.
        editor.commit();
    }

    public static NormalCallData getCallDataObject() {
        String temp = prefs.getString("CALLDATA_OBJECT", "");
        // Gson returns null for empty text, so this gives null when no call data has been saved.
        return new Gson().fromJson(temp, NormalCallData.class);
    }

    public static boolean isJobActivityForeground() {
        return prefs.getBoolean("JOB_ACTIVITY_FOREGROUND", false);
    }

    /**
     * Splits the driver profile into separate keys (email, token, id, phone) and also stores it
     * whole as JSON. A null profile blanks the same keys, except phone.
     */
    public static void saveDriverData(PilotData response) {
        Gson gson = new Gson();
        if (response != null) {
            // The profile version is written through its own editor before the other keys are
            // applied.
            setProfileVersion(response.getProfileVersion());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("email", response.getEmail());
            editor.putString("ACCESS_TOKEN", response.getAccessToken());
            editor.putString("DRIVER_ID", response.getId());
            editor.putString("phone", response.getPhoneNo());
            editor.putString("DRIVER_DATA", gson.toJson(response));
            editor.apply();
        } else {
            setProfileVersion("");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("email", "");
            editor.putString("ACCESS_TOKEN", "");
            editor.putString("DRIVER_ID", "");
            editor.putString("DRIVER_DATA", "");
            editor.apply();
        }
    }

    public static String getCompanyId() {
        return prefs.getString("COMPANY_ID", "");
    }

    public static boolean isLoginStatus() {
        return prefs.getBoolean("LOGIN_STATUS", false);
    }

    /**
     * Stores the previous distance point with a caller-given time. If either coordinate is 0.0
     * nothing is written, and the time is skipped as well.
     */
    public static void setPrevDistanceLocation(double latitude, double longitude, long prevDistanceTime) {
        SharedPreferences.Editor editor = prefs.edit();

        if (latitude != 0.0 && longitude != 0.0) {
            editor.putString("LATITUDE_PREV_DISTANCE", String.valueOf(latitude));
            editor.putString("LONGITUDE_PREV_DISTANCE", String.valueOf(longitude));
            editor.putLong("TIME_PREV_DISTANCE", prevDistanceTime);

        }

        editor.apply();
    }

    public static String getCompanyName() {
        return prefs.getString("COMPANY_NAME", "");
    }

    public static boolean isOnTrip() {
        return prefs.getBoolean("on_trip", false);
    }

    /**
     * Like setPrevDistanceLocation, but the time is stamped with the current clock only when
     * update is true. With update false only the coordinates move.
     */
    public static void updatePrevDistanceLocation(double latitude, double longitude, boolean update) {
        SharedPreferences.Editor editor = prefs.edit();

        if (latitude != 0.0 && longitude != 0.0) {
            editor.putString("LATITUDE_PREV_DISTANCE", String.valueOf(latitude));
            editor.putString("LONGITUDE_PREV_DISTANCE", String.valueOf(longitude));

            if (update) editor.putLong("TIME_PREV_DISTANCE", System.currentTimeMillis());
        }

        editor.apply();
    }

    public static String getCountryCode() {
        return prefs.getString("country_code", "");
    }

    public static boolean isOutOfFence() {
        return prefs.getBoolean("IS_OUT_OF_FENCE", false);
    }

    public static void updateTimePrevDistance() {
        prefs.edit().putLong("TIME_PREV_DISTANCE", System.currentTimeMillis()).apply();
    }

    public static String getCurrencySymbol() {
        // The default symbol includes a trailing space.
        return prefs.getString("CURRENCY_SYMBOL", "$ ");
    }

    public static boolean isProfileUpdated() {
        // Defaults to true when never set.
        return prefs.getBoolean("IS_PROFILE_UPDATED", true);
    }

    public static void setProfileUpdated(boolean profileUpdated) {
        prefs.edit().putBoolean("IS_PROFILE_UPDATED", profileUpdated).apply();
    }

    public static String getDateFormat() {
        // The default pattern ends with a space.
        return prefs.getString("DATE_FORMAT", "dd/MM/yyyy ");
    }

    public static boolean isStatsApiCallRequired() {
        // Defaults to true, so the stats call counts as required until it is cleared.
        return prefs.getBoolean("IS_STATS_API_CALL_REQUIRED", true);
    }

    public static void setProfileVersion(String version) {
        prefs.edit().putString("PROFILE_VERSION", version).apply();
    }

    public static long getApiKeyCheckTimeDirections() {
        return prefs.getLong("API_KEY_CHECK_TIME_DIRECTIONS", 0);
    }

    public static boolean isToDate() {
        return prefs.getBoolean("TO_DATE", false);
    }

    public static void setFcmRegistrationId(String token) {
        prefs.edit().putString("FCM_REGISTRATION_ID", token).apply();
    }

    public static float getDistanceCovered() {
        return prefs.getFloat("DISTANCE_COVERED", 0.0f);
    }

    public static boolean isWalletAmountIncreased() {
        return prefs.getBoolean("IS_WALLET_AMOUNT_INCREASED", false);
    }

    public static void setServerTimeDifference(long serverTimeDifference) {
        AppUtils.log("Time Difference", "" + serverTimeDifference);
        prefs.edit().putLong("SERVER_TIME_DIFFERENCE", serverTimeDifference).apply();
    }

    public static PlacesResult getDriverDest() {
        // Unlike most object getters here, empty text gives null rather than a new object.
        String temp = prefs.getString("DRIVER_DEST", "");
        if (StringUtils.isEmpty(temp)) {
            return null;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(temp, PlacesResult.class);
        }
    }

    public static void setFromDate(boolean fromDate) {
        prefs.edit().putBoolean("FROM_DATE", fromDate).apply();
    }

    public static void setSettingsVersion(String settingsVersion) {
        prefs.edit().putString("SETTINGS_VERSION", settingsVersion).apply();
    }

    public static String getDriverId() {
        return prefs.getString("DRIVER_ID", "");
    }

    /**
     * Stores the last reported point as text only when both coordinates are non-zero.
     */
    public static void setLastUpdatedLocation(LatLng latLng) {
        SharedPreferences.Editor editor = prefs.edit();

        if (latLng.latitude != 0.0 && latLng.longitude != 0.0) {
            editor.putString("LATITUDE_LAST_UPDATED", String.valueOf(latLng.latitude));
            editor.putString("LONGITUDE_LAST_UPDATED", String.valueOf(latLng.longitude));
            // The time is stored as the text "0", not as a clock value.
            editor.putString("TIME_LAST_UPDATED", "0");
        }

        editor.apply();
    }

    public static void setTripStartTime(long tripStartTime) {
        prefs.edit().putLong("trip_start_time", tripStartTime).apply();
    }

    public static boolean isDriverStatus() {
        return prefs.getBoolean("DRIVER_STATUS", false);
    }

    /**
     * Stores a point only when both coordinates are non-zero, marks it non-mock and records a
     * fixed accuracy of 10.
     */
    public static void saveLocation(double latitude, double longitude) {
        if (latitude != 0.0 && longitude != 0.0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("latitude", String.valueOf(latitude));
            editor.putString("longitude", String.valueOf(longitude));
            editor.putBoolean("IS_MOCK_LOCATION", false);
            editor.putFloat("LOCATION_ACCURACY", 10);
            editor.apply();
        }
    }

    public static void setStatsApiCallRequired(boolean statsApiCallRequired) {
        prefs.edit().putBoolean("IS_STATS_API_CALL_REQUIRED", statsApiCallRequired).apply();
    }

    public static DynamicUrl getBaseUrlLocal() {
        String temp = prefs.getString("BASE_URL_LOCAL", "");
        DynamicUrl baseUrlLocal;
        if (StringUtils.isNotEmpty(temp)) {
            baseUrlLocal = new Gson().fromJson(temp, DynamicUrl.class);
        } else {
            baseUrlLocal = new DynamicUrl();
        }

        return baseUrlLocal;
    }

    /**
     * Stores a full location fix, but only when both coordinates are non-zero and the accuracy is
     * below 100. Example: a fix with accuracy 150 is dropped and one with 20 is stored.
     */
    public static void saveLocationDetails(LatLng latLng, String bearing, float accuracy, boolean mockLocation) {
        if (latLng.latitude != 0.0 && latLng.longitude != 0.0) {
            if (accuracy < 100.0f) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("latitude", String.valueOf(latLng.latitude));
                editor.putString("longitude", String.valueOf(latLng.longitude));
                // The bearing passes through String.valueOf and is parsed back by getBearing.
                editor.putString("bearing", String.valueOf(bearing));
                editor.putBoolean("IS_MOCK_LOCATION", mockLocation);
                editor.putFloat("LOCATION_ACCURACY", accuracy);
                editor.apply();
            }
        }
    }

    public static void setStopServiceCalled(boolean isCalled) {
        prefs.edit().putBoolean("IS_STOP_SERVICE_CALLED", isCalled).apply();
    }

    public static String getDistance() {
        // "0" when no distance has been stored.
        return prefs.getString("distance", "0");
    }

    public static void setLoginStatus(boolean loginStatus) {
        prefs.edit().putBoolean("LOGIN_STATUS", loginStatus).apply();
    }

    public static void setTripDelay(long tripDelay) {
        prefs.edit().putLong("TRIP_DELAY", tripDelay).apply();
    }

    public static String getEta() {
        // "0" when no eta has been stored; setEta also stamps etaTime.
        return prefs.getString("eta", "0");
    }

    public static void setNearDriver(int nearDriver) {
        prefs.edit().putInt("NEAR_DRIVER", nearDriver).apply();
    }

    public static void setTripStatus(String tripStatus) {
        prefs.edit().putString("TRIP_STATUS", tripStatus).apply();
    }

    public static long getEtaTime() {
        return prefs.getLong("etaTime", 0);
    }

    public static void setPhoneNumberVerified(boolean phoneNumberVerified) {
        prefs.edit().putBoolean("PHONE_NUMBER_VERIFIED", phoneNumberVerified).apply();
    }

    public static void setWalletAmountIncreased(boolean isIncreased) {
        prefs.edit().putBoolean("IS_WALLET_AMOUNT_INCREASED", isIncreased).apply();
    }

    public static long getApiKeyCheckTimeGeoCoder() {
        return prefs.getLong("API_KEY_CHECK_TIME_GEO_CODER", 0);
    }

    public static void setDriverRadius(int driverRadius) {
        prefs.edit().putInt("DRIVER_RADIUS", driverRadius).apply();
    }

    public static void setWalletError(String walletError) {
        prefs.edit().putString("WALLET_ERROR", walletError).apply();
    }

}
